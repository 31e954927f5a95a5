// Stand-in for Minecraft 1.21.1's Font: the GUI font, which this console draws as plain text.
package net.minecraft.client.gui;

public class Font {
}
