/*
 * Checks the config the mod writes when it starts, and how UpgradeConfig.load treats an existing
 * file. An edited file keeps its values and gains the missing defaults, while an unparsable file
 * is left unchanged and the built-in defaults are used.
 */
package com.normelia.luckfishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normelia.luckfishing.config.UpgradeConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    private static final ResourceLocation IRON = ResourceLocation.tryParse("minecraft:iron_ingot");

    @Test
    void bootWritesTheDefaultConfigWithEveryMonster() {
        // The defaults hold the fishing-rod tag, an empty rods array, and iron at tier 0 with a
        // chance of 0.2 and four monsters at weight 1.
        JsonObject json = JsonParser.parseString(TestGame.DEFAULTS).getAsJsonObject();
        assertEquals("c:tools/fishing_rod", json.get("rodTag").getAsString());
        assertEquals(0, json.getAsJsonArray("rods").size());
        JsonObject iron = json.getAsJsonObject("upgrades").getAsJsonObject("minecraft:iron_ingot");
        assertEquals(0, iron.get("tier").getAsInt());
        assertEquals(0.2, iron.get("chance").getAsDouble());
        JsonObject mobs = iron.getAsJsonObject("mobs");
        assertEquals(Set.of("minecraft:creeper", "minecraft:skeleton", "minecraft:spider", "minecraft:zombie"), mobs.keySet());
        mobs.entrySet().forEach(mob -> assertEquals(1.0, mob.getValue().getAsJsonObject().get("weight").getAsDouble()));
        assertTrue(LuckFishing.getUpgradeConfig().hasUpgrade(IRON));
    }

    @Test
    void anEditedFileKeepsItsValuesAndGetsTheMissingDefaults(@TempDir Path dir) throws Exception {
        // Each file lives in a temporary directory, so these loads never touch the shared game
        // config.
        Path file = dir.resolve("luckfishing.json");
        Files.writeString(file, "{\"rodTag\": \"c:rods/wooden\"}");
        // Loading writes the file back: rodTag keeps the edited value and the iron upgrade is
        // added.
        UpgradeConfig config = UpgradeConfig.load(file.toFile());
        assertEquals("c:rods/wooden", config.getRodTag());
        JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals("c:rods/wooden", written.get("rodTag").getAsString());
        assertTrue(written.getAsJsonObject("upgrades").has("minecraft:iron_ingot"));
    }

    @Test
    void anUnparsableFileStaysByteForByteAndTheDefaultsServe(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("luckfishing.json");
        String broken = "{\"upgrades\": {\"minecraft:gold_ingot\": {\"tier\": 1,";
        Files.writeString(file, broken);
        UpgradeConfig config = UpgradeConfig.load(file.toFile());
        // The broken file is not overwritten, and the config falls back to iron with its 0.2
        // chance.
        assertEquals(broken, Files.readString(file));
        assertTrue(config.hasUpgrade(IRON));
        assertEquals(0.2, config.chanceOf(IRON));
    }
}
