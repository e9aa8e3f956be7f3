// Stand-in for Minecraft's biome keys: only those the mod and the stand-in's dimensions name.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    public static final ResourceKey<Biome>
            BASALT_DELTAS = key("basalt_deltas"), BIRCH_FOREST = key("birch_forest"),
            CRIMSON_FOREST = key("crimson_forest"), DARK_FOREST = key("dark_forest"), DESERT = key("desert"),
            END_HIGHLANDS = key("end_highlands"), FOREST = key("forest"), GROVE = key("grove"),
            ICE_SPIKES = key("ice_spikes"), MEADOW = key("meadow"), PLAINS = key("plains"),
            SNOWY_PLAINS = key("snowy_plains"), SNOWY_SLOPES = key("snowy_slopes"), SNOWY_TAIGA = key("snowy_taiga"),
            SOUL_SAND_VALLEY = key("soul_sand_valley"), STONY_PEAKS = key("stony_peaks"), TAIGA = key("taiga"),
            THE_END = key("the_end"), WARPED_FOREST = key("warped_forest"), WINDSWEPT_HILLS = key("windswept_hills"),
            NETHER_WASTES = key("nether_wastes");

    private Biomes() {}

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }
}
