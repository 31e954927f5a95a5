// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher: "renders" an entity as the eight corners of its box.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {

    /**
     * Ignores the yaw, partial ticks and pose stack. Unlike Minecraft's dispatcher, it draws no
     * model and only emits the entity box's eight corner vertices.
     */
    public void render(Entity entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        VertexConsumer consumer = buffers.getBuffer(RenderType.solid());
        float halfWidth = entity.getBbWidth() / 2f;
        for (int corner = 0; corner < 8; corner++) {
            consumer.addVertex((float) x + ((corner & 1) == 0 ? -halfWidth : halfWidth),
                    (float) y + ((corner & 2) == 0 ? 0f : entity.getBbHeight()),
                    (float) z + ((corner & 4) == 0 ? -halfWidth : halfWidth))
                    .setColor(255, 255, 255, 255).setUv(0f, 0f).setUv1(0, 0).setUv2(packedLight & 0xFFFF, packedLight >> 16)
                    .setNormal(0f, 1f, 0f);
        }
    }
}
