/*
 * A decorative post animated only on the client. Each display tick puts two sparks at its crown
 * and, rarely, plays a quiet high-pitched thunder crack.
 */
package com.elribex.skycity;

import com.elribex.block.DecorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A lit tesla coil: a slim post whose crown crackles with sparks. */
public class TeslaCoilBlock extends DecorBlock {
    public TeslaCoilBlock(BlockBehaviour.Properties properties) {
        // X and Z run from 4 to 12, a post 8 pixels wide centred in the block, at full height.
        super(properties, Block.box(4, 0, 4, 12, 16, 12));
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The crown point: block centre, 0.95 up, just below the top face.
        double x = pos.getX() + 0.5, y = pos.getY() + 0.95, z = pos.getZ() + 0.5;
        for (int i = 0; i < 2; i++) {
            // Offsets are in [-0.25, 0.25), so sparks scatter within half a block around the crown
            // and rise slowly.
            level.addParticle(ParticleTypes.ELECTRIC_SPARK, x + (random.nextDouble() - 0.5) * 0.5, y,
                    z + (random.nextDouble() - 0.5) * 0.5, 0.0, 0.05, 0.0);
        }
        // A zap now and then, about every five seconds.
        if (random.nextInt(100) == 0) {
            // The chance is 1 in 100 per display tick. The sound is local to this client, at
            // volume 0.15 and a pitch from 1.6 to 1.9, with no distance delay.
            level.playLocalSound(x, y, z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.BLOCKS, 0.15f,
                    1.6f + random.nextFloat() * 0.3f, false);
        }
    }
}
