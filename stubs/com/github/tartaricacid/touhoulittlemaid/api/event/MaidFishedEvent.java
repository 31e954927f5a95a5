// Stand-in for Touhou Little Maid's MaidFishedEvent: a maid's hook caught something; cancelling drops her catch.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class MaidFishedEvent extends Event implements ICancellableEvent {
    private final EntityMaid maid;

    public MaidFishedEvent(EntityMaid maid) {
        this.maid = maid;
    }

    public EntityMaid getMaid() {
        return maid;
    }
}
