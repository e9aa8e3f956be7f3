/*
 * Defines one byte constant per sky-city material, numbered in one unbroken run from 0 to 84, with
 * COUNT equal to the number of codes. Names ending in a letter pick an orientation or part of the
 * same material: X, Y and Z give the run axis, N, S, E and W give a facing, and L and U give the
 * lower or upper half. A new material has to take the next free number and raise COUNT by one, or
 * COUNT stops matching the codes.
 */
package com.elribex.skycity;

/**
 * Byte codes for the sky-city materials; COUNT is the number of codes.
 */
public final class SkyMaterial {
    /**
     * The class only holds constants, so it has no instances.
     */
    private SkyMaterial() {}

    /**
     * AIR is 0, which is also the value every element of a new Java byte array starts with.
     */
    public static final byte AIR          = 0;
    public static final byte SKYROCK      = 1;
    public static final byte MOSS         = 2;
    public static final byte COBBLE       = 3;
    public static final byte TILES        = 4;
    public static final byte VENT         = 5;
    public static final byte LAMP         = 6;
    public static final byte PIPE         = 7;
    public static final byte SOOT         = 8;
    public static final byte BRASS        = 9;
    public static final byte RUST         = 10;
    public static final byte PIPE_WALL    = 11;
    public static final byte RIVETED      = 12;
    public static final byte CRACKED      = 13;
    public static final byte GLASS        = 14;
    public static final byte GRATE        = 15;
    public static final byte GEAR         = 16;
    public static final byte DUCT_Y       = 17;  // vertical duct
    public static final byte DUCT_X       = 18;  // horizontal duct along X
    public static final byte LADDER       = 19;
    public static final byte CHAIN        = 20;
    public static final byte PIPE_X       = 21;  // horizontal pipe along X
    public static final byte PIPE_Z       = 22;  // horizontal pipe along Z
    // Steel
    public static final byte STEEL        = 23;
    public static final byte BOLTED       = 24;
    /**
     * The Y, X and Z suffixes give the beam's axis, in the same way as the duct and pipe codes
     * above.
     */
    public static final byte BEAM_Y       = 25;
    public static final byte BEAM_X       = 26;
    public static final byte BEAM_Z       = 27;
    public static final byte PATINA       = 28;
    public static final byte PATINA_RIV   = 29;

    // Detail
    public static final byte SKYBRICK     = 30;
    public static final byte POLISHED     = 31;
    public static final byte SKY_TILES    = 32;
    public static final byte CHISELED_SKY = 33;
    public static final byte PORTHOLE     = 34;
    public static final byte AETHER_LAMP  = 35;
    public static final byte AETHER_LANTERN = 36;
    public static final byte TESLA        = 37;
    public static final byte CLOCK        = 38;

    // Machinery
    public static final byte BOILER       = 39;
    public static final byte VALVE        = 40;
    public static final byte CONTROL      = 41;
    public static final byte ENGINE       = 42;
    public static final byte SMOKESTACK   = 43;
    public static final byte FAN          = 44;

    // Ship props
    public static final byte CRATE        = 45;
    public static final byte SHELF        = 46;

    // Sail canvas
    public static final byte CANVAS       = 47;

    // Ores
    public static final byte BRASS_ORE    = 48;
    public static final byte AETHER_ORE   = 49;

    /**
     * Codes 50 to 55 are variants of brass, steel, rust and soot that sit outside the grouped
     * sections.
     */
    public static final byte CUT_BRASS    = 50;
    public static final byte BRASS_PILLAR = 51;
    public static final byte STEEL_GRATE  = 52;
    public static final byte RUST_RIV     = 53;
    public static final byte RUST_GRATE   = 54;
    public static final byte CHISELED_SOOT = 55;

    // Steel pipes
    public static final byte STEEL_PIPE_Y = 56;
    /**
     * Steel pipes have only Y and Z codes, while the plain pipe codes cover Y, X and Z.
     */
    public static final byte STEEL_PIPE_Z = 57;

    // Stairs, by facing
    public static final byte SKY_STAIR_N  = 58; public static final byte SKY_STAIR_S  = 59;
    public static final byte SKY_STAIR_E  = 60; public static final byte SKY_STAIR_W  = 61;
    public static final byte SOOT_STAIR_N = 62; public static final byte SOOT_STAIR_S = 63;
    public static final byte SOOT_STAIR_E = 64; public static final byte SOOT_STAIR_W = 65;

    // Doors: lower and upper halves
    public static final byte DOOR_E_L     = 66; public static final byte DOOR_E_U = 67;
    public static final byte DOOR_S_L     = 68; public static final byte DOOR_S_U = 69;

    // Nature
    public static final byte WATER        = 70;
    public static final byte AZALEA       = 71;
    public static final byte FLOWERING_AZALEA = 72;
    public static final byte LEAVES       = 73;

    /**
     * Codes 74 to 84 follow without a group heading and mix tiles, workstations, bars, a campfire
     * and a flag.
     */
    public static final byte BRASS_TILES  = 74;
    public static final byte PATINA_TILES = 75;
    public static final byte BARREL       = 76;
    public static final byte BLAST_FURNACE = 77;
    public static final byte ANVIL        = 78;
    public static final byte CAULDRON     = 79;
    public static final byte SMITHING     = 80;
    /**
     * As with the pipe codes, X and Z name the axis the bars run along.
     */
    public static final byte BARS_X       = 81; // iron bar run along X
    public static final byte BARS_Z       = 82; // iron bar run along Z
    public static final byte CAMPFIRE     = 83;
    public static final byte FLAG         = 84;

    /**
     * COUNT is 85, one more than the highest code (84). A byte constant can go no higher than 127,
     * so a literal above that will not compile as a byte.
     */
    public static final int COUNT = 85;
}
