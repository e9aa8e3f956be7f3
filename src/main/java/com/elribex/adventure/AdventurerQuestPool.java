/*
 * Holds a fixed, insertion-ordered table of quest definitions keyed by quest id. The static
 * initializer builds it once, and nothing modifies it afterwards. Each add call wraps its
 * arguments in a QuestDefinition with an empty list as the last argument, then pairs it with a
 * specialty, or with null for finale trials. byId resolves one id to its definition, and all
 * returns a copy of every entry in registration order. Targets are kept as plain strings, and this
 * class never interprets a '*', a leading '#' or a namespaced id; that matching is left to
 * whatever reads the QuestDefinition.
 */
package com.elribex.adventure;

import com.elribex.adventure.AdventurerProfile.Specialty;
import com.elribex.quest.QuestDefinition;
import com.elribex.quest.QuestObjectiveType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared pool of quests an adventurer can assign. Every entry wraps a QuestDefinition plus the
 * specialty it belongs to.
 *
 * specialty == null marks a finale trial ({@link Entry#isFinale}) that is not tied to any specialty.
 */
public final class AdventurerQuestPool {

    /**
     * Pairs a definition with the specialty that offers it. The tier passed to add is stored only
     * inside the QuestDefinition, not on the entry, so code that filters by specialty and tier
     * must read both parts.
     */
    public record Entry(QuestDefinition quest, AdventurerProfile.Specialty specialty) {
        /**
         * True for the twelve f_ entries registered with a null specialty, three at each tier from
         * 1 to 4. Any other add call given null as specialty would also be treated as a finale.
         */
        public boolean isFinale() { return specialty == null; }
    }

    /**
     * Keyed by quest id. LinkedHashMap keeps the order of the static block, so all() lists entries
     * grouped by specialty, then by tier, with the finales last. The map is written only during
     * class initialization, which the JVM completes before other code can use the class.
     */
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    static {
        // ---- Hunter (tier 1), 50-70 XP each ----------------------------------
        add("h_zombie_patrol",         Specialty.HUNTER, 1, QuestObjectiveType.KILL, "minecraft:zombie", 8, 60);
        // Arguments run id, specialty, tier, objective type, target, required count, XP reward.
        // For example, h_skeleton_archers becomes a tier 1 KILL quest on minecraft:skeleton that
        // needs 6 and pays 65 XP.
        add("h_skeleton_archers",      Specialty.HUNTER, 1, QuestObjectiveType.KILL, "minecraft:skeleton", 6, 65);
        add("h_spider_nest",           Specialty.HUNTER, 1, QuestObjectiveType.KILL, "minecraft:spider", 6, 60);
        add("h_catch_of_the_day",      Specialty.HUNTER, 1, QuestObjectiveType.FISH, "*", 5, 50);
        add("h_loyal_hound",           Specialty.HUNTER, 1, QuestObjectiveType.TAME, "minecraft:wolf", 1, 60);
        add("h_cod_for_camp",          Specialty.HUNTER, 1, QuestObjectiveType.FISH, "minecraft:cod", 6, 55);
        add("h_winter_hides",          Specialty.HUNTER, 1, QuestObjectiveType.COLLECT, "minecraft:leather", 8, 55);
        add("h_haunted_shore",         Specialty.HUNTER, 1, QuestObjectiveType.KILL, "minecraft:drowned", 5, 70);

        // ---- Hunter (tier 2), 90-110 XP each ---------------------------------
        add("h_explosive_silence",     Specialty.HUNTER, 2, QuestObjectiveType.KILL, "minecraft:creeper", 6, 100);
        add("h_swamp_jellies",         Specialty.HUNTER, 2, QuestObjectiveType.KILL, "minecraft:slime", 10, 90);
        add("h_dune_mummies",          Specialty.HUNTER, 2, QuestObjectiveType.KILL, "minecraft:husk", 8, 95);
        add("h_frost_archers",         Specialty.HUNTER, 2, QuestObjectiveType.KILL, "minecraft:stray", 6, 95);
        add("h_pillager_scouts",       Specialty.HUNTER, 2, QuestObjectiveType.KILL, "minecraft:pillager", 5, 110);
        add("h_night_hunter",          Specialty.HUNTER, 2, QuestObjectiveType.KILL, "minecraft:phantom", 4, 110);
        add("h_feline_friend",         Specialty.HUNTER, 2, QuestObjectiveType.TAME, "minecraft:cat", 1, 90);
        // h_patient_angler uses the same FISH type and '*' target as h_catch_of_the_day, but at
        // tier 2 with 15 required and 100 XP. The id alone tells such quests apart, not their type
        // and target.
        add("h_patient_angler",        Specialty.HUNTER, 2, QuestObjectiveType.FISH, "*", 15, 100);

        // ---- Hunter (tier 3), 150-170 XP each --------------------------------
        add("h_witch_coven",           Specialty.HUNTER, 3, QuestObjectiveType.KILL, "minecraft:witch", 3, 150);
        add("h_mansion_axes",          Specialty.HUNTER, 3, QuestObjectiveType.KILL, "minecraft:vindicator", 4, 160);
        add("h_living_flames",         Specialty.HUNTER, 3, QuestObjectiveType.KILL, "minecraft:blaze", 6, 170);
        add("h_void_hunter",           Specialty.HUNTER, 3, QuestObjectiveType.KILL, "minecraft:enderman", 5, 160);
        add("h_deep_guardians",        Specialty.HUNTER, 3, QuestObjectiveType.KILL, "minecraft:guardian", 5, 170);
        add("h_infernal_herd",         Specialty.HUNTER, 3, QuestObjectiveType.KILL, "minecraft:hoglin", 4, 160);

        // ---- Hunter (tier 4), 260-300 XP each --------------------------------
        add("h_blackened_bones",       Specialty.HUNTER, 4, QuestObjectiveType.KILL, "minecraft:wither_skeleton", 6, 260);
        add("h_the_evokers",           Specialty.HUNTER, 4, QuestObjectiveType.KILL, "minecraft:evoker", 2, 280);
        add("h_ravaging_beast",        Specialty.HUNTER, 4, QuestObjectiveType.KILL, "minecraft:ravager", 2, 300);
        add("h_end_sentinels",         Specialty.HUNTER, 4, QuestObjectiveType.KILL, "minecraft:shulker", 4, 300);
        add("h_bastion_brutes",        Specialty.HUNTER, 4, QuestObjectiveType.KILL, "minecraft:piglin_brute", 3, 290);

        // ---- Blacksmith (tier 1) ---------------------------------------------
        add("b_forge_coal",            Specialty.BLACKSMITH, 1, QuestObjectiveType.MINE, "#minecraft:coal_ores", 16, 55);
        add("b_more_iron",             Specialty.BLACKSMITH, 1, QuestObjectiveType.COLLECT, "minecraft:iron_ingot", 10, 60);
        // b_furnace_fire and b_more_iron share the target minecraft:iron_ingot but use different
        // objective types, SMELT versus COLLECT. One item id can therefore back more than one
        // quest kind.
        add("b_furnace_fire",          Specialty.BLACKSMITH, 1, QuestObjectiveType.SMELT, "minecraft:iron_ingot", 12, 60);
        add("b_copper_vein",           Specialty.BLACKSMITH, 1, QuestObjectiveType.MINE, "#minecraft:copper_ores", 12, 55);
        add("b_sturdy_shield",         Specialty.BLACKSMITH, 1, QuestObjectiveType.CRAFT, "minecraft:shield", 1, 50);
        add("b_stonemason",            Specialty.BLACKSMITH, 1, QuestObjectiveType.MINE, "minecraft:stone", 64, 50);

        // ---- Blacksmith (tier 2) ---------------------------------------------
        add("b_smelter_gold",          Specialty.BLACKSMITH, 2, QuestObjectiveType.SMELT, "minecraft:gold_ingot", 10, 90);
        add("b_scarlet_dust",          Specialty.BLACKSMITH, 2, QuestObjectiveType.MINE, "#minecraft:redstone_ores", 10, 90);
        add("b_azure_stones",          Specialty.BLACKSMITH, 2, QuestObjectiveType.MINE, "#minecraft:lapis_ores", 8, 90);
        add("b_master_anvil",          Specialty.BLACKSMITH, 2, QuestObjectiveType.CRAFT, "minecraft:anvil", 1, 110);
        add("b_iron_breastplate",      Specialty.BLACKSMITH, 2, QuestObjectiveType.CRAFT, "minecraft:iron_chestplate", 1, 90);
        add("b_volcanic_glass",        Specialty.BLACKSMITH, 2, QuestObjectiveType.COLLECT, "minecraft:obsidian", 8, 100);
        // This target uses the elribex namespace, the same name as this package's root, instead of
        // minecraft. b_sunforged_ingots and b_sun_blade do the same.
        add("b_first_runic_blade",     Specialty.BLACKSMITH, 2, QuestObjectiveType.CRAFT, "elribex:runic_sword", 1, 100);

        // ---- Blacksmith (tier 3) ---------------------------------------------
        add("b_mountain_heart",        Specialty.BLACKSMITH, 3, QuestObjectiveType.MINE, "#minecraft:diamond_ores", 5, 170);
        add("b_veins_of_gold",         Specialty.BLACKSMITH, 3, QuestObjectiveType.MINE, "#minecraft:gold_ores", 12, 150);
        add("b_infernal_quartz",       Specialty.BLACKSMITH, 3, QuestObjectiveType.MINE, "minecraft:nether_quartz_ore", 16, 150);
        add("b_diamond_pickaxe",       Specialty.BLACKSMITH, 3, QuestObjectiveType.CRAFT, "minecraft:diamond_pickaxe", 1, 150);
        add("b_sunforged_ingots",      Specialty.BLACKSMITH, 3, QuestObjectiveType.CRAFT, "elribex:sunforged_ingot", 3, 160);
        add("b_hidden_emeralds",       Specialty.BLACKSMITH, 3, QuestObjectiveType.MINE, "#minecraft:emerald_ores", 3, 170);

        // ---- Blacksmith (tier 4) ---------------------------------------------
        add("b_ancient_debris",        Specialty.BLACKSMITH, 4, QuestObjectiveType.MINE, "minecraft:ancient_debris", 4, 300);
        add("b_ultimate_alloy",        Specialty.BLACKSMITH, 4, QuestObjectiveType.CRAFT, "minecraft:netherite_ingot", 1, 300);
        add("b_sun_blade",             Specialty.BLACKSMITH, 4, QuestObjectiveType.CRAFT, "elribex:sunforged_blade", 1, 260);
        // Its required count of 128 is the largest in the pool; b_stonemason's 64 is next. XP is
        // still set independently, here 240, below other tier 4 Blacksmith entries.
        add("b_abyssal_miner",         Specialty.BLACKSMITH, 4, QuestObjectiveType.MINE, "minecraft:deepslate", 128, 240);
        add("b_heroes_beacon",         Specialty.BLACKSMITH, 4, QuestObjectiveType.CRAFT, "minecraft:beacon", 1, 320);

        // ---- Alchemist (tier 1) ----------------------------------------------
        add("a_sweet_reeds",           Specialty.ALCHEMIST, 1, QuestObjectiveType.COLLECT, "minecraft:sugar_cane", 16, 50);
        add("a_mushroom_picking",      Specialty.ALCHEMIST, 1, QuestObjectiveType.COLLECT, "minecraft:red_mushroom", 6, 50);
        add("a_village_oven",          Specialty.ALCHEMIST, 1, QuestObjectiveType.CRAFT, "minecraft:bread", 6, 55);
        // The only EAT quest in the pool, and the lowest tier 1 Alchemist reward at 45 XP.
        add("a_travelers_soup",        Specialty.ALCHEMIST, 1, QuestObjectiveType.EAT, "minecraft:mushroom_stew", 1, 45);
        add("a_spider_eyes",           Specialty.ALCHEMIST, 1, QuestObjectiveType.COLLECT, "minecraft:spider_eye", 4, 60);
        add("a_bone_fertilizer",       Specialty.ALCHEMIST, 1, QuestObjectiveType.CRAFT, "minecraft:bone_meal", 12, 50);
        add("a_hive_honey",            Specialty.ALCHEMIST, 1, QuestObjectiveType.COLLECT, "minecraft:honey_bottle", 3, 65);

        // ---- Alchemist (tier 2) ----------------------------------------------
        add("a_first_potions",         Specialty.ALCHEMIST, 2, QuestObjectiveType.BREW, "*", 3, 100);
        add("a_nether_wart",           Specialty.ALCHEMIST, 2, QuestObjectiveType.COLLECT, "minecraft:nether_wart", 8, 100);
        add("a_glowing_dust",          Specialty.ALCHEMIST, 2, QuestObjectiveType.COLLECT, "minecraft:glowstone_dust", 12, 95);
        // ENCHANT quests all target '*' and scale their required count 1, 3, 6 across tiers 2, 3
        // and 4. BREW quests follow a similar ladder of 3, 9, 18.
        add("a_first_spell",           Specialty.ALCHEMIST, 2, QuestObjectiveType.ENCHANT, "*", 1, 100);
        add("a_golden_carrots",        Specialty.ALCHEMIST, 2, QuestObjectiveType.CRAFT, "minecraft:golden_carrot", 4, 90);
        add("a_magma_cream",           Specialty.ALCHEMIST, 2, QuestObjectiveType.COLLECT, "minecraft:magma_cream", 4, 110);

        // ---- Alchemist (tier 3) ----------------------------------------------
        add("a_apprentice_alchemist",  Specialty.ALCHEMIST, 3, QuestObjectiveType.BREW, "*", 9, 160);
        add("a_master_of_runes",       Specialty.ALCHEMIST, 3, QuestObjectiveType.ENCHANT, "*", 3, 160);
        add("a_fire_powder",           Specialty.ALCHEMIST, 3, QuestObjectiveType.CRAFT, "minecraft:blaze_powder", 8, 150);
        add("a_ghast_tears",           Specialty.ALCHEMIST, 3, QuestObjectiveType.COLLECT, "minecraft:ghast_tear", 2, 180);
        add("a_golden_apple",          Specialty.ALCHEMIST, 3, QuestObjectiveType.CRAFT, "minecraft:golden_apple", 1, 170);
        add("a_night_membranes",       Specialty.ALCHEMIST, 3, QuestObjectiveType.COLLECT, "minecraft:phantom_membrane", 4, 160);

        // ---- Alchemist (tier 4) ----------------------------------------------
        add("a_grand_alchemist",       Specialty.ALCHEMIST, 4, QuestObjectiveType.BREW, "*", 18, 280);
        add("a_legendary_enchanter",   Specialty.ALCHEMIST, 4, QuestObjectiveType.ENCHANT, "*", 6, 290);
        add("a_eyes_of_ender",         Specialty.ALCHEMIST, 4, QuestObjectiveType.CRAFT, "minecraft:ender_eye", 6, 260);
        add("a_shulker_shells",        Specialty.ALCHEMIST, 4, QuestObjectiveType.COLLECT, "minecraft:shulker_shell", 2, 300);
        add("a_shells_of_the_deep",    Specialty.ALCHEMIST, 4, QuestObjectiveType.COLLECT, "minecraft:nautilus_shell", 3, 260);

        // ---- Explorer (tier 1) -----------------------------------------------
        add("e_edge_of_woods",         Specialty.EXPLORER, 1, QuestObjectiveType.EXPLORE, "#minecraft:is_forest", 1, 50);
        add("e_follow_river",          Specialty.EXPLORER, 1, QuestObjectiveType.EXPLORE, "minecraft:river", 1, 45);
        add("e_shoreline",             Specialty.EXPLORER, 1, QuestObjectiveType.EXPLORE, "minecraft:beach", 1, 45);
        add("e_village_merchants",     Specialty.EXPLORER, 1, QuestObjectiveType.TRADE, "*", 3, 55);
        add("e_the_herd",              Specialty.EXPLORER, 1, QuestObjectiveType.BREED, "minecraft:cow", 2, 55);
        add("e_winter_wool",           Specialty.EXPLORER, 1, QuestObjectiveType.BREED, "minecraft:sheep", 2, 55);

        // ---- Explorer (tier 2) -----------------------------------------------
        add("e_great_desert",          Specialty.EXPLORER, 2, QuestObjectiveType.EXPLORE, "minecraft:desert", 1, 90);
        add("e_the_peaks",             Specialty.EXPLORER, 2, QuestObjectiveType.EXPLORE, "#minecraft:is_mountain", 1, 95);
        add("e_misty_marshes",         Specialty.EXPLORER, 2, QuestObjectiveType.EXPLORE, "minecraft:swamp", 1, 85);
        add("e_the_taiga",             Specialty.EXPLORER, 2, QuestObjectiveType.EXPLORE, "#minecraft:is_taiga", 1, 85);
        add("e_golden_savanna",        Specialty.EXPLORER, 2, QuestObjectiveType.EXPLORE, "#minecraft:is_savanna", 1, 90);
        // Unlike e_village_merchants and e_seasoned_trader, which target '*', this TRADE quest
        // names a specific item id with 10 required.
        add("e_thriving_trade",        Specialty.EXPLORER, 2, QuestObjectiveType.TRADE, "minecraft:emerald", 10, 100);
        add("e_faithful_steed",        Specialty.EXPLORER, 2, QuestObjectiveType.TAME, "minecraft:horse", 1, 100);

        // ---- Explorer (tier 3) -----------------------------------------------
        add("e_jungle_heart",          Specialty.EXPLORER, 3, QuestObjectiveType.EXPLORE, "#minecraft:is_jungle", 1, 150);
        add("e_the_badlands",          Specialty.EXPLORER, 3, QuestObjectiveType.EXPLORE, "#minecraft:is_badlands", 1, 160);
        add("e_ice_spikes",            Specialty.EXPLORER, 3, QuestObjectiveType.EXPLORE, "minecraft:ice_spikes", 1, 170);
        add("e_nether_gates",          Specialty.EXPLORER, 3, QuestObjectiveType.EXPLORE, "#minecraft:is_nether", 1, 150);
        add("e_mushroom_isle",         Specialty.EXPLORER, 3, QuestObjectiveType.EXPLORE, "minecraft:mushroom_fields", 1, 180);
        add("e_colorful_companion",    Specialty.EXPLORER, 3, QuestObjectiveType.TAME, "minecraft:parrot", 1, 150);

        // ---- Explorer (tier 4) -----------------------------------------------
        add("e_deep_dark",             Specialty.EXPLORER, 4, QuestObjectiveType.EXPLORE, "minecraft:deep_dark", 1, 280);
        add("e_beyond_the_void",       Specialty.EXPLORER, 4, QuestObjectiveType.EXPLORE, "#minecraft:is_end", 1, 300);
        add("e_basalt_deltas",         Specialty.EXPLORER, 4, QuestObjectiveType.EXPLORE, "minecraft:basalt_deltas", 1, 260);
        add("e_valley_of_souls",       Specialty.EXPLORER, 4, QuestObjectiveType.EXPLORE, "minecraft:soul_sand_valley", 1, 260);
        add("e_cherry_grove",          Specialty.EXPLORER, 4, QuestObjectiveType.EXPLORE, "minecraft:cherry_grove", 1, 240);
        // Reuses the TRADE type and '*' target of e_village_merchants, but requires 30 instead of
        // 3 at tier 4.
        add("e_seasoned_trader",       Specialty.EXPLORER, 4, QuestObjectiveType.TRADE, "*", 30, 280);

        // ---- Finales (no specialty) ------------------------------------------
        add("f_trial_of_the_void",     null, 1, QuestObjectiveType.KILL, "minecraft:enderman", 1, 110);
        // Every finale is a KILL quest with a null specialty. The tier still runs 1 to 4, with XP
        // of 110 at tier 1, 180-190 at tier 2, 280-300 at tier 3 and 450-520 at tier 4. Each band
        // is above the highest specialty reward of the same tier.
        add("f_trial_of_fire",         null, 1, QuestObjectiveType.KILL, "minecraft:creeper", 3, 110);
        add("f_night_watch",           null, 1, QuestObjectiveType.KILL, "minecraft:skeleton", 10, 110);
        add("f_trial_of_hexes",        null, 2, QuestObjectiveType.KILL, "minecraft:witch", 2, 180);
        add("f_trial_of_flames",       null, 2, QuestObjectiveType.KILL, "minecraft:blaze", 3, 190);
        add("f_trial_of_raiders",      null, 2, QuestObjectiveType.KILL, "minecraft:vindicator", 2, 190);
        add("f_trial_of_the_evoker",   null, 3, QuestObjectiveType.KILL, "minecraft:evoker", 1, 280);
        add("f_trial_of_ashes",        null, 3, QuestObjectiveType.KILL, "minecraft:wither_skeleton", 4, 280);
        add("f_trial_of_the_beast",    null, 3, QuestObjectiveType.KILL, "minecraft:ravager", 1, 300);
        add("f_trial_of_the_abyss",    null, 4, QuestObjectiveType.KILL, "minecraft:elder_guardian", 1, 450);
        add("f_trial_of_the_wither",   null, 4, QuestObjectiveType.KILL, "minecraft:wither", 1, 500);
        add("f_trial_of_the_warden",   null, 4, QuestObjectiveType.KILL, "minecraft:warden", 1, 520);
    }

    /**
     * Builds the definition and its entry in one step. A repeated id makes put replace the earlier
     * entry, while LinkedHashMap keeps that id at its first position in iteration order.
     */
    private static void add(String id, AdventurerProfile.Specialty specialty, int tier,
                            QuestObjectiveType type, String target, int required, int xp) {
        // The id is both the map key and the first QuestDefinition argument, so lookups and the
        // stored definition always agree. The trailing List.of() is an immutable empty list, so no
        // quest registered here carries anything in that slot.
        ENTRIES.put(id, new Entry(new QuestDefinition(id, type, target, required, xp, tier, List.of()), specialty));
    }

    private AdventurerQuestPool() {}

    /**
     * Returns only the QuestDefinition, dropping the specialty, so callers needing the specialty
     * must use all(). For example, byId("h_zombie_patrol") gives the tier 1 KILL definition with 8
     * required and 60 XP. An unknown id such as "x" gives null instead of throwing, and so does a
     * null id, because LinkedHashMap accepts null lookups.
     */
    public static QuestDefinition byId(String questId) {
        Entry entry = ENTRIES.get(questId);
        return entry == null ? null : entry.quest();
    }

    /**
     * Copies the values into a new ArrayList on each call, so callers can sort or remove items
     * without changing the pool. The Entry and QuestDefinition objects inside are shared, not
     * copied.
     */
    public static List<Entry> all() { return new ArrayList<>(ENTRIES.values()); }
}
