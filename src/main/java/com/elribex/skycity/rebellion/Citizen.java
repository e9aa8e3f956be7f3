/*
 * Rescued prisoners who wander the resistance camp and each say one of six translated lines when a
 * player interacts with them. They cannot be hurt, never despawn, and take villager sounds. Their
 * appearance variant and their chat line both come from the entity's UUID hash, so nothing extra
 * needs to be saved or synced.
 */
package com.elribex.skycity.rebellion;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A rescued prisoner living in the resistance camp. They make the camp feel alive
 * and have something small to say when you talk to them.
 */
public class Citizen extends PathfinderMob {
    /**
     * Line indexes 0..LINES-1 become key suffixes elribex.citizen.line.N, so every index needs a
     * matching translation.
     */
    private static final int LINES = 6;
    /** Number of distinct appearances, picked by UUID. */
    public static final int VARIANTS = 3;

    /**
     * Citizens are created by the rebellion code, both in liberated districts and to keep the
     * camp's headcount up.
     */
    public Citizen(EntityType<? extends Citizen> type, Level level) {
        super(type, level);
        // Permanent invulnerability lets camp citizens survive stray fights and mobs without any
        // extra handling.
        setPermanentlyInvulnerable(true);
        // Persistence keeps the mob saved with its chunk instead of being culled like an ordinary
        // spawned mob.
        setPersistenceRequired();
    }

    /** Derived from the UUID, so it never takes a synced field and never changes. */
    public int variant() {
        // floorMod keeps the result in 0..VARIANTS-1 even for a negative hash: a hashCode of -7
        // gives floorMod(-7, 3) = 2, where % would give -1.
        return Math.floorMod(getUUID().hashCode(), VARIANTS);
    }

    public static AttributeSupplier.Builder createCitizenAttributes() {
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20.0)
            .add(Attributes.MOVEMENT_SPEED, 0.4);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.4));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            // The line shifts by one every 200 of this citizen's ticks and wraps over LINES. For
            // example, hashCode 10 at tickCount 450 gives 10 + 2 = 12, and floorMod(12, 6) = 0, so
            // the key is elribex.citizen.line.0.
            int line = Math.floorMod(getUUID().hashCode() + tickCount / 200, LINES);
            sp.sendSystemMessage(Component.translatable("elribex.prisoner.says",
                getDisplayName(), Component.translatable("elribex.citizen.line." + line))
                .withStyle(ChatFormatting.GRAY));
            playSound(SoundEvents.VILLAGER_YES, 1.0F, 1.0F);
        }
        // SUCCESS is returned on both sides, so the client also treats the hand as used even
        // though only the server sends the message.
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean removeWhenFarAway(double distSq) {
        // Overriding this keeps citizens from despawning when no player is near.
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
        // Ambient chatter comes about once every 200 ticks.
        return 200;
    }
}
