/*
 * Builds the reward list for a player who finished a world event: three of the event's material,
 * one gear piece rolled through AffixRoller at epic or legendary tier, and up to two weighted
 * treasure stacks. A short history of recently rewarded item registry ids lives in the player's
 * persistent data. roll reads that history and steers its picks away from those ids. It then
 * appends the new picks, trims the history to the newest REMEMBER entries and writes it back, so
 * each call both uses and updates it.
 */
package com.elribex.events;

import com.elribex.creature.CreatureContent;
import com.elribex.item.AffixRoller;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Loot for finishing a world event, avoiding items the player got recently. */
final class EventRewards {

    /**
     * Key of the list tag in the player's persistent data that holds the registry ids of recently
     * rewarded items, oldest first.
     */
    private static final String RECENT = "elribex_event_loot";
    /**
     * After a roll the history is trimmed to this many newest entries; one roll adds up to three
     * (the gear plus two treasures).
     */
    private static final int REMEMBER = 8;

    /**
     * One treasure stack: the item supplier, the stack count and a relative weight used by
     * weighted().
     */
    private record Treasure(Supplier<Item> item, int count, int weight) {}

    /**
     * Gear candidates, each drawn with equal chance; a supplier is resolved only when its entry is
     * picked.
     */
    private static final List<Supplier<Item>> GEAR = List.of(
            () -> Items.DIAMOND_SWORD, () -> Items.DIAMOND_AXE, () -> Items.DIAMOND_PICKAXE,
            () -> Items.DIAMOND_HELMET, () -> Items.DIAMOND_CHESTPLATE, () -> Items.DIAMOND_LEGGINGS,
            () -> Items.DIAMOND_BOOTS, () -> Items.NETHERITE_SWORD, () -> Items.NETHERITE_AXE,
            () -> Items.NETHERITE_HELMET, () -> Items.NETHERITE_BOOTS, () -> Items.BOW,
            () -> Items.CROSSBOW, () -> Items.TRIDENT, () -> Items.MACE, () -> Items.SHIELD,
            ModItems.SUNFORGED_BLADE::get, ModItems.SUNFORGED_WARHAMMER::get, ModItems.TWIN_FANGS::get,
            ModItems.RANGER_LONGBOW::get, ModItems.SHADOW_SWORD::get, ModItems.ARCHMAGE_STAFF::get,
            ModItems.WIND_BOW::get, ModItems.SUNFIRE_SCIMITAR::get, ModItems.FROSTBITE_BLADE::get,
            ModItems.CRYSTAL_PICKAXE::get, ModItems.ROYAL_GUARD_HELMET::get, ModItems.ROYAL_GUARD_CHESTPLATE::get,
            ModItems.ROYAL_GUARD_LEGGINGS::get, ModItems.ROYAL_GUARD_BOOTS::get, ModItems.COLOSSUS_HELM::get,
            ModItems.COLOSSUS_BOOTS::get, ModItems.WIND_BOOTS::get, ModItems.STORM_SCEPTER::get,
            ModItems.RUNIC_SHIELD::get, ModItems.SUNFORGED_SHIELD::get, ModItems.FROST_SHIELD::get,
            ModItems.AURORA_AMULET::get, ModItems.SUNFORGED_HELMET::get, ModItems.SUNFORGED_CHESTPLATE::get
    );

    /**
     * The weights here sum to 115, which is the range weighted() draws from.
     */
    private static final List<Treasure> TREASURES = List.of(
            new Treasure(ModItems.SHADOW_ESSENCE::get, 1, 6),
            new Treasure(ModItems.EXECUTIONER_TEAR::get, 1, 6),
            new Treasure(ModItems.ASTRAL_DUST::get, 3, 8),
            new Treasure(ModItems.SUNFORGED_INGOT::get, 2, 8),
            new Treasure(ModItems.ROYAL_SEAL::get, 1, 4),
            new Treasure(ModItems.SUNSTONE_SHARD::get, 1, 4),
            new Treasure(ModItems.DEEP_CRYSTAL::get, 1, 4),
            new Treasure(ModItems.FROST_SHARD::get, 1, 4),
            new Treasure(ModItems.HEROES_ELIXIR::get, 1, 5),
            new Treasure(ModItems.ANCIENT_KINGS_WINE::get, 1, 4),
            new Treasure(ModItems.ROYAL_FEAST::get, 2, 5),
            new Treasure(ModItems.SUN_NECTAR::get, 2, 4),
            new Treasure(ModItems.STORM_SHARD::get, 3, 4),
            new Treasure(ModItems.STAR_FRAGMENT::get, 2, 4),
            new Treasure(ModItems.AURORA_ESSENCE::get, 2, 4),
            new Treasure(ModItems.BLOOD_MOON_SIGIL::get, 2, 4),
            new Treasure(ModItems.BAIT_GOLDEN::get, 4, 3),
            new Treasure(ModItems.ANCIENT_COIN::get, 16, 6),
            new Treasure(() -> Items.DIAMOND, 4, 6),
            new Treasure(() -> Items.EMERALD, 8, 5),
            new Treasure(() -> Items.GOLDEN_APPLE, 3, 5),
            new Treasure(() -> Items.EXPERIENCE_BOTTLE, 12, 5),
            new Treasure(() -> Items.NETHERITE_SCRAP, 2, 2),
            new Treasure(() -> Items.TOTEM_OF_UNDYING, 1, 2),
            new Treasure(() -> Items.ENCHANTED_GOLDEN_APPLE, 1, 1),
            new Treasure(CreatureContent.GOLDEN_CARAPACE::get, 1, 2)
    );

