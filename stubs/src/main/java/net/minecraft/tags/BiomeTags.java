// Stand-in for Minecraft's biome tag keys: only those the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_BADLANDS = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_badlands"));
    public static final TagKey<Biome> IS_RIVER = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_river"));
    public static final TagKey<Biome> IS_OCEAN = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_ocean"));
    public static final TagKey<Biome> IS_MOUNTAIN = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_mountain"));
    public static final TagKey<Biome> IS_DEEP_OCEAN = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_deep_ocean"));
    public static final TagKey<Biome> IS_BEACH = TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace("is_beach"));
}
