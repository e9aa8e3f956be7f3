// Stand-in for Minecraft's biome source: a fixed biome, the only kind the stand-in's dimensions use.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class BiomeSource {
    /**
     * Any type value decodes as a fixed biome here, while the game's codec dispatches on that
     * type.
     */
    public static final Codec<BiomeSource> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("type", "minecraft:fixed").forGetter(s -> "minecraft:fixed"),
            Identifier.CODEC.fieldOf("biome").forGetter(s -> s.biome.identifier())
    ).apply(i, (type, id) -> new BiomeSource(ResourceKey.create(Registries.BIOME, id))));
    private final ResourceKey<Biome> biome;

    public BiomeSource(ResourceKey<Biome> biome) { this.biome = biome; }
    public ResourceKey<Biome> biome() { return biome; }
}
