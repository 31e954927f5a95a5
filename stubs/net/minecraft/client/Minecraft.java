// Stand-in for Minecraft 1.21.1's Minecraft: the local client's world, player, font and integrated server.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Null while no world is loaded. */
    @Nullable
    public ClientLevel level;
    @Nullable
    public Player player;
    public final Font font = new Font();
    /** Set by the host while it runs a world on the integrated server. */
    @Nullable
    public MinecraftServer singleplayerServer;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** Reloads the language files, the part of the resource packs this game has. */
    public void reloadResourcePacks() {
        Language.reload();
    }
}
