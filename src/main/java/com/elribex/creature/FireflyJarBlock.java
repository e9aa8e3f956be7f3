package com.elribex.creature;

import com.elribex.block.DecorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A glass jar of fireflies: a lamp whose glow grants night vision nearby (see DecorAuras). */
public class FireflyJarBlock extends DecorBlock {
    public FireflyJarBlock(BlockBehaviour.Properties properties) {
        super(properties, Block.box(4, 0, 4, 12, 11, 12));
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // One firefly spark in about three ticks, inside the glass.
        if (random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.GLOW, pos.getX() + 0.3 + random.nextDouble() * 0.4,
                    pos.getY() + 0.2 + random.nextDouble() * 0.4, pos.getZ() + 0.3 + random.nextDouble() * 0.4,
                    0.0, 0.0, 0.0);
        }
    }
}
