/*
 * Field-less client-to-server message; receiving it makes ModNetwork call
 * CombatHelper.tryPowerStrike for the sending player.
 */
package com.elribex.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C2S: request to unleash a Power Strike. */
public record PowerStrikePayload() implements CustomPacketPayload {

    public static final Type<PowerStrikePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "power_strike"));
    /**
     * With no fields, the unit codec sends no data and always decodes to the one instance created
     * here.
     */
    public static final StreamCodec<ByteBuf, PowerStrikePayload> STREAM_CODEC =
            StreamCodec.unit(new PowerStrikePayload());

    @Override
    public Type<PowerStrikePayload> type() {
        return TYPE;
    }
}
