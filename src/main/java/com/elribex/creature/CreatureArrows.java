/*
 * Defines two arrow kinds, each an entity class paired with an ArrowItem that builds it when shot
 * or dispensed. The barbed arrow adds bleeding after each hit. The flare arrow trails glow
 * particles in flight, puts a light block beside the first block it strikes, and makes entities it
 * hits glow. Each placed light is recorded in a shared static list with an expiry game time. The
 * server tick handler removes each light once its time arrives, and on server stop every recorded
 * light still standing is removed and the list is emptied, so the list lives only in memory.
 */
package com.elribex.creature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jspecify.annotations.Nullable;

/**
 * Special arrows.
 * <ul>
 *   <li><b>Barbed Arrow</b> -- every hit also applies {@link CreatureContent#BLEEDING}
 *       (level I, 6 s).</li>
 *   <li><b>Flare Arrow</b> -- places a temporary {@code light} block next to the block it
 *       first hits, and makes any entity it hits GLOWING (15 s).</li>
 * </ul>
 */
@EventBusSubscriber(modid = "elribex")
public final class CreatureArrows {
    private CreatureArrows() {}

    // ── barbed arrow ───────────────────────────────────────────────────────

    public static class BarbedArrow extends AbstractArrow {
        /**
         * The type-and-level form is the one an entity type factory calls; the other two
         * constructors fix the type to the registered barbed arrow, one placing it from an owner
         * and one at a position.
         */
        public BarbedArrow(EntityType<? extends BarbedArrow> type, Level level) {
            super(type, level);
        }

        public BarbedArrow(Level level, LivingEntity owner, ItemStack pickup, @Nullable ItemStack weapon) {
            super(ModCreatures.BARBED_ARROW.get(), owner, level, pickup, weapon);
        }

        public BarbedArrow(Level level, double x, double y, double z, ItemStack pickup, @Nullable ItemStack weapon) {
            super(ModCreatures.BARBED_ARROW.get(), x, y, z, level, pickup, weapon);
        }

        @Override
        protected void doPostHurtEffects(LivingEntity mob) {
            super.doPostHurtEffects(mob);
            // Calls the parent's post-hurt handling first, then credits the effect to the arrow's
            // effect source.
            mob.addEffect(new MobEffectInstance(
                    CreatureContent.BLEEDING, 120, 0), getEffectSource());
        }

        protected ItemStack getDefaultPickupItem() {
            return new ItemStack(CreatureContent.BARBED_ARROW.get());
        }
    }

    public static class BarbedArrowItem extends ArrowItem {
        public BarbedArrowItem(Item.Properties props) {
            super(props);
        }

        public AbstractArrow createArrow(Level level, ItemStack stack, LivingEntity owner, @Nullable ItemStack weapon) {
            // The arrow keeps a one-item copy as its pickup stack, so retrieving it gives back a
            // single arrow rather than the fired stack, and the fired stack itself is not held by
            // the entity.
            return new BarbedArrow(level, owner, stack.copyWithCount(1), weapon);
        }

        public Projectile asProjectile(Level level, Position pos,
                ItemStack stack, Direction direction) {
            // dispensed arrows can be picked up
            BarbedArrow arrow =
                    new BarbedArrow(level, pos.x(), pos.y(), pos.z(), stack.copyWithCount(1), null);
            arrow.pickup = AbstractArrow.Pickup.ALLOWED;
            return arrow;
        }
    }

    // ── flare arrow ────────────────────────────────────────────────────────

    /** Impact light locations pending burnout (ticked away below). */
    private record Light(ResourceKey<Level> dimension, BlockPos pos, long expires) {}

    /**
     * Shared by every flare arrow and the two server handlers below; entries are added only on the
     * server side of a block hit and removed by the tick and stopping handlers.
     */
    private static final List<Light> LIGHTS = new ArrayList<>();
    /** Flare duration: 30 seconds. */
    private static final int FLARE_TICKS = 600;

    public static class FlareArrow extends AbstractArrow {
        private boolean lit;

        public FlareArrow(EntityType<? extends FlareArrow> type, Level level) {
            super(type, level);
        }

        public FlareArrow(Level level, LivingEntity owner, ItemStack pickup, @Nullable ItemStack weapon) {
            super(ModCreatures.FLARE_ARROW.get(), owner, level, pickup, weapon);
        }

        public FlareArrow(Level level, double x, double y, double z, ItemStack pickup, @Nullable ItemStack weapon) {
            super(ModCreatures.FLARE_ARROW.get(), x, y, z, level, pickup, weapon);
        }

