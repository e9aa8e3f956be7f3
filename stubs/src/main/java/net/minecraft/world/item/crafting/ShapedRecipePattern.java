// Stand-in for Minecraft's shaped recipe pattern (rows of symbols and what each symbol stands for): only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Symbols map to plain strings and the rows go unchecked; Minecraft maps characters to ingredients
 * and rejects ragged rows or unknown symbols.
 */
public record ShapedRecipePattern(Map<String, String> key, List<String> pattern) {
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Codec.STRING).fieldOf("key").forGetter(ShapedRecipePattern::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipePattern::pattern)
    ).apply(i, ShapedRecipePattern::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8), ShapedRecipePattern::key,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ShapedRecipePattern::pattern,
            ShapedRecipePattern::new);
}
