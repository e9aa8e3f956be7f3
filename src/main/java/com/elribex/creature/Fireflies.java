/*
 * Defines a fragile floating swarm on FloatingCreature. It drops one glow dust when it dies on the
 * server. Its spawn check passes only for an empty block while the level reports dark outside.
 * Only cruise speed and the upper hover bound are changed, and every other movement hook keeps
 * FloatingCreature's value.
 */
package com.elribex.creature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A drifting swarm of fireflies that comes out after dark and leaves glow dust behind. */
public class Fireflies extends FloatingCreature {

    public Fireflies(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Two health is one heart, so any single hit of 2 or more kills it.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 2.0)
                .add(Attributes.MOVEMENT_SPEED, 0.2);
    }

    /** Only in open air, and only while it is dark outside. */
    public static boolean checkSpawnRules(EntityType<? extends Mob> type, ServerLevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Both must hold. Darkness is read from the whole level rather than from light at pos, so
        // a dark cave still fails while the level is not dark outside.
        return level.isEmptyBlock(pos) && level.getLevel().isDarkOutside();
    }

    @Override protected double cruiseSpeed() { return 0.03; }
    /**
     * Lower than the other floaters' upper bounds of 6 and 8, so the swarm stays closer down.
     */
    @Override protected int maxHover() { return 3; }

    @Override
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel level) {
            // Spawned on the server only, and before super.die so the dust drops ahead of the base
            // death handling.
            spawnAtLocation(level, new ItemStack(CreatureContent.GLOW_DUST.get()));
        }
        super.die(source);
    }
}
