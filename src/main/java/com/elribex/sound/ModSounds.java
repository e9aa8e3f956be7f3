/*
 * Declares the mod's sound events as static fields that add themselves to SOUND_EVENTS while the
 * class initializes. Each entry gets the id elribex:name and is built lazily as a variable-range
 * event, whose audible distance grows with playback volume. register hands back a plain Supplier
 * and holder a DeferredHolder; the two build identical events and differ only in the type they
 * return.
 */
package com.elribex.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events for the elribex namespace. Entries exist only after SOUND_EVENTS is registered to the
 * mod event bus.
 */
public final class ModSounds {

    /**
     * Holds static members only and is never instantiated.
     */
    private ModSounds() {
    }

    /**
     * Must stay above every register and holder field: static initializers run in source order, so
     * a field declared earlier would call register on a still-null SOUND_EVENTS and fail class
     * initialization.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(Registries.SOUND_EVENT, "elribex");

    /**
     * The name is both the registry path and the sound id under elribex, so it must match a key in
     * the mod's sounds.json.
     */
    public static final Supplier<SoundEvent> AUTOMATON_STEP = register("robot.automaton.step");
    public static final Supplier<SoundEvent> AUTOMATON_AMBIENT = register("robot.automaton.ambient");
    public static final Supplier<SoundEvent> AUTOMATON_HURT = register("robot.automaton.hurt");
    public static final Supplier<SoundEvent> AUTOMATON_DEATH = register("robot.automaton.death");

    /**
     * Each name must be unique within SOUND_EVENTS, because NeoForge's DeferredRegister throws on
     * a duplicate name, and that would abort initialization of this class.
     */
    public static final Supplier<SoundEvent> DRONE_AMBIENT = register("robot.drone.ambient");
    public static final Supplier<SoundEvent> DRONE_HURT = register("robot.drone.hurt");
    public static final Supplier<SoundEvent> DRONE_DEATH = register("robot.drone.death");

    /**
     * Laser and boss sounds also go through register, so they are plain Suppliers rather than
     * holders.
     */
    public static final Supplier<SoundEvent> LASER_CHARGE = register("robot.laser.charge");
    public static final Supplier<SoundEvent> LASER_SHOT = register("robot.laser.shot");
    public static final Supplier<SoundEvent> BOSS_ROAR = register("robot.boss.roar");

    /**
     * Typed as DeferredHolder so music and jingle entries can be used wherever a
     * Holder<SoundEvent> is needed, and still read like a Supplier; the body is the same as
     * register.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> holder(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("elribex", name);
        // The lambda runs only when the registry fires its registration event; calling get on a
        // holder before then fails because the event does not exist yet.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Field order sets registration order only; each id comes from its name, so moving a field
     * does not change what it refers to.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DAY_1 = holder("music.overworld_day_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DAY_2 = holder("music.overworld_day_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NIGHT = holder("music.overworld_night");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_CAMP = holder("music.camp");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_CASTLE = holder("music.dungeon_castle");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_DESERT = holder("music.dungeon_desert");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_CAVERN = holder("music.dungeon_cavern");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_FROZEN = holder("music.dungeon_frozen");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_WASTES = holder("music.nether_wastes");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_CRIMSON = holder("music.nether_crimson");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_DELTAS = holder("music.nether_deltas");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_END_ETHEREAL = holder("music.end_ethereal");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_END_CHOIR = holder("music.end_choir");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_END_AFTERGLOW = holder("music.end_afterglow");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DAY_3 = holder("music.overworld_day_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DAY_4 = holder("music.overworld_day_4");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DAY_5 = holder("music.overworld_day_5");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NIGHT_2 = holder("music.overworld_night_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NIGHT_3 = holder("music.overworld_night_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_CAVE_1 = holder("music.overworld_cave_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_CAVE_2 = holder("music.overworld_cave_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DESERT = holder("music.overworld_desert");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_SNOW = holder("music.overworld_snow");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_WASTES_2 = holder("music.nether_wastes_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_CRIMSON_2 = holder("music.nether_crimson_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_DELTAS_2 = holder("music.nether_deltas_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_WARPED = holder("music.nether_warped");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_NETHER_SOUL_VALLEY = holder("music.nether_soul_valley");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_CASTLE_2 = holder("music.dungeon_castle_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_DESERT_2 = holder("music.dungeon_desert_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_CAVERN_2 = holder("music.dungeon_cavern_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_FROZEN_2 = holder("music.dungeon_frozen_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_INFERNAL = holder("music.dungeon_infernal");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_DUNGEON_VOID = holder("music.dungeon_void");

    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_END_DRIFT = holder("music.end_drift");
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC_END_ISLANDS = holder("music.end_islands");

    /**
     * Jingles use the same holder path as music, so they are also registered as variable-range
     * events under elribex.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> JINGLE_MEET = holder("jingle.meet");
    public static final DeferredHolder<SoundEvent, SoundEvent> JINGLE_QUEST = holder("jingle.quest");
    public static final DeferredHolder<SoundEvent, SoundEvent> JINGLE_TROPHY = holder("jingle.trophy");

    /**
     * Exposes only a Supplier, so these entries offer get but not the Holder view that holder
     * gives.
     */
    private static Supplier<SoundEvent> register(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("elribex", name);
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }
}
