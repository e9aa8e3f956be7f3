package com.elribex.item;

import com.elribex.egg.EggContent;
import com.elribex.progression.ElribexAdvancements;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.MoonPhase;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/**
 * Bonus catches from bait held in either hand:
 * <ul>
 *   <li>Worm bait — cod, salmon, tropical fish or pufferfish.</li>
 *   <li>Golden bait — gold nuggets, or sometimes a diamond, name tag, saddle,
 *       golden apple, bottle o' enchanting or nautilus shell; on full-moon
 *       nights over a lone water block it may land a
 *       {@link EggContent#LOST_SOCK Lost Sock} instead.</li>
 *   <li>Runic bait — runic fragments, astral dust, ancient coins or hardened
 *       leather.</li>
 *   <li>Abyssal bait — heart of the sea, deep crystals, frost shards,
 *       prismarine crystals or a nautilus shell.</li>
 * </ul>
 * One bait is consumed per bonus catch.
 */
@EventBusSubscriber(modid = "elribex")
public final class FishingBaits {

    private FishingBaits() {}

    /**
     * Returns the first hand holding any of the four baits, main hand before off hand, or null if
     * neither does.
     */
    private static InteractionHand baitHand(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack s = player.getItemInHand(hand);
            if (s.is(ModItems.BAIT_WORM.get()) || s.is(ModItems.BAIT_GOLDEN.get())
                    || s.is(ModItems.BAIT_RUNIC.get()) || s.is(ModItems.BAIT_ABYSSAL.get())) return hand;
        }
        return null;
    }

    /** Full moon around midnight, hook over a single water block with no water beside or below it. */
    private static boolean isSockNight(ServerLevel level, BlockPos hook) {
        // The time of day runs 0..23999. The accepted window, 17000..19000 inclusive, brackets
        // midnight at 18000.
        long time = level.getOverworldClockTime() % 24000L;
        if (time < 17000 || time > 19000) return false;
        if (level.environmentAttributes().getValue(EnvironmentAttributes.MOON_PHASE, hook)
                != MoonPhase.FULL_MOON) return false;
        // A bobber resting above the surface has no fluid in its own block, so the block below it
        // is checked instead.
        BlockPos water = level.getFluidState(hook).isEmpty() ? hook.below() : hook;
        if (level.getFluidState(water).isEmpty()) return false;
        // Any fluid on the five sides other than UP rejects the spot, so only a one-block pool
        // with open sides and floor qualifies.
        for (Direction dir : Direction.values()) {
            if (dir != Direction.UP && !level.getFluidState(water.relative(dir)).isEmpty()) return false;
        }
        return true;
    }

    @SubscribeEvent
    public static void onFished(ItemFishedEvent event) {
        // Nothing is done on an empty catch, so no bait is spent when there is nothing to top up.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.level() instanceof ServerLevel level)
                || event.getDrops().isEmpty()) return;
        InteractionHand hand = baitHand(player);
        if (hand == null) return; // no bait tied — untouched

        ItemStack bait = player.getItemInHand(hand);
        RandomSource r = player.getRandom();
        ItemStack bonus;
        if (bait.is(ModItems.BAIT_WORM.get())) {
            // Cod on 0–49 (50%), salmon 50–84 (35%), tropical fish 85–94 (10%), pufferfish 95–99
            // (5%). Count is 1–2.
            int roll = r.nextInt(100);
            bonus = new ItemStack(roll < 50 ? Items.COD : roll < 85 ? Items.SALMON
                    : roll < 95 ? Items.TROPICAL_FISH : Items.PUFFERFISH, 1 + r.nextInt(2));
        } else if (bait.is(ModItems.BAIT_GOLDEN.get())) {
            // A 35% chance of one item from six equally likely (about 5.8% each). Otherwise 2–5
            // gold nuggets.
            if (r.nextFloat() < 0.35F) { // the good junk lands on top of the fish
                bonus = new ItemStack(switch (r.nextInt(6)) {
                    case 0 -> Items.DIAMOND;
                    case 1 -> Items.NAME_TAG;
                    case 2 -> Items.SADDLE;
                    case 3 -> Items.GOLDEN_APPLE;
                    case 4 -> Items.EXPERIENCE_BOTTLE;
                    default -> Items.NAUTILUS_SHELL;
                });
            }
            else bonus = new ItemStack(Items.GOLD_NUGGET, 2 + r.nextInt(4));
        } else if (bait.is(ModItems.BAIT_RUNIC.get())) {
            // Fragment 40%, dust 25%, two coins 20%, leather 15%.
            int roll = r.nextInt(100);
            bonus = roll < 40 ? new ItemStack(ModItems.RUNIC_FRAGMENT.get())
                    : roll < 65 ? new ItemStack(ModItems.ASTRAL_DUST.get())
                    : roll < 85 ? new ItemStack(ModItems.ANCIENT_COIN.get(), 2)
                    : new ItemStack(ModItems.HARDENED_LEATHER.get());
        } else {
            // Heart 5%, crystal 30%, shard 15%, three prismarine crystals 30%, nautilus shell 20%.
            int roll = r.nextInt(100);
            bonus = roll < 5 ? new ItemStack(Items.HEART_OF_THE_SEA)
                    : roll < 35 ? new ItemStack(ModItems.DEEP_CRYSTAL.get())
                    : roll < 50 ? new ItemStack(ModItems.FROST_SHARD.get())
                    : roll < 80 ? new ItemStack(Items.PRISMARINE_CRYSTALS, 3)
                    : new ItemStack(Items.NAUTILUS_SHELL);
        }
        // The sock replaces whatever bonus was rolled above. This check reads the bait stack, so
        // it must run before consume, which can empty the last bait.
        if (bait.is(ModItems.BAIT_GOLDEN.get())
                && isSockNight(level, event.getHookEntity().blockPosition())
                && r.nextInt(3) == 0) { // ~1 in 3: the Sock Thief is choosy
            bonus = new ItemStack(EggContent.LOST_SOCK.get());
            player.sendSystemMessage(Component.translatable("elribex.egg.sock")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
            ElribexAdvancements.grant(player, "lost_sock");
        }

        // Exactly one bait is used per bonus, whichever bait it is.
        bait.consume(1, player);

        // On a full inventory the bonus drops at the player instead of being lost.
        if (!player.getInventory().add(bonus)) {
            player.drop(bonus, false, Prediction.SERVER_ONLY);
        }
        // small theatre so the catch is felt
        FishingHook hook = event.getHookEntity();
        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, hook.getX(), hook.getY() + 0.3,
                hook.getZ(), 6, 0.3, 0.2, 0.3, 0.0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.4F, 1.4F);
    }
}
