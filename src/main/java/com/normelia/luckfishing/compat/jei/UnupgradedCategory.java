/*
 * Defines a JEI recipe category that shows one fixed page: a translated hint wrapped inside a
 * 176-by-32 area, under a caller-supplied title and an item icon. The constructor turns the given
 * stack into that icon once, and the getters then return the stored values. setRecipe adds no
 * slots, so the page holds no ingredients, and draw paints only the text.
 */
package com.normelia.luckfishing.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Placeholder page used by LuckFishing's JEI page for fishing rods without an upgrade.
 * This page deliberately has no input/output slots, so JEI lookups for rods and monsters do
 * not index it.
 */
@OnlyIn(Dist.CLIENT)
public class UnupgradedCategory implements IRecipeCategory<UnupgradedCategory.Recipe> {
	private static final int WIDTH = 176;
	private static final int HEIGHT = 32;

	private final RecipeType<Recipe> type;
	private final IDrawable icon;
	private final Component title;

	public UnupgradedCategory(IGuiHelper guiHelper, RecipeType<Recipe> type, ItemStack unupgraded, Component title) {
		this.type = type;
		this.icon = guiHelper.createDrawableItemStack(unupgraded);
		this.title = title;
	}

	@Override
	public RecipeType<Recipe> getRecipeType() {
		return this.type;
	}

	@Override
	public Component getTitle() {
		return this.title;
	}

	@Override
	public IDrawable getIcon() {
		return this.icon;
	}

	@Override
	public int getWidth() {
		return WIDTH;
	}

	@Override
	public int getHeight() {
		return HEIGHT;
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, Recipe recipe, IFocusGroup focuses) {
	}

	@Override
	public void draw(Recipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
		Font font = Minecraft.getInstance().font;
		// The text starts 4 pixels in from the left and top edges and wraps at WIDTH - 8 = 168
		// pixels, leaving the same 4-pixel margin on the right.
		guiGraphics.drawWordWrap(font, Component.translatable("jei.luckfishing.unupgraded_hint"), 4, 4, WIDTH - 8, 0xFFFFFF);
	}

	/**
	 * Has no components, so all instances compare equal and each one draws the same page.
	 */
	public record Recipe() {
	}
}
