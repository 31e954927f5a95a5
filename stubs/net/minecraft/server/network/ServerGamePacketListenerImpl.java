// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: which payload channels the client has.
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerGamePacketListenerImpl {
    private final boolean clientHasMod;

    public ServerGamePacketListenerImpl(boolean clientHasMod) {
        this.clientHasMod = clientHasMod;
    }

    /** Only a client that has the mod has its channels. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return clientHasMod;
    }
}
