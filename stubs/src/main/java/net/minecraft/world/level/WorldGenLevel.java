// Stand-in for Minecraft's level view used while generating: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends ServerLevelAccessor {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    RandomSource getRandom();
}
