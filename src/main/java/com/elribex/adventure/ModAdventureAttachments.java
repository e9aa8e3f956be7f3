/*
 * Registers three data attachment types under the elribex namespace through a DeferredRegister,
 * which must be bound to the mod event bus before the suppliers resolve. Players carry the
 * adventure log, while Adventurer villagers carry a profile and an optional camp position.
 */
package com.elribex.adventure;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAdventureAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister
            .create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");

    /**
     * The log starts as AdventureLog.EMPTY, is saved, is synced to the owning client, and is
     * copied on death so adventure progress survives a respawn.
     */
    public static final Supplier<AttachmentType<AdventureLog>> ADVENTURE_LOG = ATTACHMENT_TYPES.register(
            "adventure_log", () -> AttachmentType.<AdventureLog>builder(() -> AdventureLog.EMPTY)
                    .serialize(AdventureLog.MAP_CODEC)
                    .sync(AdventureLog.STREAM_CODEC)
                    .copyOnDeath()
                    .build());

    /**
     * The profile is saved under the "profile" key and is not synced to clients.
     */
    public static final Supplier<AttachmentType<AdventurerProfile>> ADVENTURER_PROFILE = ATTACHMENT_TYPES.register(
            "adventurer_profile", () -> AttachmentType.<AdventurerProfile>builder(
                            () -> new AdventurerProfile("Aldric", AdventurerProfile.Specialty.EXPLORER))
                    .serialize(AdventurerProfile.CODEC.fieldOf("profile"))
                    .build());

    // The position of an Adventurer's camp; empty when it has none.
    public static final Supplier<AttachmentType<Optional<BlockPos>>> CAMP_HOME = ATTACHMENT_TYPES.register(
            "camp_home", () -> AttachmentType.<Optional<BlockPos>>builder(Optional::empty)
                    .serialize(BlockPos.CODEC.optionalFieldOf("pos"))
                    .build());
}
