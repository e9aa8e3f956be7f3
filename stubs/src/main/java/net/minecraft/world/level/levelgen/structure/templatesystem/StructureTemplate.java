// Stand-in for Minecraft's structure template: block states at relative positions, placed block by block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places each block at origin plus offset; pivot, settings and random are ignored, unlike
 * Minecraft.
 */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public void add(BlockPos pos, BlockState state) { blocks.add(new StructureBlockInfo(pos, state)); }

    public boolean placeInWorld(WorldGenLevel level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        for (StructureBlockInfo info : blocks) { level.setBlock(origin.offset(info.pos()), info.state(), flags); }
        return !blocks.isEmpty();
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state) { }
}
