/*
 * Carries the config as JSON text in one network payload: STREAM_CODEC encodes by writing the
 * string's UTF-8 bytes as a length-prefixed byte array and decodes by reading that array back into
 * a string.
 */
package com.normelia.luckfishing.network;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client payload carrying the config as a raw JSON string,
 * written as a UTF-8 byte array via {@link FriendlyByteBuf#writeByteArray}.
 */
public record SyncConfigPayload(String configJson) implements CustomPacketPayload {
    /**
     * Namespaced id identifying this payload kind, returned by type().
     */
    public static final Type<SyncConfigPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("luckfishing", "sync_config"));

    public static final StreamCodec<FriendlyByteBuf, SyncConfigPayload> STREAM_CODEC =
            CustomPacketPayload.codec(SyncConfigPayload::write, SyncConfigPayload::read);

    /**
     * Decoding must use the same UTF-8 charset as write, or non-ASCII config text would not
     * round-trip.
     */
    private static SyncConfigPayload read(FriendlyByteBuf buf) {
        return new SyncConfigPayload(new String(buf.readByteArray(), StandardCharsets.UTF_8));
    }

    /**
     * The length prefix written here lets read take exactly this many bytes.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeByteArray(configJson.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
