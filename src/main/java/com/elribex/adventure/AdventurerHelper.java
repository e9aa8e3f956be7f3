/*
 * Runs adventurer quest chains, which are stored per player in an AdventureLog attachment and
 * keyed by the villager's UUID. interact either rolls a new chain, shows a flavour line once the
 * chain is finished, or checks the current step and hands off to completeStep, which pays rewards
 * and writes the advanced state back. progress is driven by gameplay events and adds to the stored
 * progress of matching non-collect steps. The log's with… methods produce a log that only takes
 * effect once it is passed to set.
 */
package com.elribex.adventure;

import com.elribex.compat.RlcCompat;
import com.elribex.dungeon.DungeonTheme;
import com.elribex.item.AffixRoller;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;
import com.elribex.music.Jingles;
import com.elribex.network.OpenAdventurerDialoguePayload;
import com.elribex.progression.ProgressionHelper;
import com.elribex.progression.ElribexAdvancements;
import com.elribex.quest.QuestDefinition;
import com.elribex.quest.QuestHelper;
import com.elribex.quest.QuestObjectiveType;
import com.elribex.quest.QuestTargets;
import com.elribex.sound.ModSounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The full adventurer engine: meeting, chain interaction, rewards and XP grants.
 *
 * <p>{@link #interact} handles the three player-initiated beats — meet, check progress, claim —
 * while {@link #completeStep} advances the chain and {@link #progress} folds gameplay events into
 * the active quest. Dialogue is delivered as {@link OpenAdventurerDialoguePayload}; short
 * confirmations go to chat.
 */
public final class AdventurerHelper {
    private AdventurerHelper() {}

    /** Pool sizes for the guide's flavour lines — {@code elribex.adventurer.<kind>.<index>} resolves. */
    private static final int THANKS_LINES = 6;
    /**
     * Keys are built as 1 + nextInt(count), so the waiting and flavour lines need keys 1 to 5 and
     * 1 to 20.
     */
    private static final int WAITING_LINES = 5;
    private static final int FLAVOR_LINES = 20;

    /**
     * Reads the player's log; any change made through its with… methods is lost unless it is
     * written back with set.
     */
    public static AdventureLog get(ServerPlayer player) {
        return player.getData(ModAdventureAttachments.ADVENTURE_LOG);
    }

    public static void set(ServerPlayer player, AdventureLog log) {
        player.setData(ModAdventureAttachments.ADVENTURE_LOG, log);
    }

    /** The roman-numeral label for a tier (1–4). */
    public static String roman(int tier) {
        // Any value other than 1 to 3, including 0 or a negative tier, falls through to "IV".
        return switch (tier) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> "IV";
        };
    }

    /**
     * Abandons the adventurer's unfinished chain and tells the player.
     */
    public static void abandon(ServerPlayer player, UUID adventurer) {
        AdventureLog log = get(player);
        AdventurerChainState state = log.chains().get(adventurer);
        // Missing or already finished chains are left alone, so calling this twice sends only one
        // message.
        if (state == null || state.finished()) {
            return;
        }
        set(player, log.withAbandoned(adventurer));
        player.sendSystemMessage(
            Component.translatable("elribex.adventurer.abandoned", state.adventurerName()).withStyle(ChatFormatting.GRAY));
    }

    /** The quest the adventurer is currently on, or {@code null} if there is none. */
    public static QuestDefinition quest(AdventurerChainState state) {
        String id = state.currentQuestId();
        // Returns null when the state has no current quest id, which progress and showQuest treat
        // as nothing to do.
        return id == null ? null : AdventurerQuestPool.byId(id);
    }

    /** The tier to offer a fresh chain, scaled to the player's level and chains completed. */
    public static int nextTier(int level, int chainsCompleted) {
        int byLevel;
        if (level >= QuestDefinition.minLevelForTier(4)) {
            byLevel = 4;
        } else if (level >= QuestDefinition.minLevelForTier(3)) {
            byLevel = 3;
        } else if (level >= QuestDefinition.minLevelForTier(2)) {
            byLevel = 2;
        } else {
            byLevel = 1;
        }
        // The result is capped by both level and experience: a player at tier 3 level with 0
        // chains completed gets min(3, min(4, 1)) = 1, and after 2 chains gets 3.
        return Math.min(byLevel, Math.min(4, 1 + chainsCompleted));
    }

    /**
     * Builds a chain: two steps, usually matching the adventurer's specialty, followed by a
     * tier-{@code tier} finale.
     */
    static List<String> rollChain(AdventurerProfile.Specialty specialty, int tier,
        java.util.List<String> alreadyDone, RandomSource random) {
        // Only non-finale steps at the chain's tier or one below are candidates: tier 3 allows
        // tiers 2 and 3, while tier 1 allows only tier 1.
        List<AdventurerQuestPool.Entry> all = AdventurerQuestPool.all();
        List<AdventurerQuestPool.Entry> candidates = all.stream()
            .filter(entry -> !entry.isFinale() && entry.quest().tier() <= tier
                && entry.quest().tier() >= Math.max(1, tier - 1))
            .toList();

        // Two steps, biased towards the specialty, favouring tasks the player hasn't done.
        List<AdventurerQuestPool.Entry> picked = new ArrayList<>();
        int wanted = 2;
        // Each attempt adds at most one entry, and an attempt whose filtered pool is empty is
        // wasted. If fewer than two candidates fit within 400 attempts, the chain ends up shorter.
        for (int attempt = 0; picked.size() < wanted && attempt < 400; attempt++) {
            // About 65% of attempts look for the specialty; the rest look only for other
            // specialties, so a specialty with no candidates still fills from the others.
            boolean wantSpecialty = random.nextFloat() < 0.65F;
            // After many misses, tasks the player has already done are allowed again.
            boolean allowSeen = attempt > 200;
            List<AdventurerQuestPool.Entry> pool =
                candidates.stream()
                    .filter(entry -> !picked.contains(entry))
                    .filter(entry -> (entry.specialty() == specialty) == wantSpecialty)
                    .filter(entry -> allowSeen || !alreadyDone.contains(entry.quest().id()))
                    .toList();
            if (!pool.isEmpty()) {
                picked.add(pool.get(random.nextInt(pool.size())));
            }
        }
        // Deliver the climb in order: easier task first, tougher before the finale.
        picked.sort(Comparator.comparingInt(entry -> entry.quest().tier()));

        List<AdventurerQuestPool.Entry> finales = all.stream()
            .filter(entry -> entry.isFinale() && entry.quest().tier() == tier)
            .toList();
        List<AdventurerQuestPool.Entry> freshFinales = finales.stream()
            .filter(entry -> !alreadyDone.contains(entry.quest().id()))
            .toList();
        // Finales the player has already done are repeated only when every finale of this tier is
        // done. The tier must hold at least one finale, because nextInt needs a positive bound.
        List<AdventurerQuestPool.Entry> finalePool = freshFinales.isEmpty() ? finales : freshFinales;

        // Copied into an ArrayList because Stream.toList is unmodifiable and the finale is
        // appended next.
        List<String> ids = new ArrayList<>(picked.stream().map(entry -> entry.quest().id()).toList());
        ids.add(finalePool.get(random.nextInt(finalePool.size())).quest().id());
        return ids;
    }

    /** Handles a player right-clicking an adventurer villager. */
    public static void interact(ServerPlayer player, Villager villager) {
        // An easter egg for villagers tagged as the architect.
        if (villager.entityTags().contains("elribex_architect") && player.getRandom().nextInt(3) == 0) {
            player.sendSystemMessage(Component.translatable("elribex.egg.architect", villager.getCustomName())
                .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
            ElribexAdvancements.grant(player, "architect");
        }

        AdventurerProfile profile = villager.getData(ModAdventureAttachments.ADVENTURER_PROFILE);
        UUID adventurer = villager.getUUID();
        AdventureLog log = get(player);
        AdventurerChainState state = log.chains().get(adventurer);
        Component speaker = profile.displayName();

        // With no state for this villager, a new chain is rolled, saved, and shown with its first
        // step.
        if (state == null) {
            // The guide steers the meeting: the chain offers the player's next dungeon, and
            // finishing it is what reveals that dungeon on the map. Treasure only once
            // there's nowhere left to guide.
            DungeonTheme guided = DungeonGuide.next(log);
            // Passing 4 as chains completed makes the experience cap min(4, 5) = 4, so only level
            // limits the tier here.
            int byLevel = nextTier(ProgressionHelper.get(player).level(), 4);
            // A guided chain uses the dungeon's tier, capped by the level tier and floored at 1:
            // level tier 3 with a tier 2 dungeon gives 2, and level tier 1 with a tier 4 dungeon
            // gives 1.
            int tier = guided == null ? byLevel : Math.max(1, Math.min(byLevel, DungeonGuide.tier(guided)));
            // Record the destination itself, not just the tier.
            state = new AdventurerChainState(profile.name(), tier,
                rollChain(profile.specialty(), tier, log.questsDone(), player.getRandom()), 0, 0,
                guided == null ? "" : guided.id());
            set(player, log.withChain(adventurer, state));
            Jingles.play(player, ModSounds.JINGLE_MEET);
            RlcCompat.event("adventurer_met", profile.name(), player);
            Component intro = guided == null
                ? Component.translatable("elribex.adventurer.chain_intro_treasure", state.questIds().size())
                : Component.translatable("elribex.adventurer.chain_intro_guide", state.questIds().size(),
                    DungeonGuide.name(guided));
            Component greeting = Component.translatable(
                    "elribex.adventurer.greeting." + profile.specialty().getSerializedName(), profile.name())
                .append("\n\n")
                .append(intro);
            showQuest(player, speaker, greeting, state);
            return;
        }

        // A finished chain only chats; passing 0/0 sends no objective progress.
        if (state.finished()) {
            Component line = Component.translatable("elribex.adventurer.flavor."
                + (1 + player.getRandom().nextInt(FLAVOR_LINES)));
            send(player, speaker, line, Component.empty(), 0, 0);
            return;
        }

        QuestDefinition quest = quest(state);
        if (quest == null) {
            return;
        }

        // A collect step consumes what the player brings.
        int current = state.progress();
        // Collect progress is never stored: it is the live inventory count, and only the required
        // amount is removed, so any surplus stays with the player.
        if (quest.type() == QuestObjectiveType.COLLECT) {
            current = QuestHelper.countInInventory(player, quest.target());
            if (current >= quest.required()) {
                QuestHelper.takeFromInventory(player, quest.target(), quest.required());
            }
        }

        // Other step types rely on the progress that progress() has already stored.
        if (current >= quest.required()) {
            completeStep(player, adventurer, state, quest, speaker);
        } else {
            Component waiting = Component.translatable("elribex.adventurer.waiting."
                + (1 + player.getRandom().nextInt(WAITING_LINES)));
            // The capped progress is used only for display here; the state with it is never saved.
            showQuest(player, speaker, waiting, state.withProgress(Math.min(current, quest.required())));
        }
    }

    /** Pays out a finished step and either advances the chain or closes it with its finale. */
    private static void completeStep(ServerPlayer player, UUID adventurer, AdventurerChainState state,
        QuestDefinition quest, Component speaker) {
        // XP is granted before the chain advances, using the category of the quest's objective
        // type.
        ProgressionHelper.grantXp(player, quest.xpReward(), quest.type().category());
        Jingles.play(player, ModSounds.JINGLE_QUEST);

        // Checked on the state before it advances, so this step is the one whose completion closes
        // the chain.
        boolean finale = state.isFinalStep();
        // The dungeon a finished chain leads to, revealed on the map once its final step is done.
        // If the chain's recorded dungeon is unknown, the guide picks the next one.
        DungeonTheme guided = null;
        if (finale) {
            guided = DungeonTheme.byId(state.dungeon());
            if (guided == null) {
                guided = DungeonGuide.next(get(player));
                if (guided != null) {
                    // Pin what we revealed.
                    state = new AdventurerChainState(state.adventurerName(), state.tier(), state.questIds(),
                        state.stage(), state.progress(), guided.id());
                }
            }
        }
        // Both reward builders return mutable lists, which the add(0, …) below needs; a finale in
        // a guided chain skips the epic piece.
        List<ItemStack> rewards = finale ? finaleRewards(state.tier(), player.getRandom(), guided != null) : stepRewards(state.tier(), player.getRandom());
        if (guided != null) {
            // The reveal result goes first, so it also leads the reward summary in chat.
            rewards.add(0, DungeonGuide.reveal(player, guided, player.blockPosition()));
        }
        for (ItemStack reward : rewards) {
            // Copies are handed over so the listed stacks keep their counts for describeRewards.
            player.getInventory().placeItemBackInInventory(reward.copy(), Prediction.SERVER_ONLY);
        }

        // Marks the quest done so later rollChain calls prefer other quests, then stores the
        // advanced chain.
        AdventureLog log = get(player).withQuestDone(quest.id());
        AdventurerChainState next = state.advanced();
        log = log.withChain(adventurer, next);
        if (next.finished()) {
            // The adventurer counts as completed once the whole chain is done.
            log = log.withAdventurerCompleted();
        }
        set(player, log);
        RlcCompat.event("adventurer_step", quest.id(), player);
        if (next.finished()) {
            RlcCompat.event("adventurer_chain_done", quest.id(), player);
        }

        // A null player means the sound is not excluded for anyone, so the player hears it too.
        player.level().playSound(null, player.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
            SoundSource.PLAYERS, 0.7F, 1.0F);
        player.sendSystemMessage(Component.translatable("elribex.adventurer.step_complete",
            Component.translatable(quest.titleKey()), quest.xpReward(), describeRewards(rewards))
            .withStyle(ChatFormatting.GOLD));

        if (next.finished()) {
            Component body = guided != null
                ? Component.translatable("elribex.adventurer.chain_done_guide", DungeonGuide.name(guided))
                : Component.translatable("elribex.adventurer.chain_done_treasure");
            send(player, speaker, body, Component.empty(), 0, 0);
        } else {
            Component thanks = Component.translatable("elribex.adventurer.thanks."
                + (1 + player.getRandom().nextInt(THANKS_LINES)));
            // Moves straight on to the next step's dialogue with its fresh progress.
            showQuest(player, speaker, thanks, next);
        }
    }

    /** Re-presents the dialogue with the current quest and live progress. */
    private static void showQuest(ServerPlayer player, Component speaker, Component opening,
        AdventurerChainState state) {
        QuestDefinition quest = quest(state);
        if (quest == null) {
            return;
        }
        Component body = opening.copy().append("\n\n").append(
            Component.translatable("elribex.adventurer.task", state.stage() + 1, state.questIds().size(),
                Component.translatable(quest.titleKey())));
        if (state.isFinalStep()) {
            body = body.copy().append("\n").append(Component.translatable("elribex.adventurer.task_final"));
        }
        if (quest.type() == QuestObjectiveType.COLLECT) {
            body = body.copy().append("\n").append(Component.translatable("elribex.adventurer.bring_hint"));
        }
        // The progress bar uses the state's progress, which interact has already capped for
        // collect steps.
        send(player, speaker, body, QuestTargets.describe(quest), state.progress(), quest.required());
    }

    private static void send(ServerPlayer player, Component speaker, Component body, Component objective,
        int current, int required) {
        // Every dialogue, including flavour lines, grants the meeting advancement.
        ElribexAdvancements.grant(player, "meet_adventurer");
        PacketDistributor.sendToPlayer(player,
            new OpenAdventurerDialoguePayload(speaker, body, objective, current, required));
    }

    /** Advances every matching active objective and briefs the player on the ones that finish. */
    public static void progress(ServerPlayer player, QuestObjectiveType type, Predicate<String> matcher,
        int amount) {
        // Collect objectives read the live inventory instead (see interact).
        if (type == QuestObjectiveType.COLLECT) {
            return;
        }
        AdventureLog log = get(player);
        AdventureLog updated = log;
        // Every chain with an active quest of this type is updated, so one event can advance steps
        // for several adventurers.
        for (Map.Entry<UUID, AdventurerChainState> entry : log.chains().entrySet()) {
            AdventurerChainState state = entry.getValue();
            QuestDefinition quest = quest(state);
            // Steps already at their required amount are skipped, so the completion message and
            // bell play only once.
            if (quest == null || quest.type() != type || state.progress() >= quest.required()) {
                continue;
            }
            if (!matcher.test(quest.target())) {
                continue;
            }
            // Clamped to required: with 8 of 10 done and amount 5, the value becomes 10.
            int value = Math.min(quest.required(), state.progress() + amount);
            updated = updated.withChain(entry.getKey(), state.withProgress(value));
            if (value >= quest.required()) {
                player.sendSystemMessage(Component.translatable("elribex.adventurer.objective_done",
                        Component.translatable(quest.titleKey()), state.adventurerName())
                    .withStyle(ChatFormatting.GREEN));
                player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(),
                    SoundSource.PLAYERS, 0.8F, 1.4F);
            }
        }
        // Iteration reads the original log while changes build up in updated; the identity check
        // writes back only when some chain changed.
        if (updated != log) {
            set(player, updated);
        }
    }

    // ---- Rewards ----

    private static List<ItemStack> stepRewards(int tier, RandomSource random) {
        List<ItemStack> rewards = new ArrayList<>();
        // Tier 4 and any other value outside 1 to 3 take the default payout; tier 1 gives 1 or 2
        // runic fragments.
        switch (tier) {
            case 1 -> {
                rewards.add(stack(ModItems.RUNIC_FRAGMENT.get(), 1 + random.nextInt(2)));
                rewards.add(random.nextBoolean() ? stack(ModItems.WILD_HERBS.get(), 2)
                    : stack(ModItems.ANCIENT_COIN.get(), 3));
            }
            case 2 -> {
                rewards.add(stack(ModItems.RUNIC_FRAGMENT.get(), 2));
                rewards.add(random.nextBoolean() ? stack(ModItems.HARDENED_LEATHER.get(), 1)
                    : stack(ModItems.HEALING_TONIC.get(), 1));
                rewards.add(stack(ModItems.ANCIENT_COIN.get(), 3));
            }
            case 3 -> {
                rewards.add(random.nextBoolean() ? stack(ModItems.SUNFORGED_INGOT.get(), 1)
                    : stack(ModItems.ASTRAL_DUST.get(), 1));
                rewards.add(stack(ModItems.RUNIC_FRAGMENT.get(), 2));
                rewards.add(stack(ModItems.WILD_HERBS.get(), 2));
            }
            default -> {
                rewards.add(stack(ModItems.ASTRAL_DUST.get(), 2));
                rewards.add(stack(ModItems.SUNFORGED_INGOT.get(), 2));
                rewards.add(stack(ModItems.ANCIENT_COIN.get(), 6));
            }
        }
        return rewards;
    }

    private static List<ItemStack> finaleRewards(int tier, RandomSource random, boolean guiding) {
        List<ItemStack> rewards = new ArrayList<>();
        // A guiding chain's treasure is the revealed dungeon, so it gets no epic piece.
        if (!guiding) {
            ItemStack piece = new ItemStack(random.nextBoolean() ? Items.DIAMOND_SWORD : Items.DIAMOND_CHESTPLATE);
            AffixRoller.roll(piece, RarityTier.EPIC, random);
            rewards.add(piece);
        }
        // Coins scale as 5 + 3 × tier: tier 1 gives 8 and tier 4 gives 17.
        rewards.add(stack(ModItems.ANCIENT_COIN.get(), 5 + tier * 3));
        switch (tier) {
            case 1 -> rewards.add(stack(ModItems.TRAVELER_RATION.get(), 4));
            case 2 -> rewards.add(stack(ModItems.HEALING_TONIC.get(), 3));
            case 3 -> rewards.add(stack(ModItems.ASTRAL_DUST.get(), 2));
            default -> rewards.add(stack(ModItems.EXECUTIONER_TEAR.get(), 1));
        }
        return rewards;
    }

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    /**
     * Builds a summary such as "2x Runic Fragment, 3x Ancient Coin", adding a comma before every
     * entry except the first.
     */
    private static Component describeRewards(List<ItemStack> rewards) {
        Component out = Component.empty();
        for (int i = 0; i < rewards.size(); i++) {
            ItemStack reward = rewards.get(i);
            if (i > 0) {
                out = out.copy().append(", ");
            }
            out = out.copy().append(reward.getCount() + "x ").append(reward.getHoverName());
        }
        return out;
    }
}
