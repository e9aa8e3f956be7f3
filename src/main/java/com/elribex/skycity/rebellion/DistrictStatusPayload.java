/*
 * Carries one player's district state from the server to the client: whether the bar shows, the
 * score, the score needed and whether the district is liberated. It is encoded as two booleans and
 * two var-ints.
 */
package com.elribex.skycity.rebellion;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Server → client: how this district's uprising stands, shown on the player's HUD. */
public record DistrictStatusPayload(boolean show, int score, int required, boolean liberated)
    implements CustomPacketPayload {
    public static final Type<DistrictStatusPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("elribex", "district_status"));

    /**
     * Field order in the codec sets the wire order and must match the record's components, or the
     * values decode into the wrong fields.
     */
    public static final StreamCodec<ByteBuf, DistrictStatusPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, DistrictStatusPayload::show,
        ByteBufCodecs.VAR_INT, DistrictStatusPayload::score,
        ByteBufCodecs.VAR_INT, DistrictStatusPayload::required,
        ByteBufCodecs.BOOL, DistrictStatusPayload::liberated,
        DistrictStatusPayload::new
    );

    /**
     * Sent to clear the HUD; show=false is the flag that matters, and the zeros are never shown.
     */
    public static final DistrictStatusPayload HIDDEN = new DistrictStatusPayload(false, 0, 0, false);

    /** Client-side copy for the HUD; not used on the server. */
    public static DistrictStatusPayload current = HIDDEN;

    @Override
    public Type<DistrictStatusPayload> type() {
        return TYPE;
    }
}
