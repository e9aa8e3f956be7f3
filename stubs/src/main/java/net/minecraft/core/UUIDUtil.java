// Stand-in for Minecraft's UUID codecs: only what the mod calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.UUID;
import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /**
     * A malformed string throws here, while Minecraft's codec returns an error result.
     */
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buf, u) -> buf.writeLong(u.getMostSignificantBits()).writeLong(u.getLeastSignificantBits()),
            buf -> new UUID(buf.readLong(), buf.readLong()));
    private UUIDUtil() { }
}
