// Stand-in for Minecraft's single-item loot entry: an item (none for an empty entry), its weight, count and conditions.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

/**
 * The builder always makes weight 1 and count 1 and offers no weight setter, unlike Minecraft's.
 */
public record LootItem(ItemLike item, int weight, ContextIntProvider count, LootItemCondition when) {
    public LootItem(ItemLike item, int weight, ContextIntProvider count) { this(item, weight, count, c -> true); }
    public static Builder lootTableItem(ItemLike item) { return new Builder(item); }
    public ItemStack createItemStack(LootContext context) { return item == null ? ItemStack.EMPTY : new ItemStack(item, count.getInt(context)); }

    public record Builder(ItemLike item) {
        public LootItem build() { return new LootItem(item, 1, c -> 1); }
    }
}
