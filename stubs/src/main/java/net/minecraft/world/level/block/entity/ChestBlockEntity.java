// Stand-in for Minecraft's chest block entity: 27 slots and a loot table rolled when first opened.
package net.minecraft.world.level.block.entity;

import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ChestBlockEntity extends BlockEntity implements RandomizableContainer {
    private final ItemStack[] items = new ItemStack[27];
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    public void setLootTable(ResourceKey<LootTable> table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public long getLootTableSeed() { return lootTableSeed; }

    // On first opening, the loot table is rolled (as a normal roll, with the global modifiers) into random free slots.
    public void unpackLootTable(ServerLevel level, Player player) {
        if (lootTable == null) return;
        LootTable table = level.getServer().reloadableRegistries().getLootTable(lootTable);
        lootTable = null;
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, player).create(LootContextParamSets.CHEST);
        // The stored seed is ignored and slots come from the level's random; Minecraft rolls with
        // the seed, adds the chest's origin, and splits stacks across empty slots.
        for (ItemStack stack : table.getRandomItems(params)) {
            List<Integer> free = IntStream.range(0, items.length).filter(i -> items[i].isEmpty()).boxed().toList();
            if (free.isEmpty()) return;
            items[free.get(level.getRandom().nextInt(free.size()))] = stack;
        }
    }
}
