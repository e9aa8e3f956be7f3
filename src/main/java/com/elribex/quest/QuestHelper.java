/*
 * Reads and writes each player's quest log attachment and applies the quest rules. Event code
 * calls progress, which stores an updated log for each matching active quest and then runs
 * checkCompletion on it. When a quest reaches its required count, checkCompletion moves it to
 * completed and grants XP, reward items, an on-screen title, a chat message and sounds. Accepting
 * a collect quest can flow straight into progress, and so into completion, in the same call.
 */
package com.elribex.quest;

import com.elribex.compat.RlcCompat;
import com.elribex.music.Jingles;
import com.elribex.progression.ProgressionHelper;
import com.elribex.sound.ModSounds;

import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;

public final class QuestHelper {

    private QuestHelper() {}

    public static PlayerQuestLog get(ServerPlayer player) {
        return player.getData(ModQuestAttachments.QUEST_LOG);
    }

    private static void set(ServerPlayer player, PlayerQuestLog log) {
        // Each set replaces the whole log record, so callers first build the new log with the
        // with-methods.
        player.setData(ModQuestAttachments.QUEST_LOG, log);
    }

    /**
     * Accepts a quest if it exists, is neither active nor completed, and the player's
     * level is high enough.
     */
    public static boolean accept(ServerPlayer player, String questId) {
        QuestDefinition quest = QuestRegistry.byId(questId);
        PlayerQuestLog log = get(player);
        if (quest == null || log.isActive(questId) || log.isCompleted(questId)) {
            return false;
        }
        // The player's progression level is compared to the tier floor: a tier 2 quest needs level
        // 8, so a level 7 player is refused.
        if (ProgressionHelper.get(player).level() < quest.minLevel()) {
            return false;
        }
        set(player, log.withAccepted(questId));
        player.sendSystemMessage(Component.translatable("elribex.quest.accepted",
                Component.translatable(quest.titleKey())));
        RlcCompat.event("quest_accepted", questId, player);
        // Credit matching items already held toward a new collect quest.
        if (quest.type() == QuestObjectiveType.COLLECT) {
            // Credit is capped at required: holding 14 toward a 10-item target credits 10, which
            // completes the quest within this call. The log must already be stored, because
            // progress reads it and only walks active quests. The predicate matches by exact
            // target string, so another active collect quest with the same target also gains held.
            int held = Math.min(quest.required(), countInInventory(player, quest.target()));
            if (held > 0) {
                progress(player, QuestObjectiveType.COLLECT, t -> t.equals(quest.target()), held);
            }
        }
        return true;
    }

    /** Counts matching items across the player's inventory. */
    public static int countInInventory(ServerPlayer player, String target) {
        int total = 0;
        // Every slot index the inventory reports is scanned, and nothing is removed.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (QuestTargets.matchesItem(target, stack)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /** Takes up to {@code amount} matching items from the player's inventory, returning how many were taken. */
    public static int takeFromInventory(ServerPlayer player, String target, int amount) {
        int remaining = amount;
        // Stacks are shrunk in place, in slot order, until the request is met. Asking for 5 with
        // matching stacks of 3 then 4 takes 3, then 2, and returns 5; with only 3 held it returns
        // 3.
        for (int slot = 0; slot < player.getInventory().getContainerSize() && remaining > 0; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (QuestTargets.matchesItem(target, stack)) {
                int taken = Math.min(remaining, stack.getCount());
                stack.shrink(taken);
                remaining -= taken;
            }
        }
        return amount - remaining;
    }

    /**
     * Advances every active quest of the given type whose target matches.
     */
    public static void progress(ServerPlayer player, QuestObjectiveType type, Predicate<String> matcher, int amount) {
        PlayerQuestLog log = get(player);
        // The loop walks the key set of the log read on entry. Each withProgress builds a fresh
        // map, so that set is never changed during iteration, even as quests complete.
        for (String questId : log.progress().keySet()) {
            QuestDefinition quest = QuestRegistry.byId(questId);
            if (quest != null && quest.type() == type && matcher.test(quest.target())) {
                log = log.withProgress(questId, amount);
                set(player, log);
                checkCompletion(player, quest);
                // Re-reading is needed because checkCompletion may have stored a log with this
                // quest moved to completed. Building the next update on the stale log would write
                // the finished quest back as active.
                log = get(player);
            }
        }
    }

    private static void checkCompletion(ServerPlayer player, QuestDefinition quest) {
        PlayerQuestLog log = get(player);
        Integer current = log.progress().get(quest.id());
        // A missing entry means the quest is not active. Progress can overshoot, so the test is at
        // least required rather than equal.
        if (current == null || current < quest.required()) return;

        set(player, log.withCompleted(quest.id()));
        RlcCompat.event("quest_completed", quest.id(), player);
        ProgressionHelper.grantXp(player, quest.xpReward(), quest.type().category());
        for (QuestReward reward : quest.rewards()) {
            player.getInventory().placeItemBackInInventory(reward.toStack(), Prediction.SERVER_ONLY);
        }
        // show the quest name as an on-screen title
        player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
        player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatable("elribex.quest.completed.subtitle", quest.xpReward())
                        .withStyle(ChatFormatting.GOLD)));
        player.connection.send(new ClientboundSetTitleTextPacket(
                Component.translatable("elribex.quest.completed.title").append(" ")
                        .append(Component.translatable(quest.titleKey()))
                        .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)));
        player.sendSystemMessage(Component.translatable("elribex.quest.completed",
                Component.translatable(quest.titleKey()), quest.xpReward()));
        // A null player argument lets everyone nearby hear the level-up sound as well, at volume
        // 0.6 and a raised pitch of 1.4.
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.6f, 1.4f);
        Jingles.play(player, ModSounds.JINGLE_QUEST);
    }
}
