package com.elribex.block;

import com.elribex.creature.CreatureContent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Proximity auras from decor blocks: Crystal Lamp (Haste), Sun-Forged Brazier (Regen),
 * Coin Pile (Luck), Firefly Jar (Night Vision); the Runic Lantern is tracked per player.
 * Lightweight scan of the player's surroundings every 2 s; effects don't override a stronger or
 * longer instance of the same effect.
 */
@EventBusSubscriber(modid = "elribex")
public final class DecorAuras {

    private DecorAuras() {}

    /**
     * The scan box is 13×13 wide and 7 high, so each scan reads 1183 block states.
     */
    private static final int RADIUS = 6;
    private static final int HEIGHT = 3;
    // Outlasts the 2 s scan interval so the buff persists between scans.
    private static final int DURATION = 100;

    /** Players inside a lantern's 6 m aura this scan. */
    private static final Set<UUID> NEAR_LANTERN = new HashSet<>();

    /** Whether {@code player} currently stands in a Runic Lantern's glow (refreshed every 2 s). */
    public static boolean nearRunicLantern(ServerPlayer player) {
        return NEAR_LANTERN.contains(player.getUUID());
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs only on the server, once every 40 ticks (2 s at 20 tps). Spectators are skipped.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.tickCount % 40 != 0 || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.level();
        Block lamp = ModBlocks.CRYSTAL_LAMP.get();
        Block brazier = ModBlocks.SUNFORGED_BRAZIER.get();
        Block coins = ModBlocks.COIN_PILE.get();
        Block lantern = ModBlocks.RUNIC_LANTERN.get();
        Block jar = CreatureContent.FIREFLY_JAR.get();
        boolean nearLamp = false;
        boolean nearBrazier = false;
        boolean nearCoins = false;
        boolean nearLantern = false;
        boolean nearJar = false;
        BlockPos centre = player.blockPosition();
        // betweenClosed hands back one reused mutable position, so pos must not be kept past this
        // iteration.
        for (BlockPos pos : BlockPos.betweenClosed(
                centre.offset(-RADIUS, -HEIGHT, -RADIUS), centre.offset(RADIUS, HEIGHT, RADIUS))) {
            Block block = level.getBlockState(pos).getBlock();
            // Identity checks against the few aura blocks.
            if (block == lamp) {
                nearLamp = true;
            } else if (block == brazier) {
                nearBrazier = true;
            } else if (block == coins) {
                nearCoins = true;
            } else if (block == lantern) {
                nearLantern = true;
            } else if (block == jar) {
                nearJar = true;
            }
        }
        if (nearLamp) {
            give(player, MobEffects.HASTE, DURATION);
        }
        if (nearBrazier) {
            give(player, MobEffects.REGENERATION, DURATION);
        }
        if (nearCoins) {
            give(player, MobEffects.LUCK, DURATION);
        }
        if (nearJar) {
            // Firefly jar: longer-lasting night vision.
            give(player, MobEffects.NIGHT_VISION, 260);
        }
        // The set changes only here. Reads between scans see the result of this player's last
        // scan.
        if (nearLantern) {
            NEAR_LANTERN.add(player.getUUID());
        } else {
            NEAR_LANTERN.remove(player.getUUID());
        }
    }

    private static void give(ServerPlayer player, Holder<MobEffect> effect, int duration) {
        MobEffectInstance current = player.getEffect(effect);
        // A stronger or longer instance of the same effect wins; don't replace it.
        if (current != null && (current.getAmplifier() > 0 || current.getDuration() > duration)) {
            return;
        }
        // The buff is marked ambient, shows no particles and keeps its HUD icon.
        player.addEffect(new MobEffectInstance(effect, duration, 0, true, false, true));
    }
}
