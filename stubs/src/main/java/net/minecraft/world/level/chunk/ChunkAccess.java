// Stand-in for Minecraft's chunk: block states stored per position, heightmaps and block entities.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess implements BlockGetter {
    private final ChunkPos pos;
    private final int minY;
    private final int height;
    private final BlockState[] states;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.height = height;
        this.states = new BlockState[16 * 16 * height];
    }

    public ChunkPos getPos() { return pos; }

    @Override
    public int getMinY() { return minY; }

    @Override
    public int getHeight() { return height; }

    private int index(int x, int y, int z) {
        int ly = y - minY;
        return ly < 0 || ly >= height ? -1 : (ly << 8) | ((z & 15) << 4) | (x & 15);
    }

    @Override
    public BlockState getBlockState(BlockPos p) {
        int i = index(p.getX(), p.getY(), p.getZ());
        BlockState s = i < 0 ? null : states[i];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /**
     * Returns the old state even when unchanged; Minecraft's level chunk returns null when the
     * state did not change.
     */
    public BlockState setBlockState(BlockPos p, BlockState state) {
        int i = index(p.getX(), p.getY(), p.getZ());
        if (i < 0) return null;
        BlockState old = getBlockState(p);
        states[i] = state;
        for (Heightmap map : heightmaps.values()) map.update(p.getX() & 15, p.getY(), p.getZ() & 15, state);
        return old;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos p) { return blockEntities.get(p); }

    /**
     * Takes the position and removes on null; Minecraft's chunk takes only the block entity and
     * removes it through another call.
     */
    public void setBlockEntity(BlockPos p, BlockEntity entity) {
        if (entity == null) blockEntities.remove(p);
        else blockEntities.put(p.immutable(), entity);
    }

    public Set<BlockPos> getBlockEntitiesPos() { return blockEntities.keySet(); }
    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t)); }
    public int getHeight(Heightmap.Types type, int x, int z) { return getOrCreateHeightmapUnprimed(type).getFirstAvailable(x & 15, z & 15) - 1; }
}
