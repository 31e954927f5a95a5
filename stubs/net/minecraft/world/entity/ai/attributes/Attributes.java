// Stand-in for Minecraft 1.21.1's Attributes: the luck attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> LUCK = Holder.direct(new Attribute(0.0d));

    private Attributes() {
    }
}
