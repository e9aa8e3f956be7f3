/*
 * Flying mob that wanders between hover points above the ground with gravity switched off. Each
 * server AI step keeps a target block, picks a new one when needed through pickTarget, and steers
 * its momentum and heading toward it. pickTarget scans a random nearby column downward to find a
 * floor and places the target a few blocks above it. The four tuning methods let subclasses change
 * speed, search radius and hover band. Fall damage and entity pushing are turned off.
 */
package com.elribex.creature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class FloatingCreature extends PathfinderMob {

    /**
     * Current destination. It is null before the first pick and after pickTarget fails all its
     * attempts, in which case steering is skipped and a new pick is tried on the next step.
     */
    private @Nullable BlockPos target;

    protected FloatingCreature(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // With gravity off, the creature goes up and down only through the steering push toward a
        // target that sits above the floor.
        setNoGravity(true);
    }

    // ===== tuning hooks for subclasses =====
    protected double cruiseSpeed() { return 0.05; }
    /**
     * Half-width of the square searched around the current block position. The default of 7 gives
     * a 15-by-15 area.
     */
    protected int wanderRadius() { return 7; }
    /** how far above the ground a floating creature hovers (pick minHover..maxHover blocks up) */
    protected int minHover() { return 1; }
    /**
     * Besides the hover band, this sets where the floor scan starts (maxHover+2 blocks up) and how
     * many blocks it checks (maxHover+14).
     */
    protected int maxHover() { return 4; }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // A new target is picked with a 1-in-80 chance each step, once the creature is within
        // about 1.4 blocks of the target's center (squared distance under 2), or when the target
        // block is no longer empty.
        if (target == null || random.nextInt(80) == 0 || target.distToCenterSqr(position()) < 2
                || !level.isEmptyBlock(target)) target = pickTarget(level);
        if (target == null) return;
        Vec3 wanted = Vec3.atCenterOf(target).subtract(position());
        Vec3 push = wanted.normalize().scale(cruiseSpeed());
        // blend the push into the existing momentum (smooths out the turns)
        Vec3 motion = getDeltaMovement().scale(0.85).add(push.scale(0.25));
        setDeltaMovement(motion);
        // atan2 gives radians, which the constant 180/π turns into degrees. Subtracting 90 puts
        // the heading in the entity's yaw convention. The turn is limited to 8 degrees per step,
        // and the body rotation follows it.
        float yaw = (float) (Mth.atan2(motion.z, motion.x) * 57.2957763671875) - 90f;
        setYRot(Mth.approachDegrees(getYRot(), yaw, 8f));
        yBodyRot = getYRot();
    }

    private @Nullable BlockPos pickTarget(ServerLevel level) {
        // Six random columns are tried, and null is returned if none of them yields an empty hover
        // spot.
        for (int attempt = 0; attempt < 6; attempt++) {
            int r = wanderRadius();
            BlockPos candidate = blockPosition().offset(
                    random.nextInt(2 * r + 1) - r, 0, random.nextInt(2 * r + 1) - r);
            // find the ground below that candidate
            BlockPos.MutableBlockPos cursor = candidate.mutable().move(0, maxHover() + 2, 0);
            // Air blocks with no fluid are skipped going down. The first solid or fluid block
            // becomes the floor, so a creature can hover over water.
            int floor = Integer.MIN_VALUE;
            // With the default maxHover of 4, this checks 18 blocks, from 6 above the candidate
            // down to 11 below it. If all of them are empty, floor stays MIN_VALUE and the column
            // is skipped.
            for (int dy = 0; dy < maxHover() + 14; dy++) {
                if (level.isEmptyBlock(cursor) && level.getFluidState(cursor).isEmpty()) cursor.move(0, -1, 0);
                else { floor = cursor.getY(); break; }
            }
            if (floor == Integer.MIN_VALUE) continue;
            // The hover height is floor + minHover plus a random amount from 0 to
            // maxHover-minHover. With the defaults that is 1 to 4 blocks above the floor block.
            BlockPos spot = new BlockPos(candidate.getX(),
                    floor + minHover() + random.nextInt(maxHover() - minHover() + 1), candidate.getZ());
            if (level.isEmptyBlock(spot)) return spot;
        }
        return null;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource source) {
        return false;
    }

    @Override
    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {
        // no fall behavior
    }

    /**
     * This mob is not shoved by others, and doPush below does nothing, so it also pushes nothing.
     */
    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
        // no-op: this creature doesn't push other entities
    }
}
