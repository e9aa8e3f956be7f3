/*
 * Defines a calm grazing animal on ElribexAnimal's base: melon slices or sugar cane lure, feed and
 * breed it, and shears take off a soft-fur coat that later grows back. It sheds nothing on a
 * timer, because shedItem keeps its empty default, and it uses pig sounds.
 */
package com.elribex.creature;

import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Capybara: a calm riverside grazer whose soft fur can be shorn. */
public class Capybara extends ElribexAnimal {

    /**
     * One predicate shared by every capybara; ElribexAnimal reads it both for the tempt goal and
     * for isFood, so the same two items lure and breed.
     */
    private static final Predicate<ItemStack> FOOD = s -> s.is(Items.MELON_SLICE) || s.is(Items.SUGAR_CANE);

    public Capybara(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Twelve health (six hearts) and speed 0.2, layered over the base animal attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2);
    }

    @Override protected Predicate<ItemStack> food() { return FOOD; }
    /**
     * A non-empty item turns on shearing in mobInteract, which drops one or two of it (1 +
     * nextInt(2)).
     */
    @Override protected ItemStack shearItem() { return new ItemStack(CreatureContent.SOFT_FUR.get()); }

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.PIG_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource src) { return SoundEvents.PIG_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.PIG_DEATH; }
}
