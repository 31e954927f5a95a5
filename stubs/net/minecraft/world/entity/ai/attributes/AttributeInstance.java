// Stand-in for Minecraft 1.21.1's AttributeInstance: one entity's value of an attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /** No modifiers exist here, so the value is the base. */
    public double getValue() {
        return baseValue;
    }
}
