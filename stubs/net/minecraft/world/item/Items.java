// Stand-in for Minecraft 1.21.1's Items: the few vanilla items this game registers.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Only seven items; Minecraft's Items registers every vanilla item.
 */
public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register("air", new Item());
    public static final Item FISHING_ROD = BuiltInRegistries.ITEM.register("fishing_rod", new FishingRodItem());
    public static final Item IRON_INGOT = BuiltInRegistries.ITEM.register("iron_ingot", new Item());
    public static final Item GOLD_INGOT = BuiltInRegistries.ITEM.register("gold_ingot", new Item());
    public static final Item DIAMOND = BuiltInRegistries.ITEM.register("diamond", new Item());
    public static final Item STICK = BuiltInRegistries.ITEM.register("stick", new Item());
    public static final Item COD = BuiltInRegistries.ITEM.register("cod", new Item());

    private Items() {
    }
}
