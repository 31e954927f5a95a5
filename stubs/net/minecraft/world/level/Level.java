// Stand-in for Minecraft 1.21.1's Level: a world on the client or the server side.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public class Level {
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }
}
