/*
 * Spawns burning falling blocks above players and detonates them when they land. rain() picks a
 * spot above each chosen player and tags the spawned piece in its persistent data. The onTick
 * handler picks out tagged pieces on every entity tick, trails particles, and checks ahead for a
 * surface. On impact it calls explode() and discards the piece. The tag is the only link between
 * spawning and the tick handler, so a piece without it falls like a normal block.
 */
package com.elribex.skycity.mob;

import com.elribex.skycity.SkyCityBlocks;
import com.elribex.skycity.SkyDecorBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Falling wreckage: loose decking — rusted plating, brass gears, soot brick —
 * dropped around players, falling live with flame and smoke and exploding on
 * impact.
 */
@EventBusSubscriber(modid = "elribex")
public final class SkyDebris {
    /**
     * Persistent-data key that marks a falling block as debris, so onTick can tell it apart from
     * ordinary falling blocks.
     */
    private static final String TAG = "ElribexDebris";

    private SkyDebris() {
    }

    private static BlockState randomPiece(RandomSource random) {
        // Five cases with one pick each, so each block type has a one-in-five chance; the default
        // branch covers only 4.
        return switch (random.nextInt(5)) {
            case 0 -> SkyCityBlocks.RUSTED_PLATING.get().defaultBlockState();
            case 1 -> SkyCityBlocks.BRASS_GEAR_BLOCK.get().defaultBlockState();
            case 2 -> SkyDecorBlocks.STEEL_PLATING.get().defaultBlockState();
            case 3 -> SkyDecorBlocks.BOILER.get().defaultBlockState();
            default -> SkyCityBlocks.SOOT_BRICKS.get().defaultBlockState();
        };
    }

    /** Rain a few pieces over the given players. */
    public static void rain(ServerLevel level, List<ServerPlayer> players, RandomSource random) {
        for (ServerPlayer player : players) {
            // A player is skipped when the roll is above 0.6, so each non-spectator gets a piece
            // about 60% of the time.
            if (player.isSpectator() || random.nextFloat() > 0.6F) {
                continue;
            }
            double angle = random.nextDouble() * Math.PI * 2;
            // The drop point lands 3 to 19 blocks from the player horizontally, in any direction.
            double distance = 3 + random.nextDouble() * 16;
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
            // Spawns 38 blocks above the player, capped at four below the world's top, so a player
            // near the ceiling gets a shorter drop.
            int y = Math.min((int) player.getY() + 38, level.getMaxY() - 4);
            BlockPos pos = new BlockPos(x, y, z);
            // The spawn cell must be loaded and empty, or this player gets no piece this time.
            if (!level.isLoaded(pos) || !level.getBlockState(pos).isAir()) {
                continue;
            }
            FallingBlockEntity piece = FallingBlockEntity.fall(level, pos, randomPiece(random));
            piece.disableDrop();                 // it explodes, no block is left behind
            piece.getPersistentData().putBoolean(TAG, true);
            piece.igniteForSeconds(30);          // burns on the way down
            // Starts falling at 0.6 blocks per tick, with up to 0.2 blocks per tick of sideways
            // drift on each horizontal axis.
            piece.setDeltaMovement((random.nextDouble() - 0.5) * 0.4, -0.6, (random.nextDouble() - 0.5) * 0.4);
            level.playSound(null, x, y, z, SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 2.0F, 0.5F);
        }
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Pre event) {
        // Only tagged falling blocks in a server level go on; every other entity tick returns here
        // straight away.
        if (!(event.getEntity() instanceof FallingBlockEntity piece)
                || !(piece.level() instanceof ServerLevel level)
                || !piece.getPersistentData().getBooleanOr(TAG, false)) {
            return;
        }
        level.sendParticles(ParticleTypes.LARGE_SMOKE, true, true, piece.getX(), piece.getY() + 0.5, piece.getZ(), 2, 0.15, 0.15, 0.15, 0.01);
        level.sendParticles(ParticleTypes.FLAME, true, true, piece.getX(), piece.getY() + 0.5, piece.getZ(), 2, 0.2, 0.2, 0.2, 0.02);

        // Walk the fall ahead of the piece and detonate as soon as it would
        // touch a surface.
        Vec3 motion = piece.getDeltaMovement();
        // Scans from the piece down past the distance it may move this tick, plus 1.2 extra. For
        // example, at y = 100 falling at -0.6, nextY is 98.2 and the loop tests y = 100, 99.5, 99
        // and 98.5. An upward velocity is clamped to 0, so the scan still looks 1.2 down.
        double nextY = piece.getY() + Math.min(motion.y, 0) - 1.2;
        boolean impact = piece.onGround()
                || piece.tickCount > 300                 // stuck
                || piece.getY() < level.getMinY();       // fell out of the world
        // Stops early once any sampled block has a collision shape; the three checks above can
        // also set impact before the loop runs.
        for (double y = piece.getY(); y >= nextY && !impact; y -= 0.5) {
            BlockPos below = BlockPos.containing(piece.getX(), y, piece.getZ());
            if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
                impact = true;
            }
        }
        if (!impact) {
            return;
        }

        explode(level, piece.position());
        piece.discard();
        // Cancelling the pre-tick event skips the rest of this tick for the piece that was just
        // discarded.
        event.setCanceled(true);
    }

    /** Blast at the impact point: burns and knocks back nearby living things that are not machines. */
    private static void explode(ServerLevel level, Vec3 at) {
        level.sendParticles(ParticleTypes.EXPLOSION, true, true, at.x, at.y + 0.5, at.z, 2, 0.4, 0.3, 0.4, 0.0);
        level.sendParticles(ParticleTypes.LAVA, true, true, at.x, at.y + 0.5, at.z, 8, 0.5, 0.2, 0.5, 0.0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, true, true, at.x, at.y + 0.5, at.z, 12, 0.6, 0.4, 0.6, 0.05);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.4F, 0.8F + level.getRandom().nextFloat() * 0.3F);
        // The box reaches 2.5 blocks out on every axis from the impact point. Living entities that
        // implement SkyMachine are left out.
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(2.5),
                e -> e.isAlive() && !(e instanceof SkyMachine))) {
            victim.hurtServer(level, level.damageSources().inFire(), 5.0F);
            // The push points straight out from the blast on the horizontal plane and has a fixed
            // strength of 0.6. A fixed 0.35 upward push is added to it.
            Vec3 push = victim.position().subtract(at).multiply(1, 0, 1).normalize().scale(0.6);
            victim.push(push.x(), 0.35, push.z());
            // Marks the velocity change so the server sends it to clients; without it the victim's
            // client would not show the knockback.
            victim.syncVelocity = true;
        }
    }
}
