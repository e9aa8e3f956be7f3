package com.elribex.dungeon;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Dungeon map payload carrying a theme name. A non-empty theme means
 * {@link #blind()} is true; an empty theme means it is false.
 */
public record DungeonMapPayload(String theme) implements CustomPacketPayload {

    /**
     * This identifier must be the same on both sides for the payload to be routed.
     */
    public static final Type<DungeonMapPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("elribex", "dungeon_map"));

    /**
     * Only the theme string goes on the wire. blind has no field of its own and is derived on each
     * side.
     */
    public static final StreamCodec<ByteBuf, DungeonMapPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, DungeonMapPayload::theme, DungeonMapPayload::new);

    public boolean blind() {
        // True exactly when a theme name is present.
        return !theme.isEmpty();
    }

    @Override
    public Type<DungeonMapPayload> type() {
        return TYPE;
    }
}
