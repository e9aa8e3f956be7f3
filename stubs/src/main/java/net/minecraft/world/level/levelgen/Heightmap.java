// Stand-in for Minecraft's heightmap: the first free y above the highest counted block of each column.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Keeps one height per column at index z*16+x, scanned down from the chunk's max Y when built;
 * update raises a height for a counted block at or above it and rescans below when the top one
 * stops counting.
 */
public class Heightmap {
    private final ChunkAccess chunk;
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(ChunkAccess chunk, Types type) {
        this.chunk = chunk;
        this.type = type;
        for (int i = 0; i < 256; i++) heights[i] = scan(i & 15, chunk.getMaxY(), i >> 4);
    }

    private int scan(int x, int from, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(chunk.getPos().getMinBlockX() + x, 0, chunk.getPos().getMinBlockZ() + z);
        for (int y = from; y >= chunk.getMinY(); y--) if (type.isOpaque().test(chunk.getBlockState(p.setY(y)))) return y + 1;
        return chunk.getMinY();
    }

    public boolean update(int x, int y, int z, BlockState state) {
        int i = (z & 15) << 4 | (x & 15), first = heights[i];
        if (y + 1 < first) return false;
        if (type.isOpaque().test(state)) {
            heights[i] = Math.max(first, y + 1);
            return y + 1 > first;
        }
        if (y + 1 != first) return false;
        heights[i] = scan(x & 15, y - 1, z & 15);
        return true;
    }

    public int getFirstAvailable(int x, int z) { return heights[(z & 15) << 4 | (x & 15)]; }

    public enum Types {
        WORLD_SURFACE_WG(s -> !s.isAir()),
        WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR_WG(BlockState::isSolid),
        OCEAN_FLOOR(BlockState::isSolid),
        MOTION_BLOCKING(s -> s.isSolid() || !s.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.isSolid() || !s.getFluidState().isEmpty()) && !(s.getBlock() instanceof LeavesBlock));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        public Predicate<BlockState> isOpaque() { return opaque; }
    }
}
