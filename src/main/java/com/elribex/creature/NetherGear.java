/*
 * Nether equipment built from nested item, block and projectile classes plus one server-side
 * player tick handler. The compass searches for the nearest structure in a tag and stores it as a
 * lodestone target, and the thrown grenade puts out fire and hardens lava around where it lands.
 * Wearing the lava walker boots turns lava source blocks under the player into cooling crust. How
 * long that crust lasts depends on this handler together with the crust block's own scheduled
 * tick. The same handler keeps fire resistance topped up while the ember talisman is carried or
 * equipped.
 */
package com.elribex.creature;

import com.elribex.compat.CuriosCompat;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 下界装备：地标指南针 + 熔岩行者长靴 + 烬火护符 + 灰袍 + 凝灰弹。
 * 凝灰弹落地后扑灭周围的火，并把熔岩冷却成黑曜石/圆石。
 */
@EventBusSubscriber(modid = "elribex")
public final class NetherGear {
    private NetherGear() {}

    /**
     * Structure tags in the elribex namespace; a compass only finds structures listed under the
     * tag it was constructed with.
     */
    public static final TagKey<Structure> NETHER_LANDMARKS = TagKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("elribex", "nether_landmarks"));
    public static final TagKey<Structure> END_LANDMARKS = TagKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("elribex", "end_landmarks"));

    // ---- 地标指南针 ----

    public static class LandmarkCompassItem extends Item {
        /**
         * Tag searched on every use, and translation key for the found message; the key receives
         * the distance in blocks as its single argument.
         */
        private final TagKey<Structure> target;
        private final String messageKey;

        public LandmarkCompassItem(Properties properties, TagKey<Structure> target, String messageKey) {
            super(properties);
            this.target = target;
            this.messageKey = messageKey;
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            if (level instanceof ServerLevel server) {
                // The radius of 100 is passed straight to the level's map-structure lookup; false
                // means structures already marked as found are not skipped, so repeated use keeps
                // pointing at the same nearest one.
                BlockPos found = server.findNearestMapStructure(target, player.blockPosition(), 100, false);
                ItemStack stack = player.getItemInHand(hand);
                if (found == null) {
                    player.sendOverlayMessage(Component.translatable("elribex.compass.nothing").withStyle(ChatFormatting.GRAY));
                } else {
                    // tracked=false keeps the target even though no lodestone block exists at the
                    // structure position.
                    stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), found)), false));
                    // Straight-line distance including height, truncated to an int: from (0,64,0)
                    // to (30,64,40) this gives sqrt(2500) = 50.
                    int dist = (int) Math.sqrt(found.distSqr(player.blockPosition()));
                    player.sendOverlayMessage(Component.translatable(messageKey, dist).withStyle(ChatFormatting.GOLD));
                    level.playSound(null, player.blockPosition(), SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.PLAYERS, 1f, 1f);
                }
                // The 100-tick cooldown applies whether or not a structure was found, but only on
                // the server; SUCCESS is returned on both sides.
                player.getCooldowns().addCooldown(stack, 100);
            }
            return InteractionResult.SUCCESS;
        }
    }

    // ---- 凝灰弹 ----

    public static class GelGrenade extends ThrowableItemProjectile {
        /**
         * Type-only constructor used by the entity factory.
         */
        public GelGrenade(EntityType<? extends GelGrenade> type, Level level) { super(type, level); }

        /**
         * Throw constructor: the owner records who threw the grenade, and the stack is the item it
         * carries.
         */
        public GelGrenade(Level level, LivingEntity owner, ItemStack stack) {
            super(ModCreatures.GEL_GRENADE.get(), owner, level, stack);
        }

        @Override
        protected Item getDefaultItem() {
            return CreatureContent.GEL_GRENADE.get();
        }

        @Override
        protected void onHit(HitResult result) {
            super.onHit(result);
            if (!(level() instanceof ServerLevel level)) return;
            // Uses the block containing the exact hit point, whether a block or an entity was
            // struck.
            BlockPos centre = BlockPos.containing(result.getLocation());
            // 落点附近：灭掉火焰，熔岩源→黑曜石，流动熔岩→圆石
            for (BlockPos pos : BlockPos.betweenClosed(centre.offset(-3, -2, -3), centre.offset(3, 2, 3))) {
                // Keeps a rough sphere inside the 7x5x7 box: offset (3,0,1) gives 9+0+1 = 10 and
                // is kept, while (3,1,1) gives 11 and is skipped.
                if (pos.distSqr(centre) > 10) continue;
                BlockState state = level.getBlockState(pos);
                if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)) {
                    level.removeBlock(pos, false);
                } else if (state.getFluidState().is(Fluids.LAVA)) {
                    level.setBlock(pos, Blocks.OBSIDIAN.defaultBlockState(), 3);
                } else if (state.getFluidState().is(Fluids.FLOWING_LAVA)) {
                    level.setBlock(pos, Blocks.COBBLESTONE.defaultBlockState(), 3);
                }
            }
            // 灭火
            for (Entity e : level.getEntities(this, new AABB(centre).inflate(3.0))) {
                e.clearFire();
            }
            // The struck entity is also extinguished directly, in case it lies outside that box.
            if (result instanceof EntityHitResult hit) hit.getEntity().clearFire();
            level.sendParticles(ParticleTypes.CLOUD, getX(), getY(), getZ(), 40, 1.2, 0.6, 1.2, 0.02);
            level.playSound(null, blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1f, 0.8f);
            // Removed after a single impact, so the effect never repeats.
            discard();
        }
    }

    public static class GelGrenadeItem extends Item {
        public GelGrenadeItem(Properties properties) { super(properties); }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            // The sound plays on both sides, but only the server spawns the projectile; the
            // projectile gets a one-item copy, not the held stack itself.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.5f, 0.6f);
            if (level instanceof ServerLevel server) {
                GelGrenade grenade = new GelGrenade(level, player, stack.copyWithCount(1));
                // Zero roll offset, speed 1.2, inaccuracy 1.0.
                grenade.shootFromRotation(player, player.getXRot(), player.getYRot(), 0f, 1.2f, 1f);
                server.addFreshEntity(grenade);
            }
            // consume(1, player) leaves the stack unchanged for players with infinite materials,
            // such as in creative.
            stack.consume(1, player);
            return InteractionResult.SUCCESS;
        }
    }

    // ---- 灰袍（中立猪灵） ----

    public static class AshCloakItem extends Item {
        public AshCloakItem(Properties properties) { super(properties); }

        /**
         * NeoForge hook that piglins check on worn items; returning true for every stack and
         * wearer makes this item always count.
         */
        @Override
        public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) { return true; }
    }

    // ---- 凝灰方块：穿熔岩行者长靴的玩家在上方就保持，否则还原为熔岩 ----

    public static class CoolingCrustBlock extends Block {
        public CoolingCrustBlock(BlockBehaviour.Properties properties) { super(properties); }

        @Override
        protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // The box is the block above grown by 0.7, so a player standing on or just beside the
            // crust counts; only boots in the feet slot qualify.
            boolean walkedNear = level.getEntitiesOfClass(Player.class, new AABB(pos.above()).inflate(0.7))
                    .stream().anyMatch(p -> p.getItemBySlot(EquipmentSlot.FEET).is(CreatureContent.LAVA_WALKER_BOOTS.get()));
            if (walkedNear) {
                // Rechecks every 40 ticks while a booted player stays near; each recheck schedules
                // the next one, so the crust holds for as long as that lasts.
                level.scheduleTick(pos, this, 40);
            } else {
                // Otherwise the crust turns back into a lava source block.
                level.setBlock(pos, Blocks.LAVA.defaultBlockState(), 3);
            }
        }
    }

    // ---- 熔岩行者 & 烬火 tick ----

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs after each player tick, on the server only.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) return;

        // 长靴：脚下熔岩源→凝灰地
        if (player.getItemBySlot(EquipmentSlot.FEET).is(CreatureContent.LAVA_WALKER_BOOTS.get()) && !player.isSpectator()) {
            BlockPos feet = player.blockPosition();
            // Scans the 5x5 layer one block below the feet.
            for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-2, -1, -2), feet.offset(2, -1, 2))) {
                // Trims the corners: offset (2,2) gives 8 > 5 and is skipped, while (2,1) gives 5
                // and is kept, leaving 21 positions.
                if (pos.distSqr(feet.below()) > 5) continue;
                BlockState state = level.getBlockState(pos);
                // Only source lava with air above is converted, so flowing lava and covered lava
                // stay as they are.
                if (state.is(Blocks.LAVA) && state.getFluidState().isSource() && level.getBlockState(pos.above()).isAir()) {
                    level.setBlock(pos, CreatureContent.COOLING_CRUST.get().defaultBlockState(), 3);
                    // immutable() is needed because betweenClosed reuses one mutable position; the
                    // first check comes 80 to 119 ticks later, and CoolingCrustBlock.tick takes
                    // over from there.
                    level.scheduleTick(pos.immutable(), CreatureContent.COOLING_CRUST.get(), 80 + level.getRandom().nextInt(40));
                }
            }
        }

        // 烬火护符：持有/饰品栏 → 抗火
        if (player.tickCount % 20 == 0) {
            Item talisman = CreatureContent.EMBER_TALISMAN.get();
            boolean hasTalisman = player.getInventory().contains(s -> s.is(talisman))
                    || CuriosCompat.isEquipped(player, talisman);
            if (hasTalisman) {
                // Ambient effect at amplifier 0, with particles hidden and the icon shown.
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 60, 0, true, false, true));
            }
        }
    }
}
