// Stand-in for Minecraft's biome look-up by block position: one biome per level here.
package net.minecraft.world.level.biome;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class BiomeManager {
    private final Function<BlockPos, Holder<Biome>> source;

    public BiomeManager(Function<BlockPos, Holder<Biome>> source) { this.source = source; }
    public Holder<Biome> getBiome(BlockPos pos) { return source.apply(pos); }
}
