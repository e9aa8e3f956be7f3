// Stand-in for Minecraft's reloadable server registries: loot tables by key.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() { }

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.computeIfAbsent(key, k -> new LootTable(k.identifier())); }
    }
}
