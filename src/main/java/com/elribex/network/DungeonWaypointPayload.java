/*
 * Server-to-client message that ModNetwork hands to ClientPayloads.dungeonWaypoint.
 */
package com.elribex.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S2C: a dungeon's name, dimension and position, for a client-side waypoint.
 */
public record DungeonWaypointPayload(Component name, String dimension, BlockPos pos)
        implements CustomPacketPayload {
    public static final Type<DungeonWaypointPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("elribex", "dungeon_waypoint"));
    /**
     * Fields are encoded in declaration order: the name as a chat component, the dimension as a
     * plain UTF-8 string, then the block position. The registry-aware buffer type is needed
     * because the component codec requires it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DungeonWaypointPayload> STREAM_CODEC =
            StreamCodec.composite(ComponentSerialization.STREAM_CODEC,
                    DungeonWaypointPayload::name, ByteBufCodecs.STRING_UTF8,
                    DungeonWaypointPayload::dimension, BlockPos.STREAM_CODEC,
                    DungeonWaypointPayload::pos, DungeonWaypointPayload::new);

    @Override
    public Type<DungeonWaypointPayload> type() {
        return TYPE;
    }
}
