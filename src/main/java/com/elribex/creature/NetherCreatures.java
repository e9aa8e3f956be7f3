/*
 * Groups the Nether's creatures as nested classes with one shared ground spawn check. Three build
 * on ElribexAnimal and differ in what each gives. Two shed an item whenever aiStep finds tickCount
 * at a multiple of their interval, and one carries a coat that shears take off. The fourth floats
 * on FloatingCreature and spawns an item when it dies. Each sets its own food, health and speed,
 * and the three ground animals also set their own ambient sound.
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
import net.minecraft.world.level.block.Blocks;

/**
 * The Nether's wildlife: the ash salamander (sheds fire scales), the golden scarab (sheds its
 * carapace now and then), the ash sheep (shorn for ash wool) and the floating ember jelly (ember
 * gel). All are fire immune through their entity types.
 */
public final class NetherCreatures {
    private NetherCreatures() {}

    /** Ground spawns on the Nether's solid floor blocks. */
    public static boolean netherGround(EntityType<? extends Mob> type, ServerLevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Only the block under pos is tested. Nothing here requires pos itself to be air or checks
        // its light.
        var below = level.getBlockState(pos.below());
        // Exactly these six floor blocks pass; any other block below, such as soul sand or magma,
        // fails.
        return below.is(Blocks.NETHERRACK) || below.is(Blocks.BASALT) || below.is(Blocks.BLACKSTONE)
                || below.is(Blocks.SOUL_SOIL) || below.is(Blocks.CRIMSON_NYLIUM) || below.is(Blocks.WARPED_NYLIUM);
    }

    public static class AshSalamander extends ElribexAnimal {
        private static final Predicate<ItemStack> FOOD = s -> s.is(Items.MAGMA_CREAM);

        public AshSalamander(EntityType<? extends Animal> type, Level level) { super(type, level); }

        public static AttributeSupplier.Builder createAttributes() {
            return Animal.createAnimalAttributes()
                    .add(Attributes.MAX_HEALTH, 10.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.25);
        }

        @Override protected Predicate<ItemStack> food() { return FOOD; }
        /**
         * A new stack each call matters, since aiStep hands the returned stack straight to
         * spawnAtLocation.
         */
        @Override protected ItemStack shedItem() { return new ItemStack(CreatureContent.FIRE_SCALE.get()); }
        /**
         * 9600 ticks at 20 per second is 480 s. Shedding runs on tickCount, not time as an adult,
         * so an adult at tickCount 10000 next sheds at 19200.
         */
        @Override protected int shedInterval() { return 9600; } // 8 min

        @Override protected SoundEvent getAmbientSound() { return SoundEvents.FROG_AMBIENT; }
    }

    public static class GoldenScarab extends ElribexAnimal {
        private static final Predicate<ItemStack> FOOD = s -> s.is(Items.GOLD_NUGGET);

        public GoldenScarab(EntityType<? extends Animal> type, Level level) { super(type, level); }

        public static AttributeSupplier.Builder createAttributes() {
            return Animal.createAnimalAttributes()
                    .add(Attributes.MAX_HEALTH, 6.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.22)
                    .add(Attributes.ARMOR, 4.0);
        }

        @Override protected Predicate<ItemStack> food() { return FOOD; }
        /**
         * Like the salamander's scale, a fresh stack per shed, dropped only by adults on the
         * server.
         */
        @Override protected ItemStack shedItem() { return new ItemStack(CreatureContent.GOLDEN_CARAPACE.get()); }
        /**
         * 18000 ticks is 900 s, so sheds fall at tickCount 18000, 36000 and so on, half as often
         * as the salamander's.
         */
        @Override protected int shedInterval() { return 18000; } // 15 min

        @Override protected SoundEvent getAmbientSound() { return SoundEvents.SILVERFISH_AMBIENT; }
    }

    public static class AshSheep extends ElribexAnimal {
        /**
         * Either Nether fungus lures, feeds and breeds it.
         */
        private static final Predicate<ItemStack> FOOD = s -> s.is(Items.CRIMSON_FUNGUS) || s.is(Items.WARPED_FUNGUS);

        public AshSheep(EntityType<? extends Animal> type, Level level) { super(type, level); }

        public static AttributeSupplier.Builder createAttributes() {
            return Animal.createAnimalAttributes()
                    .add(Attributes.MAX_HEALTH, 8.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.23);
        }

        @Override protected Predicate<ItemStack> food() { return FOOD; }
        /**
         * Shearing an unshorn adult drops one or two ash wool. The coat then regrows with a 1 in
         * 6000 chance per tick, about 6000 ticks or five minutes on average. shedItem stays empty,
         * so it sheds nothing on a timer.
         */
        @Override protected ItemStack shearItem() { return new ItemStack(CreatureContent.ASH_WOOL.get()); }

        @Override protected SoundEvent getAmbientSound() { return SoundEvents.SHEEP_AMBIENT; }
    }

    public static class EmberJelly extends FloatingCreature {
        public EmberJelly(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

        public static AttributeSupplier.Builder createAttributes() {
            return Mob.createMobAttributes()
                    .add(Attributes.MAX_HEALTH, 8.0)
                    .add(Attributes.MOVEMENT_SPEED, 0.2);
        }

        /** In open air over lava or the Nether's floor, never in a fluid. */
        public static boolean checkSpawnRules(EntityType<? extends Mob> type, ServerLevelAccessor level,
                EntitySpawnReason reason, BlockPos pos, RandomSource random) {
            // An empty block and an empty fluid state are the only tests here; nothing below pos
            // is examined.
            return level.isEmptyBlock(pos) && level.getFluidState(pos).isEmpty();
        }

        /**
         * Hover bounds 2 and 6; cruise speed and wander radius keep FloatingCreature's values.
         */
        @Override protected int minHover() { return 2; }
        @Override protected int maxHover() { return 6; }

        @Override
        public void die(DamageSource source) {
            if (level() instanceof ServerLevel level) {
                // One ember gel, spawned on the server before the base death handling runs.
                spawnAtLocation(level, new ItemStack(CreatureContent.EMBER_GEL.get()));
            }
            super.die(source);
        }
    }
}
