/*
 * Runs a three-phase boss fight for a large brass automaton: an optional awakening countdown, then
 * a per-tick AI step that reads health to pick a phase and layers new attacks on as the phase
 * rises. `beginAwakening` starts the countdown, `tick` drives `awaken` until it reaches zero, and
 * only then does `customServerAiStep` run phases, debris, stomps, summons, geysers and the laser.
 * Geysers are queued into a shared list and detonated later by `tickGeysers`. The laser keeps its
 * charge and aim in fields across ticks, so each shot is spread over many AI steps.
 */
package com.elribex.skycity.mob;

import com.elribex.sound.ModSounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Brass Titan boss. Phase 1 (>2/3 health) stomps to send out shockwaves and rains debris.
 * Phase 2 (2/3..1/3) adds geysers under nearby players and summons drones. Phase 3 adds the
 * charged core laser, enrages, and rains debris harder.
 * <p>
 * While {@link #introTicks} counts down, the awakening sequence plays and the titan is invulnerable.
 */
public class BrassTitan extends SkyBoss {
    /**
     * Awakening length in ticks, shared by `beginAwakening` and `awaken`'s progress math.
     */
    public static final int INTRO_TICKS = 110;
    /**
     * Fixed modifier id, so the phase-3 speed boost can be found again and is never added twice.
     */
    private static final Identifier ENRAGE = Identifier.fromNamespaceAndPath("elribex", "titan_enrage");

    /**
     * Ticks left in the awakening; while positive the titan ignores all damage and skips its AI
     * step.
     */
    private int introTicks;
    private int phase = 1;
    /**
     * Cooldowns count down once per AI step in which they are checked; the values here are their
     * first delays.
     */
    private int stompCooldown = 80;
    private int summonCooldown = 60;
    private int geyserCooldown = 80;
    private int laserCooldown = 60;
    /**
     * Ticks left on a laser charge; zero means no charge is running.
     */
    private int laserCharge;
    /**
     * Target of the laser; it stays fixed during the last part of a charge.
     */
    private Vec3 laserAim;
    /**
     * Pending geysers; each marks a spot and its fuse until it erupts.
     */
    private final List<Geyser> geysers = new ArrayList<>();

    private static final class Geyser {
        final Vec3 pos;
        int timer;

        Geyser(Vec3 pos, int timer) {
            this.pos = pos;
            this.timer = timer;
        }
    }

    public BrassTitan(EntityType<? extends BrassTitan> entityType, Level level) {
        super(entityType, level, BossEvent.BossBarColor.RED);
        this.xpReward = 1000;
        this.bossEvent.setCreateWorldFog(true);
    }

    public static AttributeSupplier.Builder createTitanAttributes() {
        return createAutomatonAttributes()
                .add(Attributes.MAX_HEALTH, 900.0)
                .add(Attributes.ATTACK_DAMAGE, 28.0)
                .add(Attributes.ARMOR, 12.0)
                .add(Attributes.ARMOR_TOUGHNESS, 6.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.SCALE, 2.6)
                .add(Attributes.STEP_HEIGHT, 2.0)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER, 0.0)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void emitSteam() {
        if (tickCount % 3 == 0) {
            // Runs every 3 ticks and alternates the first offset between 5.5 (ticks divisible by
            // 6) and -5.5, so successive puffs swap sides.
            modelParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, tickCount % 6 == 0 ? 5.5 : -5.5, 48.0, 7.0, 0.1);
        }
    }

    @Override
    protected double barRange() {
        return 30.0;
    }

    @Override
    protected String music() {
        return "boss.titan";
    }

    public void beginAwakening() {
        // The countdown is saved, and `readAdditionalSaveData` restores it, so a reload mid-intro
        // resumes it.
        this.introTicks = INTRO_TICKS;
        setNoAi(true);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("ElribexIntro", this.introTicks);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.introTicks = input.getIntOr("ElribexIntro", 0);
        // Turns AI back on only once the intro is over; a positive saved count lets `tick` finish
        // the sequence.
        if (this.introTicks <= 0) {
            setNoAi(false);
        }
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Blocks every damage type during the intro and fall damage always.
        return this.introTicks > 0 || source.is(DamageTypeTags.IS_FALL) || super.isInvulnerableTo(level, source);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            // An arrow dealing 10 reaches the base handling as 5, before armor applies.
            amount *= 0.5F; // dense alloy deflects part of every projectile
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel level && this.introTicks > 0) {
            awaken(level);
        }
    }

    private void awaken(ServerLevel level) {
        // Elapsed intro ticks, from 0 on the first call up to 109 on the last.
        int t = INTRO_TICKS - this.introTicks;
        // The boss bar fills during the intro: at t = 55 it shows 0.5. The last call shows
        // 109/110, and the bar then goes back to showing health.
        this.bossEvent.setProgress(Math.min(1.0F, t / (float) INTRO_TICKS));
        level.sendParticles(ParticleTypes.CLOUD, true, true, getX(), getY() + 0.5, getZ(), 6, 2.5, 0.3, 2.5, 0.12);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, true, true, getX(), getY() + getBbHeight() * 0.6, getZ(), 8, 1.5, 2.0, 1.5, 0.4);
        if (t == 0) {
            title(Component.translatable("elribex.titan.title").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    Component.translatable("elribex.titan.awaken").withStyle(ChatFormatting.YELLOW));
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 4.0F, 0.6F);
        }
        if (t % 20 == 0) {
            // A clang every 20 ticks, with pitch rising by 0.1 each time: 0.5 at t = 0, 1.0 at t =
            // 100.
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_USE, SoundSource.HOSTILE, 2.5F, 0.5F + t / 200.0F);
        }
        // Pre-decrement, so this branch runs once, on the tick that takes the count from 1 to 0.
        if (--this.introTicks == 0) {
            for (int i = 0; i < 4; i++) {
                // Angles 0, 90, 180 and 270 degrees put four bolts 6 blocks out along the compass
                // axes.
                double a = i * Math.PI / 2.0;
                strike(level, getX() + Math.cos(a) * 6.0, getZ() + Math.sin(a) * 6.0);
            }
            level.playSound(null, getX(), getY(), getZ(), ModSounds.BOSS_ROAR.get(), SoundSource.HOSTILE, 4.0F, 0.4F);
            SkyLasers.shockwave(level, this, 10.0, 4.0F, 1.0);
            setNoAi(false);
            Player nearest = level.getNearestPlayer(this, 48.0);
            // Creative and spectator players are never picked, so the titan can wake with no
            // target.
            if (nearest != null && !nearest.isCreative() && !nearest.isSpectator()) {
                setTarget(nearest);
            }
        }
    }

    private void strike(ServerLevel level, double x, double z) {
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            bolt.snapTo(x, getY(), z);
            // A visual-only bolt gives the flash and thunder without damage or fire.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Guards the whole fight until the awakening completes.
        if (this.introTicks > 0) {
            return;
        }
        updatePhase(level);
        // Geysers keep ticking even with no target, so ones already queued still erupt.
        tickGeysers(level);
        // Debris falls every 18 ticks in phase 1, 12 in phase 2 and 8 in phase 3.
        if (tickCount % (this.phase == 3 ? 8 : this.phase == 2 ? 12 : 18) == 0) {
            SkyDebris.rain(level, watchers(), this.random);
        }
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        // The cooldown keeps dropping below zero while the target is out of range, so a stomp
        // lands on the first step the target comes within 12 blocks.
        if (--this.stompCooldown <= 0 && distanceToSqr(target) < 12.0 * 12.0) {
            level.broadcastEntityEvent(this, (byte) 4); // arm-swing pose
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 3.0F, 0.3F);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.0F, 0.6F);
            SkyLasers.shockwave(level, this, 9.0, this.phase == 3 ? 16.0F : 13.0F, 1.0);
            // Phase 3 shortens the stomp cycle from 80 to 55 steps.
            this.stompCooldown = this.phase == 3 ? 55 : 80;
        }
        if (this.phase >= 2) {
            // Summon and geyser cooldowns only count down from phase 2 on, so their first delays
            // start at the phase change.
            if (--this.summonCooldown <= 0) {
                level.playSound(null, getX(), getY(), getZ(), SoundEvents.NOTE_BLOCK_BIT.value(), SoundSource.HOSTILE, 3.0F, 0.5F);
                reinforce(level, ModSkyEntities.DRONE.get(), 3, 7);
                this.summonCooldown = 260;
            }
            if (--this.geyserCooldown <= 0) {
                for (ServerPlayer player : watchers()) {
                    if (!player.isCreative() && !player.isSpectator() && player.distanceToSqr(this) < 48.0 * 48.0) {
                        // One geyser per eligible watcher, at that player's position when queued;
                        // moving off the spot dodges the eruption.
                        this.geysers.add(new Geyser(player.position(), 30));
                    }
                }
                this.geyserCooldown = this.phase == 3 ? 90 : 130;
            }
        }
        if (this.phase == 3) {
            tickLaser(level, target);
        }
    }

    private void updatePhase(ServerLevel level) {
        float health = getHealth() / getMaxHealth();
        // Health is a fraction of max. With 900 max, 550 health gives 0.61, below 2/3, so phase 2;
        // 290 gives 0.32, phase 3.
        int now = health < 1 / 3F ? 3 : health < 2 / 3F ? 2 : 1;
        // Phases only rise; healing never drops back a phase, and the cue plays once per phase.
        if (now <= this.phase) {
            return;
        }
        this.phase = now;
        level.playSound(null, getX(), getY(), getZ(), ModSounds.BOSS_ROAR.get(), SoundSource.HOSTILE, 4.0F, 0.3F);
        strike(level, getX(), getZ()); // storm cue
        // A single hit can jump from phase 1 to 3, in which case only the phase-3 cue and enrage
        // run.
        if (this.phase == 2) {
            this.bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
            title(Component.translatable("elribex.titan.phase2").withStyle(ChatFormatting.GOLD),
                    Component.translatable("elribex.titan.phase2.sub").withStyle(ChatFormatting.YELLOW));
        } else {
            this.bossEvent.setColor(BossEvent.BossBarColor.RED);
            title(Component.translatable("elribex.titan.phase3").withStyle(ChatFormatting.RED, ChatFormatting.BOLD),
                    Component.translatable("elribex.titan.phase3.sub").withStyle(ChatFormatting.GOLD));
            AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null && !speed.hasModifier(ENRAGE)) {
                // Adds 35% of base speed: 0.3 becomes 0.405 if there are no other modifiers. The
                // check keeps the same id from being added twice.
                speed.addPermanentModifier(new AttributeModifier(ENRAGE, 0.35, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }
    }

    private void tickGeysers(ServerLevel level) {
        Iterator<Geyser> it = this.geysers.iterator();
        while (it.hasNext()) {
            Geyser g = it.next();
            // Decremented before the check, so a fuse of 30 gives 29 warning ticks and erupts on
            // the 30th.
            g.timer--;
            if (g.timer > 0) {
                for (int i = 0; i < 6; i++) {
                    double a = this.random.nextDouble() * Math.PI * 2;
                    level.sendParticles(new DustParticleOptions(0xFF8A20, 1.2F), true, true, g.pos.x + Math.cos(a) * 1.6, g.pos.y + 0.1, g.pos.z + Math.sin(a) * 1.6, 1, 0.0, 0.0, 0.0, 0.0);
                }
                level.sendParticles(ParticleTypes.SMOKE, g.pos.x, g.pos.y + 0.1, g.pos.z, 2, 0.5, 0.0, 0.5, 0.01);
                // The hiss sounds at timer values 20 and 10.
                if (g.timer % 10 == 0) {
                    level.playSound(null, g.pos.x, g.pos.y, g.pos.z, SoundEvents.FIRE_EXTINGUISH, SoundSource.HOSTILE, 1.0F, 0.6F);
                }
                continue;
            }
            // Removed through the iterator, since removing from the list during this loop would
            // fail.
            it.remove();
            level.playSound(null, g.pos.x, g.pos.y, g.pos.z, SoundEvents.LAVA_EXTINGUISH, SoundSource.HOSTILE, 2.0F, 0.4F);
            for (int y = 0; y < 7; y++) {
                level.sendParticles(ParticleTypes.CLOUD, true, true, g.pos.x, g.pos.y + y, g.pos.z, 10, 0.5, 0.4, 0.5, 0.05);
            }
            // The column is 3.6 blocks wide and runs from half a block below the spot to 6 above
            // it.
            AABB column = new AABB(g.pos.x - 1.8, g.pos.y - 0.5, g.pos.z - 1.8, g.pos.x + 1.8, g.pos.y + 6.0, g.pos.z + 1.8);
            // Machines are excluded, so the titan's own drones survive the blast.
            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, column, e -> e.isAlive() && !(e instanceof SkyMachine))) {
                victim.hurtServer(level, level.damageSources().mobAttack(this), 12.0F);
                victim.push(0.0, 1.4, 0.0);
                // Marks the velocity for sending, so the client sees the upward launch.
                victim.syncVelocity = true;
            }
        }
    }

    private void tickLaser(ServerLevel level, LivingEntity target) {
        // The beam starts at 82% of the titan's height.
        Vec3 eye = new Vec3(getX(), getY() + getBbHeight() * 0.82, getZ());
        if (this.laserCharge > 0) {
            this.laserCharge--;
            // Aim follows the target until the count drops to 10, then freezes for the last 10
            // ticks, giving time to dodge.
            if (this.laserCharge > 10) {
                this.laserAim = target.getBoundingBox().getCenter();
            }
            if (this.laserCharge % 2 == 0) {
                // The aiming line is drawn on even counts only, so it flickers.
                SkyLasers.line(level, eye, this.laserAim, 0xFF3030, 0.6F, 0.8);
            }
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, true, true, eye.x, eye.y, eye.z, 6, 0.6, 0.6, 0.6, 0.3);
            if (this.laserCharge == 0) {
                // The shot fires along the frozen aim for a fixed 48 blocks, whatever the target's
                // distance.
                Vec3 dir = this.laserAim.subtract(eye).normalize();
                SkyLasers.fire(level, this, eye, eye.add(dir.scale(48.0)), 0xFF4020, 18.0F, 1.0);
                level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.5F, 1.4F);
                level.playSound(null, getX(), getY(), getZ(), ModSounds.LASER_SHOT.get(), SoundSource.HOSTILE, 3.0F, 0.5F);
            }
        } else if (--this.laserCooldown <= 0 && getSensing().hasLineOfSight(target)) {
            this.laserCharge = 40;
            this.laserAim = target.getBoundingBox().getCenter();
            this.laserCooldown = 100;
            level.playSound(null, getX(), getY(), getZ(), ModSounds.LASER_CHARGE.get(), SoundSource.HOSTILE, 3.0F, 0.6F);
        }
    }

    @Override
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel level) {
            for (int i = 0; i < 6; i++) {
                // Six bolts 4 blocks out at 60-degree steps.
                double a = i * Math.PI / 3.0;
                strike(level, getX() + Math.cos(a) * 4.0, getZ() + Math.sin(a) * 4.0);
            }
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, true, true, getX(), getY() + 3.0, getZ(), 6, 3.0, 3.0, 3.0, 0.0);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 3.0F, 0.6F);
            // Falls back to "?" when the damage had no causing entity, such as the void.
            Component killer = source.getEntity() != null ? source.getEntity().getDisplayName() : Component.literal("?");
            // The message goes to every player in the level, not only those near the fight.
            for (ServerPlayer player : level.players()) {
                player.sendSystemMessage(Component.translatable("elribex.titan.defeated", killer).withStyle(ChatFormatting.GOLD));
            }
            title(Component.translatable("elribex.titan.victory").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                    Component.translatable("elribex.titan.victory.sub").withStyle(ChatFormatting.YELLOW));
        }
        // Runs last, so the effects above use the titan's position before base death handling.
        super.die(source);
    }
}
