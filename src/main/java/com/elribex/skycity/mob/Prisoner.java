/*
 * A captive that stays put until a player talks to it. Its freed flag is synced entity data, so
 * the client can read isFreed too, but only the server sets it: on the first talk it arms a
 * countdown, plays a sound and reports the rescue to Rebellion. Each server tick of a freed
 * prisoner counts down, and at zero it bursts into particles and is discarded. The flag is saved
 * under "Freed"; the countdown is not.
 */
package com.elribex.skycity.mob;

import com.elribex.skycity.rebellion.Rebellion;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A captive in a sky city prison cell. Talking to one frees it: the rebellion counts the rescue,
 * and the prisoner leaves for the resistance camp a few seconds later.
 */
public class Prisoner extends PathfinderMob {
    /**
     * Synced from server to client, so isFreed answers the same on both sides.
     */
    private static final EntityDataAccessor<Boolean> FREED =
            SynchedEntityData.defineId(Prisoner.class, EntityDataSerializers.BOOLEAN);
    /** Ticks between being freed and leaving. */
    private static final int LEAVE_TICKS = 60;
    /**
     * Ticks left before a freed prisoner leaves. Not saved, so after a reload it starts at 0, and
     * a freed prisoner leaves on its first server tick.
     */
    private int leaving;

    public Prisoner(EntityType<? extends Prisoner> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway it keeps the prisoner from despawning while it waits in
        // its cell.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createPrisonerAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    public boolean isFreed() {
        return entityData.get(FREED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new prisoner starts captive.
        builder.define(FREED, false);
    }

    @Override
    protected void registerGoals() {
        // The float goal has the highest priority, 0. None of these goals walks the prisoner
        // anywhere; it only floats and looks at players or around.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // A prisoner is freed once; later talks pass.
        if (isFreed()) {
            return InteractionResult.PASS;
        }
        // On the client nothing changes; the freeing is done only on the server. Both sides still
        // return SUCCESS.
        if (player instanceof ServerPlayer serverPlayer) {
            entityData.set(FREED, true);
            // 60 ticks is three seconds at the game's 20 ticks per second.
            leaving = LEAVE_TICKS;
            playSound(SoundEvents.VILLAGER_YES, 1.0F, 1.0F);
            // Called after the flag is set, so isFreed already reads true when the rebellion is
            // told.
            Rebellion.onPrisonerFreed(serverPlayer, this);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void tick() {
        super.tick();
        // A freed prisoner slips away to the camp, where the rebellion's citizens live.
        if (level() instanceof ServerLevel level && isFreed() && --leaving <= 0) {
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.0, getZ(), 12, 0.4, 0.6, 0.4, 0.0);
            // discard removes the entity without a death, so no death sound or drops follow.
            discard();
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Freed", isFreed());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // An entity saved without the key loads as still captive.
        entityData.set(FREED, input.getBooleanOr("Freed", false));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.VILLAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.VILLAGER_HURT;
    }
}
