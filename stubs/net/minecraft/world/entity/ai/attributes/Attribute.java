// Stand-in for Minecraft 1.21.1's Attribute: a value every living entity has, with its default.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double defaultValue) {
}
