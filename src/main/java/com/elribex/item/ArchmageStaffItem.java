/*
 * Implements a hold-to-charge beam staff whose effects run on the server. use checks the cooldown
 * and a minimum mana reserve, then starts the hold, and onUseTick draws charging effects from the
 * ticks held. releaseUsing turns the hold time into a charge from 0.25 to 1, pays mana from the
 * combat-state attachment, sets the cooldown and calls cast. cast finds the impact point, scales
 * damage and radius, and hands off to drawRay and explode, while fizzle handles each mana failure.
 */
package com.elribex.item;

import com.elribex.combat.ModCombatAttachments;
import com.elribex.progression.ProgressionHelper;
import com.elribex.progression.ElribexStat;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Archmage staff. Hold to charge, release to fire a beam that detonates at the first block or creature
 * it hits: damage, blast radius and mana cost scale with charge, and a full charge recoils the caster.
 * If mana falls short the charge is scaled down to what the reserve can pay, fizzling below a quarter
 * charge. The orb in the off hand and the Magic rank both amplify the blast.
 */
public class ArchmageStaffItem extends Item {
    /**
     * The charge in releaseUsing is ticks held divided by this value, clamped to 0.25..1.
     */
    private static final int FULL_CHARGE = 20;       // 1 second to full blast
    private static final double RANGE = 40.0;
    /**
     * Each creature's box is grown by this many blocks before the beam is tested against it, so
     * near misses still hit.
     */
    private static final double AIM_ASSIST = 0.35;
    private static final int COOLDOWN_TICKS = 10;

    // Beam palette: cyan, violet and a pale near-white.
    private static final DustParticleOptions ARCANE = new DustParticleOptions(0x5FE0F2, 1.1f);
    private static final DustParticleOptions VIOLET = new DustParticleOptions(0xA46BFF, 1.0f);
    private static final DustParticleOptions BRIGHT = new DustParticleOptions(0xE6FBFF, 1.4f);

