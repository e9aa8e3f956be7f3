package com.elribex.creature;

import java.util.function.Predicate;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Base of the mod's land animals: the usual animal goals, food that both lures and breeds them,
 * a material shed every {@link #shedInterval()} ticks by adults, and, for the woolly ones, a coat
 * that shears take off and that grows back.
 */
public abstract class ElribexAnimal extends Animal {
    /** Synced so the renderer can pick the shorn skin. */
    private static final EntityDataAccessor<Boolean> SHEARED =
            SynchedEntityData.defineId(ElribexAnimal.class, EntityDataSerializers.BOOLEAN);

    protected ElribexAnimal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    // ===== tuning hooks for subclasses =====
    /** What lures, feeds and breeds it. */
    protected Predicate<ItemStack> food() { return s -> s.is(Items.WHEAT); }
    protected double panicSpeed() { return 1.25; }
    /** What it sheds now and then; empty for nothing. */
    protected ItemStack shedItem() { return ItemStack.EMPTY; }
    /** Ticks between sheds, at 20 per second. */
    protected int shedInterval() { return 6000; }
    /** What shears take off it; empty for an animal that has no coat. */
    protected ItemStack shearItem() { return ItemStack.EMPTY; }

    public boolean isSheared() {
        return entityData.get(SHEARED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SHEARED, false);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(Items.SHEARS) && !shearItem().isEmpty() && !isSheared() && !isBaby()) {
            // The coat comes off on the server; the client only swings.
            if (level() instanceof ServerLevel level) {
                entityData.set(SHEARED, true);
                spawnAtLocation(level, shearItem().copyWithCount(1 + random.nextInt(2)));
                level.playSound(null, this, SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1f, 1f);
                stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                        ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /**
     * Lower numbers win. Subclasses add their own goals after calling this.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, panicSpeed()));
        goalSelector.addGoal(2, new BreedGoal(this, 1.0));
        goalSelector.addGoal(3, new TemptGoal(this, 1.1, food(), false));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return food().test(stack);
    }

    /** A baby of the same type. */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return (AgeableMob) getType().create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Only adults on the server shed, once per interval of their own lifetime.
        if (level() instanceof ServerLevel level && !isBaby() && tickCount > 0
                && tickCount % shedInterval() == 0) {
            ItemStack shed = shedItem();
            if (!shed.isEmpty()) {
                spawnAtLocation(level, shed);
            }
        }
        // A shorn coat grows back in about five minutes on average.
        if (level() instanceof ServerLevel && isSheared() && random.nextInt(6000) == 0) {
            entityData.set(SHEARED, false);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Sheared", isSheared());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        entityData.set(SHEARED, input.getBooleanOr("Sheared", false));
    }
}
