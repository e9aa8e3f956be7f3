/*
 * Groups the End's creatures as nested classes. The two floating ones build on FloatingCreature,
 * and each spawns its own item when it dies. The shell creature builds on ElribexAnimal, keeping
 * its empty shed and shear defaults. anywhere is a spawn check that passes for any empty block and
 * tests no floor.
 */
package com.elribex.creature;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * The End's wildlife: the void ray gliding over the islands (void membrane), the astral jelly
 * (stellar essence), both floating, and the shulkling, a small shell creature of the end stone.
 */
public final class EndCreatures {
    private EndCreatures() {}

    /** The floating types need nothing but air. */
    public static boolean anywhere(EntityType<? extends Mob> type, ServerLevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Only the target block is tested, and type, reason and random are ignored, so a spawn
        // passes at any height where the block is empty.
        return level.isEmptyBlock(pos);
    }

    public static class VoidRay extends FloatingCreature {
        public VoidRay(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

        public static AttributeSupplier.Builder createAttributes() {
            return Mob.createMobAttributes()
                    .add(Attributes.MAX_HEALTH, 16.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.25);
        }

        /**
         * These overrides replace FloatingCreature's values with a faster cruise, a wander radius
         * of 12 and hover bounds of 3 and 8.
         */
        @Override protected double cruiseSpeed() { return 0.08; }
        @Override protected int wanderRadius() { return 12; }
        @Override protected int minHover() { return 3; }
        @Override protected int maxHover() { return 8; }

        @Override
        public void die(DamageSource source) {
            // The drop is spawned only on the server. The client's copy still runs super.die.
            if (level() instanceof ServerLevel level) {
                spawnAtLocation(level, new ItemStack(CreatureContent.VOID_MEMBRANE.get()));
            }
            // Runs after the drop is spawned, so the membrane appears before the base death
            // handling.
            super.die(source);
        }
    }

    /**
     * Overrides no movement hooks, so it keeps FloatingCreature's speed, wander and hover values
     * unchanged.
     */
    public static class AstralJelly extends FloatingCreature {
        public AstralJelly(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

        public static AttributeSupplier.Builder createAttributes() {
            return Mob.createMobAttributes()
                    .add(Attributes.MAX_HEALTH, 8.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.2);
        }

        @Override
        public void die(DamageSource source) {
            if (level() instanceof ServerLevel level) {
                spawnAtLocation(level, new ItemStack(CreatureContent.STELLAR_ESSENCE.get()));
            }
            super.die(source);
        }
    }

    /**
     * Chorus fruit lures, feeds and breeds it. shedItem and shearItem keep ElribexAnimal's empty
     * defaults, so it neither sheds nor can be shorn.
     */
    public static class Shulkling extends ElribexAnimal {
        private static final Predicate<ItemStack> FOOD = s -> s.is(Items.CHORUS_FRUIT);

        public Shulkling(EntityType<? extends Animal> type, Level level) { super(type, level); }

        public static AttributeSupplier.Builder createAttributes() {
            // Armor 10 on top of 10 health makes it the toughest of the End creatures here.
            return Animal.createAnimalAttributes()
                    .add(Attributes.MAX_HEALTH, 10.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.2)
                    .add(Attributes.ARMOR, 10.0);
        }

        @Override protected Predicate<ItemStack> food() { return FOOD; }

        /**
         * Only the ambient sound is replaced. Hurt and death sounds stay inherited.
         */
        @Override protected SoundEvent getAmbientSound() { return SoundEvents.SHULKER_AMBIENT; }
    }
}
