// Stand-in for Minecraft's flat generator: the given layers from the level's bottom up, for the vanilla dimensions.
package net.minecraft.world.level.levelgen.flat;

import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

/**
 * Lays one full 16 by 16 layer per state upward from minY and answers height and column queries
 * from those layers; codec gives null here, unlike Minecraft's, which returns its codec.
 */
public class FlatLevelSource extends ChunkGenerator {
    private final List<BlockState> layers;
    private final int minY;
    private final int depth;

    public FlatLevelSource(BiomeSource biomeSource, List<BlockState> layers, int minY, int depth) {
        super(biomeSource);
        this.layers = layers;
        this.minY = minY;
        this.depth = depth;
    }

    private BlockState at(int y) { return y >= minY && y - minY < layers.size() ? layers.get(y - minY) : Blocks.AIR.defaultBlockState(); }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() { return null; }

    @Override
    public CompletableFuture<ChunkAccess> buildTerrain(ChunkAccess chunk, Blender blender, RandomState randomState, StructureManager structureManager,
            BiomeManager biomeManager, WorldGenRegion carverBiomeRegion, Set<Holder<Biome>> possibleBiomes) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 0; i < layers.size(); i++)
            for (int x = 0; x < 256; x++) chunk.setBlockState(pos.set(chunk.getPos().getMinBlockX() + (x & 15), minY + i, chunk.getPos().getMinBlockZ() + (x >> 4)), layers.get(i));
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {}

    @Override
    public int getGenDepth() { return depth; }

    @Override
    public int getSeaLevel() { return minY + layers.size(); }

    @Override
    public int getMinY() { return minY; }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
        for (int y = minY + layers.size() - 1; y >= minY; y--) if (type.isOpaque().test(at(y))) return y + 1;
        return level.getMinY();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState randomState) {
        BlockState[] column = new BlockState[level.getHeight()];
        for (int i = 0; i < column.length; i++) column[i] = at(level.getMinY() + i);
        return new NoiseColumn(level.getMinY(), column);
    }

    @Override
    public void addDebugScreenInfo(List<String> result, RandomState randomState, BlockPos pos, SamplerContext samplerContext) {}
}
