/*
 * Carries one theme string from server to client, where the ModNetwork handler stores it in the
 * volatile field current for client code to read. An empty string means no theme is playing, and
 * the codec writes only the UTF-8 theme.
 */
package com.elribex.music;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S2C: which dungeon theme is playing (empty string = none).
 */
public record DungeonMusicPayload(String theme) implements CustomPacketPayload {

    public static final Type<DungeonMusicPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "dungeon_music"));
    public static final StreamCodec<ByteBuf, DungeonMusicPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, DungeonMusicPayload::theme,
                    DungeonMusicPayload::new);

    /** Client-side current theme. */
    public static volatile String current = "";

    @Override
    public Type<DungeonMusicPayload> type() {
        return TYPE;
    }
}
