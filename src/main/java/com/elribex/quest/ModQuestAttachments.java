/*
 * Registers the per-player quest log as a data attachment under the elribex namespace: it starts
 * as the empty log, is saved with the map codec, is synced to the client with the stream codec,
 * and is copied over on death.
 */
package com.elribex.quest;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModQuestAttachments {

    /**
     * QUEST_LOG only resolves once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");

    public static final Supplier<AttachmentType<PlayerQuestLog>> QUEST_LOG = ATTACHMENT_TYPES.register(
            "quest_log",
            () -> AttachmentType.builder(() -> PlayerQuestLog.EMPTY)
                    .serialize(PlayerQuestLog.MAP_CODEC)
                    .sync(PlayerQuestLog.STREAM_CODEC)
                    .copyOnDeath()
                    .build()
    );
}
