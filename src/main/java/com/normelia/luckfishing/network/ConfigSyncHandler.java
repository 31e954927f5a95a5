package com.normelia.luckfishing.network;

import com.normelia.luckfishing.Constants;
import com.normelia.luckfishing.LuckFishing;
import com.normelia.luckfishing.config.UpgradeConfig;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Pushes the loaded config to a player when they join.
 */
@EventBusSubscriber(modid = Constants.MOD_ID)
public final class ConfigSyncHandler {
    private ConfigSyncHandler() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        UpgradeConfig config = LuckFishing.getUpgradeConfig();
        // Nothing is sent while no config is loaded or the entity is not a ServerPlayer; the
        // pattern binding gives the typed player used below.
        if (config == null || !(event.getEntity() instanceof ServerPlayer player)) return;
        // Only clients that can receive the payload get it.
        if (!NetworkHandler.isRemotePresent(player)) return;
        // The whole config goes out as one JSON string in a single payload.
        NetworkHandler.sendTo(player, config.toJson());
    }
}
