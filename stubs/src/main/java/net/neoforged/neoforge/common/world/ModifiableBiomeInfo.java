// Stand-in for NeoForge's modified biome info: the biome's own settings plus what the loader's add-spawns modifiers add.
package net.neoforged.neoforge.common.world;

import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class ModifiableBiomeInfo {
    public record BiomeInfo(MobSpawnSettings attributes) {
    }

    private BiomeInfo info;

    public ModifiableBiomeInfo(MobSpawnSettings attributes) {
        this.info = new BiomeInfo(attributes);
    }

    public void addSpawn(MobCategory category, Weighted<MobSpawnSettings.SpawnerData> spawner) {
        info = new BiomeInfo(info.attributes().withSpawn(category, spawner));
    }

    public BiomeInfo get() {
        return info;
    }
}
