/*
 * Handles using the programmer item on a living entity. A non-boss Automaton Guard at or below the
 * health threshold is swapped, on the server, for a new CompanionAutomaton owned by the player,
 * placed at the guard's position and facing. A guard that is too healthy gets a red overlay
 * message and the item is kept. Any other entity is passed through to default handling. On success
 * it shows effects, tells the player, uses up one item and grants the companion advancement.
 */
package com.elribex.skycity.companion;

import com.elribex.progression.ElribexAdvancements;
import com.elribex.skycity.mob.AutomatonGuard;
import com.elribex.skycity.mob.ModSkyEntities;
import com.elribex.skycity.mob.SkyBoss;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Aether Programmer: reprograms a weakened Automaton Guard into its
 * owner's {@link CompanionAutomaton}.
 *
 * <p>It only works once the guard is down to {@link #MAX_HEALTH_FRACTION} of
 * its maximum health or less.
 */
public class AetherProgrammerItem extends Item {
    /**
     * Compared against current over maximum health. With 50 maximum health the limit is 50 * 0.4 =
     * 20: at 20 the guard converts, at 20.5 it is refused.
     */
    public static final float MAX_HEALTH_FRACTION = 0.4f;

    public AetherProgrammerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target,
            InteractionHand hand) {
        // Bosses that are also guards are excluded, so the item never converts them.
        if (!(target instanceof AutomatonGuard guard) || target instanceof SkyBoss) {
            return InteractionResult.PASS;
        }
        // On the client this reports success without changing anything; the conversion itself runs
        // only on the server side.
        if (!(player.level() instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        if (guard.getHealth() > guard.getMaxHealth() * MAX_HEALTH_FRACTION) {
            serverPlayer.sendOverlayMessage(
                    Component.translatable("elribex.companion.too_strong").withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }

        // Created with the CONVERSION spawn reason. If creation yields null the guard is left
        // untouched and nothing is consumed.
        CompanionAutomaton companion = (CompanionAutomaton) ((EntityType<?>) ModSkyEntities.COMPANION.get())
                .create(level, EntitySpawnReason.CONVERSION);
        if (companion == null) {
            return InteractionResult.FAIL;
        }
        // Position and rotation are copied before the entity is added, so it appears already in
        // place.
        companion.snapTo(guard.getX(), guard.getY(), guard.getZ(), guard.getYRot(), guard.getXRot());
        companion.setOwner(player);
        // The guard is removed before the companion is added, so the two never exist in the world
        // together.
        guard.discard();
        level.addFreshEntity(companion);

        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                companion.getX(), companion.getY() + 1.5, companion.getZ(), 30, 0.5, 0.8, 0.5, 0.3);
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                companion.getX(), companion.getY() + 2.0, companion.getZ(), 10, 0.5, 0.5, 0.5, 0.0);
        level.playSound(null, companion.getX(), companion.getY(), companion.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.NEUTRAL, 1.0f, 1.6f);

        serverPlayer.sendOverlayMessage(
                Component.translatable("elribex.companion.reprogrammed").withStyle(ChatFormatting.GOLD));
        // The item is consumed only on this success path; every failing branch above keeps it.
        stack.consume(1, player);
        ElribexAdvancements.grant(serverPlayer, "companion");
        return InteractionResult.SUCCESS;
    }
}
