// Stand-in for Minecraft 1.21.1's Bootstrap: fills the built-in registries before anything reads them.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;

public final class Bootstrap {

    private Bootstrap() {
    }

    public static void bootStrap() {
        // Touching the classes runs the initialisers that register the vanilla entries.
        BuiltInRegistries.ITEM.bindTag(ResourceLocation.fromNamespaceAndPath("c", "tools/fishing_rod"), Items.FISHING_ROD);
        BuiltInRegistries.ITEM.bindTag(ResourceLocation.fromNamespaceAndPath("c", "rods/wooden"), Items.STICK);
        Objects.requireNonNull(EntityType.ZOMBIE);
    }
}
