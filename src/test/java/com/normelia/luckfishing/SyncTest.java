/*
 * Checks the config sync between server and client. A login copies the server's config into
 * SyncedConfig, which ActiveConfig then returns. The payload codec round-trips non-ASCII JSON. A
 * truncated payload, or a login by the second player, leaves the previously synced object in
 * place.
 */
package com.normelia.luckfishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.normelia.luckfishing.client.ActiveConfig;
import com.normelia.luckfishing.config.UpgradeConfig;
import com.normelia.luckfishing.network.SyncConfigPayload;
import com.normelia.luckfishing.network.SyncedConfig;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class SyncTest {
    private static final String ELSEWHERE = "{\"rodTag\": \"c:rods/wooden\", \"rods\": [], \"upgrades\": {}}";

    @Test
    void aClientWithTheModGetsADecodedCopyOfTheServersConfigAtLogin() {
        // Seeding a config that differs from the server's means the assertions below can only pass
        // if the login replaced it.
        SyncedConfig.accept(ELSEWHERE);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(TestGame.HOST.steve));
        UpgradeConfig server = LuckFishing.getUpgradeConfig();
        assertSame(SyncedConfig.get(), ActiveConfig.get());
        // The client's copy must be a separate decoded object that still serialises to the same
        // JSON as the server's.
        assertNotSame(server, ActiveConfig.get());
        assertEquals(server.toJson(), ActiveConfig.get().toJson());
    }

    @Test
    void theCodecUnreadablePayloadsAndClientsWithoutTheMod() {
        String json = "{\"rodTag\": \"c:钓竿/ünïcode\"}";
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        SyncConfigPayload.STREAM_CODEC.encode(buffer, new SyncConfigPayload(json));
        assertEquals(json, SyncConfigPayload.STREAM_CODEC.decode(buffer).configJson());

        SyncedConfig.accept(ELSEWHERE);
        UpgradeConfig previous = SyncedConfig.get();
        // The JSON is cut off after an open bracket, so decoding it fails and the earlier config
        // has to survive.
        PacketDistributor.sendToPlayer(TestGame.HOST.steve, new SyncConfigPayload("{\"upgrades\": ["));
        assertSame(previous, SyncedConfig.get());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(TestGame.HOST.alex));
        assertSame(previous, SyncedConfig.get());

        // Puts the server's config back as the synced one, so later tests start from it.
        SyncedConfig.accept(LuckFishing.getUpgradeConfig().toJson());
    }
}
