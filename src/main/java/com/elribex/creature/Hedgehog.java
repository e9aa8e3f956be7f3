/*
 * Small animal that eats sweet or glow berries and gives the parent class's shed hooks a quill
 * stack and an interval of 4800. When it takes damage from a living attacker striking it directly
 * within 3 blocks, it deals 1 thorns damage back. Its sounds are borrowed from the fox and the
 * rabbit.
 */
package com.elribex.creature;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Hedgehog extends ElribexAnimal {

    private static final Predicate<ItemStack> FOOD =
            s -> s.is(Items.SWEET_BERRIES) || s.is(Items.GLOW_BERRIES);

    public Hedgehog(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Six health and speed 0.2 give a small, fairly quick animal.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2);
    }

    @Override
    protected Predicate<ItemStack> food() {
        return FOOD;
    }

    @Override
    protected ItemStack shedItem() {
        return new ItemStack(CreatureContent.HEDGEHOG_QUILL.get());
    }

    @Override
    protected int shedInterval() {
        return 4800;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The parent handles the damage first, so quills only answer hits that actually landed.
        boolean hurt = super.hurtServer(level, source, amount);
        // quills prick a nearby attacker that struck directly
        if (hurt && source.getDirectEntity() instanceof LivingEntity attacker
                && source.getDirectEntity() == source.getEntity()
                && attacker.distanceToSqr(this) < 9.0) {
            // The checks above leave out projectiles, and hits whose direct entity differs from
            // the causing one, because those two entities must be the same. The squared distance
            // under 9 means a range under 3 blocks. The hedgehog is the source of the 1 thorns
            // damage.
            attacker.hurtServer(level, damageSources().thorns(this), 1.0f);
        }
        // The parent's result is returned unchanged, whether or not the quills hit.
        return hurt;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.FOX_SNIFF;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.RABBIT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RABBIT_DEATH;
    }
}
