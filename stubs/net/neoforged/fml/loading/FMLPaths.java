// Stand-in for NeoForge 21.1's FMLPaths: folders under the game directory that the host sets.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths value : values()) {
            value.path = gameDir.toAbsolutePath().resolve(value.relative);
        }
    }

    public Path get() {
        return path;
    }
}