        @Override
        public void tick() {
            super.tick();
            // Particles are client-only and spawned every other tick (even tickCount) to trail the
            // arrow in flight.
            if (level().isClientSide() && tickCount % 2 == 0) {
                level().addParticle(ParticleTypes.GLOW,
                        getX(), getY(), getZ(), 0, 0, 0);
            }
        }

        @Override
        protected void onHitBlock(BlockHitResult hit) {
            super.onHitBlock(hit);
            // Client copies of the arrow stop here, and so do later block hits by an arrow that
            // has already lit, so each arrow places at most one light.
            if (lit || !(level() instanceof ServerLevel level)) {
                return;
            }
            lit = true;     // once per arrow
            // The light goes in the neighbouring cell on the struck face: hitting the top of a
            // block at (0, 64, 0) gives spot (0, 65, 0).
            BlockPos spot = hit.getBlockPos().relative(hit.getDirection());
            // Only an air cell is filled, so existing blocks are never replaced; if it isn't air,
            // no light is placed or recorded, but the particle burst below still plays.
            if (level.getBlockState(spot).isAir()) {
                // Level 15 is the light block's brightest setting; flag 3 notifies neighbours and
                // sends the change to clients.
                level.setBlock(spot, Blocks.LIGHT.defaultBlockState()
                        .setValue(LightBlock.LEVEL, 15), 3);
                // Expiry is an absolute game time: a hit at game time 1000 expires at 1600.
                LIGHTS.add(new Light(level.dimension(), spot,
                        level.getGameTime() + FLARE_TICKS));
            }
            // 20 glow particles centred in the spot cell, spread 0.4 on each axis.
            level.sendParticles(ParticleTypes.GLOW, spot.getX() + 0.5,
                    spot.getY() + 0.5, spot.getZ() + 0.5, 20, 0.4, 0.4, 0.4, 0.05);
        }

        @Override
        protected void doPostHurtEffects(LivingEntity mob) {
            super.doPostHurtEffects(mob);
            // 300 ticks is the 15 seconds of glowing.
            mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 300, 0), getEffectSource());
        }

        protected ItemStack getDefaultPickupItem() {
            return new ItemStack(CreatureContent.FLARE_ARROW.get());
        }
    }

    public static class FlareArrowItem extends ArrowItem {
        public FlareArrowItem(Item.Properties props) {
            super(props);
        }

        public AbstractArrow createArrow(Level level, ItemStack stack, LivingEntity owner, @Nullable ItemStack weapon) {
            return new FlareArrow(level, owner, stack.copyWithCount(1), weapon);
        }

        public Projectile asProjectile(Level level, Position pos,
                ItemStack stack, Direction direction) {
            // dispensed arrows can be picked up
            FlareArrow arrow =
                    new FlareArrow(level, pos.x(), pos.y(), pos.z(), stack.copyWithCount(1), null);
            arrow.pickup = AbstractArrow.Pickup.ALLOWED;
            return arrow;
        }
    }

    /** Burn out expired flare lights. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Skips creating the iterator when nothing is pending.
        if (LIGHTS.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        Iterator<Light> it = LIGHTS.iterator();
        while (it.hasNext()) {
            Light light = it.next();
            // An entry whose dimension the server no longer returns is dropped without touching
            // any block.
            ServerLevel level = server.getLevel(light.dimension());
            if (level == null) {
                it.remove();
                continue;
            }
            if (level.getGameTime() >= light.expires()) {
                // The block is cleared only if it is still a light block, so anything placed over
                // it since is left alone; entries not yet due stay in the list.
                if (level.getBlockState(light.pos()).is(Blocks.LIGHT)) {
                    level.setBlock(light.pos(), Blocks.AIR.defaultBlockState(), 3);
                }
                it.remove();
            }
        }
    }

    /** Burn out every pending flare light before the world is saved and closed. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        MinecraftServer server = event.getServer();
        for (Light light : LIGHTS) {
            ServerLevel level = server.getLevel(light.dimension());
            // Uses the same still-a-light check as the tick handler, and an entry whose dimension
            // is missing is simply skipped.
            if (level != null && level.getBlockState(light.pos()).is(Blocks.LIGHT)) {
                level.setBlock(light.pos(), Blocks.AIR.defaultBlockState(), 3);
            }
        }
        // Clearing afterwards leaves the list empty for a later server start in the same process.
        LIGHTS.clear();
    }

}
