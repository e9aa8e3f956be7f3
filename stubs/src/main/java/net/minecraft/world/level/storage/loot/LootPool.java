// Stand-in for Minecraft's loot pool: rolls, conditions and weighted item entries.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;

/**
 * Each roll picks one passing entry by weight: with weights 3 and 1, draws 0 to 2 give the first,
 * 3 the second. No bonus rolls or pool functions exist here, unlike Minecraft.
 */
public record LootPool(String name, ContextIntProvider rolls, List<LootItemCondition> conditions, List<LootItem> entries) {
    public static Builder lootPool() { return new Builder(); }

    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        List<LootItem> open = entries.stream().filter(e -> e.when().test(context)).toList();
        int total = open.stream().mapToInt(LootItem::weight).sum();
        if (total <= 0) return;
        for (int i = rolls.getInt(context); i > 0; i--) {
            int roll = context.getRandom().nextInt(total);
            for (LootItem entry : open) {
                if ((roll -= entry.weight()) >= 0) continue;
                ItemStack stack = entry.createItemStack(context);
                if (!stack.isEmpty()) output.accept(stack);
                break;
            }
        }
    }

    public static class Builder {
        private String name;
        private ContextIntProvider rolls = c -> 1;
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItem> entries = new ArrayList<>();

        public Builder name(String name) { this.name = name; return this; }

        public Builder setRolls(ContextIntProvider rolls) { this.rolls = rolls; return this; }

        public Builder when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return this; }

        public Builder add(LootItem.Builder entry) { entries.add(entry.build()); return this; }

        public LootPool build() { return new LootPool(name, rolls, List.copyOf(conditions), List.copyOf(entries)); }
    }
}
