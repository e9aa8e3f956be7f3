/*
 * Slow, armored animal that eats mushrooms and gives Snail Mucus when an adult is used with a
 * glass bottle. Bottling is limited by a per-snail cooldown that counts down in aiStep and is
 * saved with the entity. On the client, a moving snail leaves slime particles. Snails carrying
 * RAIN_TAG may burrow away on the server once the weather is dry, unless they are named, leashed
 * or set to persist.
 */
package com.elribex.creature;

import java.util.function.Predicate;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GiantSnail extends ElribexAnimal {

    /** Tag marking a Rain Snail — one that burrows away once the rain has stopped. */
    public static final String RAIN_TAG = "elribex_rain_snail";

    /**
     * super.tick runs on both sides first. The burrow check after it runs only on the server and
     * only for tagged snails.
     */
    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        if (!entityTags().contains(RAIN_TAG)) return;
        // once it's dry, a rain snail that isn't named, leashed or persistent occasionally burrows away
        if (!level.isRaining() && !hasCustomName() && !isLeashed() && !isPersistenceRequired()
                && random.nextInt(300) == 0) {
            // At a 1-in-300 chance per tick, a dry, unclaimed rain snail lasts about 300 ticks on
            // average. It sends 14 particles of the block under it, then plays a sound, then is
            // removed.
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                            level.getBlockState(blockPosition().below())),
                    getX(), getY() + 0.2, getZ(), 14, 0.3, 0.1, 0.3, 0.05);
            level.playSound(null, blockPosition(), SoundEvents.ROOTED_DIRT_BREAK, SoundSource.NEUTRAL, 0.6f, 0.8f);
            discard();
        }
    }
    private static final Predicate<ItemStack> FOOD =
            s -> s.is(Items.BROWN_MUSHROOM) || s.is(Items.RED_MUSHROOM);
    private static final int MUCUS_COOLDOWN = 2400; // 2 minutes

    /**
     * Ticks left before the next bottling. It is set to MUCUS_COOLDOWN on a fill, drops by one per
     * aiStep down to 0, and is saved as "MucusCooldown".
     */
    private int mucusCooldown;

    public GiantSnail(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Armor 8 with 10 health makes the snail hard to kill. Speed 0.09 makes it slow.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.09)
                .add(Attributes.ARMOR, 8.0);
    }

    @Override
    protected Predicate<ItemStack> food() {
        return FOOD;
    }

    @Override
    protected double panicSpeed() {
        return 1.3;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Baby snails and any other item fall through to the parent's interaction handling.
        if (stack.is(Items.GLASS_BOTTLE) && !isBaby()) {
            // While the cooldown is running, the bottle is refused and kept.
            if (mucusCooldown > 0) return InteractionResult.FAIL;
            // The cooldown and the item swap happen only on the server. The client still returns
            // SUCCESS.
            if (level() instanceof ServerLevel level) {
                mucusCooldown = MUCUS_COOLDOWN;
                // createFilledResult turns one bottle from the held stack into a mucus bottle for
                // the player.
                player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player,
                        new ItemStack(CreatureContent.SNAIL_MUCUS.get())));
                level.playSound(null, this, SoundEvents.BOTTLE_FILL, SoundSource.PLAYERS, 1f, 0.8f);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (mucusCooldown > 0) mucusCooldown--;
        // Client-only slime trail, spawned on about one tick in eight while the walk animation is
        // moving.
        if (level().isClientSide() && walkAnimation.isMoving() && random.nextInt(8) == 0) {
            level().addParticle(ParticleTypes.ITEM_SLIME, getX(), getY() + 0.05, getZ(), 0, 0, 0);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("MucusCooldown", mucusCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A snail saved without the key loads with 0, so it can be bottled right away.
        mucusCooldown = input.getIntOr("MucusCooldown", 0);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SLIME_SQUISH_SMALL;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SLIME_HURT_SMALL;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SLIME_DEATH_SMALL;
    }
}
