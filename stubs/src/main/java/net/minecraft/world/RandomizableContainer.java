// Stand-in for Minecraft's loot-table container: sets a chest's loot table and seed.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.storage.loot.LootTable;

public interface RandomizableContainer {
    /**
     * Abstract here; Minecraft's default sets table and seed through separate setters.
     */
    void setLootTable(ResourceKey<LootTable> table, long seed);

    static void setBlockEntityLootTable(BlockGetter level, RandomSource random, BlockPos pos, ResourceKey<LootTable> table) {
        if (level.getBlockEntity(pos) instanceof RandomizableContainer container) { container.setLootTable(table, random.nextLong()); }
    }
}
