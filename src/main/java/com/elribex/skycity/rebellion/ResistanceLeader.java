/*
 * Stationary, invulnerable NPC that turns to face nearby players and passes right-click
 * interactions to Rebellion.talk. Zero movement speed and no movement goals keep it in place, and
 * isPushable false stops other entities from shoving it. Persistence together with
 * removeWhenFarAway false keeps it from despawning, and it borrows villager sounds.
 */
package com.elribex.skycity.rebellion;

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
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ResistanceLeader extends PathfinderMob {

    public ResistanceLeader(EntityType<? extends ResistanceLeader> type, Level level) {
        super(type, level);
        setPermanentlyInvulnerable(true);
        setPersistenceRequired();
        // Shows the entity type's translated name above it without needing a name tag.
        setCustomName(type.getDescription());
        setCustomNameVisible(true);
    }

    public static AttributeSupplier.Builder createLeaderAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Rebellion.talk runs only on the server; the client side still returns SUCCESS, so the
        // click counts as handled on both sides.
        if (player instanceof ServerPlayer serverPlayer) {
            Rebellion.talk(serverPlayer, this);
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.VILLAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.VILLAGER_HURT;
    }

    @Override
    public int getAmbientSoundInterval() {
        // Minimum gap between ambient villager sounds, in ticks: 240 is 12 seconds at 20 ticks per
        // second.
        return 240;
    }
}