    public ArchmageStaffItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.TRIDENT; // raised-and-braced pose while charging
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // onUseTick and releaseUsing subtract the remaining ticks from this value to get the
        // number of ticks held.
        return 72000; // hold until released
    }

    /** Mana cost scales linearly with detonation strength. */
    public static int manaCost(float charge) {
        // A quarter charge costs round(10.5) = 11, half charge 15 and full charge 24. releaseUsing
        // inverts this as (mana - 6) / 18.
        return Math.round(6f + 18f * charge);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.FAIL;
        }

        // The floor is the quarter-charge cost of 11 mana. The fizzle effects run only on the
        // server, but both sides return FAIL.
        if (player.getData(ModCombatAttachments.COMBAT_STATE).mana() < manaCost(0.25f)) {
            if (level instanceof ServerLevel serverLevel) {
                fizzle(serverLevel, player);
            }
            return InteractionResult.FAIL;
        }

        player.startUsingItem(hand);
        // A null player in playSound sends the sound to everyone nearby, the caster included.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BREEZE_INHALE, SoundSource.PLAYERS, 0.6f, 1.6f);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int ticksRemaining) {
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) {
            return;
        }
        int used = getUseDuration(stack, entity) - ticksRemaining;
        // Here charge is an int tick count capped at 20, unlike the float charge in releaseUsing.
        int charge = Math.min(used, FULL_CHARGE);
        Vec3 tip = tip(player);

        // Motes drawn in toward the staff tip; more of them as the shot charges.
        int motes = 2 + charge / 5;
        // There are 2 motes at the start and up to 6 at full charge (2 + 20 / 5).
        for (int i = 0; i < motes; i++) {
            Vec3 off = new Vec3(serverLevel.getRandom().nextGaussian(), serverLevel.getRandom().nextGaussian(),
                    serverLevel.getRandom().nextGaussian()).normalize().scale(0.9 + 0.3 * charge / FULL_CHARGE);
            // Each mote starts 0.9 to 1.2 blocks from the tip, in a random direction.
            Vec3 from = tip.add(off);
            Vec3 back = off.scale(-1.0);
            // With a count of 0, sendParticles uses the offset arguments as a motion direction and
            // the last argument as speed, so each mote flies back toward the tip.
            serverLevel.sendParticles(i % 2 == 0 ? ARCANE : VIOLET, from.x, from.y, from.z, 0,
                    back.x, back.y, back.z, 0.12);
        }
        serverLevel.sendParticles(ParticleTypes.END_ROD, tip.x, tip.y, tip.z, 1, 0.03, 0.03, 0.03, 0.0);

        // Every other tick, six enchant glyphs spaced 60 degrees apart circle the feet, turning
        // 0.25 radians per tick. The ring widens from 0.6 to 1.4 blocks.
        if (used % 2 == 0) {
            double radius = 0.6 + 0.8 * charge / FULL_CHARGE;
            for (int i = 0; i < 6; i++) {
                double a = used * 0.25 + (i * Math.PI / 3.0);
                serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX() + Math.cos(a) * radius,
                        player.getY() + 0.1, player.getZ() + Math.sin(a) * radius, 1, 0.0, 0.05, 0.0, 0.0);
            }
        }
        // Chimes at ticks 5, 10 and 15 rise in pitch (0.95, 1.2, 1.45). Full charge is marked
        // once, because used equals 20 on only one tick.
        if (used > 0 && used < FULL_CHARGE && used % 5 == 0) {
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 0.7f + (used / (float) FULL_CHARGE));
        } else if (used == FULL_CHARGE) {
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.8f, 1.7f);
            serverLevel.sendParticles(ParticleTypes.GLOW, tip.x, tip.y, tip.z, 12, 0.2, 0.2, 0.2, 0.05);
        }
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTime) {
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof ServerPlayer player)) {
            return false;
        }
        int used = getUseDuration(stack, entity) - remainingTime;
        // A quick tap still fires at quarter charge: 2 ticks gives 0.1, which is clamped to 0.25.
        // Holding past 20 ticks stays at 1.
        float charge = Mth.clamp(used / (float) FULL_CHARGE, 0.25f, 1.0f);

        // Scale the charge down to what the reserve can pay for; below a quarter charge it fizzles.
        int cost = manaCost(charge);
        var state = player.getData(ModCombatAttachments.COMBAT_STATE);
        if (state.mana() < cost) {
            // Example: 15 mana against the full-charge cost of 24 gives (15 - 6) / 18 = 0.5, which
            // costs exactly 15. 10 mana gives 0.22 and fizzles.
            charge = Mth.clamp((state.mana() - 6) / 18f, 0f, 1f);
            cost = manaCost(charge);
            // The second test guards against float rounding pushing the reduced cost above the
            // reserve.
            if (charge < 0.25f || state.mana() < cost) {
                fizzle(serverLevel, player);
                return false;
            }
        }
        // Mana is paid and the cooldown set before casting. A fizzle returns false with nothing
        // spent.
        player.setData(ModCombatAttachments.COMBAT_STATE, state.withMana(state.mana() - cost));
        player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);

        cast(serverLevel, player, charge);
        // Magic XP is 2 at quarter charge (1 + round(0.5)) and 3 at full charge.
        ProgressionHelper.grantCategoryXp(player, ElribexStat.MAGIC, 1 + Math.round(2 * charge));
        return true;
    }

    private void cast(ServerLevel level, ServerPlayer player, float charge) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(RANGE));
        BlockHitResult blockHit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        Vec3 impact = blockHit.getType() == HitResult.Type.MISS ? end : blockHit.getLocation();

        LivingEntity direct = null;
        // Because best starts at the block distance, a creature behind the hit block is never
        // chosen.
        double best = eye.distanceToSqr(impact);
        List<LivingEntity> along = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(eye, impact).inflate(1.0), e -> e != player && e.isAlive() && !e.isSpectator());
        for (LivingEntity candidate : along) {
            AABB box = candidate.getBoundingBox().inflate(AIM_ASSIST);
            // A caster standing inside a grown box hits it at the eye, at distance zero. Otherwise
            // the nearest entry point along the segment counts, and the closest creature moves the
            // impact there.
            Optional<Vec3> clip = box.contains(eye) ? Optional.of(eye) : box.clip(eye, impact);
            if (clip.isPresent() && eye.distanceToSqr(clip.get()) < best) {
                best = eye.distanceToSqr(clip.get());
                direct = candidate;
                impact = clip.get();
            }
        }

        float power = 6f + 12f * charge;       // base damage, 18 at full charge
        // Example: a quarter charge deals 9 damage, 12.6 with the orb in the off hand, then that
        // is multiplied by 1.3 at Magic rank 10.
        if (player.getOffhandItem().is(ModItems.ARCHMAGE_ORB.get())) {
            power *= 1.4f;
        }
        power *= 1.0f + 0.03f * ProgressionHelper.get(player).rank(ElribexStat.MAGIC);   // mastery: +3% per Magic rank
        // The blast radius runs from 1.5 blocks at quarter charge to 3 at full charge.
        double radius = 1.0 + 2.0 * charge;

        Vec3 tip = tip(player);
        drawRay(level, tip, impact, charge);
        explode(level, player, impact, direct, power, radius, charge);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.PLAYERS, 1.0f, 1.1f + 0.4f * charge);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.8f, 1.3f);

        // A charge of 0.95 needs 19 or more ticks held, since the charge rises by 0.05 per tick.
        // The recoil is horizontal against the look direction, with a 0.05 lift.
        if (charge >= 0.95f) {
            // Full-power recoil pushes the caster backward.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.5f, 1.8f);
            player.push(look.x * -0.35, 0.05, look.z * -0.35);
            player.syncVelocity = true;
        }
    }

    /** The beam: a bright core line with a two-strand helix wrapped around it. */
    private static void drawRay(ServerLevel level, Vec3 from, Vec3 to, float charge) {
        Vec3 path = to.subtract(from);
        double length = path.length();
        // A near-zero path would make the 1 / length scaling blow up, so nothing is drawn.
        if (length < 0.01) {
            return;
        }
        Vec3 dir = path.scale(1.0 / length);
        // side and up form a frame perpendicular to the beam. Looking straight up or down makes
        // the cross product with vertical vanish, so the x axis is used instead.
        Vec3 side = dir.cross(new Vec3(0, 1, 0));
        if (side.lengthSqr() < 1.0e-4) {
            side = new Vec3(1, 0, 0);
        }
        side = side.normalize();
        Vec3 up = side.cross(dir).normalize();

        double helixRadius = 0.18 + 0.12 * charge;
        // There are four points per block: a 10-block beam has 40 steps and 41 core points,
        // because the loop includes the last step.
        int steps = (int) (length * 4);
        for (int i = 0; i <= steps; i++) {
            double d = i / 4.0;
            Vec3 p = from.add(dir.scale(d));
            level.sendParticles(i % 2 == 0 ? BRIGHT : ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0, 0, 0, 0);

            // The helix turns 3.2 radians per block, and the two strands sit on opposite sides of
            // the core.
            double a = d * 3.2;
            Vec3 s1 = p.add(side.scale(Math.cos(a) * helixRadius)).add(up.scale(Math.sin(a) * helixRadius));
            Vec3 s2 = p.add(side.scale(-Math.cos(a) * helixRadius)).add(up.scale(-Math.sin(a) * helixRadius));
            level.sendParticles(ARCANE, s1.x, s1.y, s1.z, 1, 0, 0, 0, 0);
            level.sendParticles(VIOLET, s2.x, s2.y, s2.z, 1, 0, 0, 0, 0);

            if (i % 6 == 0) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, 1, 0.1, 0.1, 0.1, 0.05);
            }
        }
        level.sendParticles(ParticleTypes.GLOW, from.x, from.y, from.z, 6, 0.1, 0.1, 0.1, 0.02);
    }

    /** The impact: a particle ring and burst, then a falloff-scaled blast that knocks victims away. */
    private static void explode(ServerLevel level, ServerPlayer player, Vec3 at, LivingEntity direct,
                                float power, double radius, float charge) {
        // The ring has 16 particles at zero charge, 21 at quarter charge and 36 at full charge.
        // Because the count is 0, each particle flies outward from 0.6 of the radius.
        int ring = (int) (16 + 20 * charge);
        for (int i = 0; i < ring; i++) {
            double a = (i * Math.PI * 2) / ring;
            level.sendParticles(ARCANE, at.x + Math.cos(a) * radius * 0.6, at.y + 0.1,
                    at.z + Math.sin(a) * radius * 0.6, 0, Math.cos(a), 0.05, Math.sin(a), 0.25);
        }
        level.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, (int) (10 + 20 * charge), 0.1, 0.1, 0.1, 0.2 + 0.2 * charge);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, at.x, at.y, at.z, 20, radius * 0.4, 0.4, radius * 0.4, 0.1);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, at.x, at.y, at.z, 12, 0.4, 0.4, 0.4, 0.3);
        // The explosion flash and sound appear only from half charge, and the sonic boom only at
        // recoil-level charge.
        if (charge >= 0.5f) {
            level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y, at.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
        if (charge >= 0.95f) {
            level.sendParticles(ParticleTypes.SONIC_BOOM, at.x, at.y, at.z, 1, 0.0, 0.0, 0.0, 0.0);
        }

        playAt(level, at, SoundEvents.AMETHYST_CLUSTER_BREAK, 1.2f, 0.8f);
        if (charge >= 0.5f) {
            playAt(level, at, SoundEvents.GENERIC_EXPLODE.value(), 0.4f + 0.4f * charge, 1.5f);
        }

        // This cube search is narrowed below to a sphere of radius + 0.5 around each box center.
        // The directly hit creature skips that test and takes full damage.
        List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(radius), e -> e != player && e.isAlive() && !e.isSpectator());
        for (LivingEntity victim : victims) {
            double distance = victim.getBoundingBox().getCenter().distanceTo(at);
            if (victim != direct && distance > radius + 0.5) {
                continue;
            }
            float falloff = victim == direct ? 1.0f
                    : (float) Mth.clamp(1.0 - distance / (radius + 0.5), 0.35, 1.0);
            // Knockback and glowing apply only when hurtServer reports that the damage landed.
            if (victim.hurtServer(level, level.damageSources().indirectMagic(player, player), power * falloff)) {
                Vec3 push = victim.position().subtract(at).multiply(1.0, 0.0, 1.0);
                // A victim straight above or below the impact has no horizontal direction, so it
                // gets no push.
                if (push.lengthSqr() > 1.0e-4) {
                    push = push.normalize();
                    victim.push(push.x * (0.4 + 0.6 * charge), 0.25 + 0.2 * charge, push.z * (0.4 + 0.6 * charge));
                    victim.syncVelocity = true;
                }
                victim.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0));
            }
        }
    }

    /**
     * use and releaseUsing share this for each mana failure: smoke at the tip, a hiss and an
     * overlay message.
     */
    private static void fizzle(ServerLevel level, Player player) {
        Vec3 tip = tip(player);
        level.sendParticles(ParticleTypes.SMOKE, tip.x, tip.y, tip.z, 8, 0.1, 0.1, 0.1, 0.02);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.5f, 1.8f);
        player.sendOverlayMessage(Component.translatable("elribex.staff.no_mana"));
    }

    private static void playAt(ServerLevel level, Vec3 at, SoundEvent sound, float volume, float pitch) {
        level.playSound(null, at.x, at.y, at.z, sound, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * The tip sits 0.9 blocks ahead of the eye along the look direction, 0.35 to the right (level,
     * at yaw plus 90 degrees) and 0.15 down. Charging, beam and fizzle effects all start here.
     */
    private static Vec3 tip(Player player) {
        Vec3 look = player.getLookAngle();
        Vec3 right = Vec3.directionFromRotation(0, player.getYRot() + 90f);
        return player.getEyePosition().add(look.scale(0.9)).add(right.scale(0.35)).add(0.0, -0.15, 0.0);
    }
}
