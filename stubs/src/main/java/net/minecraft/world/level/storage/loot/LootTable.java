// Stand-in for Minecraft's loot table: pools rolled against a context.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final Identifier id;
    private final List<LootPool> pools = new ArrayList<>();

    public LootTable(Identifier id) { this.id = id; }
    public void addPool(LootPool pool) { pools.add(pool); }

    public void getRandomItemsRaw(LootParams params, Consumer<ItemStack> output) {
        LootContext context = new LootContext(params, id);
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }
}
