/*
 * Checks, through the game event bus, how the mod answers anvil updates: which pairs of rod and
 * upgrade item give an output, what that output carries and what it costs.
 */
package com.normelia.luckfishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AnvilTest {

    /**
     * The game is shared by every test, so it is reset after each one.
     */
    @AfterEach
    void reset() {
        TestGame.reset();
    }

    private static ItemStack anvil(ItemStack left, Item right) {
        return NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, new ItemStack(right))).getOutput();
    }

    @Test
    void anUpgradeItemPutsItsUpgradeOnOneCopyOfTheRod() {
        // Three rods go in, and the output is a single rod with the iron upgrade for 1 level and 1
        // ingot; the input stack keeps its count of 3 and gets no upgrade.
        ItemStack rods = new ItemStack(Items.FISHING_ROD, 3);
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(rods, new ItemStack(Items.IRON_INGOT)));
        assertEquals(ResourceLocation.tryParse("minecraft:iron_ingot"), Constants.getAppliedUpgrade(event.getOutput()));
        assertTrue(event.getOutput().is(Items.FISHING_ROD));
        assertEquals(1, event.getOutput().getCount());
        assertEquals(1, event.getCost());
        assertEquals(1, event.getMaterialCost());
        assertNull(Constants.getRawUpgrade(rods));
        assertEquals(3, rods.getCount());
    }

    @Test
    void tiersRodsAndUpgradeItemsDecideWhetherTheAnvilAnswers() {
        TestGame.useConfig(TestGame.TWO_UPGRADES);
        ItemStack gold = anvil(new ItemStack(Items.FISHING_ROD), Items.GOLD_INGOT);
        // Gold outranks iron in this config, so iron on a gold rod gives no output, while gold on
        // a gold rod or on an iron rod gives a gold rod.
        assertTrue(anvil(gold, Items.IRON_INGOT).isEmpty(), "a lower tier is refused");
        assertEquals("minecraft:gold_ingot", Constants.getRawUpgrade(anvil(gold, Items.GOLD_INGOT)));
        assertEquals("minecraft:gold_ingot", Constants.getRawUpgrade(anvil(TestGame.rodWith("minecraft:iron_ingot"), Items.GOLD_INGOT)));
        // Under this config a stick counts as a rod through the rod tag and a cod through the rods
        // list; a diamond is neither a rod nor an upgrade item.
        assertFalse(anvil(new ItemStack(Items.STICK), Items.IRON_INGOT).isEmpty(), "a rod by the rod tag");
        assertFalse(anvil(new ItemStack(Items.COD), Items.IRON_INGOT).isEmpty(), "a rod by the rods list");
        assertTrue(anvil(new ItemStack(Items.DIAMOND), Items.IRON_INGOT).isEmpty(), "no rod");
        assertTrue(anvil(new ItemStack(Items.FISHING_ROD), Items.DIAMOND).isEmpty(), "no upgrade item");
    }
}
