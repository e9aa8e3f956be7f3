// Stand-in for NeoForge's modified biome info: no biome modifiers run here, so it holds the biome's own settings.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.MobSpawnSettings;

public class ModifiableBiomeInfo {
    public record BiomeInfo(MobSpawnSettings attributes) {
    }

    private final BiomeInfo info;

    public ModifiableBiomeInfo(MobSpawnSettings attributes) {
        this.info = new BiomeInfo(attributes);
    }

    public BiomeInfo get() {
        return info;
    }
}
