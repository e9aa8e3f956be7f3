/*
 * Network payload that carries one event's status to a client: the event id, start and end times,
 * the player's progress, a completed flag and a fresh flag.
 */
package com.elribex.events;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record EventStatusPayload(
        String eventId,
        long start,
        long end,
        int progress,
        boolean completed,
        boolean fresh) implements CustomPacketPayload {

    public static final Type<EventStatusPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("elribex", "event_status"));

    /**
     * Fields are encoded in this order, with both times as variable-length longs and progress as a
     * variable-length int; reader and writer share this order.
     */
    public static final StreamCodec<ByteBuf, EventStatusPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, EventStatusPayload::eventId,
            ByteBufCodecs.VAR_LONG, EventStatusPayload::start,
            ByteBufCodecs.VAR_LONG, EventStatusPayload::end,
            ByteBufCodecs.VAR_INT, EventStatusPayload::progress,
            ByteBufCodecs.BOOL, EventStatusPayload::completed,
            ByteBufCodecs.BOOL, EventStatusPayload::fresh,
            EventStatusPayload::new);

    public static final EventStatusPayload NONE = new EventStatusPayload("", 0, 0, 0, false, false);

    @Override
    public Type<EventStatusPayload> type() {
        return TYPE;
    }
}
