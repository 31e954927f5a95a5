// Stand-in for NeoForge 21.1's ItemAbilities: the abilities the mod asks about.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility FISHING_ROD_CAST = new ItemAbility("fishing_rod_cast");

    private ItemAbilities() {
    }
}