    private EventRewards() {}

    /** The event material, an affixed gear piece and up to two treasure stacks. */
    static List<ItemStack> roll(ServerPlayer player, WorldEventType type) {
        var random = player.getRandom();
        var data = player.getPersistentData();
        var recent = new ArrayList<String>();
        // Entries that are not strings are skipped, and a missing tag gives an empty history.
        data.getListOrEmpty(RECENT).forEach(t -> t.asString().ifPresent(recent::add));

        var loot = new ArrayList<ItemStack>();
        // The material always comes first and is never checked against the history.
        loot.add(new ItemStack(type.material(), 3));

        // A gear piece not dropped recently, rolled through the affix engine.
        var gearItem = GEAR.get(random.nextInt(GEAR.size())).get();
        // Rerolls up to 20 times while the pick is in the history; if every try hits a recent
        // item, the last pick is kept, so a gear piece is always given.
        for (int i = 0; i < 20 && recent.contains(key(gearItem)); i++) {
            gearItem = GEAR.get(random.nextInt(GEAR.size())).get();
        }
        var gear = new ItemStack(gearItem);
        // One chance in four (nextInt(4) == 0) gives LEGENDARY, otherwise EPIC.
        AffixRoller.roll(gear, random.nextInt(4) == 0 ? RarityTier.LEGENDARY : RarityTier.EPIC, random);
        loot.add(gear);
        recent.add(key(gearItem));

        // Two treasure stacks, each unique and not recently dropped.
        var taken = new ArrayList<Treasure>();
        for (int n = 0; n < 2; n++) {
            // Each of the two slots gets up to 30 weighted draws. A draw is rejected if it was
            // already taken in this roll, if it is the event's material, or if it is in the
            // history. If all 30 draws fail, that slot stays empty, so fewer than two treasures
            // can come back. For STORM_OF_THE_ANCIENTS, for example, the STORM_SHARD entry is
            // always rejected because that is the event's material.
            for (int tries = 0; tries < 30; tries++) {
                var pick = weighted(random);
                if (taken.contains(pick) || pick.item().get() == type.material() || recent.contains(key(pick.item().get()))) {
                    continue;
                }
                taken.add(pick);
                recent.add(key(pick.item().get()));
                loot.add(new ItemStack(pick.item().get(), pick.count()));
                break;
            }
        }

        while (recent.size() > REMEMBER) recent.remove(0);
        // Rewrites the tag from scratch with the trimmed history; with 8 stored entries plus 3 new
        // ones, the 3 oldest are dropped.
        var list = new ListTag();
        recent.forEach(k -> list.add(StringTag.valueOf(k)));
        data.put(RECENT, list);
        return loot;
    }

    /**
     * Draws a roll in [0, total) and subtracts each weight in table order until the result goes
     * below zero. With a roll of 13, the two 6-weight entries leave 7 and then 1, and ASTRAL_DUST
     * (1 - 8 < 0) is returned.
     */
    private static Treasure weighted(RandomSource random) {
        int total = TREASURES.stream().mapToInt(Treasure::weight).sum();
        int roll = random.nextInt(total);
        for (Treasure treasure : TREASURES) {
            roll -= treasure.weight();
            if (roll < 0) return treasure;
        }
        return TREASURES.getFirst();
    }

    /**
     * The registry id as a string, which is the form stored in the history tag.
     */
    private static String key(net.minecraft.world.item.Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }
}
