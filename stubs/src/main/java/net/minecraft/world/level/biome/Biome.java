// Stand-in for Minecraft's biome: temperature, precipitation and spawn settings.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

public class Biome {
    private final float temperature;
    private final boolean hasPrecipitation;
    private Object attributes;
    private final MobSpawnSettings mobSettings;
    private final ModifiableBiomeInfo modifiableBiomeInfo;

    public Biome(float temperature, boolean hasPrecipitation, MobSpawnSettings mobSettings) {
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
        this.mobSettings = mobSettings;
        this.attributes = mobSettings;
        this.modifiableBiomeInfo = new ModifiableBiomeInfo(mobSettings);
    }

    /**
     * The height cooling here subtracts no temperature noise, which the game adds before comparing
     * with 0.15.
     */
    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) { return temperature - Math.max(0, pos.getY() - seaLevel - 32) * 0.00125f < 0.15f; }

    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) return Precipitation.NONE;
        return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public MobSpawnSettings getMobSettings() { return attributes instanceof MobSpawnSettings s ? s : mobSettings; }
    public ModifiableBiomeInfo modifiableBiomeInfo() { return modifiableBiomeInfo; }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
