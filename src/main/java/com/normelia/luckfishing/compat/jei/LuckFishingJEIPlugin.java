/*
 * A JEI plugin that turns the client's active upgrade config into JEI pages. registerCategories
 * creates the fishing-loot and unupgraded categories. registerRecipes flattens every (upgrade,
 * mob) pair into a FishingLootRecipe, adds one placeholder unupgraded recipe, and adds an anvil
 * recipe for each upgrade item. registerRecipeCatalysts attaches the vanilla fishing rod and every
 * item in the config's rod tag to both categories. The static RecipeType constants are the shared
 * keys linking categories, recipes and catalysts. The config comes from ActiveConfig, so a
 * server-synced config wins over the local one when known.
 */
package com.normelia.luckfishing.compat.jei;

import com.normelia.luckfishing.Constants;
import com.normelia.luckfishing.client.ActiveConfig;
import com.normelia.luckfishing.config.UpgradeConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@JeiPlugin
public class LuckFishingJEIPlugin implements IModPlugin {

    /**
     * The ids are fixed literals, so tryParse is only used to build them.
     */
    private static final ResourceLocation PLUGIN_UID = ResourceLocation.tryParse("luckfishing:jei_plugin");
    /**
     * The same constant must be used in all three registration methods, or JEI cannot connect
     * these recipes and catalysts to the category.
     */
    private static final RecipeType<FishingLootRecipe> FISHING_LOOT_TYPE = new RecipeType<>(
            ResourceLocation.tryParse("luckfishing:fishing_loot"),
            FishingLootRecipe.class);
    private static final RecipeType<UnupgradedCategory.Recipe> UNUPGRADED_TYPE = new RecipeType<>(
            ResourceLocation.tryParse("luckfishing:unupgraded"),
            UnupgradedCategory.Recipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new FishingLootCategory(
                registration.getJeiHelpers().getGuiHelper(), FISHING_LOOT_TYPE,
                new ItemStack(Items.FISHING_ROD), Component.translatable("jei.luckfishing.category")));
        registration.addRecipeCategories(new UnupgradedCategory(
                registration.getJeiHelpers().getGuiHelper(), UNUPGRADED_TYPE,
                new ItemStack(Items.FISHING_ROD), Component.translatable("jei.luckfishing.unupgraded_category")));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // With no config at all, nothing is registered: no loot pages, no unupgraded page and no
        // anvil recipes. The categories and the vanilla-rod catalysts still exist.
        UpgradeConfig config = ActiveConfig.get();
        if (config == null) {
            return;
        }

        List<FishingLootRecipe> recipes = new ArrayList<>();
        // Each upgrade key is parsed as an item id. Entries with an unparseable key or a null
        // upgrade are dropped, along with all their mobs.
        for (Map.Entry<String, UpgradeConfig.Upgrade> entry : config.getUpgrades().entrySet()) {
            ResourceLocation upgradeId = ResourceLocation.tryParse(entry.getKey());
            UpgradeConfig.Upgrade upgrade = entry.getValue();
            if (upgradeId == null || upgrade == null) {
                continue;
            }

            for (Map.Entry<String, UpgradeConfig.Entry> mob : upgrade.getMobs().entrySet()) {
                ResourceLocation mobId = ResourceLocation.tryParse(mob.getKey());
                if (mobId == null) {
                    continue;
                }
                // Skip ids that name nothing in the entity registry.
                EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(mobId).orElse(null);
                if (entityType == null) {
                    continue;
                }
                // A null entry or a weight of zero or less gives the mob no page.
                if (mob.getValue() == null || mob.getValue().getWeight() <= 0) {
                    continue;
                }
                // Tier and chance come from the upgrade, so every mob under one upgrade shares
                // them. Only the weight differs from mob to mob.
                recipes.add(new FishingLootRecipe(mobId, entityType, mob.getValue().getWeight(), upgrade.getTier(), upgrade.getChance(), upgradeId));
            }
        }
        // List.sort is stable, so pages run from tier 0 upward, and mobs of equal tier keep the
        // config map's iteration order.
        recipes.sort(Comparator.comparingInt(FishingLootRecipe::getTier));
        registration.addRecipes(FISHING_LOOT_TYPE, recipes);
        // A single placeholder recipe, so the unupgraded category always shows exactly one page.
        registration.addRecipes(UNUPGRADED_TYPE, List.of(new UnupgradedCategory.Recipe()));
        registerAnvilRecipes(registration, config);
    }

    /**
     * Shows each upgrade as a JEI anvil recipe: a fishing rod plus the upgrade item gives
     * an upgraded fishing rod.
     */
    private void registerAnvilRecipes(IRecipeRegistration registration, UpgradeConfig config) {
        IVanillaRecipeFactory vanilla = registration.getVanillaRecipeFactory();
        List<IJeiAnvilRecipe> recipes = new ArrayList<>();
        // This walks the upgrade keys only, separately from the loop in registerRecipes.
        for (String itemId : config.getUpgrades().keySet()) {
            ResourceLocation upgradeId = ResourceLocation.tryParse(itemId);
            if (upgradeId == null) {
                continue;
            }
            Item upgradeItem = BuiltInRegistries.ITEM.get(upgradeId);
            // An unknown id resolves to air in the item registry, so such upgrades get no anvil
            // recipe.
            if (upgradeItem == null || upgradeItem == Items.AIR) {
                continue;
            }

            ItemStack left = new ItemStack(Items.FISHING_ROD);
            ItemStack right = new ItemStack(upgradeItem);
            ItemStack output = new ItemStack(Items.FISHING_ROD);
            // The output rod is the same plain rod as the left input, passed through
            // Constants.applyUpgrade with this upgrade's id.
            Constants.applyUpgrade(output, upgradeId);
            // The uid embeds the upgrade's namespace and path to keep each recipe distinct. For
            // example, minecraft:diamond gives luckfishing:upgrade/minecraft/diamond.
            ResourceLocation uid = ResourceLocation.tryParse("luckfishing:upgrade/" + upgradeId.getNamespace() + "/" + upgradeId.getPath());
            recipes.add(vanilla.createAnvilRecipe(left, List.of(right), List.of(output), uid));
        }
        registration.addRecipes(RecipeTypes.ANVIL, recipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // These are added before the config check, so the vanilla rod is a catalyst even when
        // there is no config.
        registration.addRecipeCatalyst(new ItemStack(Items.FISHING_ROD), FISHING_LOOT_TYPE);
        registration.addRecipeCatalyst(new ItemStack(Items.FISHING_ROD), UNUPGRADED_TYPE);

        UpgradeConfig config = ActiveConfig.get();
        if (config == null) {
            return;
        }
        // If the rod-tag string from the config does not parse, only the vanilla rod stays a
        // catalyst.
        ResourceLocation tagId = ResourceLocation.tryParse(config.getRodTag());
        if (tagId == null) {
            return;
        }
        TagKey<Item> key = TagKey.create(Registries.ITEM, tagId);
        // An unbound or empty tag yields no items, and so adds no catalysts.
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(key)) {
            registration.addRecipeCatalyst(new ItemStack(holder.value()), FISHING_LOOT_TYPE);
            registration.addRecipeCatalyst(new ItemStack(holder.value()), UNUPGRADED_TYPE);
        }
    }
}
