/*
 * Turns server-side game events into quest progress and per-category XP. Each handler acts only
 * for a ServerPlayer. It builds a predicate that tests a quest's target string against the event's
 * item, block, entity or biome, and passes it with an amount. Most handlers go through
 * QuestTrigger.fire, but item pickup calls QuestHelper.progress directly. Most also grant a fixed
 * amount of category XP, whether or not any quest matched. Explore progress for biomes is polled
 * from the player tick. Dungeon entry has no event subscription and advances only when code calls
 * onDungeonEntered.
 */
package com.elribex.quest;

import com.elribex.progression.ProgressionHelper;
import com.elribex.progression.ElribexStat;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.brewing.PlayerBrewedPotionEvent;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.TradeWithVillagerEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Turns game events into quest progress and per-category XP. */
@EventBusSubscriber(modid = "elribex")
public class QuestEvents {

    /**
     * Biome checks run when tickCount is a multiple of 40, about every two seconds at 20 ticks per
     * second, so a biome quest gains 1 per check spent inside it rather than 1 per tick.
     */
    private static final int EXPLORE_CHECK_INTERVAL = 40;

    @SubscribeEvent
    public static void onItemPickup(ItemEntityPickupEvent.Post event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // The amount is what left the ground stack during this pickup.
            ItemStack picked = event.getOriginalStack();
            // Example: a ground stack of 10 that has 7 left after the pickup gives collected 3. A
            // pickup that moved nothing passes 0, which adds nothing.
            int collected = picked.getCount() - event.getCurrentStack().getCount();
            QuestHelper.progress(player, QuestObjectiveType.COLLECT,
                    t -> QuestTargets.matchesItem(t, picked), collected);
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Empty results are skipped, so no quest is fired and no Magic XP is granted for a craft
        // that produced nothing.
        if (event.getEntity() instanceof ServerPlayer player && !event.getCrafting().isEmpty()) {
            ItemStack crafted = event.getCrafting();
            // Progress uses the crafted stack's count, so one craft yielding 4 adds 4 to a
            // matching quest.
            QuestTrigger.fire(player, QuestObjectiveType.CRAFT,
                    t -> QuestTargets.matchesItem(t, crafted), crafted.getCount());
            ProgressionHelper.grantCategoryXp(player, ElribexStat.MAGIC, 1);
        }
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && !event.getSmelting().isEmpty()) {
            ItemStack smelted = event.getSmelting();
            QuestTrigger.fire(player, QuestObjectiveType.SMELT,
                    t -> QuestTargets.matchesItem(t, smelted), smelted.getCount());
        }
    }

    @SubscribeEvent
    public static void onBlockBroken(BreakBlockEvent event) {
        // A cancelled break leaves the block in place, so it neither counts toward mining quests
        // nor grants XP.
        if (event.getPlayer() instanceof ServerPlayer player && !event.isCanceled()) {
            QuestTrigger.fire(player, QuestObjectiveType.MINE,
                    t -> QuestTargets.matchesBlock(t, event.getState()), 1);
            // Ore XP follows the common ores block tag, so any block in that tag gives 2 Endurance
            // even when no quest matched.
            if (event.getState().is(Tags.Blocks.ORES)) {
                ProgressionHelper.grantCategoryXp(player, ElribexStat.ENDURANCE, 2);
            }
        }
    }

    @SubscribeEvent
    public static void onFished(ItemFishedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Each drop is tested separately with amount 1. A catch of two matching items adds 2,
            // while the Agility XP below is granted only once per catch.
            for (ItemStack drop : event.getDrops()) {
                QuestTrigger.fire(player, QuestObjectiveType.FISH,
                        t -> QuestTargets.matchesItem(t, drop), 1);
            }
            ProgressionHelper.grantCategoryXp(player, ElribexStat.AGILITY, 3);
        }
    }

    @SubscribeEvent
    public static void onTamed(AnimalTameEvent event) {
        if (event.getTamer() instanceof ServerPlayer player) {
            // The tamed animal is matched against the target; the 10 Agility granted here is the
            // largest fixed grant among these handlers.
            QuestTrigger.fire(player, QuestObjectiveType.TAME,
                    t -> QuestTargets.matchesEntity(t, event.getAnimal()), 1);
            ProgressionHelper.grantCategoryXp(player, ElribexStat.AGILITY, 10);
        }
    }

    @SubscribeEvent
    public static void onBred(BabyEntitySpawnEvent event) {
        // only a player-caused birth counts as a breed
        if (event.getCausedByPlayer() instanceof ServerPlayer player && event.getChild() != null) {
            // The newborn child, not either parent, is matched against the target; the null check
            // above skips births with no child.
            QuestTrigger.fire(player, QuestObjectiveType.BREED,
                    t -> QuestTargets.matchesEntity(t, event.getChild()), 1);
            ProgressionHelper.grantCategoryXp(player, ElribexStat.AGILITY, 3);
        }
    }

    @SubscribeEvent
    public static void onTraded(TradeWithVillagerEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only the offer's result is matched, and each trade counts 1 regardless of the
            // result's stack size.
            ItemStack result = event.getMerchantOffer().getResult();
            QuestTrigger.fire(player, QuestObjectiveType.TRADE,
                    t -> QuestTargets.matchesItem(t, result), 1);
            ProgressionHelper.grantCategoryXp(player, ElribexStat.AGILITY, 2);
        }
    }

    @SubscribeEvent
    public static void onBrewed(PlayerBrewedPotionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            QuestTrigger.fire(player, QuestObjectiveType.BREW,
                    t -> QuestTargets.matchesItem(t, event.getStack()), 1);
            ProgressionHelper.grantCategoryXp(player, ElribexStat.MAGIC, 3);
        }
    }

    @SubscribeEvent
    public static void onEnchanted(PlayerEnchantItemEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The enchanted item is matched, and each enchant counts 1.
            QuestTrigger.fire(player, QuestObjectiveType.ENCHANT,
                    t -> QuestTargets.matchesItem(t, event.getEnchantedItem()), 1);
            ProgressionHelper.grantCategoryXp(player, ElribexStat.MAGIC, 8);
        }
    }

    @SubscribeEvent
    public static void onAteOrDrank(LivingEntityUseItemEvent.Finish event) {
        // Finish fires only when an item use runs to completion, so eating and drinking both count
        // but an interrupted use does not; no XP is granted.
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack used = event.getItem();
            QuestTrigger.fire(player, QuestObjectiveType.EAT,
                    t -> QuestTargets.matchesItem(t, used), 1);
        }
    }

    @SubscribeEvent
    public static void onDamaged(LivingDamageEvent.Post event) {
        // Health damage below 2 gives nothing; otherwise XP is half of it, rounded: 2.0 gives 1,
        // 5.0 gives 3 (2.5 rounds up) and 7.0 gives 4.
        if (event.getEntity() instanceof ServerPlayer player && event.getHealthDamage() >= 2.0f) {
            ProgressionHelper.grantCategoryXp(player, ElribexStat.ENDURANCE,
                    Math.round(event.getHealthDamage() / 2.0f));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // dungeon entries are reported separately through onDungeonEntered
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % EXPLORE_CHECK_INTERVAL != 0) {
            // Non-server players and off-interval ticks return before the biome lookup, which
            // would otherwise run on every tick.
            return;
        }
        Holder<Biome> biome = player.level().getBiome(player.blockPosition());
        // Targets equal to elribex:dungeon are excluded, so biome polling can never advance them.
        // Other explore targets gain 1 per check while the player's block position lies in a
        // matching biome.
        QuestTrigger.fire(player, QuestObjectiveType.EXPLORE,
                t -> !t.equals("elribex:dungeon") && QuestTargets.matchesBiome(t, biome), 1);
    }

    /** Advances explore quests that target a dungeon entrance. */
    public static void onDungeonEntered(ServerPlayer player) {
        // Matches only targets that are exactly elribex:dungeon; each entry adds 1.
        QuestTrigger.fire(player, QuestObjectiveType.EXPLORE, t -> t.equals("elribex:dungeon"), 1);
    }
}
