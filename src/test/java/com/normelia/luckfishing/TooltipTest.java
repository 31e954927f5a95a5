/*
 * Posts tooltip events for item stacks and checks which lines the handlers add, compared as plain
 * strings. A fishing rod gets an upgrade line and a mob-chance line. An upgrade id the game has no
 * item for is shown as the raw id. A non-rod item gets no lines at all.
 */
package com.normelia.luckfishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TooltipTest {

    @BeforeAll
    static void boot() {
        // Reading HOST forces the shared game to boot before any event is posted.
        assertNotNull(TestGame.HOST);
    }

    /**
     * Starts from an empty list, so the result is exactly what the handlers added.
     */
    private static List<String> added(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void rodsShowTheirStageAndChance() {
        assertEquals(List.of("Upgrade: None", "Mob chance: 1.0"), added(new ItemStack(Items.FISHING_ROD)));
        assertEquals(List.of("Upgrade: Iron Ingot", "Mob chance: 0.2"), added(TestGame.rodWith("minecraft:iron_ingot")));
        assertEquals(List.of(), added(new ItemStack(Items.STICK)));
    }

    @Test
    void anUpgradeItemTheGameLacksShowsItsId() {
        assertEquals(List.of("Upgrade: othermod:pearl", "Mob chance: 1.0"), added(TestGame.rodWith("othermod:pearl")));
    }
}
