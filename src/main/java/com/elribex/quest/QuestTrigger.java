package com.elribex.quest;

import com.elribex.adventure.AdventurerHelper;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;

/** Common entry point for progress; forwards it to both quest and adventurer tracking. */
public final class QuestTrigger {

    private QuestTrigger() {
    }

    /**
     * Zero or negative amounts are dropped. Quest progress is applied before adventurer progress.
     */
    public static void fire(ServerPlayer player, QuestObjectiveType type, Predicate<String> matcher, int amount) {
        if (amount <= 0) {
            return;
        }
        QuestHelper.progress(player, type, matcher, amount);
        AdventurerHelper.progress(player, type, matcher, amount);
    }
}
