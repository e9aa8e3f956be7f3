// Stand-in for Minecraft's item stack template (an item and a count to build stacks from): only what the mod calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, int count) {
    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("id").forGetter(ItemStackTemplate::id),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count)
    ).apply(i, ItemStackTemplate::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ItemStackTemplate::id,
            ByteBufCodecs.VAR_INT, ItemStackTemplate::count,
            ItemStackTemplate::new);

    private ItemStackTemplate(String id, int count) {
        this(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count);
    }

    private String id() {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
