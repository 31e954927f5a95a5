// Stand-in for Minecraft 1.21.1's RandomSource: the random numbers of a level.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    double nextDouble();

    float nextFloat();

    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }
        };
    }
}
