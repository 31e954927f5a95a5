/*
 * Registers a /luckfishing diagnose command, limited to game masters, that prints what the fishing
 * spawn logic would see for one player. It reports each hand's item, whether the config treats it
 * as a rod, its raw and parsed upgrade marker, and its tier and spawn chance, followed by a
 * summary of the loaded config. Without a target it runs on the player who issued it, and every
 * line goes through line(), which adds the mod prefix.
 */
package com.normelia.luckfishing;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.normelia.luckfishing.config.UpgradeConfig;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * {@code /luckfishing diagnose [player]}.
 *
 * <p>Prints the rod and config state that {@link FishingHandler#trySpawn} depends on
 * for one player.
 */
@EventBusSubscriber(modid = Constants.MOD_ID)
public final class DiagnoseCommand {

    private DiagnoseCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal(Constants.MOD_ID)
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("diagnose")
                                .executes(ctx -> diagnose(ctx.getSource(),
                                        ctx.getSource().getPlayerOrException()))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(ctx -> diagnose(ctx.getSource(),
                                                EntityArgument.getPlayer(ctx, "target"))))));
    }

    private static int diagnose(CommandSourceStack source, ServerPlayer player) throws CommandSyntaxException {
        UpgradeConfig config = LuckFishing.getUpgradeConfig();

        line(source, "玩家: " + player.getGameProfile().getName()
                + (player.level().isClientSide() ? " (客户端)" : " (服务端)"));

        describeRod(source, config, "主手", player.getMainHandItem());
        describeRod(source, config, "副手", player.getOffhandItem());

        // Both hands are still described when no config is loaded. The missing config is reported
        // after them, and the command still returns 1.
        if (config == null) {
            line(source, "配置: 尚未加载（upgradeConfig == null），此时不会生成任何生物");
            return 1;
        }

        line(source, "配置: " + config.getUpgrades().size()
                + " 个强化条目, rodTag = " + config.getRodTag());
        line(source, "配置内的强化道具: " + config.getUpgrades().keySet());
        return 1;
    }

    private static void describeRod(CommandSourceStack source, @Nullable UpgradeConfig config,
                                    String hand, ItemStack stack) {
        String raw = Constants.getRawUpgrade(stack);
        // The raw string is printed beside the parsed id, so a marker whose text and parsed value
        // disagree can be spotted.
        ResourceLocation applied = UpgradeConfig.getAppliedUpgrade(stack);
        // With no config loaded, both the rod check and the known-upgrade check print false, and
        // the tier and chance line is left out.
        boolean isRod = config != null && config.isFishingRod(stack);

        line(source, hand + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem())
                + " 判定为鱼竿 = " + isRod);
        line(source, hand + ": 强化标记原文 = " + (raw == null ? "<无>" : "'" + raw + "'"));
        line(source, hand + ": 解析出的强化 = " + applied
                + " 配置已知 = " + (config != null && config.hasUpgrade(applied)));

        if (config != null) {
            line(source, hand + ": 等级 = " + config.tierOf(applied)
                    + " 出怪概率 = " + String.format(Locale.ROOT, "%.2f", config.chanceOf(applied)));
        }
    }

    private static void line(CommandSourceStack source, String text) {
        // Passing false keeps these lines from being broadcast to other operators, so only the
        // command source sees them.
        source.sendSuccess(() -> Component.literal("[luckfishing] " + text), false);
    }
}
