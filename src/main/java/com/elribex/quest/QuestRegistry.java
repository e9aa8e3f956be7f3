/*
 * Builds a fixed, ordered table of quest definitions once, in the static initializer, and answers
 * lookups from it. Each entry goes through add, which attaches a reward list that rewardsFor picks
 * for the quest's tier. The kill, collect and craft shorthands fix the objective type and derive
 * the tier from XP through tierFromXp. Side quests pass the type and tier directly. Only add
 * writes to the map, and only the static block calls it, so byId and all read a table that never
 * changes after class initialization.
 */
package com.elribex.quest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All quests in the game. Unless given explicitly, a quest's tier is derived from its XP value.
 */
public final class QuestRegistry {

    /**
     * Holds the same string as QuestTargets.DUNGEON_BOSS, the target that the dungeon-boss kill
     * quests below pass.
     */
    public static final String DUNGEON_BOSS_TARGET = "elribex:dungeon_boss";

    /**
     * Must be declared above the static block, because static initializers run in textual order
     * and a later declaration would leave the map null at the first put. LinkedHashMap keeps
     * registration order for all(). Putting an existing id again would replace its definition but
     * keep its first position.
     */
    private static final Map<String, QuestDefinition> QUESTS = new LinkedHashMap<>();

    static {
        // Kill quests.
        kill("hunt_zombies", "minecraft:zombie", 5, 60);
        // The arguments are id, target spec, required count and XP, so this quest needs 5 husk
        // kills for 65 XP, which tierFromXp makes tier 1.
        kill("hunt_husks", "minecraft:husk", 5, 65);
        kill("hunt_drowned", "minecraft:drowned", 5, 65);
        kill("hunt_skeletons", "minecraft:skeleton", 6, 65);
        kill("hunt_strays", "minecraft:stray", 5, 70);
        kill("hunt_spiders", "minecraft:spider", 8, 90);
        kill("hunt_cave_spiders", "minecraft:cave_spider", 6, 85);
        kill("hunt_creepers", "minecraft:creeper", 5, 100);
        kill("hunt_silverfish", "minecraft:silverfish", 10, 60);
        kill("hunt_phantoms", "minecraft:phantom", 4, 90);
        kill("hunt_slimes", "minecraft:slime", 8, 70);
        kill("hunt_magma_cubes", "minecraft:magma_cube", 6, 90);
        // At 130 XP this sits exactly on a tier boundary and lands in tier 3, while 120 a few
        // lines below is still tier 2.
        kill("hunt_endermen", "minecraft:enderman", 5, 130);
        kill("hunt_witches", "minecraft:witch", 3, 120);
        kill("hunt_pillagers", "minecraft:pillager", 6, 110);
        kill("hunt_vindicators", "minecraft:vindicator", 4, 140);
        kill("hunt_evokers", "minecraft:evoker", 2, 160);
        kill("hunt_ravagers", "minecraft:ravager", 1, 180);
        kill("hunt_blazes", "minecraft:blaze", 5, 150);
        kill("hunt_guardians", "minecraft:guardian", 4, 140);
        kill("hunt_shulkers", "minecraft:shulker", 2, 170);
        kill("hunt_piglins", "minecraft:piglin", 6, 130);
        kill("hunt_hoglins", "minecraft:hoglin", 3, 140);
        kill("hunt_wither_skeletons", "minecraft:wither_skeleton", 3, 160);

        // Dungeon bosses.
        kill("dungeon_dungeon_boss", QuestTargets.DUNGEON_BOSS, 1, 150);
        // All three dungeon-boss quests share one target and differ only in count and XP: 150
        // gives tier 3, and 300 and 500 give tier 4.
        kill("dungeon_boss_veteran", QuestTargets.DUNGEON_BOSS, 3, 300);
        kill("dungeon_boss_master", QuestTargets.DUNGEON_BOSS, 8, 500);

        // Gathering.
        collect("gather_iron", "minecraft:iron_ingot", 10, 40);
        collect("gather_gold", "minecraft:gold_ingot", 10, 45);
        collect("gather_copper", "minecraft:copper_ingot", 16, 35);
        collect("gather_coal", "minecraft:coal", 16, 30);
        collect("gather_redstone", "minecraft:redstone", 16, 35);
        collect("gather_lapis", "minecraft:lapis_lazuli", 12, 35);
        collect("gather_diamond", "minecraft:diamond", 5, 100);
        collect("gather_emerald", "minecraft:emerald", 8, 90);
        collect("gather_quartz", "minecraft:quartz", 12, 45);
        collect("gather_wheat", "minecraft:wheat", 24, 30);
        collect("gather_string", "minecraft:string", 12, 35);
        collect("gather_feather", "minecraft:feather", 10, 30);
        collect("gather_bone", "minecraft:bone", 16, 35);
        collect("gather_leather", "minecraft:leather", 12, 35);
        collect("gather_gunpowder", "minecraft:gunpowder", 10, 45);
        collect("gather_ender_pearl", "minecraft:ender_pearl", 4, 80);
        collect("gather_blaze_rod", "minecraft:blaze_rod", 4, 90);
        collect("gather_slime_ball", "minecraft:slime_ball", 8, 45);
        collect("gather_prismarine_shard", "minecraft:prismarine_shard", 10, 60);
        collect("gather_obsidian", "minecraft:obsidian", 8, 55);
        collect("gather_amethyst", "minecraft:amethyst_shard", 10, 50);
        collect("gather_runic_fragment", "elribex:runic_fragment", 5, 70);
        collect("gather_astral_dust", "elribex:astral_dust", 3, 90);
        collect("gather_shadow_essence", "elribex:shadow_essence", 1, 120);
        collect("gather_executioner_tear", "elribex:executioner_tear", 1, 120);

        // Side quests.
        add("side_quiet_fishing", QuestObjectiveType.FISH, QuestTargets.ANY, 10, 60, 1);
        // A target starting with # names a tag, so any log counts toward the 32.
        add("side_lumberjack", QuestObjectiveType.MINE, "#minecraft:logs", 32, 50, 1);
        add("side_farmyard", QuestObjectiveType.BREED, "minecraft:chicken", 3, 50, 1);
        add("side_village_barter", QuestObjectiveType.TRADE, QuestTargets.ANY, 5, 60, 1);
        add("side_glassblower", QuestObjectiveType.SMELT, "minecraft:glass", 16, 50, 1);
        add("side_the_pack", QuestObjectiveType.TAME, "minecraft:wolf", 2, 70, 1);
        add("side_out_to_sea", QuestObjectiveType.EXPLORE, "#minecraft:is_ocean", 1, 50, 1);
        add("side_runic_tools", QuestObjectiveType.CRAFT, "elribex:runic_pickaxe", 1, 60, 1);
        add("side_road_provisions", QuestObjectiveType.CRAFT, "elribex:traveler_ration", 4, 55, 1);
        // Side-quest tiers are given, not derived, so they can differ from tierFromXp: this one is
        // tier 1 at 80 XP, and side_lieutenant_hunter is tier 2 at 130 XP, where derivation would
        // give 2 and 3.
        add("side_first_dungeon", QuestObjectiveType.EXPLORE, "elribex:dungeon", 1, 80, 1);
        add("side_golden_feast", QuestObjectiveType.EAT, "minecraft:golden_carrot", 3, 90, 2);
        add("side_arcane_sparks", QuestObjectiveType.ENCHANT, QuestTargets.ANY, 2, 100, 2);
        add("side_bubbling_cauldron", QuestObjectiveType.BREW, QuestTargets.ANY, 3, 100, 2);
        add("side_dwarven_mead", QuestObjectiveType.CRAFT, "elribex:dwarven_mead", 2, 110, 2);
        add("side_guard_breaker", QuestObjectiveType.KILL, "elribex:dungeon_guard", 10, 120, 2);
        add("side_lieutenant_hunter", QuestObjectiveType.KILL, "elribex:dungeon_miniboss", 1, 130, 2);

        // One-off equipment crafts.
        craft("craft_shadow_sword", "elribex:shadow_sword", 350);
        // craft fixes the required count at 1, and every XP value here is 300 or 350, so each of
        // these quests is tier 4.
        craft("craft_colossus_aegis", "elribex:colossus_aegis", 350);
        craft("craft_colossus_helm", "elribex:colossus_helm", 300);
        craft("craft_colossus_leggings", "elribex:colossus_leggings", 300);
        craft("craft_archmage_staff", "elribex:archmage_staff", 350);
        craft("craft_archmage_orb", "elribex:archmage_orb", 300);
        craft("craft_wind_boots", "elribex:wind_boots", 350);
        craft("craft_wind_bow", "elribex:wind_bow", 300);
    }

