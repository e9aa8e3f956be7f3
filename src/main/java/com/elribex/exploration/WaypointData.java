/*
 * Holds at most one dimension-qualified position and supplies the default value and the two codecs
 * that the waypoint attachment uses for saving and for network sync.
 */
package com.elribex.exploration;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** An optional waypoint position, saved and synced as a data attachment. */
public record WaypointData(Optional<GlobalPos> waypoint) {
    public static final WaypointData EMPTY = new WaypointData(Optional.empty());

    /**
     * The key is optional in both directions: an empty waypoint writes no "waypoint" field, and
     * saved data without that key loads as empty.
     */
    public static final MapCodec<WaypointData> MAP_CODEC = RecordCodecBuilder.mapCodec(
            inst -> inst.group(GlobalPos.CODEC.optionalFieldOf("waypoint").forGetter(WaypointData::waypoint))
                    .apply(inst, WaypointData::new));

    public static final StreamCodec<ByteBuf, WaypointData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(GlobalPos.STREAM_CODEC), WaypointData::waypoint, WaypointData::new);
}
