// Stand-in for Minecraft 1.21.1's RenderType: which buffer a model's faces go to.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType();

    public static RenderType solid() {
        return SOLID;
    }
}
