/*
 * Builds the JEI runtime from the host's scanned plugins under a config with two upgrades, then
 * checks the categories, loot pages, catalysts, anvil recipes and the text drawn on a page. A
 * second test checks that the entity size cache saves its measurements to a versioned file. It
 * also checks that the cache reads them back after its memory is emptied and discards a file of
 * another version.
 */
package com.normelia.luckfishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.normelia.luckfishing.compat.jei.EntitySizeCache;
import com.normelia.luckfishing.compat.jei.FishingLootRecipe;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.library.JeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JeiTest {

    @AfterEach
    void reset() {
        TestGame.reset();
    }

    @Test
    void theConfigGivesLootPagesTheHintAnvilRecipesAndCatalysts() {
        TestGame.useConfig(TestGame.TWO_UPGRADES);
        JeiRuntime jei = new JeiRuntime(TestGame.HOST.jeiPlugins);
        List<IRecipeCategory<?>> categories = jei.getCategories();
        // There are two categories in this order: the loot pages and the hint for rods without an
        // upgrade, which has one page.
        assertEquals(List.of("Luck Fishing", "Unupgraded Rod"), categories.stream().map(category -> category.getTitle().getString()).toList());
        List<?> pages = jei.getRecipes(categories.get(0).getRecipeType());
        // There is one page per drawable mob, sorted by id.
        assertEquals(List.of("minecraft:skeleton", "minecraft:zombie"), pages.stream().map(page -> ((FishingLootRecipe) page).getEntityId().toString()).toList());
        assertEquals(1, jei.getRecipes(categories.get(1).getRecipeType()).size());
        for (IRecipeCategory<?> category : categories) {
            // Both categories list the fishing rod and the stick as catalysts, the rods this
            // config accepts.
            assertEquals(List.of("minecraft:fishing_rod", "minecraft:stick"), jei.getCatalysts(category.getRecipeType()).stream()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList());
        }
        List<IJeiAnvilRecipe> anvil = jei.getRecipes(RecipeTypes.ANVIL);
        // There is one anvil recipe per upgrade item, sorted, and each output carries that item's
        // id as its upgrade.
        assertEquals(List.of("minecraft:gold_ingot", "minecraft:iron_ingot"), anvil.stream()
                .map(recipe -> Constants.getRawUpgrade(recipe.getOutputs().get(0))).toList());

        String drawn = TestGame.output(jei::show);
        // Gold's config tier 1 is drawn as 2, its chance 1.0 as 100.00% and the zombie's weight 1
        // as 1.00.
        assertTrue(drawn.contains("""
                    text (4, 4): Zombie
                    text (4, 16): Tier
                    text (4, 26): 2
                    text (4, 38): Upgrade item
                    text (4, 48): Gold Ingot
                    text (4, 60): Tier chance
                    text (4, 70): 100.00%
                    text (4, 82): Weight
                    text (4, 92): 1.00
                    mob minecraft:zombie at (132.0, 85.3), scale 32.82
                """), drawn);
        assertTrue(drawn.contains("A rod without an upgrade always hooks a mob"), drawn);
    }

    /** Empties the cache's memory, as a restart of the game does. */
    private static void restart() throws Exception {
        // Both static fields are reset by reflection, the boolean flag to false and the map
        // emptied; renaming either field makes getDeclaredField throw.
        for (String name : List.of("loaded", "SIZES")) {
            Field field = EntitySizeCache.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else {
                ((Map<?, ?>) field.get(null)).clear();
            }
        }
    }

    @Test
    void theSizeCacheIsSavedReusedAfterARestartAndDroppedAtAnotherVersion() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("luckfishing/entity_sizes.json");
        // The zombie's height of 1.95 is measured and saved with version 3.
        assertEquals(1.95f, EntitySizeCache.getOrMeasure(EntityType.ZOMBIE).getHeight());
        assertTrue(Files.readString(file).contains("\"version\": 3"));

        // After the restart the edited height of 3.0 is returned, so the file's value is used and
        // no new measurement is made.
        String edited = "{\"version\": 3, \"sizes\": {\"minecraft:zombie\": {\"width\": 2.0, \"height\": 3.0, \"length\": 2.0}}}";
        Files.writeString(file, edited);
        restart();
        assertEquals(3.0f, EntitySizeCache.getOrMeasure(EntityType.ZOMBIE).getHeight());

        // At version 2 the file is discarded: nothing is cached, the zombie is measured again and
        // the file is rewritten with version 3.
        Files.writeString(file, edited.replace("\"version\": 3", "\"version\": 2"));
        restart();
        assertNull(EntitySizeCache.get(EntityType.ZOMBIE));
        assertEquals(1.95f, EntitySizeCache.getOrMeasure(EntityType.ZOMBIE).getHeight());
        assertTrue(Files.readString(file).contains("\"version\": 3"));
    }
}
