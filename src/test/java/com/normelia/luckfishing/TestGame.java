package com.normelia.luckfishing;

import com.normelia.luckfishing.example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The game every test runs in: booted once per test JVM by the example's own start, in a
 * temporary game directory. Tests that change the config or Steve put them back.
 */
final class TestGame {
    static final ExampleHost HOST = start();
    static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("luckfishing.json");
    /** The config file as the boot wrote it. */
    static final String DEFAULTS = read(CONFIG);
    /** Iron at tier 0 (a skeleton), gold at tier 1 (a zombie named Bob); sticks count as rods by tag, cod by the list. */
    static final String TWO_UPGRADES = """
            {"rodTag": "c:rods/wooden", "rods": ["minecraft:cod"], "upgrades": {
              "minecraft:iron_ingot": {"tier": 0, "chance": 0.2, "mobs": {"minecraft:skeleton": {"weight": 1}}},
              "minecraft:gold_ingot": {"tier": 1, "chance": 1.0, "mobs": {"minecraft:zombie": {"weight": 1, "nbt": "{CustomName:'\\"Bob\\"'}"}}}}}
            """;

    private TestGame() {
    }

    private static ExampleHost start() {
        try {
            return new ExampleHost(Files.createTempDirectory("luckfishing"));
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    /** Writes the config file and reloads it as a player would, with {@code /luckf reload}. */
    static void useConfig(String json) {
        output(() -> {
            Files.writeString(CONFIG, json);
            HOST.clientCommands.execute("luckf reload", HOST.steve.createCommandSourceStack());
        });
    }

    /** Puts the boot's config, Steve's empty hand and his zero luck back. */
    static void reset() {
        useConfig(DEFAULTS);
        HOST.steve.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        HOST.steve.getAttribute(Attributes.LUCK).setBaseValue(0);
    }

    static ItemStack rodWith(String upgrade) {
        ItemStack rod = new ItemStack(Items.FISHING_ROD);
        Constants.applyUpgrade(rod, ResourceLocation.tryParse(upgrade));
        return rod;
    }

    /** A random source that answers the given numbers in turn. */
    static RandomSource rolls(double... values) {
        Iterator<Double> next = Arrays.stream(values).iterator();
        return new RandomSource() {
            @Override
            public double nextDouble() {
                return next.next();
            }

            @Override
            public float nextFloat() {
                return next.next().floatValue();
            }
        };
    }

    /** What the action printed: chat, command replies and drawn pages. */
    static String output(Action action) {
        PrintStream original = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        } finally {
            System.setOut(original);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    interface Action {
        void run() throws Exception;
    }
}
