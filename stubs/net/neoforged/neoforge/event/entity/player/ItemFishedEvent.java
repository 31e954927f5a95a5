// Stand-in for NeoForge 21.1's ItemFishedEvent: a player's hook brought up these drops.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final List<ItemStack> drops;

    public ItemFishedEvent(Player player, List<ItemStack> drops) {
        super(player);
        this.drops = drops;
    }

    /** The loot the player keeps; a listener may change it. */
    public List<ItemStack> getDrops() {
        return drops;
    }
}
