// Stand-in for Minecraft 1.21.1's ServerPlayer: a logged-in player, its connection and its chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level, GameProfile profile, boolean clientHasMod) {
        super(level, profile);
        this.connection = new ServerGamePacketListenerImpl(clientHasMod);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getServer(), this, getServer().getProfilePermissions(getGameProfile()));
    }

    /** Shows the message in this player's chat, printed here with the player's name. */
    public void sendSystemMessage(Component message) {
        System.out.println("[chat " + getGameProfile().getName() + "] " + message.getString());
    }
}
