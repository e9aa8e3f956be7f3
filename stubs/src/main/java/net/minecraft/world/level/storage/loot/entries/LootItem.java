// Stand-in for Minecraft's single-item loot entry.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record LootItem(ItemLike item) {
    public static Builder lootTableItem(ItemLike item) { return new Builder(item); }
    public ItemStack createItemStack() { return new ItemStack(item); }

    public record Builder(ItemLike item) {
        public LootItem build() { return new LootItem(item); }
    }
}
