// Stand-in for Minecraft's synced-data serializer: the stream codec of one value type.
package net.minecraft.network.syncher;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record EntityDataSerializer<T>(StreamCodec<? super ByteBuf, T> codec) {
}
