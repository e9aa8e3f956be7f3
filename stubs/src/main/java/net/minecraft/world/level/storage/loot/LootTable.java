// Stand-in for Minecraft's loot table: pools rolled against a context, then the global loot modifiers.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public class LootTable {
    private final Identifier id;
    private final List<LootPool> pools = new ArrayList<>();

    public LootTable(Identifier id) { this.id = id; }
    public void addPool(LootPool pool) { pools.add(pool); }

    public void getRandomItemsRaw(LootParams params, Consumer<ItemStack> output) {
        LootContext context = new LootContext(params, id);
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }

    // The normal roll: the pools, then every global loot modifier in turn.
    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        getRandomItemsRaw(params, loot::add);
        LootContext context = new LootContext(params, id);
        for (IGlobalLootModifier modifier : params.level().getServer().reloadableRegistries().lootModifiers()) loot = modifier.apply(loot, context);
        return loot;
    }
}
