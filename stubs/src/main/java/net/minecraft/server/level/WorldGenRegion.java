// Stand-in for Minecraft's generation region: a level view centred on one chunk.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Forwards every call to the whole ServerLevel with no limit to chunks near the centre, unlike
 * Minecraft's region, which reaches only nearby chunks.
 */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;

    public WorldGenRegion(ServerLevel level, ChunkPos center) { this.level = level; this.center = center; }

    public ChunkPos getCenter() { return center; }
    public ServerLevel getLevel() { return level; }
    public boolean addFreshEntity(Entity entity) { return level.addFreshEntity(entity); }

    @Override
    public RandomSource getRandom() { return level.getRandom(); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return level.setBlock(pos, state, flags); }

    @Override
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }

    @Override
    public int getMinY() { return level.getMinY(); }

    @Override
    public int getHeight() { return level.getHeight(); }
}
