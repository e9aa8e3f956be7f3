// Stand-in for Minecraft's random source: java's generator methods over one nextLong.
package net.minecraft.util;

import java.util.Random;
import java.util.random.RandomGenerator;

public interface RandomSource extends RandomGenerator {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return random::nextLong;
    }
}
