/*
 * Carries a config JSON string between sides as length-prefixed UTF-8 bytes and hands the received
 * text to SyncedConfig.accept.
 */
package com.normelia.luckfishing.network;

import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncConfigMessage {
    private final String configJson;

    public SyncConfigMessage(String configJson) {
        this.configJson = configJson;
    }

    public void encode(FriendlyByteBuf buffer) {
        // decode must read exactly what this writes, so both sides use UTF-8 and the array's own
        // length prefix.
        buffer.writeByteArray(configJson.getBytes(StandardCharsets.UTF_8));
    }

    public static SyncConfigMessage decode(FriendlyByteBuf buffer) {
        return new SyncConfigMessage(new String(buffer.readByteArray(), StandardCharsets.UTF_8));
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        SyncedConfig.accept(configJson);
    }
}
