// Stand-in for Minecraft's server-side level view: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends BlockGetter {
    ServerLevel getLevel();

    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
}
