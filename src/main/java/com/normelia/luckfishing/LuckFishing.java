/*
 * Mod entry point. It adds the network handler and a load-complete listener to the mod bus, and it
 * keeps the loaded upgrade config in a static field that the other handlers read through
 * getUpgradeConfig.
 */
package com.normelia.luckfishing;

import com.normelia.luckfishing.compat.maid.MaidCompat;
import com.normelia.luckfishing.config.UpgradeConfig;
import com.normelia.luckfishing.network.NetworkHandler;

import java.io.File;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

@Mod(Constants.MOD_ID)
public class LuckFishing {

    private static UpgradeConfig upgradeConfig;

    public LuckFishing(IEventBus modBus) {
        modBus.addListener(NetworkHandler::register);
        modBus.addListener(LuckFishing::onLoadComplete);
    }

    /**
     * Loads the config file and registers the maid compatibility once mod loading
     * has completed.
     */
    private static void onLoadComplete(FMLLoadCompleteEvent event) {
        File configFile = FMLPaths.CONFIGDIR.get().resolve(Constants.MOD_ID + ".json").toFile();
        // Until this runs, getUpgradeConfig returns null: the fishing and anvil handlers do
        // nothing, and the diagnose command reports the config as missing.
        upgradeConfig = UpgradeConfig.load(configFile);

        MaidCompat.registerEvents();
    }

    @Nullable
    public static UpgradeConfig getUpgradeConfig() {
        return upgradeConfig;
    }
}
