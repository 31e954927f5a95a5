// Stand-in for Minecraft 1.21.1's Item, with NeoForge's canPerformAction.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ItemAbility;

public class Item {

    /** The translation key, e.g. item.minecraft.iron_ingot. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        return false;
    }
}
