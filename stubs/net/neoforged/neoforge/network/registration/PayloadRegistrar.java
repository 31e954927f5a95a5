// Stand-in for NeoForge 21.1's PayloadRegistrar: keeps each client-bound payload's codec and client handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, ClientBound<?>> CLIENT_BOUND = new HashMap<>();

    /** Server and client run the same build here, so their protocol versions always match. */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CLIENT_BOUND.put(type, new ClientBound<>(codec, handler));
        return this;
    }

    /** Sends the payload over the wire: encoded with its codec, decoded again and handed to the client handler. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliverToClient(T payload) {
        ClientBound<T> registered = (ClientBound<T>) CLIENT_BOUND.get(payload.type());
        if (registered == null) {
            throw new IllegalStateException("No payload registered for " + payload.type().id());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.codec().encode(buffer, payload);
        registered.handler().handle(registered.codec().decode(buffer), new IPayloadContext() {});
    }

    private record ClientBound<T>(StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
