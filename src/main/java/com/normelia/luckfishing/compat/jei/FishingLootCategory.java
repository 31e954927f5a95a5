/*
 * A JEI category that lays out one page per catchable mob, with no ingredient slots. draw reads
 * everything straight from the FishingLootRecipe: the mob's name as a bold header, then four
 * label/value stats stacked down the left side. Last, the mob itself is rendered near the
 * bottom-right corner. That render happens only when the recipe can build a living entity. It is
 * scaled from the size EntitySizeCache measures for the entity type.
 */
package com.normelia.luckfishing.compat.jei;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class FishingLootCategory implements IRecipeCategory<FishingLootRecipe> {

    /**
     * Page size in GUI pixels. renderMob positions the mob relative to these, so changing them
     * also moves the mob.
     */
    static final int WIDTH = 176;
    static final int HEIGHT = 128;
    /** Size in pixels of the square the mob is scaled to fill. */
    private static final int MOB_SIZE = 64;

    private final RecipeType<FishingLootRecipe> type;
    private final IDrawable icon;
    private final Component title;

    /**
     * The icon stack is wrapped into a JEI drawable once here. The plugin passes the type and
     * title, which tie this category to its recipes.
     */
    public FishingLootCategory(IGuiHelper guiHelper, RecipeType<FishingLootRecipe> type, ItemStack icon, Component title) {
        this.type = type;
        this.icon = guiHelper.createDrawableItemStack(icon);
        this.title = title;
    }

    @Override
    public RecipeType<FishingLootRecipe> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    /** No slots — everything is read from the recipe in {@link #draw}. */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FishingLootRecipe recipe, IFocusGroup focuses) {}

    @Override
    public void draw(FishingLootRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;

        // getEntity builds the entity lazily and returns null without a level or for a non-living
        // type. In that case the header falls back to the raw entity id and the mob render below
        // is skipped.
        LivingEntity entity = recipe.getEntity();
        Component name = entity == null ? Component.literal(recipe.getEntityId().toString()) : entity.getDisplayName();
        guiGraphics.drawString(font, name.copy().withStyle(ChatFormatting.BOLD), 4, 4, 0xFFFFFF);

        // Each drawStat call takes 22 px: the label at y and the value at y+10. Starting from 16,
        // the labels land at 16, 38, 60 and 82, so the last value sits at 92, well inside the
        // 128-px page.
        int y = 16;
        // The tier is stored zero-based, so tier 0 is shown as "1".
        y = drawStat(font, guiGraphics, Component.translatable("jei.luckfishing.tier"),
                Component.literal(String.valueOf(recipe.getTier() + 1)), y);
        y = drawStat(font, guiGraphics, Component.translatable("jei.luckfishing.upgrade_item"),
                upgradeName(recipe), y);
        y = drawStat(font, guiGraphics, Component.translatable("jei.luckfishing.tier_chance"),
                Component.literal(percent(recipe.getChance())), y);
        // Locale.ROOT keeps the decimal point a dot whatever the player's locale, so a weight of
        // 2.5 prints "2.50".
        drawStat(font, guiGraphics, Component.translatable("jei.luckfishing.weight"),
                Component.literal(String.format(Locale.ROOT, "%.2f", recipe.getWeight())), y);

        if (entity != null) {
            renderMob(guiGraphics, recipe, entity);
        }
    }

    /** Draws a grey label with its value below it and returns the y of the next stat. */
    private static int drawStat(Font font, GuiGraphics guiGraphics, Component label, Component value, int y) {
        guiGraphics.drawString(font, label, 4, y, 0xFFA0A0A0);
        guiGraphics.drawString(font, value, 4, y + 10, 0xFFFFFF);
        return y + 22;
    }

    private static String percent(double value) {
        // The chance is a fraction: 0.125 becomes "12.50%", and the doubled percent sign prints a
        // literal %.
        return String.format(Locale.ROOT, "%.2f%%", value * 100.0);
    }

    /** The upgrade item's display name, or its id if no such item is registered. */
    private static Component upgradeName(FishingLootRecipe recipe) {
        Item item = BuiltInRegistries.ITEM.get(recipe.getUpgradeItemId());
        // The item registry returns air for an unknown id, so air here means the upgrade item is
        // not registered.
        if (item == null || item == Items.AIR) {
            return Component.literal(recipe.getUpgradeItemId().toString());
        }
        return new ItemStack(item).getHoverName();
    }

    /**
     * Poses the entity with {@link InventoryScreen#renderEntityInInventory}, scaled so its
     * largest measured dimension fills {@link #MOB_SIZE}.
     */
    private void renderMob(GuiGraphics guiGraphics, FishingLootRecipe recipe, LivingEntity entity) {
        Minecraft mc = Minecraft.getInstance();
        // Besides skipping the render without a world, this guard keeps the mc.player read below
        // from failing.
        if (mc.level == null || mc.player == null) {
            return;
        }

        // Drive the mob's animation from the player's tick count.
        entity.tickCount = mc.player.tickCount;

        // On first use this may render the model once and write the cache file. Later calls read
        // the cached map. It never returns null.
        EntitySizeCache.Size size = EntitySizeCache.getOrMeasure(recipe.getEntityType());
        // Example: a 0.5 × 0.4 × 0.9 size gives 0.9 and a scale of 64 / 0.9 ≈ 71. A 2 × 3 × 1 size
        // gives 3 and a scale of about 21. The 0.05 floor below keeps the division finite.
        float maxDimension = Math.max(Math.max(size.getWidth(), size.getHeight()), size.getLength());
        // Never scale below 1.
        float scale = Math.max(1f, MOB_SIZE / Math.max(maxDimension, 0.05f));

        PoseStack poseStack = guiGraphics.pose();
        // The push/pop pair keeps this translation from leaking into anything JEI draws
        // afterwards.
        poseStack.pushPose();
        // This puts the origin at x = 176 − 32 − 12 = 132 and y = 128 − 42.67 ≈ 85, below the
        // stats column's top and toward the right edge.
        poseStack.translate(WIDTH - MOB_SIZE / 2f - 12f, HEIGHT - (MOB_SIZE / 3f) * 2f, 0f);
        // A half turn about Z, used to flip the model for the GUI's downward-growing y axis.
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI);

        Vector3f translate = new Vector3f(0f, entity.getBbHeight() / 2f, 0f);
        // The entity's own scale is divided out, floored at 0.01 so a zero scale cannot divide by
        // zero. The offset passed is half the hitbox height.
        InventoryScreen.renderEntityInInventory(guiGraphics, 0, 0, scale / Math.max(entity.getScale(), 0.01f), translate, rotation, null, entity);

        poseStack.popPose();
    }
}
