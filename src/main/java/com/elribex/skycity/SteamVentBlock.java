package com.elribex.skycity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Steam vent: gives off a thin plume most of the time and, for BURST ticks
 * out of every CYCLE, a thick burst of steam that launches entities standing
 * on it upward unless they are sneaking.
 */
public class SteamVentBlock extends Block {
    /**
     * At 20 ticks per second, 80 ticks is 4 seconds and the 12 burst ticks are 0.6 seconds.
     */
    private static final int CYCLE = 80;  // ticks, burst every ~4s
    private static final int BURST = 12;  // ~0.6s of bursting

    public SteamVentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Phase from the position so a field of vents doesn't breathe as one. */
    private static boolean bursting(Level level, BlockPos pos) {
        // floorMod keeps the per-position offset in 0..79 even for negative packed positions, and
        // multiplying by 31 spreads neighbouring vents apart. For example, an offset of 70 at game
        // time 10 gives (10 + 70) % 80 = 0, which is a burst.
        long phase = (level.getGameTime() + Math.floorMod(pos.asLong() * 31, CYCLE)) % CYCLE;
        return phase < BURST;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // y sits just above the top face so the particles start outside the block.
        double x = pos.getX() + 0.5, y = pos.getY() + 1.02, z = pos.getZ() + 0.5;
        boolean burst = bursting(level, pos);
        // Ambient trickle always; a thick dense plume while bursting.
        int puffs = burst ? 6 : 1;
        for (int i = 0; i < puffs; i++) {
            level.addAlwaysVisibleParticle(burst ? ParticleTypes.CLOUD : ParticleTypes.WHITE_SMOKE, true,
                    x + (random.nextDouble() - 0.5) * 0.6, y,
                    z + (random.nextDouble() - 0.5) * 0.6,
                    (random.nextDouble() - 0.5) * 0.02, burst ? 0.25 + random.nextDouble() * 0.15 : 0.05,
                    (random.nextDouble() - 0.5) * 0.02);
        }
        if (burst && (level.getGameTime() + Math.floorMod(pos.asLong() * 31, CYCLE)) % CYCLE == 0) {
            level.playLocalSound(x, y, z, SoundEvents.LAVA_EXTINGUISH, SoundSource.BLOCKS,
                    0.35f, 0.6f + random.nextFloat() * 0.2f, false);
        } else if (random.nextInt(60) == 0) {
            level.playLocalSound(x, y, z, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS,
                    0.08f, 1.6f, false);
        }
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (bursting(level, pos) && !entity.isShiftKeyDown()) {
            // Math.max keeps any faster upward motion the entity already has instead of slowing
            // it.
            entity.setDeltaMovement(entity.getDeltaMovement().x,
                    Math.max(entity.getDeltaMovement().y, 0.55), entity.getDeltaMovement().z);
            // Without this flag the client would not see the server-side launch.
            entity.syncVelocity = true;
        }
        super.stepOn(level, pos, state, entity);
    }
}
