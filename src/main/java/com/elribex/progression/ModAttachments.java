/*
 * Registers two per-player data attachments under the "elribex" namespace: levelling progress and
 * discoveries. Each starts from a default value, is saved through its MapCodec, is synced to the
 * client through its StreamCodec, and is carried over on death by copyOnDeath. The suppliers only
 * resolve once ATTACHMENT_TYPES is registered.
 */
package com.elribex.progression;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");

    /**
     * Saved progress is loaded through PlayerProgression.MAP_CODEC. That codec also spreads legacy
     * skill points across the stats and moves leftover points from full trees into the mastery
     * pool.
     */
    public static final Supplier<AttachmentType<PlayerProgression>> PLAYER_PROGRESSION =
            ATTACHMENT_TYPES.register("player_progression",
                    () -> AttachmentType.builder(() -> PlayerProgression.DEFAULT)
                            .serialize(PlayerProgression.MAP_CODEC)
                            .sync(PlayerProgression.STREAM_CODEC)
                            .copyOnDeath()
                            .build());

    /** Discovery ids the player has found. */
    public static final Supplier<AttachmentType<Discoveries>> DISCOVERIES =
            ATTACHMENT_TYPES.register("discoveries",
                    () -> AttachmentType.builder(() -> Discoveries.EMPTY)
                            .serialize(Discoveries.MAP_CODEC)
                            .sync(Discoveries.STREAM_CODEC)
                            .copyOnDeath()
                            .build());
}
