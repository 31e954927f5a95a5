// Stand-in for Minecraft 1.21.1's InventoryScreen: prints the entity it is asked to draw, where and at what scale.
package net.minecraft.client.gui.screens.inventory;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class InventoryScreen {

    public static void renderEntityInInventory(GuiGraphics guiGraphics, float x, float y, float scale, Vector3f translate,
            Quaternionf pose, @Nullable Quaternionf cameraOrientation, LivingEntity entity) {
        Vector3f at = guiGraphics.pose().last().transformPosition(new Vector3f(x, y, 0f));
        System.out.println(String.format(Locale.ROOT, "    mob %s at (%.1f, %.1f), scale %.2f",
                entity.getType(), at.x, at.y, scale));
    }
}
