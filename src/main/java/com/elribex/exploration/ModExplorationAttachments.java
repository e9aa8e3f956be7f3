/*
 * Registers one attachment type, "waypoint", whose holders start with an empty waypoint, save it
 * to disk through the record's map codec and sync it to clients through its stream codec.
 */
package com.elribex.exploration;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModExplorationAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");

    public static final Supplier<AttachmentType<WaypointData>> WAYPOINT = ATTACHMENT_TYPES.register(
            "waypoint", () -> AttachmentType.builder(() -> WaypointData.EMPTY)
                    .serialize(WaypointData.MAP_CODEC)
                    .sync(WaypointData.STREAM_CODEC)
                    .build()
    );
}
