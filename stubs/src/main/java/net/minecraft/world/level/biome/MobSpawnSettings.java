// Stand-in for Minecraft's biome spawn settings: weighted spawner entries per category.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    public static final MobSpawnSettings EMPTY = new MobSpawnSettings(Map.of());
    private final Map<MobCategory, List<Weighted<SpawnerData>>> spawners;

    public MobSpawnSettings(Map<MobCategory, List<Weighted<SpawnerData>>> spawners) { this.spawners = spawners.isEmpty() ? Map.of() : new EnumMap<>(spawners); }
    /**
     * The game has no such method; there, spawn lists are added through a builder.
     */
    public MobSpawnSettings withSpawn(MobCategory category, Weighted<SpawnerData> spawner) {
        Map<MobCategory, List<Weighted<SpawnerData>>> out = new EnumMap<>(MobCategory.class);
        out.putAll(spawners);
        List<Weighted<SpawnerData>> list = new ArrayList<>(out.getOrDefault(category, List.of()));
        list.add(spawner);
        out.put(category, list);
        return new MobSpawnSettings(out);
    }
    public WeightedList<SpawnerData> getMobsToSpawn(MobCategory category) { return WeightedList.of(spawners.getOrDefault(category, List.of())); }
    public record SpawnerData(EntityType<?> type, IntProvider count) { }
}
