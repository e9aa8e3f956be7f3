/*
 * Defines a small flying machine that reuses the Blaze's hovering body but replaces its goals with
 * a laser attack. Target goals choose players or whatever hurt it, while `canAttack` excludes
 * other machines. `LaserGoal` handles movement and firing, keeping a hover band around the target,
 * counting a cooldown, then running a 20-tick charge with sparks and rising sounds before firing a
 * beam from its eye.
 */
package com.elribex.skycity.mob;

import com.elribex.sound.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A hovering machine built on the Blaze: it flies above its target, charges briefly and fires lasers.
 */
public class Drone extends Blaze implements SkyMachine {
    /** Laser bolt color: sky blue. */
    public static final int LASER_COLOR = 0x40E0FF;

    public Drone(EntityType<? extends Drone> entityType, Level level) {
        super(entityType, level);
        // Drone stats are low (16 health, 8 XP), since the titan summons them in groups.
        this.xpReward = 8;
    }

    public static AttributeSupplier.Builder createDroneAttributes() {
        return Blaze.createAttributes()
                .add(Attributes.MAX_HEALTH, 16.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 40.0);
    }

    @Override
    protected void registerGoals() {
        // Replaces the Blaze's goals entirely; the laser goal takes the place of the fireball attack.
        this.goalSelector.addGoal(4, new LaserGoal(this));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0, 0.0F));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Alerting others brings nearby drones in on whoever hits one.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // The true flag means a player must be in sight to be picked.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Other machines are never valid targets, so a stray shot or alert doesn't turn drones on
        // each other or on the titan.
        return !(target instanceof SkyMachine) && super.canAttack(target);
    }

    @Override
    public boolean isSensitiveToWater() {
        return false; // Blaze takes water damage by default; machines shrug it off
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return true;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.DRONE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.DRONE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.DRONE_DEATH.get();
    }

    @Override
    public float getVoicePitch() {
        // Pitch falls between 1.7 and 2.0, so the sounds come out high and varied.
        return 1.7F + this.random.nextFloat() * 0.3F;
    }

    /**
     * Locks on, flies to a hovering position above the target, charges briefly, fires. Charging is
     * signalled by sparks at the drone's eye and a rising whine.
     */
    static class LaserGoal extends Goal {
        private final Drone drone;
        /**
         * First delay before the first charge; it is never reset by `stop`, so a drone that loses
         * and regains a target doesn't fire again at once.
         */
        private int cooldown = 40;
        private int charge;

        LaserGoal(Drone drone) {
            this.drone = drone;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.drone.getTarget();
            return target != null && target.isAlive() && this.drone.canAttack(target);
        }

        @Override
        public void stop() {
            // Clears a charge in progress, so a shot cut off when the goal stops doesn't fire
            // later.
            this.charge = 0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticks every game tick, so the charge and cooldown counts are in real ticks.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = this.drone.getTarget();
            if (target == null) {
                return;
            }
            this.drone.getLookControl().setLookAt(target, 10.0F, 10.0F);
            double dist = this.drone.distanceToSqr(target);
            boolean sees = this.drone.getSensing().hasLineOfSight(target);

            // Fly to a hover position 3 blocks above the target.
            if (dist > 10.0 * 10.0 || !sees) {
                this.drone.getMoveControl().setWantedPosition(target.getX(), target.getY() + 3.0, target.getZ(), 1.0);
            } else if (dist < 4.0 * 4.0) {
                // too close: back off
                Vec3 away = this.drone.position().subtract(target.position()).multiply(1.0, 0.0, 1.0).normalize().scale(4.0);
                this.drone.getMoveControl().setWantedPosition(this.drone.getX() + away.x, target.getY() + 3.0, this.drone.getZ() + away.z, 1.0);
            } // else: hold position and fire

            // The cast holds because goals run only on the server.
            ServerLevel level = (ServerLevel) this.drone.level();
            if (this.charge > 0) {
                this.charge--;
                Vec3 eye = this.drone.getEyePosition();
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, eye.x, eye.y, eye.z, 2, 0.2, 0.2, 0.2, 0.05);
                // Decremented first, so 19 is the first charging tick and the charge sound plays
                // once.
                if (this.charge == 19) {
                    level.playSound(null, this.drone.getX(), this.drone.getY(), this.drone.getZ(), ModSounds.LASER_CHARGE.get(), SoundSource.HOSTILE, 1.0F, 1.2F);
                }
                if (this.charge % 5 == 0) {
                    // Windup: the ambient drone whine, but at rising pitch.
                    level.playSound(null, this.drone.getX(), this.drone.getY(), this.drone.getZ(), ModSounds.DRONE_AMBIENT.get(), SoundSource.HOSTILE, 0.8F, 1.0F + (20 - this.charge) * 0.05F);
                }
                // If sight is lost on the last tick the shot is dropped, and the next one waits
                // out the full cooldown.
                if (this.charge == 0 && sees) {
                    // Aims at the target's center at the moment of firing, with no lead on a
                    // moving target.
                    SkyLasers.fire(level, this.drone, eye, target.getBoundingBox().getCenter(), LASER_COLOR, 5.0F, 0.6);
                    level.playSound(null, this.drone.getX(), this.drone.getY(), this.drone.getZ(), ModSounds.LASER_SHOT.get(), SoundSource.HOSTILE, 1.0F, 1.2F);
                }
            } else if (--this.cooldown <= 0 && sees && dist < 18.0 * 18.0) {
                this.charge = 20;
                // The next charge starts 50 to 79 ticks later, counted only while not charging.
                this.cooldown = 50 + this.drone.getRandom().nextInt(30);
            }
        }
    }
}
