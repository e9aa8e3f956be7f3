package com.elribex.skycity.mob;

import java.util.function.Predicate;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Beams and stomps of the sky city's machines and gear: a coloured dust line, a beam that hurts
 * what it crosses, and a ground shockwave.
 */
public final class SkyLasers {
    private SkyLasers() {
    }

    /** A beam from {@code from} to {@code to} that hurts every creature it crosses but the shooter. */
    public static void fire(ServerLevel level, LivingEntity shooter, Vec3 from, Vec3 to, int rgb, float damage,
            double width) {
        fire(level, shooter, from, to, rgb, damage, width, e -> false);
    }

    /**
     * As above, sparing the creatures that {@code spared} accepts. The beam stops at the first block
     * in its way; {@code width} widens each creature's box, so a thin beam still grazes.
     */
    public static void fire(ServerLevel level, LivingEntity shooter, Vec3 from, Vec3 to, int rgb, float damage,
            double width, Predicate<LivingEntity> spared) {
        BlockHitResult block = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, shooter));
        Vec3 end = block.getType() == HitResult.Type.MISS ? to : block.getLocation();
        line(level, from, end, rgb, 1.0F, 0.4);
        DamageSource source = shooter instanceof Player player
                ? level.damageSources().playerAttack(player) : level.damageSources().mobAttack(shooter);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, new AABB(from, end).inflate(width),
                e -> e != shooter && e.isAlive() && !e.isSpectator() && !spared.test(e))) {
            AABB box = victim.getBoundingBox().inflate(width / 2);
            if (box.contains(from) || box.clip(from, end).isPresent()) {
                victim.hurtServer(level, source, damage);
            }
        }
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, end.x, end.y, end.z, 6, 0.1, 0.1, 0.1, 0.1);
    }

    /** Draws a dust line in {@code rgb}, one particle every {@code spacing} blocks. Harmless. */
    public static void line(ServerLevel level, Vec3 from, Vec3 to, int rgb, float scale, double spacing) {
        DustParticleOptions dust = new DustParticleOptions(rgb, scale);
        double length = from.distanceTo(to);
        Vec3 step = to.subtract(from).normalize().scale(spacing);
        Vec3 at = from;
        for (double d = 0; d <= length; d += spacing) {
            level.sendParticles(dust, at.x, at.y, at.z, 1, 0.0, 0.0, 0.0, 0.0);
            at = at.add(step);
        }
    }

    /**
     * Hurts every creature within {@code radius} of {@code source} but the source, and throws it
     * away from the source with {@code knockback} strength.
     */
    public static void shockwave(ServerLevel level, LivingEntity source, double radius, float damage,
            double knockback) {
        Vec3 centre = source.position();
        level.sendParticles(ParticleTypes.EXPLOSION, centre.x, centre.y + 0.5, centre.z, 8, radius / 3, 0.2,
                radius / 3, 0.0);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                source.getBoundingBox().inflate(radius), e -> e != source && e.isAlive() && !e.isSpectator())) {
            Vec3 away = victim.position().subtract(centre).multiply(1.0, 0.0, 1.0);
            if (away.length() > radius) continue;
            if (victim.hurtServer(level, level.damageSources().mobAttack(source), damage)
                    && away.lengthSqr() > 1.0e-4) {
                away = away.normalize();
                victim.push(away.x * knockback, 0.4 * knockback, away.z * knockback);
                // Sends the push to a player's client too.
                victim.syncVelocity = true;
            }
        }
    }
}
