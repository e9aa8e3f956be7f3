/*
 * Enumerates the timed world events and fixed settings for each: display color, duration, whether
 * it needs night, its objective and required count, its material item, a music key and its
 * dimension. byId looks a type up by its lowercased constant name, and byMaterial looks it up by
 * its material item; both return null when nothing matches. That id is also what saved data and
 * the horn's custom data store, and it builds the translation key. Renaming a constant therefore
 * changes its stored id.
 */
package com.elribex.events;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Timed world events, each with an objective, a material and a dimension. */
public enum WorldEventType {

    /**
     * Durations are in ticks at 20 per second: 2 * 60 * 20 = 2400 is two minutes, and 150 * 20 =
     * 3000 is two and a half.
     */
    STORM_OF_THE_ANCIENTS(0x6FA8FF, 2 * 60 * 20, false, Objective.COLLECT, 25, () -> ModItems.STORM_SHARD.get(), "event.storm"),
    STARFALL(0xFFE08A, 150 * 20, true, Objective.COLLECT, 5, () -> ModItems.STAR_FRAGMENT.get(), "event.starfall"),
    ARCANE_AURORA(0x7CF5C8, 2 * 60 * 20, false, Objective.KILL_WISPS, 6, () -> ModItems.AURORA_ESSENCE.get(), "event.aurora"),
    BLOOD_MOON(0xE0303A, 150 * 20, true, Objective.KILL_MONSTERS, 20, () -> ModItems.BLOOD_MOON_SIGIL.get(), "event.blood_moon"),
    /**
     * The last argument sets the dimension; constants that omit it use the overworld.
     */
    ERUPTION(0xFF6A1A, 2 * 60 * 20, false, Objective.COLLECT, 15, () -> CreatureContent.MAGMA_SHARD.get(), "event.eruption", Level.NETHER),
    BLACK_ECLIPSE(0x7A3AC8, 2 * 60 * 20, false, Objective.KILL_ENDERMEN, 12, () -> CreatureContent.SHADOW_FRAGMENT.get(), "event.eclipse", Level.END);

    public enum Objective { COLLECT, KILL_WISPS, KILL_MONSTERS, KILL_ENDERMEN }

    private final ResourceKey<Level> dimension;
    private final int color;
    private final int duration;
    private final boolean nightOnly;
    private final Objective objective;
    private final int required;
    /**
     * Held as a supplier and resolved again on each material() call.
     */
    private final Supplier<Item> material;
    private final String music;

    WorldEventType(int color, int duration, boolean nightOnly, Objective objective, int required,
                   Supplier<Item> material, String music) {
        this(color, duration, nightOnly, objective, required, material, music, Level.OVERWORLD);
    }

    WorldEventType(int color, int duration, boolean nightOnly, Objective objective, int required,
                   Supplier<Item> material, String music, ResourceKey<Level> dimension) {
        this.dimension = dimension;
        this.color = color;
        this.duration = duration;
        this.nightOnly = nightOnly;
        this.objective = objective;
        this.required = required;
        this.material = material;
        this.music = music;
    }

    /** The dimension the event takes place in. */
    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public String id() {
        // BLOOD_MOON gives "blood_moon", and nameKey then gives "elribex.event.blood_moon".
        return name().toLowerCase(Locale.ROOT);
    }

    public int color() {
        return color;
    }

    public int duration() {
        return duration;
    }

    public boolean nightOnly() {
        return nightOnly;
    }

    public Objective objective() {
        return objective;
    }

    public int required() {
        return required;
    }

    /** The material tied to this event. */
    public Item material() {
        return material.get();
    }

    /** The music key for this event. */
    public String music() {
        return music;
    }

    public String nameKey() {
        return "elribex.event." + id();
    }

    public static WorldEventType byId(String id) {
        for (var type : values()) if (type.id().equals(id)) return type;
        return null;
    }

    public static WorldEventType byMaterial(Item item) {
        // Items are compared by identity, and the first match in declaration order wins.
        for (var type : values()) if (type.material() == item) return type;
        return null;
    }
}
