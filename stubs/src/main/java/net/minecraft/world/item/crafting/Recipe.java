// Stand-in for Minecraft's recipe: only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * No matches method here, unlike Minecraft's recipes, which test an input against the recipe
 * before assembling it.
 */
public interface Recipe<T> {
    ItemStack assemble(T input);

    RecipeSerializer<? extends Recipe<T>> getSerializer();

    record CommonInfo(boolean showNotification) {
        public static final MapCodec<CommonInfo> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(CommonInfo::showNotification)
        ).apply(i, CommonInfo::new));
        public static final StreamCodec<RegistryFriendlyByteBuf, CommonInfo> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, CommonInfo::showNotification, CommonInfo::new);
    }
}
