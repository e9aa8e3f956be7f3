// Stand-in for Minecraft's built-in loot table keys: only those the mod names.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only nine keys exist here, each a default-namespace path in the loot table registry.
 */
public final class BuiltInLootTables {
    public static final ResourceKey<LootTable>
            DESERT_PYRAMID = key("chests/desert_pyramid"), JUNGLE_TEMPLE = key("chests/jungle_temple"),
            PIGLIN_BARTERING = key("gameplay/piglin_bartering"), SHIPWRECK_MAP = key("chests/shipwreck_map"),
            SHIPWRECK_SUPPLY = key("chests/shipwreck_supply"), SHIPWRECK_TREASURE = key("chests/shipwreck_treasure"),
            SIMPLE_DUNGEON = key("chests/simple_dungeon"), STRONGHOLD_CORRIDOR = key("chests/stronghold_corridor"),
            UNDERWATER_RUIN_BIG = key("chests/underwater_ruin_big");

    private BuiltInLootTables() {}

    private static ResourceKey<LootTable> key(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace(path));
    }
}
