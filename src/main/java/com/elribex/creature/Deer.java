/*
 * Defines a passive animal that eats apples or wheat, runs from nearby players and periodically
 * sheds an antler, reusing ElribexAnimal's behaviour through hook overrides. registerGoals keeps
 * the parent goals and adds a priority-1 avoidance goal. The other overrides only supply values to
 * the parent's hooks.
 */
package com.elribex.creature;

import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Deer: food-lured, flees from players and sheds antlers. */
public class Deer extends ElribexAnimal {

    /**
     * Used both as the food() hook and in the flee filter, so one edit changes both.
     */
    private static final Predicate<ItemStack> FOOD = s -> s.is(Items.APPLE) || s.is(Items.WHEAT);

    public Deer(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Flee from players unless they sneak, are spectator/creative, or hold food.
        goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Player.class, 10f, 1.3, 1.9,
                e -> e instanceof Player p
                        && !p.isShiftKeyDown() && !p.isSpectator() && !p.isCreative()
                        && !FOOD.test(p.getMainHandItem()) && !FOOD.test(p.getOffhandItem())));
    }

    @Override protected Predicate<ItemStack> food() { return FOOD; }
    @Override protected double panicSpeed() { return 2.3; }
    /**
     * Builds a new stack on each call, so each shed is an independent item.
     */
    @Override protected ItemStack shedItem() { return new ItemStack(CreatureContent.ANTLER.get()); }
    @Override protected int shedInterval() { return 12000; } // 10 min

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.GOAT_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource src) { return SoundEvents.GOAT_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.GOAT_DEATH; }
}
