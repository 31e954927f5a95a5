package com.normelia.luckfishing.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers payload handlers and exposes a tiny utility API for sending
 * {@link SyncConfigPayload} packets to specific players.
 */
public final class NetworkHandler {

    /**
     * Both sides register with this version string; change it when the payload format changes.
     */
    private static final String PROTOCOL_VERSION = "1";

    private NetworkHandler() {
    }

    /**
     * Registers the client-bound {@link SyncConfigPayload} handler.
     */
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToClient(
            SyncConfigPayload.TYPE,
            SyncConfigPayload.STREAM_CODEC,
            (payload, ctx) -> SyncedConfig.accept(payload.configJson())
        );
    }

    /** Returns {@code true} if the player's connection accepts our payload. */
    public static boolean isRemotePresent(final ServerPlayer player) {
        // A client without this mod has no such channel, so check this before calling sendTo.
        return player.connection.hasChannel(SyncConfigPayload.TYPE);
    }

    /**
     * Sends the given upgrade-config JSON to a player.
     */
    public static void sendTo(final ServerPlayer player, final String configJson) {
        // No channel check is done here.
        PacketDistributor.sendToPlayer(player, new SyncConfigPayload(configJson));
    }
}
