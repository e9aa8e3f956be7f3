package com.elribex.quest;

import java.util.List;

/**
 * A quest template.
 *
 * @param target    what the objective matches; for EXPLORE: a biome, or {@code elribex:dungeon}
 *                  for a dungeon entrance
 * @param required  how many units of the objective must accrue
 * @param xpReward  XP granted in the objective's stat category on completion
 * @param tier      the progression tier this quest belongs to; it sets {@link #minLevel()}
 * @param rewards   items given to the player on completion
 */
public record QuestDefinition(
        String id,
        QuestObjectiveType type,
        String target,
        int required,
        int xpReward,
        int tier,
        List<QuestReward> rewards
) {

    /** Translation key for the quest's title. */
    public String titleKey() {
        // For id "fish_cod" this yields "elribex.quest.fish_cod.title".
        return "elribex.quest." + id + ".title";
    }

    /** The level floor a tier unlocks at: 1 / 8 / 18 / 30. */
    public static int minLevelForTier(int tier) {
        // Any tier outside 1-3, including 0 or negative values, falls through to 30.
        return switch (tier) {
            case 1 -> 1;
            case 2 -> 8;
            case 3 -> 18;
            default -> 30;
        };
    }

    /** The level a player must reach before accepting this quest. */
    public int minLevel() {
        // A tier-2 quest therefore needs level 8.
        return minLevelForTier(tier);
    }
}
