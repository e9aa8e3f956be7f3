/*
 * Adds an extra pool to eight vanilla chest loot tables as they load, holding one treasure map
 * that drops only when a per-table random roll passes. The handler looks up the loading table's
 * key in a fixed map of chances and leaves every other table untouched.
 */
package com.elribex.adventure;

import com.elribex.item.ModItems;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;

/**
 * Occasionally adds a Treasure Map to some vanilla loot tables:
 * shipwrecks, desert/jungle temples, simple dungeons, strongholds, and ocean ruins.
 */
@EventBusSubscriber(modid = "elribex")
public class TreasureMapLoot {

    /**
     * Map.of gives an immutable map and fails at class load if a key repeats; each value is the
     * chance, from 0 to 1, that the added pool yields its map for that table.
     */
    private static final Map<ResourceKey<LootTable>, Float> CHANCES = Map.of(
            BuiltInLootTables.SHIPWRECK_MAP, 0.50f,
            BuiltInLootTables.SHIPWRECK_SUPPLY, 0.30f,
            BuiltInLootTables.SHIPWRECK_TREASURE, 0.30f,
            BuiltInLootTables.DESERT_PYRAMID, 0.40f,
            BuiltInLootTables.JUNGLE_TEMPLE, 0.45f,
            BuiltInLootTables.SIMPLE_DUNGEON, 0.40f,
            BuiltInLootTables.STRONGHOLD_CORRIDOR, 0.25f,
            BuiltInLootTables.UNDERWATER_RUIN_BIG, 0.30f
    );

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        Float chance = CHANCES.get(event.getKey());
        // A null lookup means the loading table is not one of the listed ones, so it is left as it
        // is.
        if (chance == null) {
            return;
        }
        // A single roll, gated by the chance condition: for the shipwreck map table at 0.50, about
        // half of the generated chests get one extra map and the rest get nothing from this pool.
        LootPool pool = LootPool.lootPool()
                .name("elribex_adventurer_map")
                .setRolls(ContextIntProviders.exactly(1))
                .when(LootItemRandomChanceCondition.randomChance(chance))
                .add(LootItem.lootTableItem(ModItems.TREASURE_MAP.get()))
                .build();
        // The pool is appended, so the table's existing pools still roll as before.
        event.getTable().addPool(pool);
    }
}
