package com.elribex.events;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The player's progress in one event occurrence; a new occurrence key resets it. */
public record EventProgress(String occurrence, int progress, boolean completed) {

    /**
     * Default attachment value for a player with no recorded progress; forOccurrence replaces it
     * once a different key is passed.
     */
    public static final EventProgress NONE = new EventProgress("", 0, false);

    /**
     * These field names are the saved form, so renaming one stops existing saves from decoding.
     */
    public static final MapCodec<EventProgress> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.fieldOf("occurrence").forGetter(EventProgress::occurrence),
            Codec.INT.fieldOf("progress").forGetter(EventProgress::progress),
            Codec.BOOL.fieldOf("completed").forGetter(EventProgress::completed)
    ).apply(i, EventProgress::new));

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elribex");

    /** Copy on death: a participant dying keeps their credit. */
    public static final Supplier<AttachmentType<EventProgress>> ATTACHMENT = ATTACHMENT_TYPES.register(
            "event_progress", () -> AttachmentType.builder(() -> NONE)
                    .serialize(MAP_CODEC)
                    .copyOnDeath()
                    .build());

    /** The progress for {@code occurrence}: reset when this one belongs to another occurrence. */
    public EventProgress forOccurrence(String occurrence) {
        // Keeps this record when the key matches; any other key gives zeroed progress, so credit
        // never carries across occurrences. Records are immutable, so callers must store the
        // result.
        return occurrence.equals(this.occurrence) ? this : new EventProgress(occurrence, 0, false);
    }
}
