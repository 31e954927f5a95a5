package com.normelia.luckfishing.client;

import com.normelia.luckfishing.LuckFishing;
import com.normelia.luckfishing.config.UpgradeConfig;
import com.normelia.luckfishing.network.SyncedConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * The upgrade config the client should resolve against — the server's, when known
 * ({@link SyncedConfig}), otherwise the local one ({@link LuckFishing#getUpgradeConfig()}).
 */
@OnlyIn(Dist.CLIENT)
public final class ActiveConfig {

    private ActiveConfig() {}

    /**
     * Null only when there is neither a synced server config nor a local one; a synced config
     * always wins over the local one.
     */
    @Nullable
    public static UpgradeConfig get() {
        UpgradeConfig synced = SyncedConfig.get();
        return synced != null ? synced : LuckFishing.getUpgradeConfig();
    }
}
