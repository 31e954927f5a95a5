/*
 * Builds the anvil output when a fishing rod on the left is combined with an upgrade item on the
 * right. The result is a one-item copy of the rod tagged with the upgrade item's registry id,
 * costing one level and one upgrade item, and nothing happens until LuckFishing has a loaded
 * config.
 */
package com.normelia.luckfishing;

import com.normelia.luckfishing.config.UpgradeConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = Constants.MOD_ID)
public class AnvilHandler {

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        UpgradeConfig config = LuckFishing.getUpgradeConfig();
        if (config == null) return;

        if (!config.isFishingRod(left)) return;

        UpgradeConfig.Upgrade upgrade = config.getUpgrade(right);
        if (upgrade == null) return;

        int currentTier = config.tierOf(UpgradeConfig.getAppliedUpgrade(left));
        // Equal tiers pass, so a rod can be re-tagged with another upgrade of its current tier;
        // e.g. a rod at tier 2 rejects a tier-1 item but accepts tier 2 or 3.
        if (upgrade.getTier() < currentTier) return;

        ResourceLocation upgradeId = BuiltInRegistries.ITEM.getKey(right.getItem());
        if (upgradeId == null) {
            return;
        }

        ItemStack result = left.copy();
        result.setCount(1);
        Constants.applyUpgrade(result, upgradeId);

        event.setOutput(result);
        event.setCost(1);
        event.setMaterialCost(1);
    }
}
