/*
 * Adds two gray tooltip lines to items that the client-side config treats as fishing rods: the
 * name of the applied upgrade item and the spawn chance for that upgrade. The config comes from
 * ActiveConfig rather than from the field in LuckFishing, so no lines appear until that copy is
 * present.
 */
package com.normelia.luckfishing;

import com.normelia.luckfishing.client.ActiveConfig;
import com.normelia.luckfishing.config.UpgradeConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = Constants.MOD_ID, value = Dist.CLIENT)
public class TooltipHandler {

    // tooltip keys
    private static final String STAGE_KEY = "tooltip.luckfishing.stage";
    private static final String STAGE_NONE_KEY = "tooltip.luckfishing.stage.none";
    private static final String CHANCE_KEY = "tooltip.luckfishing.chance";

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        UpgradeConfig config = ActiveConfig.get();
        if (config == null) return;

        ItemStack stack = event.getItemStack();
        if (!config.isFishingRod(stack)) return;

        ResourceLocation upgradeId = UpgradeConfig.getAppliedUpgrade(stack);

        event.getToolTip().add(Component.translatable(STAGE_KEY, stageName(upgradeId)).withStyle(ChatFormatting.GRAY));
        // The chance is passed to the translation as a raw number, so its formatting is left to
        // the language entry.
        event.getToolTip().add(Component.translatable(CHANCE_KEY, config.chanceOf(upgradeId)).withStyle(ChatFormatting.GRAY));
    }

    private static Component stageName(@Nullable ResourceLocation upgradeId) {
        // A rod without a parsable marker shows the none-stage text.
        if (upgradeId == null) return Component.translatable(STAGE_NONE_KEY);
        Item item = BuiltInRegistries.ITEM.get(upgradeId);
        // An id with no registered item comes back from the item registry as air, so both checks
        // lead to the fallback.
        if (item == null || item == Items.AIR) {
            // Unknown upgrade item: fall back to its identifier.
            return Component.literal(upgradeId.toString());
        }
        return Component.translatable(item.getDescriptionId());
    }
}
