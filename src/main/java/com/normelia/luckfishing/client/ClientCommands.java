/*
 * Registers a client-only /luckf reload command that checks for a loaded level, reloads the
 * upgrade config (also feeding its JSON into the synced config when an integrated server runs),
 * refreshes the entity size cache, reports the refresh count in chat and then reloads resource
 * packs.
 */
package com.normelia.luckfishing.client;

import com.mojang.brigadier.CommandDispatcher;
import com.normelia.luckfishing.Constants;
import com.normelia.luckfishing.LuckFishing;
import com.normelia.luckfishing.compat.jei.EntitySizeCache;
import com.normelia.luckfishing.config.UpgradeConfig;
import com.normelia.luckfishing.network.SyncedConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

/**
 * Client-side {@code /luckf} commands.
 *
 * <ul>
 *   <li>{@code /luckf reload} - reloads the upgrade config, refreshes the
 *       entity size cache and reloads resource packs.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = Constants.MOD_ID, value = Dist.CLIENT)
public final class ClientCommands {

    private ClientCommands() {
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(final RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.literal("luckf")
            .then(Commands.literal("reload")
                .executes(ctx -> reload(ctx.getSource()))));
    }

    /**
     * Returns the number reported by EntitySizeCache.refresh(), which Brigadier takes as the
     * command result, or 0 when no level is loaded.
     */
    private static int reload(CommandSourceStack source) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded the command fails early and touches neither config, cache nor
        // resource packs.
        if (mc.level == null) {
            source.sendFailure(Component.translatable("command.luckfishing.reload.no_level"));
            return 0;
        }
        UpgradeConfig config = LuckFishing.getUpgradeConfig();
        // A null config only skips the config step; the cache refresh and the pack reload still
        // run.
        if (config != null) {
            config.reload();
            // With an integrated server, also apply the reloaded config as the synced config.
            if (mc.getSingleplayerServer() != null) {
                SyncedConfig.accept(config.toJson());
            }
        }
        // The same count is shown in the success message and returned as the result.
        int added = EntitySizeCache.refresh();
        source.sendSuccess(
            () -> Component.translatable("command.luckfishing.reload.done", added),
            false);
        mc.reloadResourcePacks();
        return added;
    }
}
