/*
 * Client-to-server message naming one adventurer by UUID. ModNetwork passes that UUID and the
 * sending player to AdventurerHelper.abandon, and the UUID is the payload's only field.
 */
package com.elribex.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record AbandonAdventurerPayload(UUID adventurer) implements CustomPacketPayload {
    public static final Type<AbandonAdventurerPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "abandon_adventurer"));
    public static final StreamCodec<ByteBuf, AbandonAdventurerPayload> STREAM_CODEC =
            StreamCodec.composite(UUIDUtil.STREAM_CODEC, AbandonAdventurerPayload::adventurer,
                    AbandonAdventurerPayload::new);

    @Override
    public Type<AbandonAdventurerPayload> type() { return TYPE; }
}
