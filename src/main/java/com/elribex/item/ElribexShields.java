/*
 * Listens for shield blocks and, on the server only, adds an extra effect chosen by which of four
 * shield items the blocker holds. The four effects are a magic counter-hit on the shooter of a
 * blocked projectile, fire and knockback on a close attacker, freezing and slowness on the
 * attacker, and a shockwave with absorption that has a cooldown. shieldOf picks the stack that
 * onBlock branches on, and push gives the horizontal knockback that two of the branches use. The
 * only state kept between events is the shockwave cooldown, stored in the blocker's persistent
 * data.
 */
package com.elribex.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

/**
 * On-block effects of the four special shields, fired when a hit is actually blocked.
 */
@EventBusSubscriber(modid = "elribex")
public final class ElribexShields {

    private ElribexShields() {}

    /**
     * Prefers the item in active use, which is the raised shield, and falls back to the offhand
     * item only when nothing is in use.
     */
    private static ItemStack shieldOf(LivingEntity blocker) {
        ItemStack using = blocker.getUseItem();
        return using.isEmpty() ? blocker.getOffhandItem() : using;
    }

    @SubscribeEvent
    public static void onBlock(LivingShieldBlockEvent event) {
        // Unsuccessful blocks are ignored, so every effect below needs a hit the shield actually
        // stopped.
        if (!event.getBlocked()) return;
        LivingEntity blocker = event.getEntity();
        // Returning on the client keeps the damage, effects and cooldown writes on the server,
        // where sendParticles and playSound reach nearby players.
        if (!(blocker.level() instanceof ServerLevel sl)) return;
        ItemStack shield = shieldOf(blocker);
        // Null for damage with no causing entity, in which case the instanceof checks below fail
        // and the effect is skipped.
        Entity attacker = event.getDamageSource().getEntity();
        float blocked = event.getBlockedDamage();

        // Only the first matching branch runs, and a stack that is none of these shields gets no
        // effect.
        if (shield.is(ModItems.RUNIC_SHIELD.get())) {
            // Hit the shooter of a blocked projectile for the blocked damage (at least 2).
            if (event.getDamageSource().is(DamageTypeTags.IS_PROJECTILE)
                    && attacker instanceof LivingEntity shooter && shooter != blocker) {
                // Indirect magic damage credited to the blocker; a blocked 5-point arrow returns
                // 5, while a blocked 1-point hit is raised to 2.
                shooter.hurtServer(sl, sl.damageSources().indirectMagic(blocker, blocker),
                        Math.max(2f, blocked));
                sl.sendParticles(ParticleTypes.ENCHANT, blocker.getX(),
                        blocker.getY() + 1.2, blocker.getZ(), 20, 0.4, 0.4, 0.4, 0.5);
                sl.playSound(null, blocker.getX(), blocker.getY(), blocker.getZ(),
                        SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.2f, 1.4f);
            }
        } else if (shield.is(ModItems.SUNFORGED_SHIELD.get())) {
            // Ignite and shove an attacker standing close to the blocker.
            if (attacker instanceof LivingEntity le && le != blocker
                    && le.distanceToSqr(blocker) < 16) {
                // The squared distance under 16 limits this to attackers within 4 blocks.
                le.igniteForSeconds(4);
                push(blocker, le, 0.8);
                sl.sendParticles(ParticleTypes.FLAME, le.getX(), le.getY() + 1.0, le.getZ(),
                        15, 0.3, 0.5, 0.3, 0.05);
                sl.playSound(null, blocker.getX(), blocker.getY(), blocker.getZ(),
                        SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.8f, 1.3f);
            }
        } else if (shield.is(ModItems.FROST_SHIELD.get())) {
            if (attacker instanceof LivingEntity le && le != blocker) {
                // Sets the frozen ticks 80 past the freeze threshold, and Math.max keeps a larger
                // existing value so repeated blocks never shorten the freeze.
                le.setTicksFrozen(Math.max(le.getTicksFrozen(), le.getTicksRequiredToFreeze() + 80));
                // 80 ticks of Slowness at amplifier 2, shown in game as Slowness III.
                le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 2));
                sl.sendParticles(ParticleTypes.SNOWFLAKE, le.getX(), le.getY() + 1.0, le.getZ(),
                        25, 0.4, 0.6, 0.4, 0.05);
                sl.playSound(null, blocker.getX(), blocker.getY(), blocker.getZ(),
                        SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.6f, 1.6f);
            }
        } else if (shield.is(ModItems.BRASS_AEGIS.get())) {
            // Shove back nearby non-player mobs and grant brief absorption.
            // On a cooldown so blocking doesn't spam shockwaves.
            long now = sl.getGameTime();
            // "ElribexAegis" holds the game time of the next allowed shockwave. A missing key reads
            // 0, so the first block always fires. During the cooldown nothing at all happens, not
            // even absorption.
            if (now < blocker.getPersistentData().getLongOr("ElribexAegis", 0L)) return;
            // Stores the earliest tick of the next shockwave, 80 ticks ahead, which is 4 seconds
            // at 20 ticks per second.
            blocker.getPersistentData().putLong("ElribexAegis", now + 80L);
            // Players are excluded, so only mobs are shoved; the box reaches 3.5 blocks past the
            // blocker's hitbox on every side.
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                    blocker.getBoundingBox().inflate(3.5), le -> le != blocker && !(le instanceof Player))) {
                push(blocker, e, 1.3);
            }
            // 100 ticks of Absorption at amplifier 0, granted on every shockwave even when no mob
            // was in range.
            blocker.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 0));
            sl.sendParticles(ParticleTypes.CLOUD, blocker.getX(), blocker.getY() + 1.0,
                    blocker.getZ(), 40, 1.2, 0.8, 1.2, 0.08);
            sl.playSound(null, blocker.getX(), blocker.getY(), blocker.getZ(),
                    SoundEvents.LAVA_EXTINGUISH, SoundSource.PLAYERS, 1.2f, 0.7f);
        }
    }

    /**
     * Aims from the source to the target with the vertical part zeroed before normalizing, so
     * strength sets only the horizontal speed and a fixed 0.35 is added upward; targets standing
     * at the same x and z get only the upward part.
     */
    private static void push(LivingEntity from, LivingEntity target, double strength) {
        Vec3 dir = target.position().subtract(from.position())
                .multiply(1, 0, 1).normalize().scale(strength);
        target.push(dir.x, 0.35, dir.z);
        // Flags the changed velocity to be sent to clients, so the shove shows up right away.
        target.syncVelocity = true;
    }
}
