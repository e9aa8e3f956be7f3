/*
 * Per-world saved record of the running world event and of when the next one may start, kept in
 * the overworld's data storage under a fixed id. begin records the type, the start tick and an end
 * computed from the type's duration. finish clears the type and sets the next allowed time. Both
 * mark the data dirty so it gets saved.
 */
package com.elribex.events;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** The active world event, if any, and the time before the next one may start. */
public class WorldEventState extends SavedData {

    /**
     * Every field is optional with an empty or zero default, so missing keys load as an inactive
     * state; the empty type string becomes null through byId.
     */
    private static final Codec<WorldEventState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("type", "").forGetter(s -> s.type == null ? "" : s.type.id()),
            Codec.LONG.optionalFieldOf("start", 0L).forGetter(s -> s.start),
            Codec.LONG.optionalFieldOf("end", 0L).forGetter(s -> s.end),
            Codec.LONG.optionalFieldOf("next_allowed", 0L).forGetter(s -> s.nextAllowed)
    ).apply(i, (type, start, end, nextAllowed) -> new WorldEventState(type, start, end, nextAllowed)));

    public static final SavedDataType<WorldEventState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("elribex", "sky_events"),
            WorldEventState::new,
            CODEC);

    /** Null while nothing is active. */
    private WorldEventType type;
    private long start;
    private long end;
    private long nextAllowed;

    public WorldEventState() {
        this("", 0, 0, 0);
    }

    private WorldEventState(String type, long start, long end, long nextAllowed) {
        this.type = WorldEventType.byId(type);
        this.start = start;
        this.end = end;
        this.nextAllowed = nextAllowed;
    }

    /**
     * Expects the overworld; computeIfAbsent creates a fresh inactive state when none is saved.
     */
    public static WorldEventState get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    public WorldEventType type() {
        return type;
    }

    public long start() {
        return start;
    }

    public long end() {
        return end;
    }

    public long nextAllowed() {
        return nextAllowed;
    }

    public boolean active() {
        return type != null;
    }

    /** Identifies one occurrence: contribution resets when this changes. */
    public String occurrenceKey() {
        // The start tick keeps repeats of one type apart, as in "blood_moon@1200" versus
        // "blood_moon@5000". EventProgress.forOccurrence resets progress whenever this key
        // differs.
        return type == null ? "" : type.id() + "@" + start;
    }

    public void begin(WorldEventType type, long now) {
        this.type = type;
        this.start = now;
        // For example, now 1000 with a duration of 2400 gives an end of 3400.
        this.end = now + type.duration();
        setDirty();
    }

    /**
     * start and end keep their old values; only type and nextAllowed change.
     */
    public void finish(long now, long cooldown) {
        this.type = null;
        this.nextAllowed = now + cooldown;
        setDirty();
    }
}
