// Stand-in for JEI 19's RecipeTypes: the vanilla anvil recipe type.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeTypes {
    public static final RecipeType<IJeiAnvilRecipe> ANVIL =
            new RecipeType<>(ResourceLocation.fromNamespaceAndPath("minecraft", "anvil"), IJeiAnvilRecipe.class);

    private RecipeTypes() {
    }
}
