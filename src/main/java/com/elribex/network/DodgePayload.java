/*
 * Field-less client-to-server message whose arrival alone makes ModNetwork call
 * CombatHelper.tryDodge for the sender.
 */
package com.elribex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C2S: request to dodge. */
public record DodgePayload() implements CustomPacketPayload {

    public static final Type<DodgePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "dodge"));
    /**
     * With no fields, the unit codec writes no bytes and decodes to this one shared instance.
     */
    public static final StreamCodec<ByteBuf, DodgePayload> STREAM_CODEC =
            StreamCodec.unit(new DodgePayload());

    @Override
    public Type<DodgePayload> type() {
        return TYPE;
    }
}
