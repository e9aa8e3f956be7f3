// Stand-in for Minecraft's environment attributes: only those the mod names.
package net.minecraft.world.attribute;

import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.biome.MobSpawnSettings;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<MoonPhase> MOON_PHASE = new EnvironmentAttribute<>("moon_phase", MoonPhase.FULL_MOON);
    public static final EnvironmentAttribute<MobSpawnSettings> NATURAL_MOB_SPAWNS = new EnvironmentAttribute<>("natural_mob_spawns", MobSpawnSettings.EMPTY);

    private EnvironmentAttributes() { }
}
