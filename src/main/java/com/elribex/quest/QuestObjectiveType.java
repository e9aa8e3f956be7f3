package com.elribex.quest;

import com.elribex.progression.ElribexStat;

import java.util.Locale;

/**
 * Every way a player can advance a quest. Each type grants its XP in a progression
 * category.
 */
public enum QuestObjectiveType {
    /**
     * This category receives the quest's xpReward on completion. It is separate from the per-event
     * XP that QuestEvents grants.
     */
    KILL(ElribexStat.STRENGTH),
    COLLECT(ElribexStat.ENDURANCE),
    CRAFT(ElribexStat.MAGIC),
    MINE(ElribexStat.ENDURANCE),
    FISH(ElribexStat.AGILITY),
    TAME(ElribexStat.AGILITY),
    BREED(ElribexStat.AGILITY),
    TRADE(ElribexStat.AGILITY),
    BREW(ElribexStat.MAGIC),
    SMELT(ElribexStat.ENDURANCE),
    ENCHANT(ElribexStat.MAGIC),
    EAT(ElribexStat.ENDURANCE),
    EXPLORE(ElribexStat.AGILITY);

    private final ElribexStat category;

    QuestObjectiveType(ElribexStat category) {
        this.category = category;
    }

    public ElribexStat category() {
        return category;
    }

    /** Lowercase name, e.g. {@code kill}. */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }
}
