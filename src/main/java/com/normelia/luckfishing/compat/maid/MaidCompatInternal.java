/*
 * Registers one shared instance on the NeoForge event bus. For each maid fishing event it calls
 * FishingHandler.trySpawn with the maid and the item in her main hand, and cancels the event when
 * that call returns true.
 */
package com.normelia.luckfishing.compat.maid;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidFishedEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.normelia.luckfishing.FishingHandler;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Subscriber containing actual TLM Event references.
 * This class is only loaded when TLM is present.
 */
final class MaidCompatInternal {
	private static final MaidCompatInternal INSTANCE = new MaidCompatInternal();

	private MaidCompatInternal() {
	}

	static void registerEvents() {
		NeoForge.EVENT_BUS.register(INSTANCE);
	}

	@SubscribeEvent
	public void onMaidFished(MaidFishedEvent event) {
		EntityMaid maid = event.getMaid();
		if (FishingHandler.trySpawn(maid, maid.getMainHandItem())) {
			event.setCanceled(true);
		}
	}
}
