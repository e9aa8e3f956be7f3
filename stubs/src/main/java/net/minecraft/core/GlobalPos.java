// Stand-in for Minecraft's dimension-qualified position: only what the mod calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static final Codec<GlobalPos> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("dimension").forGetter(g -> g.dimension().identifier()),
            BlockPos.CODEC.fieldOf("pos").forGetter(GlobalPos::pos)
    ).apply(i, (d, p) -> new GlobalPos(ResourceKey.create(Registries.DIMENSION, d), p)));
    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of(
            (buf, g) -> {
                byte[] b = g.dimension().identifier().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                buf.writeInt(b.length).writeBytes(b).writeLong(g.pos().asLong());
            },
            buf -> {
                byte[] b = new byte[buf.readInt()];
                buf.readBytes(b);
                return new GlobalPos(ResourceKey.create(Registries.DIMENSION, Identifier.parse(new String(b, java.nio.charset.StandardCharsets.UTF_8))), BlockPos.of(buf.readLong()));
            });
    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }
}
