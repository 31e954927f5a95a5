// Stand-in for NeoForge 21.1's ModList: the ids of the mods the host loaded.
package net.neoforged.fml;

import java.util.List;

public final class ModList {
    private static ModList instance = new ModList(List.of());

    private final List<String> mods;

    private ModList(List<String> mods) {
        this.mods = mods;
    }

    public static ModList of(String... modIds) {
        instance = new ModList(List.of(modIds));
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public List<String> getMods() {
        return mods;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
