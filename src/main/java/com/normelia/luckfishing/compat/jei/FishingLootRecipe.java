package com.normelia.luckfishing.compat.jei;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * One mob a fishing rod can catch at some tier, flattened out of the upgrade config so
 * JEI can show it like any other recipe.
 */
@OnlyIn(Dist.CLIENT)
public class FishingLootRecipe {

    private final ResourceLocation entityId;
    /** The type itself, resolved once by the plugin when the recipe is registered. */
    private final EntityType<?> entityType;
    private final double weight;
    /**
     * Zero-based; the category displays tier + 1.
     */
    private final int tier;
    /**
     * A fraction of 1; the category shows it as a percentage.
     */
    private final double chance;
    private final ResourceLocation upgradeItemId;
    /**
     * Created on the first getEntity call and reused on every draw, so the tickCount set while
     * rendering carries over.
     */
    @Nullable
    private LivingEntity entity;

    public FishingLootRecipe(ResourceLocation entityId, EntityType<?> entityType, double weight, int tier, double chance, ResourceLocation upgradeItemId) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.weight = weight;
        this.tier = tier;
        this.chance = chance;
        this.upgradeItemId = upgradeItemId;
    }

    public ResourceLocation getEntityId() {
        return entityId;
    }

    public EntityType<?> getEntityType() {
        return entityType;
    }

    public double getWeight() {
        return weight;
    }

    public int getTier() {
        return tier;
    }

    public double getChance() {
        return chance;
    }

    public ResourceLocation getUpgradeItemId() {
        return upgradeItemId;
    }

    /** Built lazily and cached; {@code null} without a level or if the type is not a living entity. */
    @Nullable
    public LivingEntity getEntity() {
        // Only a living result is cached: without a level nothing is created yet, and a non-living
        // type calls create again on every call.
        if (entity == null) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) {
                return null;
            }
            Entity created = entityType.create(mc.level);
            if (created instanceof LivingEntity living) {
                entity = living;
            }
        }
        return entity;
    }
}
