package com.normelia.luckfishing.network;

import com.normelia.luckfishing.config.UpgradeConfig;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the last config received via a {@link SyncConfigPayload}.
 */
public final class SyncedConfig {
    /**
     * Volatile so a config stored on one thread is seen by readers on others. Stays null until a
     * payload first parses.
     */
    private static volatile UpgradeConfig config = null;

    private SyncedConfig() {}

    /** Parses the JSON and stores the result; keeps the previous config if parsing yields nothing. */
    public static void accept(String json) {
        UpgradeConfig loaded = UpgradeConfig.fromJson(json);
        if (loaded != null) {
            config = loaded;
        }
    }

    @Nullable
    public static UpgradeConfig get() {
        // Null before any payload has parsed.
        return config;
    }
}
