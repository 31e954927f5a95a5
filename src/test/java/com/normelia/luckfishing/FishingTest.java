/*
 * Drives the mod's fishing handlers by posting ItemFishedEvent and MaidFishedEvent for Steve or a
 * maid, and calls UpgradeConfig.pickMob with fixed rolls. The tests check when a catch is replaced
 * by a monster spawned beside the fisher and announced in chat. They also check how tiers and
 * chances limit the draw, how luck reshapes weights, how an entry's NBT is applied and when the
 * catch is kept.
 */
package com.normelia.luckfishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidFishedEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.normelia.luckfishing.config.UpgradeConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FishingTest {
    private static final ServerPlayer STEVE = TestGame.HOST.steve;
    private static final ResourceLocation IRON = ResourceLocation.tryParse("minecraft:iron_ingot");
    private static final ResourceLocation GOLD = ResourceLocation.tryParse("minecraft:gold_ingot");

    @AfterEach
    void reset() {
        TestGame.reset();
    }

    private static List<Entity> entities() {
        return TestGame.HOST.server.overworld().getAllEntities();
    }

    /** Steve fishes up a cod with the rod in his hand; returns the loot he keeps. */
    private static List<ItemStack> fish(ItemStack rod) {
        // The drops list is mutable because the mod empties it when it replaces the catch.
        STEVE.setItemInHand(InteractionHand.MAIN_HAND, rod);
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Items.COD)));
        NeoForge.EVENT_BUS.post(new ItemFishedEvent(STEVE, drops));
        return drops;
    }

    private static ResourceLocation pick(UpgradeConfig config, ResourceLocation upgrade, float luck, double... rolls) {
        // TestGame.rolls supplies the given values in place of random numbers; a null pick means
        // no mob.
        UpgradeConfig.Pick pick = config.pickMob(upgrade, luck, TestGame.rolls(rolls));
        return pick == null ? null : pick.getId();
    }

    @Test
    void aPlainRodsCatchBecomesAnAnnouncedMobBesideTheFisher() {
        int before = entities().size();
        List<ItemStack> drops = new ArrayList<>();
        // Chat sent to players is captured in the output, so the announcement can be checked for
        // both Steve and Alex.
        String chat = TestGame.output(() -> drops.addAll(fish(new ItemStack(Items.FISHING_ROD))));
        assertTrue(drops.isEmpty());
        assertEquals(before + 1, entities().size());
        Entity mob = entities().get(before);
        assertEquals(MobCategory.MONSTER, mob.getType().getCategory());
        String name = mob.getName().getString();
        assertTrue(chat.contains("[chat Steve] Steve hooked a " + name + "!") && chat.contains("[chat Alex] Steve hooked a " + name + "!"), chat);
        double distance = Math.hypot(mob.getX() - STEVE.getX(), mob.getZ() - STEVE.getZ());
        // The mob lands 2 to 4 blocks from Steve horizontally and at exactly his height.
        assertTrue(distance >= 2 && distance <= 4, "distance " + distance);
        assertEquals(STEVE.getY(), mob.getY());
    }

    @Test
    void theRodsTierSetsTheChanceAndTheMobsItCanDraw() {
        TestGame.useConfig(TestGame.TWO_UPGRADES.replace("\"upgrades\": {", """
                "upgrades": {"minecraft:diamond": {"tier": 1, "chance": 0.5, "mobs": {"minecraft:creeper": {"weight": 1}}},"""));
        UpgradeConfig config = LuckFishing.getUpgradeConfig();
        // The first roll is tested against iron's chance of 0.2. A roll of 0.19 passes and the
        // second roll, 0.99, draws the skeleton, while 0.2 itself fails, so a pass needs a roll
        // below the chance.
        assertEquals(ResourceLocation.tryParse("minecraft:skeleton"), pick(config, IRON, 0, 0.19, 0.99));
        assertNull(pick(config, IRON, 0, 0.2), "iron's chance is 0.2");
        // Gold and diamond share tier 1: the greater chance, 1.0, holds for both.
        assertEquals(1.0, config.chanceOf(ResourceLocation.tryParse("minecraft:diamond")));
        // With a chance of 1.0 the first roll of 0.99 passes, and the second roll sweeps the gold
        // rod's draw through diamond's creeper, gold's zombie and iron's skeleton.
        assertEquals(ResourceLocation.tryParse("minecraft:creeper"), pick(config, GOLD, 0, 0.99, 0.0));
        assertEquals(ResourceLocation.tryParse("minecraft:zombie"), pick(config, GOLD, 0, 0.99, 0.5));
        assertEquals(ResourceLocation.tryParse("minecraft:skeleton"), pick(config, GOLD, 0, 0.99, 0.9));
    }

    @Test
    void luckBendsTheWeightsAndOnlyDrawableEntriesCount() {
        // Only the zombie (weight 1) and the spider (weight 3) are drawable: the creeper's zero
        // weight, the skeleton's missing weight and the unknown nothing all drop out.
        TestGame.useConfig("""
                {"upgrades": {"minecraft:iron_ingot": {"tier": 0, "chance": 1.0, "mobs": {
                  "minecraft:zombie": {"weight": 1}, "minecraft:spider": {"weight": 3},
                  "minecraft:creeper": {"weight": 0}, "minecraft:skeleton": {}, "minecraft:nothing": {"weight": 50}}}}}
                """);
        UpgradeConfig config = LuckFishing.getUpgradeConfig();
        ResourceLocation zombie = ResourceLocation.tryParse("minecraft:zombie");
        ResourceLocation spider = ResourceLocation.tryParse("minecraft:spider");
        // Without luck the zombie holds a quarter of the draw, at luck 1 a half, at luck 5 more.
        assertEquals(spider, pick(config, null, 0, 0, 0.3));
        assertEquals(zombie, pick(config, null, 1, 0, 0.45));
        assertEquals(spider, pick(config, null, 1, 0, 0.55));
        assertEquals(zombie, pick(config, null, 5, 0, 0.7));
        // A roll just under 1 still lands on the spider, so the unknown mob's weight of 50 takes
        // no share.
        assertEquals(spider, pick(config, null, 0, 0, 0.9999));
    }

    @Test
    void theEntrysNbtIsMergedOverTheMobAndBadNbtIsIgnored() {
        // With iron's skeleton unknown, a gold rod can only draw gold's zombie.
        String zombieOnly = TestGame.TWO_UPGRADES.replace("minecraft:skeleton", "minecraft:nothing");
        TestGame.useConfig(zombieOnly);
        int before = entities().size();
        fish(TestGame.rodWith("minecraft:gold_ingot"));
        CompoundTag named = entities().get(before).saveWithoutId(new CompoundTag());
        // The entry's NBT named the zombie Bob, and the saved CustomName holds the name as a JSON
        // string.
        assertEquals("\"Bob\"", named.getString("CustomName"));
        assertEquals(EntityType.ZOMBIE, entities().get(before).getType());

        // Inserting "[," makes the NBT unparsable; the catch is still replaced by a zombie, but
        // one without a name.
        TestGame.useConfig(zombieOnly.replace("{CustomName:", "{CustomName:[,"));
        assertTrue(fish(TestGame.rodWith("minecraft:gold_ingot")).isEmpty());
        assertEquals(EntityType.ZOMBIE, entities().get(before + 1).getType());
        assertFalse(entities().get(before + 1).saveWithoutId(new CompoundTag()).contains("CustomName"));
    }

    @Test
    void anUnknownUpgradeOrAnUndrawableMobKeepsTheCatch() {
        int before = entities().size();
        // Diamond is not an upgrade in the default config, so the catch is kept.
        assertEquals(1, fish(TestGame.rodWith("minecraft:diamond")).size());
        TestGame.useConfig("""
                {"upgrades": {"minecraft:iron_ingot": {"tier": 0, "chance": 1.0, "mobs": {"minecraft:nothing": {"weight": 1}}}}}
                """);
        // A plain rod whose only mob is unknown keeps its catch, and neither attempt spawned
        // anything.
        assertEquals(1, fish(new ItemStack(Items.FISHING_ROD)).size());
        assertEquals(before, entities().size());
    }

    @Test
    void aMaidHoldingARodBringsUpAMobInsteadOfHerCatch() {
        EntityMaid maid = EntityMaid.TYPE.create(TestGame.HOST.server.overworld());
        // A stick is not taken as a rod here, so the maid's event stays uncanceled and nothing
        // spawns; with a fishing rod the event is canceled and one mob appears.
        maid.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        int before = entities().size();
        assertFalse(NeoForge.EVENT_BUS.post(new MaidFishedEvent(maid)).isCanceled());
        assertEquals(before, entities().size());
        maid.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        TestGame.output(() -> assertTrue(NeoForge.EVENT_BUS.post(new MaidFishedEvent(maid)).isCanceled()));
        assertEquals(before + 1, entities().size());
    }
}
