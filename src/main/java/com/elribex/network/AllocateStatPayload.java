package com.elribex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C2S: spend one attribute point into a stat ({@link com.elribex.progression.ElribexStat} id). */
public record AllocateStatPayload(String statId) implements CustomPacketPayload {

    /**
     * The id is matched by ElribexStat.byId in ModNetwork. An unknown id is dropped without a reply
     * and spends nothing there.
     */
    public static final Type<AllocateStatPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "allocate_stat"));
    public static final StreamCodec<ByteBuf, AllocateStatPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, AllocateStatPayload::statId,
                    AllocateStatPayload::new);

    @Override
    public Type<AllocateStatPayload> type() {
        return TYPE;
    }
}
