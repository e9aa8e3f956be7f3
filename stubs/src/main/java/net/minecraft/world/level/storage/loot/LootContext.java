// Stand-in for Minecraft's loot context: the parameters, level, random and queried table.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/**
 * Parameters and level come from the params; getOptional gives null for unset parameters.
 */
public class LootContext {
    private final LootParams params;
    private final Identifier queriedLootTableId;

    public LootContext(LootParams params, Identifier queriedLootTableId) {
        this.params = params;
        this.queriedLootTableId = queriedLootTableId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(LootContextParam<T> param) { return (T) params.params().get(param); }
    public ServerLevel getLevel() { return params.level(); }
    public RandomSource getRandom() { return params.level().getRandom(); }
    public Identifier getQueriedLootTableId() { return queriedLootTableId; }
}