    /**
     * Upper bounds are exclusive: below 80 is tier 1, 80 to 129 is tier 2, 130 to 199 is tier 3,
     * and 200 or more is tier 4, so 80 gives 2 and 200 gives 4.
     */
    private static int tierFromXp(int xp) {
        return xp < 80 ? 1 : xp < 130 ? 2 : xp < 200 ? 3 : 4;
    }

    /**
     * Every registration ends here, and rewards are chosen once at this point, so a quest's
     * rewards depend only on its id and tier.
     */
    private static void add(String id, QuestObjectiveType type, String target, int required, int xp, int tier) {
        QUESTS.put(id, new QuestDefinition(id, type, target, required, xp, tier, rewardsFor(id, tier)));
    }

    private static void kill(String id, String target, int required, int xp) {
        add(id, QuestObjectiveType.KILL, target, required, xp, tierFromXp(xp));
    }

    private static void collect(String id, String target, int required, int xp) {
        add(id, QuestObjectiveType.COLLECT, target, required, xp, tierFromXp(xp));
    }

    private static void craft(String id, String target, int xp) {
        add(id, QuestObjectiveType.CRAFT, target, 1, xp, tierFromXp(xp));
    }

    /** Picks one of the tier's reward options deterministically from the quest id. */
    private static List<QuestReward> rewardsFor(String id, int tier) {
        // Tiers 1 and 2 offer four options and tier 3 offers three; default covers tier 4 and any
        // tier outside 1 to 3.
        List<List<QuestReward>> options = switch (tier) {
            case 1 -> List.of(
                    List.of(new QuestReward("elribex:runic_fragment", 2)),
                    List.of(new QuestReward("elribex:wild_herbs", 3)),
                    List.of(new QuestReward("elribex:ancient_coin", 4)),
                    List.of(new QuestReward("elribex:traveler_ration", 2), new QuestReward("elribex:wild_herbs", 1)));
            case 2 -> List.of(
                    List.of(new QuestReward("elribex:hardened_leather", 2), new QuestReward("elribex:runic_fragment", 1)),
                    List.of(new QuestReward("elribex:healing_tonic", 2)),
                    List.of(new QuestReward("elribex:ancient_coin", 6), new QuestReward("elribex:wild_herbs", 2)),
                    List.of(new QuestReward("elribex:runic_fragment", 4)));
            case 3 -> List.of(
                    List.of(new QuestReward("elribex:sunforged_ingot", 1), new QuestReward("elribex:runic_fragment", 2)),
                    List.of(new QuestReward("elribex:astral_dust", 1), new QuestReward("elribex:wild_herbs", 3)),
                    List.of(new QuestReward("elribex:dwarven_mead", 1), new QuestReward("elribex:ancient_coin", 6)));
            default -> List.of(
                    List.of(new QuestReward("elribex:sunforged_ingot", 2)),
                    List.of(new QuestReward("elribex:astral_dust", 2), new QuestReward("elribex:hunters_stew", 1)),
                    List.of(new QuestReward("elribex:potion_vigor", 1), new QuestReward("elribex:astral_dust", 1)));
        };
        // String.hashCode is defined by the language, so an id picks the same option on every run;
        // floorMod keeps the index non-negative, so a hash of -5 with four options gives 3 where %
        // would give -1.
        return options.get(Math.floorMod(id.hashCode(), options.size()));
    }

    private QuestRegistry() {
    }

    /**
     * Returns null for an id that was never registered.
     */
    public static QuestDefinition byId(String id) {
        return QUESTS.get(id);
    }

    /**
     * Returns an unmodifiable snapshot in registration order, so callers cannot change the table
     * through it.
     */
    public static List<QuestDefinition> all() {
        return List.copyOf(QUESTS.values());
    }
}
