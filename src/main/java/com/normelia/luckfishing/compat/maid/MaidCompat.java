/*
 * Registers the Touhou Little Maid event handler only when that mod is loaded, so this class
 * itself references none of its classes.
 */
package com.normelia.luckfishing.compat.maid;

import net.neoforged.fml.ModList;

/**
 * Compatibility bridge for Touhou Little Maid.
 */
public final class MaidCompat {
	private static final String TLM_MODID = "touhou_little_maid";

	private MaidCompat() {
	}

	public static void registerEvents() {
		if (isLoaded()) {
			MaidCompatInternal.registerEvents();
		}
	}

	public static boolean isLoaded() {
		return ModList.get().isLoaded(TLM_MODID);
	}
}
