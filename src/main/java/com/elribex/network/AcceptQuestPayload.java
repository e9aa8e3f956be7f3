package com.elribex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C2S: accept a quest ({@link com.elribex.quest.QuestRegistry} id) from the character screen. */
public record AcceptQuestPayload(String questId) implements CustomPacketPayload {

    /** The id goes to QuestHelper.accept in ModNetwork as sent. */
    public static final Type<AcceptQuestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "accept_quest"));
    public static final StreamCodec<ByteBuf, AcceptQuestPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, AcceptQuestPayload::questId,
                    AcceptQuestPayload::new);

    @Override
    public Type<AcceptQuestPayload> type() {
        return TYPE;
    }
}
