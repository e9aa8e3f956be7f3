// Stand-in for NeoForge's block extension: only the bed check that keeps a sleeper asleep.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;

public interface IBlockExtension {
    /** Whether a sleeper may lie here; only vanilla beds unless a block says so. */
    default boolean isBed(BlockState state, BlockGetter level, BlockPos pos, LivingEntity sleeper) {
        return this instanceof BedBlock;
    }
}
