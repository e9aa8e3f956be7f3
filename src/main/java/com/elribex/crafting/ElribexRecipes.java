/*
 * Builds, once when the class is initialised, a fixed catalogue of grid crafting recipes together
 * with furnace and stonecutter conversions. The static block calls the shaped and shapeless
 * helpers, which append to whichever list target points at. It switches target to BUILDING around
 * skyCity(), so the building-block recipes land in their own list. smelt and cut always feed
 * PROCESSING, whatever target is. The accessors then hand out copies or filtered views, and
 * Entry.grid turns any grid recipe into a nine-slot array; every list keeps registration order.
 */
package com.elribex.crafting;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;
import com.elribex.skycity.SkyCityBlocks;
import com.elribex.skycity.SkyDecorBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/** Recipes listed in the guide journal. Shapeless iteration order defines the grid slots. */
public final class ElribexRecipes {
    /**
     * Grouping carried by every Entry. nameKey derives its key from the constant's name, so
     * renaming a constant also changes the key it produces.
     */
    public enum Category {
        MATERIAL, WEAPON, TOOL, ARMOR, FOOD, DRINK, POTION, DECORATION;
        public String nameKey() {
            // Locale.ROOT keeps the lower-casing independent of the default locale. DECORATION
            // becomes "elribex.guide.category.decoration".
            return "elribex.guide.category." + name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * One grid recipe. A shaped entry carries pattern rows plus the character-to-item key and an
     * empty ingredient list. A shapeless entry carries an empty pattern and key plus the
     * ingredient list. count is how many results one craft yields, for example 2 for
     * RUNIC_LANTERN.
     */
    public record Entry(ItemLike result, int count, RarityTier tier, Category category,
            List<String> pattern, Map<Character, ItemLike> key, List<ItemLike> ingredients) {
        /**
         * Shapedness is read from the pattern alone, so the shapeless helper must pass an empty
         * pattern for this test to hold. It does, with List.of().
         */
        public boolean shaped() {
            return !pattern.isEmpty();
        }

        /** Nine-slot grid layout. */
        public ItemLike[] grid() {
            // A new array is built on each call, so callers may change it freely. Slot i is grid
            // row i / 3, column i % 3. Slots with no item stay null. Space characters also give
            // null, because the keys registered here never include ' '.
            ItemLike[] grid = new ItemLike[9];
            if (shaped()) {
                for (int row = 0; row < pattern.size(); row++) {
                    String line = pattern.get(row);
                    for (int col = 0; col < line.length(); col++)
                        grid[row * 3 + col] = key.get(line.charAt(col));
                }
            } else {
                // Shapeless ingredients fill slots 0 onward in list order, so the argument order
                // given to shapeless() is the slot order. The i < 9 guard drops any ingredient
                // past the ninth rather than overflowing the array. Example: FLARE_ARROW puts
                // arrows in slots 0 to 3 and dust in slot 4.
                for (int i = 0; i < ingredients.size() && i < 9; i++)
                    grid[i] = ingredients.get(i);
            }
            return grid;
        }
    }

    /** A stonecutter choice or a smelting result, kept separate from grid recipes. */
    public record Processing(ItemLike input, ItemLike result, int count, float xp, boolean smelting) {}

    /**
     * Grid recipes outside the building set, in registration order. ofTier reads only this list.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();
    /** Building-block recipes, kept apart from the other entries. */
    private static final List<Entry> BUILDING = new ArrayList<>();
    /**
     * Destination of shaped and shapeless. It starts as ENTRIES, and the static block points it at
     * BUILDING only around the skyCity() call. A helper call therefore lands in a list chosen by
     * where it runs in that sequence, not by its arguments.
     */
    private static List<Entry> target = ENTRIES;

    /**
     * Furnace and stonecutter conversions, in call order. These ignore target, so the skyCity ones
     * sit in the same list as the venison smelt.
     */
    private static final List<Processing> PROCESSING = new ArrayList<>();

    /**
     * A smelting conversion always records an output count of 1; only the experience value varies
     * per call.
     */
    private static void smelt(ItemLike input, ItemLike result, float xp) {
        PROCESSING.add(new Processing(input, result, 1, xp, true));
    }
    /**
     * Adds one stonecutter Processing per listed result. All of them share the same base and
     * output count and carry zero experience. Example: cut(brass, 2, BRASS_SLAB) records one brass
     * plating turning into two slabs.
     */
    private static void cut(ItemLike base, int count, ItemLike... results) {
        for (ItemLike result : results) PROCESSING.add(new Processing(base, result, count, 0f, false));
    }

    private static void shaped(ItemLike result, int count, RarityTier tier, Category category,
            String[] pattern, Object... keyPairs) {
        // A TreeMap stores the key characters in sorted order, independent of the order the pairs
        // were passed.
        Map<Character, ItemLike> key = new TreeMap<>();
        // keyPairs must alternate a Character and an ItemLike. Swapping them makes the casts throw
        // ClassCastException, and an odd-length array throws ArrayIndexOutOfBoundsException at
        // keyPairs[i + 1]. A repeated character keeps the item given last.
        for (int i = 0; i < keyPairs.length; i += 2) key.put((Character) keyPairs[i], (ItemLike) keyPairs[i + 1]);
        // List.of throws NullPointerException for a null pattern row. The ingredient list is left
        // empty, so grid() takes the shaped branch.
        target.add(new Entry(result, count, tier, category, List.of(pattern), key, List.of()));
    }

    /**
     * Ingredients keep their passed order, which becomes the grid slot order. List.of throws
     * NullPointerException if any ingredient is null when this runs.
     */
    private static void shapeless(ItemLike result, int count, RarityTier tier, Category category,
            ItemLike... ingredients) {
        target.add(new Entry(result, count, tier, category, List.of(), Map.of(), List.of(ingredients)));
    }

    /**
     * Single-letter aliases for the RarityTier constants, used to shorten the registration calls.
     */
    private static final RarityTier C = RarityTier.COMMON, R = RarityTier.RARE, E = RarityTier.EPIC,
            L = RarityTier.LEGENDARY;

    /**
     * Private constructor, since everything here is static.
     */
    private ElribexRecipes() {}

    static {
    // MATERIALS
    shapeless(ModItems.HARDENED_LEATHER, 1, C, Category.MATERIAL, Items.LEATHER, ModItems.RUNIC_FRAGMENT);
    // HARDENED_LEATHER and SUNFORGED_INGOT are made here and reappear as ingredients in armour,
    // weapon and tool recipes below. Registration order affects only list order, not whether an
    // item can serve as an ingredient.
    shapeless(ModItems.SUNFORGED_INGOT, 1, R, Category.MATERIAL, Items.IRON_INGOT, ModItems.ASTRAL_DUST);

    // WEAPONS AND TOOLS
    shaped(ModItems.RUNIC_SWORD, 1, C, Category.WEAPON, new String[] {"F", "I", "S"},
            'F', ModItems.RUNIC_FRAGMENT, 'I', Items.IRON_INGOT, 'S', Items.STICK);
    // F, I, F fill slots 0 to 2 and sticks go in slots 4 and 7. The spaces leave slots 3, 5, 6 and
    // 8 null.
    shaped(ModItems.RUNIC_PICKAXE, 1, C, Category.TOOL, new String[] {"FIF", " S ", " S "},
            'F', ModItems.RUNIC_FRAGMENT, 'I', Items.IRON_INGOT, 'S', Items.STICK);
    shaped(ModItems.RUNIC_AXE, 1, C, Category.TOOL, new String[] {"FI", "FS", " S"},
            'F', ModItems.RUNIC_FRAGMENT, 'I', Items.IRON_INGOT, 'S', Items.STICK);
    // A one-column pattern, so fragment and sticks land in slots 0, 3 and 6 of the left column.
    shaped(ModItems.RUNIC_SHOVEL, 1, C, Category.TOOL, new String[] {"F", "S", "S"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', Items.STICK);

    // ARMOR
    shaped(ModItems.RANGER_HOOD, 1, C, Category.ARMOR, new String[] {"FHF", "FCF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'H', ModItems.HARDENED_LEATHER, 'C', Items.LEATHER_HELMET);
    // The four ranger pieces share one ring layout. They differ only in the vanilla leather piece
    // mapped to 'C' in centre slot 4, with hardened leather in slot 1.
    shaped(ModItems.RANGER_TUNIC, 1, C, Category.ARMOR, new String[] {"FHF", "FCF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'H', ModItems.HARDENED_LEATHER, 'C', Items.LEATHER_CHESTPLATE);
    shaped(ModItems.RANGER_LEGGINGS, 1, C, Category.ARMOR, new String[] {"FHF", "FCF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'H', ModItems.HARDENED_LEATHER, 'C', Items.LEATHER_LEGGINGS);
    shaped(ModItems.RANGER_BOOTS, 1, C, Category.ARMOR, new String[] {"FHF", "FCF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'H', ModItems.HARDENED_LEATHER, 'C', Items.LEATHER_BOOTS);

    // FOOD
    shapeless(ModItems.RUNIC_BREAD, 1, C, Category.FOOD, Items.BREAD, ModItems.RUNIC_FRAGMENT);
    // count 2: one craft of these three ingredients yields two rations. The count lives on the
    // Entry, not in the grid layout.
    shapeless(ModItems.TRAVELER_RATION, 2, C, Category.FOOD, Items.BREAD, Items.COOKED_BEEF, ModItems.WILD_HERBS);

    // DRINKS
    shapeless(ModItems.HERBAL_TEA, 1, C, Category.DRINK, Items.GLASS_BOTTLE, ModItems.WILD_HERBS,
            ModItems.WILD_HERBS, Items.SUGAR);
    // A repeated ingredient is listed once per slot, so the two WHEAT occupy slots 1 and 2, with
    // the bottle in 0 and herbs in 3.
    shapeless(ModItems.ADVENTURER_ALE, 1, C, Category.DRINK, Items.GLASS_BOTTLE, Items.WHEAT, Items.WHEAT,
            ModItems.WILD_HERBS);

    // POTIONS
    shapeless(ModItems.HEALING_TONIC, 1, C, Category.POTION, Items.GLASS_BOTTLE, ModItems.WILD_HERBS,
            ModItems.WILD_HERBS, Items.APPLE);

    // DECORATION
    shaped(ModItems.RUNIC_LANTERN, 2, C, Category.DECORATION, new String[] {" I ", "FTF", " I "},
            'I', Items.IRON_NUGGET, 'F', ModItems.RUNIC_FRAGMENT, 'T', Items.TORCH);
    // A 2x2 pattern fills slots 0, 1, 3 and 4, leaving the right column and bottom row null.
    shaped(ModItems.COIN_PILE, 1, C, Category.DECORATION, new String[] {"CC", "CC"}, 'C', ModItems.ANCIENT_COIN);

    // === RARE ===
    // WEAPONS
    shaped(ModItems.SUNFORGED_BLADE, 1, R, Category.WEAPON, new String[] {"FSF", "FNF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', ModItems.SUNFORGED_INGOT, 'N', Items.IRON_SWORD);
    // Same ring as the ranger armour: fragments everywhere except the ingot in slot 1 and the
    // vanilla axe in slot 4.
    shaped(ModItems.SUNFORGED_WARHAMMER, 1, R, Category.WEAPON, new String[] {"FSF", "FAF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', ModItems.SUNFORGED_INGOT, 'A', Items.IRON_AXE);
    shaped(ModItems.TWIN_FANGS, 1, R, Category.WEAPON, new String[] {"FHF", "FNF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'H', ModItems.HARDENED_LEATHER, 'N', Items.IRON_SWORD);
    shaped(ModItems.RANGER_LONGBOW, 1, R, Category.WEAPON, new String[] {"FHF", "FBF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'H', ModItems.HARDENED_LEATHER, 'B', Items.BOW);

    // TOOLS
    shaped(ModItems.SUNFORGED_PICKAXE, 1, R, Category.TOOL, new String[] {"UDU", " S ", " S "},
            'U', ModItems.SUNFORGED_INGOT, 'D', Items.DIAMOND, 'S', Items.STICK);
    shaped(ModItems.SUNFORGED_AXE, 1, R, Category.TOOL, new String[] {"UD", "US", " S"},
            'U', ModItems.SUNFORGED_INGOT, 'D', Items.DIAMOND, 'S', Items.STICK);
    shaped(ModItems.SUNFORGED_SHOVEL, 1, R, Category.TOOL, new String[] {"U", "S", "S"},
            'U', ModItems.SUNFORGED_INGOT, 'S', Items.STICK);

    // ARMOR
    shaped(ModItems.SUNFORGED_HELMET, 1, R, Category.ARMOR, new String[] {"FSF", "FHF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', ModItems.SUNFORGED_INGOT, 'H', Items.IRON_HELMET);
    // Sunforged armour repeats the ring, with the ingot in slot 1 and the matching iron piece in
    // slot 4. The centre letter changes per recipe, but only its mapped item matters.
    shaped(ModItems.SUNFORGED_CHESTPLATE, 1, R, Category.ARMOR, new String[] {"FSF", "FCF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', ModItems.SUNFORGED_INGOT, 'C', Items.IRON_CHESTPLATE);
    shaped(ModItems.SUNFORGED_LEGGINGS, 1, R, Category.ARMOR, new String[] {"FSF", "FLF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', ModItems.SUNFORGED_INGOT, 'L', Items.IRON_LEGGINGS);
    shaped(ModItems.SUNFORGED_BOOTS, 1, R, Category.ARMOR, new String[] {"FSF", "FBF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', ModItems.SUNFORGED_INGOT, 'B', Items.IRON_BOOTS);

    // FOOD
    shapeless(ModItems.HUNTERS_STEW, 1, R, Category.FOOD, Items.BOWL, Items.COOKED_BEEF, Items.COOKED_MUTTON,
            Items.CARROT, ModItems.WILD_HERBS);
    // The two apples are separate ingredients in slots 0 and 1, with ASTRAL_DUST in slot 2, and
    // one craft gives two fruit.
    shapeless(ModItems.ASTRAL_FRUIT, 2, R, Category.FOOD, Items.APPLE, Items.APPLE, ModItems.ASTRAL_DUST);

    // DRINKS
    shapeless(ModItems.DWARVEN_MEAD, 1, R, Category.DRINK, Items.HONEY_BOTTLE, Items.WHEAT,
            ModItems.ASTRAL_DUST, ModItems.WILD_HERBS);

    // POTIONS
    shapeless(ModItems.POTION_VIGOR, 1, R, Category.POTION, Items.GLASS_BOTTLE, Items.BLAZE_POWDER,
            ModItems.ASTRAL_DUST, ModItems.WILD_HERBS);

    // DECORATION
    shaped(ModItems.SUNFORGED_BRAZIER, 1, R, Category.DECORATION, new String[] {"UCU", " I ", "III"},
            'U', ModItems.SUNFORGED_INGOT, 'C', Items.CAMPFIRE, 'I', Items.IRON_INGOT);

    // === EPIC ===
    // WEAPONS
    shaped(ModItems.SUNFIRE_SCIMITAR, 1, E, Category.WEAPON, new String[] {" S ", "SDS", " T "},
            'S', ModItems.SUNSTONE_SHARD, 'D', Items.DIAMOND_SWORD, 'T', ModItems.EXECUTIONER_TEAR);
    // Same plus shape as SUNFIRE_SCIMITAR: shards in slots 1, 3 and 5, the diamond sword in slot 4
    // and the tear in slot 7.
    shaped(ModItems.FROSTBITE_BLADE, 1, E, Category.WEAPON, new String[] {" S ", "SDS", " T "},
            'S', ModItems.FROST_SHARD, 'D', Items.DIAMOND_SWORD, 'T', ModItems.EXECUTIONER_TEAR);

    // TOOLS
    shaped(ModItems.CRYSTAL_PICKAXE, 1, E, Category.TOOL, new String[] {"CPC", " T ", " S "},
            'C', ModItems.DEEP_CRYSTAL, 'P', Items.DIAMOND_PICKAXE, 'T', ModItems.EXECUTIONER_TEAR,
            'S', Items.STICK);

    // ARMOR
    shaped(ModItems.ROYAL_GUARD_HELMET, 1, E, Category.ARMOR, new String[] {" R ", "RAR", " T "},
            'R', ModItems.ROYAL_SEAL, 'A', Items.DIAMOND_HELMET, 'T', ModItems.EXECUTIONER_TEAR);
    // The royal guard pieces share one plus layout: seals in slots 1, 3 and 5, the diamond piece
    // in slot 4 and the tear in slot 7.
    shaped(ModItems.ROYAL_GUARD_CHESTPLATE, 1, E, Category.ARMOR, new String[] {" R ", "RAR", " T "},
            'R', ModItems.ROYAL_SEAL, 'A', Items.DIAMOND_CHESTPLATE, 'T', ModItems.EXECUTIONER_TEAR);
    shaped(ModItems.ROYAL_GUARD_LEGGINGS, 1, E, Category.ARMOR, new String[] {" R ", "RAR", " T "},
            'R', ModItems.ROYAL_SEAL, 'A', Items.DIAMOND_LEGGINGS, 'T', ModItems.EXECUTIONER_TEAR);
    shaped(ModItems.ROYAL_GUARD_BOOTS, 1, E, Category.ARMOR, new String[] {" R ", "RAR", " T "},
            'R', ModItems.ROYAL_SEAL, 'A', Items.DIAMOND_BOOTS, 'T', ModItems.EXECUTIONER_TEAR);

    // FOOD
    shapeless(ModItems.ROYAL_FEAST, 1, E, Category.FOOD, ModItems.ROYAL_SEAL, Items.COOKED_BEEF,
            Items.COOKED_CHICKEN, Items.GOLDEN_CARROT, Items.BREAD);

    // DRINKS
    shapeless(ModItems.SUN_NECTAR, 1, E, Category.DRINK, Items.GLASS_BOTTLE, ModItems.SUNSTONE_SHARD,
            Items.HONEY_BOTTLE, Items.GLOW_BERRIES);

    // POTIONS
    shapeless(ModItems.ELIXIR_SHADOWS, 1, E, Category.POTION, Items.GLASS_BOTTLE, ModItems.EXECUTIONER_TEAR,
            Items.FERMENTED_SPIDER_EYE, Items.PHANTOM_MEMBRANE);
    shapeless(ModItems.FROST_WARD_POTION, 1, E, Category.POTION, Items.GLASS_BOTTLE, ModItems.FROST_SHARD,
            Items.MAGMA_CREAM, ModItems.WILD_HERBS);

    // A SkyCityBlocks result registered while target is still ENTRIES. It is therefore absent from
    // building() and is returned by ofTier(RarityTier.EPIC).
    shaped(SkyCityBlocks.CLOCKWORK_FRAME, 4, E, Category.MATERIAL, new String[] {"CIC", "ISI", "CIC"},
            'C', Items.COPPER_INGOT, 'I', Items.IRON_INGOT, 'S', ModItems.SUNFORGED_INGOT);

    shaped(ModItems.STORM_SCEPTER, 1, E, Category.WEAPON, new String[] {"SSS", " G ", " R "},
            'S', ModItems.STORM_SHARD, 'G', Items.GOLD_BLOCK, 'R', Items.BLAZE_ROD);

    // === BAIT ===
    shapeless(ModItems.BAIT_WORM, 4, C, Category.MATERIAL, Items.DIRT, Items.BONE_MEAL, Items.WHEAT_SEEDS);
    // Each bait recipe yields four. The tiers differ per bait while all four use
    // Category.MATERIAL.
    shapeless(ModItems.BAIT_GOLDEN, 4, R, Category.MATERIAL, Items.GOLD_NUGGET, Items.GOLD_NUGGET, Items.BREAD);
    shapeless(ModItems.BAIT_RUNIC, 4, R, Category.MATERIAL, ModItems.RUNIC_FRAGMENT, Items.WHEAT_SEEDS, Items.SPIDER_EYE);
    shapeless(ModItems.BAIT_ABYSSAL, 4, E, Category.MATERIAL, Items.PRISMARINE_SHARD, Items.INK_SAC, ModItems.DEEP_CRYSTAL);

    // === CREATURE DROPS ===
    var quill = CreatureContent.HEDGEHOG_QUILL;
    // These locals only shorten the calls below. Each is read once during class initialisation.
    var antler = CreatureContent.ANTLER;
    var dust = CreatureContent.GLOW_DUST;
    var fur = CreatureContent.SOFT_FUR;
    var mucus = CreatureContent.SNAIL_MUCUS;
    shaped(CreatureContent.BARBED_ROD, 1, R, Category.TOOL, new String[] {" Q ", "QRQ", " Q "},
            'Q', quill, 'R', Items.FISHING_ROD);
    // A one-column pattern: quill, stick and feather in slots 0, 3 and 6, yielding four arrows.
    shaped(CreatureContent.BARBED_ARROW, 4, C, Category.WEAPON, new String[] {"Q", "S", "F"},
            'Q', quill, 'S', Items.STICK, 'F', Items.FEATHER);
    // A two-row pattern: quills in slots 0 to 2 and slabs in 3 to 5, with the bottom row null.
    shaped(CreatureContent.SPIKE_TRAP_ITEM, 2, C, Category.DECORATION, new String[] {"QQQ", "PPP"},
            'Q', quill, 'P', Items.SPRUCE_SLAB);
    // A diagonal pattern: antlers in slots 0, 4 and 8 and leather in 3 and 7.
    shaped(CreatureContent.HUNTING_HORN, 1, R, Category.TOOL, new String[] {"A  ", "LA ", " LA"},
            'A', antler, 'L', Items.LEATHER);
    shaped(CreatureContent.ANTLER_HANDLE, 1, R, Category.TOOL, new String[] {"A", "L", "A"},
            'A', antler, 'L', Items.LEATHER);
    // Four arrows in, four flare arrows out. The dust is the fifth ingredient, in slot 4.
    shapeless(CreatureContent.FLARE_ARROW, 4, C, Category.WEAPON,
            Items.ARROW, Items.ARROW, Items.ARROW, Items.ARROW, dust);
    shapeless(CreatureContent.NIGHT_VISION_VIAL, 1, C, Category.POTION,
            Items.GLASS_BOTTLE, dust, dust, Items.CARROT);
    shaped(CreatureContent.FIREFLY_JAR_ITEM, 1, C, Category.DECORATION, new String[] {" P ", "GDG", "GGG"},
            'P', Items.SPRUCE_PLANKS, 'G', Items.GLASS_PANE, 'D', dust);
    shaped(CreatureContent.BEDROLL_ITEM, 1, R, Category.DECORATION, new String[] {"FFF", "WWW"},
            'F', fur, 'W', Items.WOOL.white());
    shapeless(CreatureContent.GLUE, 2, C, Category.MATERIAL, mucus, Items.SUGAR);
    shaped(CreatureContent.GRIP_BOOTS, 1, R, Category.ARMOR, new String[] {"M M", "L L", "F F"},
            'M', mucus, 'L', Items.LEATHER, 'F', fur);
    // Venison is a furnace conversion, so it goes to PROCESSING with count 1 and 0.35 experience.
    // It never appears in all().
    smelt(CreatureContent.VENISON, CreatureContent.COOKED_VENISON, 0.35f);

    // The object is anonymous and assigned to var. Because var keeps the anonymous type, its
    // fields can be read as cc.scale and so on, grouping these drop items under one local name.
    var cc = new Object() {
        final ItemLike scale = CreatureContent.FIRE_SCALE;
        final ItemLike carapace = CreatureContent.GOLDEN_CARAPACE;
        final ItemLike gel = CreatureContent.EMBER_GEL;
        final ItemLike wool = CreatureContent.ASH_WOOL;
        final ItemLike magma = CreatureContent.MAGMA_SHARD;
        final ItemLike membrane = CreatureContent.VOID_MEMBRANE;
        final ItemLike stellar = CreatureContent.STELLAR_ESSENCE;
        final ItemLike shadow = CreatureContent.SHADOW_FRAGMENT;
    };
    shaped(CreatureContent.EMBER_TALISMAN, 1, R, Category.ARMOR, new String[] {" G ", "SBS", " S "},
            'G', Items.GOLD_INGOT, 'S', cc.scale, 'B', Items.BLAZE_POWDER);
    shaped(CreatureContent.NETHER_COMPASS, 1, R, Category.TOOL, new String[] {" C ", "CKC", " C "},
            'C', cc.carapace, 'K', Items.COMPASS);
    shapeless(CreatureContent.GEL_GRENADE, 2, C, Category.WEAPON, cc.gel, Items.GUNPOWDER, Items.SNOWBALL);
    // Eight ash wool with the top-centre slot 1 left null.
    shaped(CreatureContent.ASH_CLOAK, 1, R, Category.ARMOR, new String[] {"W W", "WWW", "WWW"},
            'W', cc.wool);
    // A two-row pattern with gaps: scales in slots 0 and 2, magma in 3 and 5, with slots 1, 4 and
    // 6 to 8 null.
    shaped(CreatureContent.LAVA_WALKER_BOOTS, 1, E, Category.ARMOR, new String[] {"S S", "M M"},
            'S', cc.scale, 'M', cc.magma);
    shaped(CreatureContent.VOID_GLIDER, 1, E, Category.TOOL, new String[] {"MMM", "MPM"},
            'M', cc.membrane, 'P', Items.PHANTOM_MEMBRANE);
    shaped(CreatureContent.VOID_SAIL, 1, E, Category.TOOL, new String[] {"MMM", "MMM", "SSS"},
            'M', cc.membrane, 'S', Items.STRING);
    shapeless(CreatureContent.STABLE_PEARL, 1, R, Category.TOOL, Items.ENDER_PEARL, cc.stellar);
    shaped(CreatureContent.END_COMPASS, 1, R, Category.TOOL, new String[] {" E ", "EKE", " E "},
            'E', cc.stellar, 'K', Items.COMPASS);
    shaped(CreatureContent.SHADOW_RING, 1, E, Category.ARMOR, new String[] {" F ", "FGF", " F "},
            'F', cc.shadow, 'G', Items.GOLD_INGOT);

    // === ADDITIONS ===
    shaped(ModItems.AURORA_AMULET, 1, R, Category.MATERIAL, new String[] {" G ", "EAE", " E "},
            'G', Items.GOLD_INGOT, 'E', ModItems.AURORA_ESSENCE, 'A', ModItems.ASTRAL_DUST);
    // === SHIELDS ===
    shaped(ModItems.RUNIC_SHIELD, 1, R, Category.ARMOR, new String[] {"RIR", "RSR", " R "},
            'R', ModItems.RUNIC_FRAGMENT, 'I', Items.IRON_INGOT, 'S', Items.SHIELD);
    shaped(ModItems.SUNFORGED_SHIELD, 1, R, Category.ARMOR, new String[] {"GUG", "GSG", " G "},
            'G', ModItems.SUNFORGED_INGOT, 'U', ModItems.SUNSTONE_SHARD, 'S', Items.SHIELD);
    shaped(ModItems.FROST_SHIELD, 1, E, Category.ARMOR, new String[] {"FDF", "FSF", " F "},
            'F', ModItems.FROST_SHARD, 'D', Items.DIAMOND, 'S', Items.SHIELD);
    // BRASS_PLATING here is also the result of a four-ingot recipe in skyCity(), so an item from
    // the building list is consumed by an entry in the main list.
    shaped(ModItems.BRASS_AEGIS, 1, E, Category.ARMOR, new String[] {"PCP", "PSP", " P "},
            'P', SkyCityBlocks.BRASS_PLATING, 'C', ModItems.STEAM_CORE, 'S', Items.SHIELD);

    shaped(ModItems.SKY_HORN, 1, E, Category.MATERIAL, new String[] {"CAC", "RGR", "CAC"},
            'C', ModItems.ANCIENT_COIN, 'A', ModItems.ASTRAL_DUST, 'R', ModItems.RUNIC_FRAGMENT, 'G', Items.GOAT_HORN);
    shaped(ModItems.CRYSTAL_LAMP, 1, E, Category.DECORATION, new String[] {" C ", "CGC", "QQQ"},
            'C', ModItems.DEEP_CRYSTAL, 'G', Items.GLOWSTONE, 'Q', Items.SMOOTH_QUARTZ);
    // Entries with tier L begin here. They stay in ENTRIES and are what
    // ofTier(RarityTier.LEGENDARY) returns.
    shaped(ModItems.SHADOW_SWORD, 1, L, Category.WEAPON, new String[] {"FSF", "FNF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'S', ModItems.SHADOW_ESSENCE, 'N', Items.NETHERITE_SWORD);
    shaped(ModItems.WIND_BOW, 1, L, Category.WEAPON, new String[] {"FAF", "FBF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'A', ModItems.ASTRAL_DUST, 'B', Items.BOW);
    shaped(ModItems.ARCHMAGE_STAFF, 1, L, Category.WEAPON, new String[] {"FAF", "FBF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'A', ModItems.ASTRAL_DUST, 'B', Items.BLAZE_ROD);
    shaped(ModItems.ARCHMAGE_ORB, 1, L, Category.WEAPON, new String[] {"FAF", "FEF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'A', ModItems.ASTRAL_DUST, 'E', Items.ENDER_EYE);

    // Consumes CRYSTAL_PICKAXE, itself an epic result above, in slot 4, so this recipe upgrades a
    // crafted tool.
    shaped(ModItems.DEEP_KING_PICKAXE, 1, L, Category.TOOL, new String[] {"SCS", " P ", " T "},
            'S', ModItems.SHADOW_ESSENCE, 'C', ModItems.DEEP_CRYSTAL, 'P', ModItems.CRYSTAL_PICKAXE,
            'T', ModItems.EXECUTIONER_TEAR);

    shaped(ModItems.COLOSSUS_HELM, 1, L, Category.ARMOR, new String[] {"FEF", "FHF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'E', ModItems.EXECUTIONER_TEAR, 'H', Items.NETHERITE_HELMET);
    shaped(ModItems.COLOSSUS_AEGIS, 1, L, Category.ARMOR, new String[] {"FEF", "FCF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'E', ModItems.EXECUTIONER_TEAR, 'C', Items.NETHERITE_CHESTPLATE);
    shaped(ModItems.COLOSSUS_LEGGINGS, 1, L, Category.ARMOR, new String[] {"FEF", "FLF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'E', ModItems.EXECUTIONER_TEAR, 'L', Items.NETHERITE_LEGGINGS);
    shaped(ModItems.COLOSSUS_BOOTS, 1, L, Category.ARMOR, new String[] {"FEF", "FBF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'E', ModItems.EXECUTIONER_TEAR, 'B', Items.NETHERITE_BOOTS);

    shaped(ModItems.WIND_BOOTS, 1, L, Category.ARMOR, new String[] {"FAF", "FNF", "FFF"},
            'F', ModItems.RUNIC_FRAGMENT, 'A', ModItems.ASTRAL_DUST, 'N', Items.NETHERITE_BOOTS);
    shapeless(ModItems.ANCIENT_KINGS_WINE, 1, L, Category.DRINK,
            ModItems.SHADOW_ESSENCE, ModItems.ROYAL_SEAL, Items.SWEET_BERRIES, Items.GLASS_BOTTLE);
    // Consumes POTION_VIGOR, a rare result registered earlier, so the two recipes form a chain.
    shapeless(ModItems.HEROES_ELIXIR, 1, L, Category.POTION,
            ModItems.SHADOW_ESSENCE, ModItems.POTION_VIGOR, ModItems.ASTRAL_DUST, Items.GOLDEN_APPLE);
    // Registered among the tier-L entries but given tier R. ofTier groups by this argument, not by
    // position.
    shaped(CreatureContent.SLIME_FINDER, 1, R, Category.TOOL, new String[] {" M ", "SRS", " B "},
            'M', CreatureContent.SNAIL_MUCUS, 'S', CreatureContent.SNAIL_SHELL,
            'R', Items.REDSTONE, 'B', Items.SLIME_BALL);

    // All nine slots are filled: trophies in slots 0 to 2 and 6 to 8, gold blocks in 3 and 5, and
    // shadow essence in 4.
    shaped(ModItems.HERO_STATUE, 1, L, Category.DECORATION, new String[] {"CDV", "GSG", "FIO"},
            'C', ModItems.TROPHY_CASTLE, 'D', ModItems.TROPHY_DESERT, 'V', ModItems.TROPHY_CAVERN,
            'F', ModItems.TROPHY_FROZEN, 'I', CreatureContent.TROPHY_INFERNAL, 'O', CreatureContent.TROPHY_VOID,
            'S', ModItems.SHADOW_ESSENCE, 'G', Items.GOLD_BLOCK);

    // === THE AETHERVALE ===
    shaped(ModItems.AETHER_PROGRAMMER, 1, E, Category.TOOL, new String[] {" A ", "BCB", " S "},
            'A', ModItems.AETHER_SHARD, 'B', ModItems.BRASS_INGOT, 'C', ModItems.AETHER_CIRCUIT,
            'S', ModItems.SCRAP_METAL);
    // STEEL_PLATING twice fills slots 0 and 1. It is a building-list result consumed by an entry
    // in the main list.
    shapeless(ModItems.MODULE_BLADE, 1, E, Category.MATERIAL,
            com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING, com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING,
            ModItems.BRASS_INGOT, Items.IRON_SWORD);
    shapeless(ModItems.MODULE_PLATING, 1, E, Category.MATERIAL,
            com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING, com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING,
            com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING, com.elribex.skycity.SkyCityBlocks.RIVETED_BRASS);
    shapeless(ModItems.MODULE_LENS, 1, E, Category.MATERIAL,
            ModItems.AETHER_SHARD, ModItems.AETHER_SHARD, ModItems.AETHER_SHARD,
            com.elribex.skycity.SkyCityBlocks.GRIMY_GLASS, ModItems.AETHER_CIRCUIT);
    shapeless(ModItems.MODULE_BOOSTER, 1, E, Category.MATERIAL,
            com.elribex.skycity.SkyDecorBlocks.BOILER, com.elribex.skycity.SkyCityBlocks.COPPER_PIPE,
            com.elribex.skycity.SkyCityBlocks.COPPER_PIPE, ModItems.STEAM_CORE);

    // Items sit in slots 2 (shard), 3 and 6 (brass), 4 (circuit) and 5 (pipe). Slots 0, 1, 7 and 8
    // stay null.
    shaped(ModItems.TESLA_GUN, 1, E, Category.WEAPON, new String[] {"  A", "BCP", "B  "},
            'A', ModItems.AETHER_SHARD, 'B', ModItems.BRASS_INGOT, 'C', ModItems.AETHER_CIRCUIT,
            'P', com.elribex.skycity.SkyCityBlocks.COPPER_PIPE);
    shaped(ModItems.PISTON_HAMMER, 1, E, Category.WEAPON, new String[] {"PSP", "BCB", " B "},
            'P', Items.PISTON, 'S', com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING,
            'B', ModItems.BRASS_INGOT, 'C', ModItems.STEAM_CORE);

    // A two-row pattern: brass in slots 0 and 2, shard in 1, plating in 3 and 5, and the bottom
    // row null.
    shaped(ModItems.STEAM_HELMET, 1, E, Category.ARMOR, new String[] {"BAB", "S S"},
            'B', ModItems.BRASS_INGOT, 'A', ModItems.AETHER_SHARD, 'S', com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING);
    shaped(ModItems.STEAM_CHESTPLATE, 1, E, Category.ARMOR, new String[] {"S S", "BAB", "BBB"},
            'B', ModItems.BRASS_INGOT, 'A', ModItems.AETHER_SHARD, 'S', com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING);
    shaped(ModItems.STEAM_LEGGINGS, 1, E, Category.ARMOR, new String[] {"BBB", "S S", "B B"},
            'B', ModItems.BRASS_INGOT, 'S', com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING);
    shaped(ModItems.STEAM_BOOTS, 1, E, Category.ARMOR, new String[] {"S S", "B B"},
            'B', ModItems.BRASS_INGOT, 'S', com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING);

    // AIRSHIP_CANVAS, STEAM_ENGINE and CRATE are all building-list results from skyCity(), so this
    // one recipe draws on three of them.
    shaped(ModItems.AIRSHIP, 1, E, Category.TOOL, new String[] {"CCC", "PEP", "BWB"},
            'C', com.elribex.skycity.SkyDecorBlocks.AIRSHIP_CANVAS, 'P', com.elribex.skycity.SkyCityBlocks.COPPER_PIPE,
            'E', com.elribex.skycity.SkyDecorBlocks.STEAM_ENGINE, 'B', ModItems.BRASS_INGOT,
            'W', com.elribex.skycity.SkyDecorBlocks.CRATE);
    shaped(ModItems.TITAN_KEY, 1, L, Category.MATERIAL, new String[] {" C ", "SHS", " C "},
            'C', ModItems.AETHER_CIRCUIT, 'S', ModItems.STEAM_CORE, 'H', ModItems.CLOCKWORK_HEART);
    // === SKY CITY BUILDING ===
    target = BUILDING;
    // Runs while target is BUILDING, so every shaped and shapeless call inside lands there. Its
    // smelt and cut calls still go to PROCESSING.
    skyCity();
    // Restores the default, so any later grid registration appends to ENTRIES again.
    target = ENTRIES;
    }

    /**
     * Registers the sky city blocks. Each grid recipe here uses tier C and Category.DECORATION.
     * The locals alias the recurring ingredients, and the furnace and stonecutter conversions are
     * mixed in between.
     */
    private static void skyCity() {
        var ingot = ModItems.BRASS_INGOT;
        var scrap = ModItems.SCRAP_METAL;
        var aether = ModItems.AETHER_SHARD;
        var skyrock = com.elribex.skycity.SkyCityBlocks.SKYROCK;
        var brass = com.elribex.skycity.SkyCityBlocks.BRASS_PLATING;
        var steel = com.elribex.skycity.SkyDecorBlocks.STEEL_PLATING;
        var rust = com.elribex.skycity.SkyCityBlocks.RUSTED_PLATING;
        var patina = com.elribex.skycity.SkyDecorBlocks.PATINA_PLATING;
        var soot = com.elribex.skycity.SkyCityBlocks.SOOT_BRICKS;
        var bricks = com.elribex.skycity.SkyDecorBlocks.SKYROCK_BRICKS;
        var pipe = com.elribex.skycity.SkyCityBlocks.COPPER_PIPE;
        var glass = com.elribex.skycity.SkyCityBlocks.GRIMY_GLASS;
        var deco = Category.DECORATION;

        // Smelting.
        smelt(ModItems.RAW_BRASS, ingot, 0.7f);
        smelt(com.elribex.skycity.SkyDecorBlocks.BRASS_ORE, ingot, 0.7f);
        // Scrap metal smelts back into a single iron nugget.
        smelt(scrap, Items.IRON_NUGGET, 0.1f);
        // Skyrock bricks smelt into soot bricks, which smelt again into cracked soot bricks on the
        // next line: a two-step furnace chain.
        smelt(bricks, soot, 0.1f);
        smelt(soot, com.elribex.skycity.SkyCityBlocks.CRACKED_SOOT_BRICKS, 0.1f);
        smelt(com.elribex.skycity.SkyDecorBlocks.POLISHED_SKYROCK, glass, 0.1f);

        // Block sets: base plus its extended family at the stonecutter.
        shaped(brass, 4, C, deco, new String[] {"II", "II"}, 'I', ingot);
        shaped(steel, 4, C, deco, new String[] {"SS", "SS"}, 'S', scrap);
        // Eight steel plating around one scrap in centre slot 4 give eight rusted plating. The
        // next line does the same with brass plating and an aether shard.
        shaped(rust, 8, C, deco, new String[] {"PPP", "PSP", "PPP"}, 'P', steel, 'S', scrap);
        shaped(patina, 8, C, deco, new String[] {"PPP", "PAP", "PPP"}, 'P', brass, 'A', aether);
        shaped(bricks, 4, C, deco, new String[] {"KK", "KK"}, 'K', skyrock);
        shaped(com.elribex.skycity.SkyCityBlocks.SKYROCK_MOSS, 4, C, deco,
                new String[] {" K ", "KAK", " K "}, 'K', skyrock, 'A', aether);
        // The stonecutter family of brass plating: each of the six listed results comes one per
        // block. Slabs come two per block and grates four per block in the next two calls.
        cut(brass, 1, com.elribex.skycity.SkyCityBlocks.RIVETED_BRASS, com.elribex.skycity.SkyDecorBlocks.CUT_BRASS,
                com.elribex.skycity.SkyDecorBlocks.BRASS_TILES, com.elribex.skycity.SkyDecorBlocks.BRASS_PILLAR,
                com.elribex.skycity.SkyCityBlocks.BRASS_GEAR_BLOCK, com.elribex.skycity.SkyDecorBlocks.BRASS_STAIRS);
        cut(brass, 2, com.elribex.skycity.SkyDecorBlocks.BRASS_SLAB);
        cut(brass, 4, com.elribex.skycity.SkyCityBlocks.BRASS_GRATE);
        cut(patina, 1, com.elribex.skycity.SkyDecorBlocks.PATINA_RIVETED, com.elribex.skycity.SkyDecorBlocks.PATINA_TILES);
        cut(steel, 1, com.elribex.skycity.SkyDecorBlocks.BOLTED_STEEL, com.elribex.skycity.SkyDecorBlocks.STEEL_BEAM,
                com.elribex.skycity.SkyCityBlocks.VENTILATION_DUCT, com.elribex.skycity.SkyDecorBlocks.STEEL_STAIRS);
        cut(steel, 2, com.elribex.skycity.SkyDecorBlocks.STEEL_SLAB);
        cut(steel, 4, com.elribex.skycity.SkyDecorBlocks.STEEL_GRATE);
        cut(rust, 1, com.elribex.skycity.SkyDecorBlocks.RUSTED_RIVETED);
        cut(rust, 4, com.elribex.skycity.SkyDecorBlocks.RUSTED_GRATE);
        cut(soot, 1, com.elribex.skycity.SkyDecorBlocks.CHISELED_SOOT_BRICKS,
                com.elribex.skycity.SkyDecorBlocks.SOOT_BRICK_STAIRS, com.elribex.skycity.SkyDecorBlocks.SOOT_BRICK_WALL);
        cut(soot, 2, com.elribex.skycity.SkyDecorBlocks.SOOT_BRICK_SLAB);
        // Skyrock cuts into SKYROCK_BRICKS one-for-one, alongside the 2x2 grid recipe above that
        // gives four bricks for four skyrock.
        cut(skyrock, 1, bricks, com.elribex.skycity.SkyDecorBlocks.POLISHED_SKYROCK,
                com.elribex.skycity.SkyDecorBlocks.SKYROCK_TILES, com.elribex.skycity.SkyDecorBlocks.CHISELED_SKYROCK,
                com.elribex.skycity.SkyCityBlocks.COBBLED_STREET, com.elribex.skycity.SkyCityBlocks.STREET_TILES);
        cut(bricks, 1, com.elribex.skycity.SkyDecorBlocks.SKYROCK_BRICK_STAIRS,
                com.elribex.skycity.SkyDecorBlocks.SKYROCK_BRICK_WALL);
        cut(bricks, 2, com.elribex.skycity.SkyDecorBlocks.SKYROCK_BRICK_SLAB);

        // Stairs, slabs and walls.
        shaped(com.elribex.skycity.SkyDecorBlocks.BRASS_STAIRS, 4, C, deco,
                new String[] {"B  ", "BB ", "BBB"}, 'B', com.elribex.skycity.SkyDecorBlocks.CUT_BRASS);
        // A one-row pattern fills only slots 0 to 2. Three blocks give six slabs, the same
        // two-per-block ratio as the cutter.
        shaped(com.elribex.skycity.SkyDecorBlocks.BRASS_SLAB, 6, C, deco,
                new String[] {"BBB"}, 'B', com.elribex.skycity.SkyDecorBlocks.CUT_BRASS);
        shaped(com.elribex.skycity.SkyDecorBlocks.STEEL_STAIRS, 4, C, deco,
                new String[] {"B  ", "BB ", "BBB"}, 'B', steel);
        shaped(com.elribex.skycity.SkyDecorBlocks.STEEL_SLAB, 6, C, deco, new String[] {"BBB"}, 'B', steel);
        shaped(com.elribex.skycity.SkyDecorBlocks.SOOT_BRICK_STAIRS, 4, C, deco,
                new String[] {"B  ", "BB ", "BBB"}, 'B', soot);
        shaped(com.elribex.skycity.SkyDecorBlocks.SOOT_BRICK_SLAB, 6, C, deco, new String[] {"BBB"}, 'B', soot);
        // Six soot bricks over two rows give six walls, one wall per brick.
        shaped(com.elribex.skycity.SkyDecorBlocks.SOOT_BRICK_WALL, 6, C, deco, new String[] {"BBB", "BBB"}, 'B', soot);
        shaped(com.elribex.skycity.SkyDecorBlocks.SKYROCK_BRICK_STAIRS, 4, C, deco,
                new String[] {"B  ", "BB ", "BBB"}, 'B', bricks);
        shaped(com.elribex.skycity.SkyDecorBlocks.SKYROCK_BRICK_SLAB, 6, C, deco, new String[] {"BBB"}, 'B', bricks);
        shaped(com.elribex.skycity.SkyDecorBlocks.SKYROCK_BRICK_WALL, 6, C, deco, new String[] {"BBB", "BBB"}, 'B', bricks);

        // Metal, glass, and piping.
        shaped(com.elribex.skycity.SkyDecorBlocks.BRASS_DOOR, 3, C, deco, new String[] {"II", "II", "II"}, 'I', ingot);
        shaped(com.elribex.skycity.SkyDecorBlocks.BRASS_TRAPDOOR, 2, C, deco, new String[] {"III", "III"}, 'I', ingot);
        // Six grimy glass in the top two rows give sixteen panes.
        shaped(com.elribex.skycity.SkyDecorBlocks.AMBER_GLASS_PANE, 16, C, deco, new String[] {"GGG", "GGG"}, 'G', glass);
        shaped(com.elribex.skycity.SkyDecorBlocks.PORTHOLE, 4, C, deco, new String[] {" B ", "BGB", " B "}, 'B', ingot, 'G', glass);
        // A one-column pattern: three ingots in slots 0, 3 and 6 give six pipes.
        shaped(pipe, 6, C, deco, new String[] {"I", "I", "I"}, 'I', ingot);
        shaped(com.elribex.skycity.SkyDecorBlocks.STEEL_PIPE, 6, C, deco, new String[] {"S", "S", "S"}, 'S', scrap);
        // Soot in slots 0 and 4 and pipes in 1 and 3 give four pipe walls.
        shaped(com.elribex.skycity.SkyCityBlocks.PIPE_WALL, 4, C, deco, new String[] {"SP", "PS"}, 'S', soot, 'P', pipe);
        // Consumes the PIPE_WALL registered on the line above, plus one brass ingot.
        shapeless(com.elribex.skycity.SkyDecorBlocks.VALVE_PANEL, 1, C, deco, com.elribex.skycity.SkyCityBlocks.PIPE_WALL, ingot);

        // Machinery and lights.
        shaped(com.elribex.skycity.SkyDecorBlocks.SMOKESTACK, 6, C, deco, new String[] {"B B", "B B", "B B"}, 'B', soot);
        shaped(com.elribex.skycity.SkyCityBlocks.GAS_LAMP, 2, C, deco, new String[] {" I ", "IAI", " I "}, 'I', ingot, 'A', aether);
        shaped(com.elribex.skycity.SkyDecorBlocks.AETHER_LANTERN, 2, C, deco, new String[] {" S ", "SAS", " S "}, 'S', scrap, 'A', aether);
        shaped(com.elribex.skycity.SkyDecorBlocks.AETHER_LAMP, 1, C, deco, new String[] {"GAG", "AAA", "GAG"}, 'G', glass, 'A', aether);
        shaped(com.elribex.skycity.SkyDecorBlocks.TESLA_COIL, 1, C, deco, new String[] {" A ", " P ", "SSS"}, 'A', aether, 'P', pipe, 'S', steel);
        shaped(com.elribex.skycity.SkyDecorBlocks.CLOCK_FACE, 1, C, deco, new String[] {" B ", "BGB", " B "}, 'B', brass, 'G', com.elribex.skycity.SkyCityBlocks.BRASS_GEAR_BLOCK);
        // Eight rusted plating in a ring with centre slot 4 null. The boiler then fills the centre
        // of the steam engine on the next line.
        shaped(com.elribex.skycity.SkyDecorBlocks.BOILER, 1, C, deco, new String[] {"RRR", "R R", "RRR"}, 'R', rust);
        shaped(com.elribex.skycity.SkyDecorBlocks.STEAM_ENGINE, 2, C, deco, new String[] {"SPS", "PBP", "SPS"}, 'S', steel, 'P', pipe, 'B', com.elribex.skycity.SkyDecorBlocks.BOILER);
        shaped(com.elribex.skycity.SkyDecorBlocks.CONTROL_PANEL, 2, C, deco, new String[] {"AIA", "SSS"}, 'A', aether, 'I', ingot, 'S', steel);
        // STEEL_GRATE comes from the cut(steel, 4) conversion above. Eight grates around one shard
        // give four vents.
        shaped(com.elribex.skycity.SkyDecorBlocks.FAN_VENT, 4, C, deco, new String[] {"SSS", "SAS", "SSS"}, 'S', com.elribex.skycity.SkyDecorBlocks.STEEL_GRATE, 'A', aether);
        shaped(com.elribex.skycity.SkyCityBlocks.STEAM_VENT, 2, C, deco, new String[] {"SGS", "SPS"}, 'S', steel, 'G', com.elribex.skycity.SkyDecorBlocks.STEEL_GRATE, 'P', pipe);
        shaped(com.elribex.skycity.SkyDecorBlocks.CRATE, 4, C, deco, new String[] {"PSP", "S S", "PSP"}, 'P', Items.OAK_PLANKS, 'S', scrap);
        shapeless(com.elribex.skycity.SkyDecorBlocks.BLUEPRINT_SHELF, 1, C, deco, Items.BOOKSHELF, aether);
        shaped(com.elribex.skycity.SkyDecorBlocks.AIRSHIP_CANVAS, 8, C, deco, new String[] {"WWW", "WIW", "WWW"}, 'W', Items.WOOL.white(), 'I', ingot);
    }

    /**
     * Returns a new mutable list with ENTRIES first, then BUILDING, each in registration order.
     * Adding to or removing from it leaves the stored lists untouched.
     */
    public static List<Entry> all() {
        List<Entry> all = new ArrayList<>(ENTRIES);
        all.addAll(BUILDING);
        return all;
    }

    /** The building-block recipes. */
    public static List<Entry> building() {
        // List.copyOf returns an unmodifiable snapshot, so attempts to change it throw
        // UnsupportedOperationException.
        return List.copyOf(BUILDING);
    }

    public static List<Processing> processing() {
        // The same kind of unmodifiable snapshot, in call order: the venison smelt from the static
        // block comes first, then the skyCity smelts and stonecutter conversions.
        return List.copyOf(PROCESSING);
    }

    public static List<Entry> ofTier(RarityTier tier) {
        // Compares tiers by identity over ENTRIES only, so building recipes never appear whatever
        // their tier. Stream.toList returns an unmodifiable list, which is empty when no entry has
        // the tier.
        return ENTRIES.stream().filter(e -> e.tier() == tier).toList();
    }
}
