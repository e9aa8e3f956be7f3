// Stand-in for Minecraft's loot parameters: a level and the parameter values.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/**
 * create never checks the set's required parameters; Minecraft's builder throws when one is
 * missing.
 */
public record LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, LootContextParamSet paramSet) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder withParameter(LootContextParam<T> param, T value) { params.put(param, value); return this; }

        public LootParams create(LootContextParamSet set) { return new LootParams(level, Map.copyOf(params), set); }
    }
}
