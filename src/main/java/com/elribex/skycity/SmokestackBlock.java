package com.elribex.skycity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A factory chimney section: an upright stack breathes smoke out of its top when open to the sky. */
public class SmokestackBlock extends RotatedPillarBlock {
    public SmokestackBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only the top piece of an upright stack smokes.
        if (state.getValue(AXIS) != Direction.Axis.Y || !level.getBlockState(pos.above()).isAir()) {
            return;
        }
        level.addAlwaysVisibleParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, true,
                pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.4, pos.getY() + 1.1,
                pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.4, 0.0, 0.07, 0.0);
    }
}
