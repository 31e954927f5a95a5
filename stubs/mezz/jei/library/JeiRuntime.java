// Stand-in for JEI 19's runtime: loads plugins (categories, then recipes, then catalysts), keeps what they registered and draws each page.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IJeiHelpers, IGuiHelper, IVanillaRecipeFactory {
    private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public JeiRuntime(List<IModPlugin> plugins) {
        // Only these three plugin hooks run, in this order; JEI itself also calls a plugin's other
        // hooks, such as onRuntimeAvailable once its runtime is ready.
        plugins.forEach(plugin -> plugin.registerCategories(this));
        plugins.forEach(plugin -> plugin.registerRecipes(this));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(this));
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            categories.put(category.getRecipeType(), category);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        // The drawable draws nothing, whatever the stack; JEI's own item stack drawable renders
        // the given stack.
        return new IDrawable() {};
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
    }

    @Override
    public IVanillaRecipeFactory getVanillaRecipeFactory() {
        return this;
    }

    @Override
    public IJeiAnvilRecipe createAnvilRecipe(ItemStack leftInput, List<ItemStack> rightInputs, List<ItemStack> outputs, ResourceLocation uid) {
        return new AnvilRecipe(List.of(leftInput), rightInputs, outputs, uid);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, key -> new ArrayList<>()).add(ingredient);
        }
    }

    public List<IRecipeCategory<?>> getCategories() {
        return new ArrayList<>(categories.values());
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type, List.of());
    }

    public List<ItemStack> getCatalysts(RecipeType<?> type) {
        return catalysts.getOrDefault(type, List.of());
    }

    /** Prints each category with its catalysts and every page as drawn, then the anvil recipes. */
    public void show() {
        for (IRecipeCategory<?> category : categories.values()) {
            System.out.println("category " + category.getRecipeType().uid() + " \"" + category.getTitle().getString() + "\" "
                    + category.getWidth() + "x" + category.getHeight() + ", catalysts " + getCatalysts(category.getRecipeType()));
            for (Object recipe : getRecipes(category.getRecipeType())) {
                System.out.println("  page:");
                draw(category, recipe);
            }
        }
        for (IJeiAnvilRecipe anvil : getRecipes(RecipeTypes.ANVIL)) {
            System.out.println("anvil " + anvil.getUid() + ": " + anvil.getLeftInputs() + " + " + anvil.getRightInputs() + " -> " + anvil.getOutputs());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void draw(IRecipeCategory<T> category, Object recipe) {
        // Each page is drawn without setRecipe being called first and with the mouse at 0,0,
        // whereas JEI lays out a recipe's slots through setRecipe before it draws that recipe.
        category.draw((T) recipe, new IRecipeSlotsView() {}, new GuiGraphics(), 0, 0);
    }

    private record AnvilRecipe(List<ItemStack> getLeftInputs, List<ItemStack> getRightInputs, List<ItemStack> getOutputs,
            ResourceLocation getUid) implements IJeiAnvilRecipe {
    }
}
