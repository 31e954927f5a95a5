// Stand-in for Minecraft 1.21.1's FishingRodItem: an item that can cast.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class FishingRodItem extends Item {

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        return ability.equals(ItemAbilities.FISHING_ROD_CAST);
    }
}
