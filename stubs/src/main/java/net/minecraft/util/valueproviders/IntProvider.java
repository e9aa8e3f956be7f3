// Stand-in for Minecraft's int provider: a number drawn from a random source.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

@FunctionalInterface
public interface IntProvider {
    int sample(RandomSource random);
}
