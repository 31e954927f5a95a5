// Stand-in for Minecraft 1.21.1's GuiGraphics: prints what is drawn, text with its position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Prints the text instead of drawing it and returns the given x unchanged. Minecraft's version
     * returns the x where the drawn text ends.
     */
    public int drawString(Font font, Component text, int x, int y, int color) {
        System.out.println("    text (" + x + ", " + y + "): " + text.getString());
        return x;
    }

    public void drawWordWrap(Font font, Component text, int x, int y, int width, int color) {
        System.out.println("    text (" + x + ", " + y + ", wrapped at " + width + "): " + text.getString());
    }
}
