/*
 * Holds the mod id, the logger and two Gson setups, and reads and writes the upgrade marker that
 * rods carry in their custom data component. applyUpgrade stores the upgrade id as a string under
 * UPGRADE_TAG, getRawUpgrade returns that string as stored, and getAppliedUpgrade parses it into a
 * ResourceLocation.
 */
package com.normelia.luckfishing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "luckfishing";
    public static final String MOD_NAME = "Luck Fishing";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);

    public static final String UPGRADE_TAG = "luckfishing:upgrade";

    /** Pretty-printed, emits only {@code @Expose}d fields. */
    public static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .setPrettyPrinting()
            .create();

    /** Compact single-line variant of {@link #GSON}. */
    public static final Gson COMPACT_GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    private Constants() {}

    public static void applyUpgrade(ItemStack stack, ResourceLocation upgradeId) {
        // Writes into the stack's custom data and replaces any earlier upgrade string on it.
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.putString(UPGRADE_TAG, upgradeId.toString()));
    }

    @Nullable
    public static ResourceLocation getAppliedUpgrade(@Nullable ItemStack stack) {
        String raw = getRawUpgrade(stack);
        // A stored string that does not parse as an identifier yields null, just like a rod with
        // no marker.
        return raw == null ? null : ResourceLocation.tryParse(raw);
    }

    /** The raw {@code luckfishing:upgrade} string, unparsed. */
    @Nullable
    public static String getRawUpgrade(@Nullable ItemStack stack) {
        // Null stacks, empty stacks and stacks without the key all give null.
        if (stack == null || stack.isEmpty()) return null;

        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        if (custom == null || !custom.contains(UPGRADE_TAG)) return null;

        return custom.copyTag().getString(UPGRADE_TAG);
    }
}
