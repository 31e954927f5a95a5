// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: a netty buffer with VarInt-prefixed byte arrays.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf buffer;

    public FriendlyByteBuf(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public void writeByteArray(byte[] bytes) {
        int length = bytes.length;
        // VarInt: seven bits a byte, the high bit set on every byte but the last.
        while ((length & ~0x7F) != 0) {
            buffer.writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        buffer.writeByte(length);
        buffer.writeBytes(bytes);
    }

    public byte[] readByteArray() {
        int length = 0;
        int shift = 0;
        byte part;
        do {
            part = buffer.readByte();
            length |= (part & 0x7F) << shift;
            shift += 7;
        } while ((part & 0x80) != 0);
        if (length < 0 || length > buffer.readableBytes()) {
            throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + buffer.readableBytes());
        }
        byte[] bytes = new byte[length];
        buffer.readBytes(bytes);
        return bytes;
    }
}
