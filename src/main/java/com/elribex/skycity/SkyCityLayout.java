/*
 * Builds a floating city from a seed, one vertical column at a time, as an array of block state
 * ids indexed by y. A salted integer hash drives every choice, and smoothed value noise shapes
 * island rims, undersides and decorations. column() fills the island underside with ore, and
 * city() sorts the column into outer ring, street, free ring, alley or building; buildingAt()
 * derives each footprint from the lot grid and hands it to a per-kind builder. Columns off the
 * islands may get a bridge deck, and airships are drawn last. spawnsInChunk(), campCentre() and
 * towerCount() reuse the lot and landmark decisions, and with the seed as the only state, calls
 * can come in any order.
 */
package com.elribex.skycity;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedural floating city. Island districts sit on a square grid, each
 * carrying a street grid with buildings and landmarks; bridges join
 * neighbouring islands and airships drift overhead. Everything is derived
 * deterministically from the seed, so any column can be regenerated at any
 * time.
 */
public final class SkyCityLayout {
    /**
     * Seven lots of LOT blocks fit exactly in one district (168 = 7 × 24), so lot and district
     * borders line up and every district holds the same 7×7 lot grid.
     */
    public static final int DISTRICT = 168;      // island grid period, blocks
    public static final int LOT = 24;            // street-grid period, blocks
    /**
     * Offsets 0 to 3 of every lot on each axis are street; isStreet tests this on both axes.
     */
    public static final int STREET = 4;          // street width, blocks
    /**
     * Island ground, streets and floors are written at y = TOP; buildings start one block above at
     * TOP + 1, and ore fills the levels beneath.
     */
    public static final int TOP = 110;          // surface y of flat terrain
    public static final int FLOOR_HEIGHT = 5;    // building storey pitch, blocks
    private static final int ALLEY = 2;           // gap between neighbouring buildings on a lot
    /**
     * Works out to 72: 168 / 2 / 24 is 3 in integer division, so the avenue starts exactly at lot
     * index 3, the middle of the seven lots. The clock lot and the bridge decks both key on this
     * offset.
     */
    private static final int AVENUE = (DISTRICT / 2 / LOT) * LOT; // central avenue offset within a district
    /**
     * 18 blocks. A plot starts one block past the street, at lot offset 5, and ends at offset 22,
     * leaving a free block on each side at offsets 4 and 23 where the corner lamp posts stand.
     */
    private static final int PLOT = LOT - STREET - 2; // square building area per lot

    // Building kinds.
    private static final int HOUSE = 0, MANSION = 1, WORKSHOP = 2, WAREHOUSE = 3, FACTORY = 4, FACTORY_TOWER = 5,
            GREENHOUSE = 6, OBSERVATORY = 7, MARKET = 8, PARK = 9, CLOCK = 10, PRISON = 11, CAMP = 12;
    // The camp always sits on this lot.
    public static final int CAMP_LOT_X = 2, CAMP_LOT_Z = 3;
    /**
     * A factory tower body occupies plot offsets 3 to 14 on both axes; the three-block ring around
     * it is yard.
     */
    private static final int TOWER_INSET = 3, TOWER_SIZE = 12;

    /**
     * All layout decisions are pure functions of this seed and the coordinates, so any column or
     * chunk can be queried repeatedly and in any order with the same result.
     */
    private final long seed;

    public SkyCityLayout(long seed) {
        this.seed = seed;
    }

    // --- deterministic noise -------------------------------------------------

    private long hash(long a, long b, long salt) {
        // Mixes seed, salt and both coordinates with 64-bit multiplies and rotates, so changing
        // any one input scatters the result; a distinct salt per decision keeps unrelated choices
        // at the same coordinates independent.
        long h = seed ^ (salt * -7046029254386353131L);
        h ^= a * -4417276706812531889L;
        h = Long.rotateLeft(h, 31) * 1609587929392839161L;
        h ^= b * 2870177450012600261L;
        h = Long.rotateLeft(h, 27) * -7723592293110705685L;
        // The final xor-shift folds the high bits into the low bits, which the small moduli in
        // hashInt read.
        return h ^ (h >>> 29);
    }

    private int hashInt(long a, long b, long salt, int bound) {
        // floorMod keeps the result in [0, bound) even for negative hashes; bound must be
        // positive, since zero makes floorMod throw. Example: bound 6 gives 0..5, and hasIsland
        // treats 0 as no island.
        return (int) Math.floorMod(hash(a, b, salt), bound);
    }

    // Uniform value in [0,1) at an integer lattice point, stable across calls.
    private double unit(long a, long b, long salt) {
        // Keeps the top 53 bits of the hash and scales them by 2^-53, so every result is an exact
        // double in [0,1).
        return (hash(a, b, salt) >>> 11) * 0x1.0p-53;
    }

    // 2D value noise with smoothstep interpolation.
    private double noise(double x, double z, long salt) {
        // Lattice corners around the sample point; floor rather than a cast, so negative
        // coordinates pick the cell below, e.g. x = -0.5 uses x0 = -1.
        long x0 = (long) Math.floor(x), z0 = (long) Math.floor(z);
        double fx = x - x0, fz = z - z0;
        // Smoothstep 3t² − 2t³ eases the weights so the surface has zero slope at lattice points,
        // avoiding creases along the grid.
        double sx = fx * fx * (3 - 2 * fx), sz = fz * fz * (3 - 2 * fz);
        double a = unit(x0, z0, salt), b = unit(x0 + 1, z0, salt);
        double c = unit(x0, z0 + 1, salt), d = unit(x0 + 1, z0 + 1, salt);
        // Bilinear blend of the four corner values, first along x on both rows, then between the
        // rows along z; the result stays within the range of the corners, so within [0,1).
        return a + (b - a) * sx + ((c + (d - c) * sx) - (a + (b - a) * sx)) * sz;
    }

    // --- islands -------------------------------------------------------------

    // The origin district always has an island; about one in six of the
    // others has none.
    public boolean hasIsland(int districtX, int districtZ) {
        // The origin district always has an island, so there is ground where the camp lot lies (x
        // 48..71, z 72..95).
        if (districtX == 0 && districtZ == 0) return true;
        // Five of the six hash residues keep the island.
        return hashInt(districtX, districtZ, 11, 6) != 0;
    }

    // Superellipse distance from the district centre, 1.0 at the district border.
    private double radius(int x, int z) {
        // floorMod gives the position inside the district, 0..167, also for negative world
        // coordinates.
        int u = Math.floorMod(x, DISTRICT), v = Math.floorMod(z, DISTRICT);
        // Normalised offset from the district centre at 83.5: 0 at the centre, exactly 1 at u = 0
        // or u = 167.
        double nx = Math.abs((u - (DISTRICT - 1) / 2.0) / ((DISTRICT - 1) / 2.0));
        double nz = Math.abs((v - (DISTRICT - 1) / 2.0) / ((DISTRICT - 1) / 2.0));
        // Exponent-4 norm, a rounded square that fills the square district better than a circle.
        // Example: nx = nz = 0.8 gives (2 × 0.4096)^0.25 ≈ 0.95, just past a typical rim, where
        // the Euclidean distance would be 1.13.
        return Math.pow(Math.pow(nx, 4) + Math.pow(nz, 4), 0.25);
    }

    // Noisy island rim, around 0.9 of the district radius.
    private double edge(int x, int z) {
        // Noise at a 16-block scale moves the rim by at most ±0.05, so it lies between 0.85 and
        // 0.95 and never reaches the district border: open sky always separates neighbouring
        // islands.
        return 0.9 + (noise(x / 16.0, z / 16.0, 21) - 0.5) * 0.10;
    }

    public boolean isIsland(int x, int z) {
        // Both tests are needed; radius alone would draw an island in every district.
        return hasIsland(Math.floorDiv(x, DISTRICT), Math.floorDiv(z, DISTRICT))
                && radius(x, z) < edge(x, z);
    }

    // Island depth below the surface at a point; 0 = no island.
    private int depth(int x, int z) {
        // Repeats the island test instead of calling isIsland so that r and e can be reused for
        // the depth profile.
        double r = radius(x, z), e = edge(x, z);
        if (r >= e || !hasIsland(Math.floorDiv(x, DISTRICT), Math.floorDiv(z, DISTRICT))) return 0;
        // inner runs from 0 at the rim to nearly 1 at the centre.
        double inner = 1.0 - r / e;
        // Exponent 0.55 makes the underside deepen fast near the rim and then flatten, from 4
        // blocks at the rim to about 52 at the centre; e.g. inner = 0.5 gives 4 + 0.68 × 48 ≈
        // 36.8.
        double base = 4 + Math.pow(inner, 0.55) * 48;
        // Finer noise adds up to ±5 blocks of roughness.
        double rough = (noise(x / 6.0, z / 6.0, 31) - 0.5) * 10;
        // Occasional deeper spikes under the island.
        double spike = noise(x / 3.0, z / 3.0, 41) > 0.82 ? 14 * inner : 0;
        // At least 3 blocks; the cast truncates toward zero. The largest value, under 52 + 5 + 14,
        // stays well below TOP.
        return (int) Math.max(3, base + rough + spike);
    }

    // --- ores ----------------------------------------------------------------

    private byte ore(int x, int y, int z) {
        // y 108 and 109 stay plain state 1; y = TOP is later set by city().
        if (y > TOP - 3) return 1; // no ore right under the surface
        // Ore grows in 3-block cells picked by hash.
        long cellKey = Math.floorDiv(x, 3) * 73856093L ^ Math.floorDiv(y, 3) * 19349663L;
        // Only residues 0 and 1 of 36 carry ore, about one cell in eighteen.
        int cell = hashInt(cellKey, Math.floorDiv(z, 3), 131, 36);
        // Inside a state-48 cell each block is filled with probability 6/10, which leaves the
        // cluster ragged.
        if (cell == 0 && hashInt(x * 31L + y, z, 132, 10) < 6) return 48;
        // State 49 needs cell 1, y below 100 (at least 11 under the surface) and a 4/10 per-block
        // roll.
        if (cell == 1 && y < TOP - 10 && hashInt(x * 37L + y, z, 133, 10) < 4) {
            return 49;
        }
        return 1;
    }

    // --- city ----------------------------------------------------------------

    // A building on a lot. (x0,z0)-(x1,z1) is the footprint; the structure
    // rises `height` blocks above TOP + 1. kind is one of the kind constants.
    private record Building(int x0, int z0, int x1, int z1, int height, int style, boolean ruined, long id,
                            int kind) {
        /**
         * Bounds are inclusive on all four sides, so x0 = x1 is a one-block-wide footprint.
         */
        boolean contains(int x, int z) {
            return x >= x0 && x <= x1 && z >= z0 && z <= z1;
        }
    }

    private boolean isStreet(int u, int v) {
        // Offsets 0..3 on either axis are street, so streets run between all lots and cross at
        // each lot corner; floorMod handles negative coordinates.
        return Math.floorMod(u, LOT) < STREET || Math.floorMod(v, LOT) < STREET;
    }

    private boolean lotInside(int lotX, int lotZ) {
        // Only the four corner columns and the lot centre are tested: the corners must lie on the
        // island and the centre well inside the rim, at radius below 0.8.
        int x0 = lotX * LOT, z0 = lotZ * LOT;
        return isIsland(x0, z0) && isIsland(x0 + LOT - 1, z0)
                && isIsland(x0, z0 + LOT - 1) && isIsland(x0 + LOT - 1, z0 + LOT - 1)
                && radius(x0 + LOT / 2, z0 + LOT / 2) < 0.8;
    }

    private boolean clockTower(int districtX, int districtZ) {
        // One district in three.
        return hashInt(districtX, districtZ, 51, 3) == 0;
    }

    // The clock tower stands on the central avenue lot of about one district
    // in three.
    private boolean clockLot(int lotX, int lotZ) {
        // Offsets of the lot's low edges inside the district; both must equal AVENUE, which
        // selects the single middle lot (index 3, 3) of the 7×7 grid.
        int cu = Math.floorMod(lotX * LOT, DISTRICT), cv = Math.floorMod(lotZ * LOT, DISTRICT);
        if (cu != AVENUE || cv != AVENUE) return false;
        // The district is taken from the lot's world origin with floorDiv, so negative lot indices
        // work.
        return clockTower(Math.floorDiv(lotX * LOT, DISTRICT), Math.floorDiv(lotZ * LOT, DISTRICT));
    }

    // Landmark building of a lot: the camp on its fixed lot, otherwise about
    // one lot in three gets a landmark weighted out of 23. -1 = ordinary lot.
    private int landmark(int lotX, int lotZ) {
        // Checked first, so the camp lot never becomes another landmark. The lot indices are world
        // indices, which puts the camp in the origin district.
        if (lotX == CAMP_LOT_X && lotZ == CAMP_LOT_Z) return CAMP;
        // The clock lot is excluded so a landmark never replaces the tower; other lots keep a
        // landmark only when the hash residue is 0 of 3.
        if (clockLot(lotX, lotZ) || hashInt(lotX, lotZ, 57, 3) != 0) return -1;
        // Weights out of 23: factory 5, factory tower 4, prison 3, warehouse 3, and 2 each for
        // greenhouse, observatory, market and park. Example: roll 10 passes the first two tests
        // and lands on PRISON.
        int roll = hashInt(lotX, lotZ, 58, 23);
        if (roll < 5) return FACTORY;
        if (roll < 9) return FACTORY_TOWER;
        if (roll < 12) return PRISON;
        if (roll < 15) return WAREHOUSE;
        if (roll < 17) return GREENHOUSE;
        if (roll < 19) return OBSERVATORY;
        if (roll < 21) return MARKET;
        return PARK;
    }

    // Splits a dimension into `parts` plots separated by ALLEY-block gaps.
    // Returns the index of the plot holding offset and stores its {start,end}
    // in bounds, or -1 if offset falls in a gap.
    private static int span(int offset, int size, int parts, int[] bounds) {
        // width is each plot's share after the gaps; the last plot runs to size − 1 and absorbs
        // any remainder. Example with size 18 and 2 parts: width (18 − 2) / 2 = 8, plots 0..7 and
        // 10..17, offsets 8 and 9 are the alley.
        int width = (size - ALLEY * (parts - 1)) / parts, start = 0;
        for (int i = 0; i < parts; i++) {
            int last = i == parts - 1 ? size - 1 : start + width - 1;
            if (offset >= start && offset <= last) {
                bounds[0] = start;
                bounds[1] = last;
                return i;
            }
            start = last + 1 + ALLEY;
            // An offset between this plot's end and the next start lies in the gap; negative
            // offsets also return here on the first pass.
            if (offset < start) return -1;
        }
        // Only offsets past size − 1 get here.
        return -1;
    }

    private int splits(int lotX, int lotZ, long salt) {
        // Landmark lots are one plot; other lots split each axis into one or two plots
        // independently (salt 61 for x, 62 for z), giving one, two or four buildings. alleyPipes
        // uses the same salts, so its alleys match buildingAt.
        return landmark(lotX, lotZ) >= 0 ? 1 : 1 + hashInt(lotX, lotZ, salt, 2);
    }

    private int towerFloors(long id) {
        // 11 to 14 storeys from bits 4 and 5 of the id, so the tower height is fixed by the lot.
        return 11 + (int) Math.floorMod(id >>> 4, 4);
    }

    private Building buildingAt(int x, int z) {
        int lotX = Math.floorDiv(x, LOT), lotZ = Math.floorDiv(z, LOT);
        // Streets and lots not inside the island have no buildings.
        if (isStreet(x, z) || !lotInside(lotX, lotZ)) return null;
        // Plot origin, one block past the street on each axis.
        int bx0 = lotX * LOT + STREET + 1, bz0 = lotZ * LOT + STREET + 1;
        int ox = x - bx0, oz = z - bz0;
        // The free ring at lot offsets 4 and 23 lies outside every plot.
        if (ox < 0 || oz < 0 || ox >= PLOT || oz >= PLOT) return null;
        // Closeness to the district centre, above 0.2 because lotInside requires a radius below
        // 0.8; it makes buildings taller toward the middle.
        double centre = 1.0 - radius(lotX * LOT + LOT / 2, lotZ * LOT + LOT / 2);
        // The clock tower stands alone in the middle of its lot.
        if (clockLot(lotX, lotZ)) {
            // A 10×10 footprint at plot offsets 4..13, 70 to 89 blocks high, style 4, never
            // ruined.
            Building tower = new Building(bx0 + 4, bz0 + 4,
                    bx0 + PLOT - 5, bz0 + PLOT - 5,
                    70 + hashInt(lotX, lotZ, 53, 20), 4, false, hash(lotX, lotZ, 54), CLOCK);
            // Clock-lot columns outside the tower have no building, so city() gives them alley and
            // lamp handling.
            return tower.contains(x, z) ? tower : null;
        }
        int landmark = landmark(lotX, lotZ);
        if (landmark >= 0) {
            // One id, from its own salt, for the whole landmark plot; style and the tower height
            // derive from it.
            long id = hash(lotX, lotZ, 59);
            int height;
            // Fixed heights per landmark kind; only FACTORY_TOWER varies, 55 to 70 blocks.
            switch (landmark) {
                case FACTORY -> height = 13;
                case FACTORY_TOWER -> height = 5 * towerFloors(id);
                case WAREHOUSE -> height = 9;
                case PRISON -> height = 5;
                case GREENHOUSE -> height = 7;
                case OBSERVATORY -> height = 24;
                default -> height = 0; // camp, market and park stay open ground
            }
            // Landmarks cover the full 18×18 plot; each builder shapes its structure inside it,
            // e.g. factoryTower leaves a yard around a 12-block body.
            return new Building(bx0, bz0, bx0 + PLOT - 1, bz0 + PLOT - 1, height,
                    (int) Math.floorMod(id >>> 8, 7), false, id, landmark);
        }
        int[] bx = new int[2], bz = new int[2];
        // ix and iz say which plot of the split holds the column; -1 marks an alley.
        int ix = span(ox, PLOT, splits(lotX, lotZ, 61), bx);
        int iz = span(oz, PLOT, splits(lotX, lotZ, 62), bz);
        if (ix < 0 || iz < 0) return null;
        // The plot indices are folded into the lot coordinates (times 8 plus index), so each
        // building of a lot hashes distinct inputs and gets its own height, style and kind.
        long id = hash(lotX * 8L + ix, lotZ * 8L + iz, 71);
        // 2 to 5 base storeys plus 1 to 5 from closeness to the centre. Example: id mod 4 = 1 and
        // centre 0.5 give 2 + 1 + 3 = 6 storeys.
        int floors = 2 + (int) Math.floorMod(id, 4) + (int) (centre * 6);
        // The 16 bits from bit 48 up give a one-in-14 chance of six extra storeys.
        if (Math.floorMod(id >>> 48, 14) == 0) floors += 6; // super-tall block
        // Separate bit ranges of the same id feed style, kind, ruin and rooftop, so these vary
        // independently.
        int style = (int) Math.floorMod(id >>> 8, 7);
        // w and d are extents minus one; with PLOT at 18 each plot is 18 or 8 blocks wide, so w
        // and d are 17 or 7 and the WAREHOUSE size test passes.
        int w = bx[1] - bx[0], d = bz[1] - bz[0];
        int roll = (int) Math.floorMod(id >>> 20, 10);
        // roll 0–5 HOUSE, 6–7 MANSION, 8 WORKSHOP, 9 WAREHOUSE when the plot is at least 6×6,
        // otherwise HOUSE.
        int kind = roll < 6 ? HOUSE : roll < 8 ? MANSION
                : roll < 9 ? WORKSHOP
                : w >= 5 && d >= 5 ? WAREHOUSE : HOUSE;
        // Only houses can be ruined, one in seven.
        boolean ruined = kind == HOUSE && Math.floorMod(id >>> 16, 7) == 0;
        int height;
        switch (kind) {
            // Mansions keep 2 or 3 storeys whatever the floor count; e.g. floors 7 gives 7 / 2 = 3
            // and height 15.
            case MANSION -> height = 5 * Math.min(3, Math.max(2, floors / 2));
            case WORKSHOP -> height = 10;
            case WAREHOUSE -> height = 8;
            // Houses get one block above the last storey for the roof slab: 6 storeys give height
            // 31.
            default -> height = 5 * floors + 1;
        }
        return new Building(bx0 + bx[0], bz0 + bz[0], bx0 + bx[1], bz0 + bz[1],
                height, style, ruined, id, kind);
    }

    // Pipes crossing the alleys between buildings of a lot, at staggered
    // heights. Returns whether a pipe was placed in this column.
    private boolean alleyPipes(byte[] col, int x, int z) {
        int lotX = Math.floorDiv(x, LOT), lotZ = Math.floorDiv(z, LOT);
        // Same exclusions as buildingAt; the clock lot has no split alleys and is skipped.
        if (isStreet(x, z) || !lotInside(lotX, lotZ) || clockLot(lotX, lotZ)) return false;
        int bx0 = lotX * LOT + STREET + 1, bz0 = lotZ * LOT + STREET + 1;
        int ox = x - bx0, oz = z - bz0;
        if (ox < 0 || oz < 0 || ox >= PLOT || oz >= PLOT) return false;
        // Only whether span reports a gap matters here; the bounds are discarded.
        int[] tmp = new int[2];
        // alleyX means the x offset falls in the gap between the two plots of the x split.
        boolean alleyX = span(ox, PLOT, splits(lotX, lotZ, 61), tmp) < 0;
        boolean alleyZ = span(oz, PLOT, splits(lotX, lotZ, 62), tmp) < 0;
        boolean placed = false;
        // A pipe needs exactly one axis in an alley, so the crossing square stays clear; the
        // per-lot hash shifts the every-fifth pattern so pipes of different lots don't line up.
        if (alleyX && !alleyZ && Math.floorMod(oz + hashInt(lotX, lotZ, 111, 5), 5) == 0) {
            // Height 117 to 130, varying with the position along the alley, so neighbouring pipes
            // sit at different heights. col is indexed directly, so the column must be at least
            // 131 high.
            int y = 117 + hashInt(lotX * 31L + oz, lotZ, 112, 14);
            col[y] = 21;
            placed = true;
        }
        // This test and the one above exclude each other, so a column gets at most one pipe.
        if (alleyZ && !alleyX && Math.floorMod(ox + hashInt(lotX, lotZ, 113, 5), 5) == 0) {
            int y = 117 + hashInt(lotX, lotZ * 31L + ox, 114, 14);
            col[y] = 22;
            placed = true;
        }
        return placed;
    }

    // --- spawning ------------------------------------------------------------
    // Mob spawn points, derived from the seed and the lot layout only.

    public static final int SPAWN_AUTOMATON = 0, SPAWN_DRONE = 1, SPAWN_FOREMAN = 2, SPAWN_PRISONER = 3;
    public static final int SPAWN_LEADER = 4;
    public static final int SPAWN_TRADER = 5;
    public static final int SPAWN_CITIZEN = 6;

    /**
     * y is the block the mob stands in, one above its floor.
     */
    public record Spawn(int x, int y, int z, int type) { }

    public int[] campCentre() {
        // Centre of the camp plot, plot origin plus 9: world (62, 111, 86), the first block above
        // the ground.
        return new int[]{CAMP_LOT_X * LOT + STREET + 1 + PLOT / 2, TOP + 1,
                CAMP_LOT_Z * LOT + STREET + 1 + PLOT / 2};
    }

    // Number of factory towers on the lots of a district.
    public int towerCount(int districtX, int districtZ) {
        // 7 lots per side, 49 in all.
        int lots = DISTRICT / LOT;
        int count = 0;
        for (int lx = 0; lx < lots; lx++) {
            for (int lz = 0; lz < lots; lz++) {
                // World lot index of the lx-th lot in the district; the product is exact for
                // negative districts too.
                int lotX = districtX * lots + lx;
                int lotZ = districtZ * lots + lz;
                // lotInside is needed because landmark() does not look at the island, while
                // buildingAt returns buildings only on inside lots.
                if (lotInside(lotX, lotZ) && landmark(lotX, lotZ) == FACTORY_TOWER) count++;
            }
        }
        return count;
    }

    // Spawn points that fall inside this chunk.
    public List<Spawn> spawnsInChunk(int chunkX, int chunkZ) {
        List<Spawn> spawns = new ArrayList<>();
        int minX = chunkX * 16, minZ = chunkZ * 16;
        // A 16-block chunk overlaps one or two lots per axis, so at most four lots are scanned.
        for (int lotX = Math.floorDiv(minX, LOT); lotX <= Math.floorDiv(minX + 15, LOT); lotX++) {
            for (int lotZ = Math.floorDiv(minZ, LOT); lotZ <= Math.floorDiv(minZ + 15, LOT); lotZ++) {
                // Lots off the island get no spawns, matching the generator.
                if (!lotInside(lotX, lotZ)) continue;
                // Spawns of a lot are gathered first and filtered by chunk below, so a lot
                // spanning several chunks reports each spawn only from the chunk that holds it.
                List<Spawn> lot = new ArrayList<>();
                int bx0 = lotX * LOT + STREET + 1, bz0 = lotZ * LOT + STREET + 1;
                int landmark = landmark(lotX, lotZ);
                if (landmark == FACTORY_TOWER) {
                    // At plot offset (0,0) of a tower lot buildingAt returns the full-plot
                    // landmark record, never null, since the lot is inside and the column is not
                    // street.
                    var bd = buildingAt(bx0, bz0);
                    // Foreman on the tower roof: plot offset 8 is tower offset 5, and towerTop + 1
                    // is the first block above the roof slab.
                    lot.add(new Spawn(bx0 + 8, towerTop(bd) + 1, bz0 + 8, SPAWN_FOREMAN));
                    // Both automatons stand in the two yard corners that factoryTower keeps free
                    // of crates.
                    lot.add(new Spawn(bx0 + 1, TOP + 1, bz0 + 1, SPAWN_AUTOMATON));
                    lot.add(new Spawn(bx0 + PLOT - 2, TOP + 1, bz0 + PLOT - 2, SPAWN_AUTOMATON));
                } else if (landmark == FACTORY) {
                    lot.add(new Spawn(bx0 + 8, TOP + 1, bz0 + 7, SPAWN_AUTOMATON));
                    lot.add(new Spawn(bx0 + 8, TOP + 8, bz0 + 11, SPAWN_DRONE));
                } else if (landmark == CAMP) {
                    lot.add(new Spawn(bx0 + 9, TOP + 1, bz0 + 10, SPAWN_LEADER));
                    lot.add(new Spawn(bx0 + 13, TOP + 1, bz0 + 12, SPAWN_TRADER));
                    lot.add(new Spawn(bx0 + 5, TOP + 1, bz0 + 9, SPAWN_CITIZEN));
                    lot.add(new Spawn(bx0 + 11, TOP + 1, bz0 + 6, SPAWN_CITIZEN));
                } else if (landmark == PRISON) {
                    // Each of the eight cells is occupied with probability 3/5. Cells 0–3 are the
                    // north row at plot z 2, 4–7 the south row at PLOT − 3 = 15; x comes from
                    // PRISON_CELL_CENTRES, the middles between prison()'s dividers.
                    for (int cell = 0; cell < 8; cell++) {
                        if (hashInt(lotX * 8L + cell, lotZ, 144, 5) < 3) {
                            int cx = PRISON_CELL_CENTRES[cell % 4];
                            int cz = cell < 4 ? 2 : PLOT - 3;
                            lot.add(new Spawn(bx0 + cx, TOP + 1, bz0 + cz, SPAWN_PRISONER));
                        }
                    }
                    lot.add(new Spawn(bx0 + 12, TOP + 1, bz0 + 9, SPAWN_AUTOMATON));
                    lot.add(new Spawn(bx0 + 5, TOP + 7, bz0 + 9, SPAWN_DRONE));
                } else if (landmark == WAREHOUSE && hashInt(lotX, lotZ, 141, 2) == 0) {
                    lot.add(new Spawn(bx0 + 1, TOP + 1, bz0 + 9, SPAWN_AUTOMATON));
                }
                // Independent of the landmark: one lot in three gets an automaton on the west
                // street strip at lot offset 1, halfway along z.
                if (hashInt(lotX, lotZ, 142, 3) == 0) {
                    lot.add(new Spawn(lotX * LOT + 1, TOP + 1,
                            lotZ * LOT + LOT / 2, SPAWN_AUTOMATON));
                }
                // One lot in four gets a drone nine blocks above the street crossing at the lot's
                // corner.
                if (hashInt(lotX, lotZ, 143, 4) == 0) {
                    lot.add(new Spawn(lotX * LOT + 2, TOP + 9,
                            lotZ * LOT + 2, SPAWN_DRONE));
                }
                for (Spawn s : lot) {
                    // Half-open bounds, so a spawn on a chunk border belongs to exactly one chunk.
                    if (s.x() >= minX && s.x() < minX + 16 && s.z() >= minZ && s.z() < minZ + 16) {
                        spawns.add(s);
                    }
                }
            }
        }
        return spawns;
    }

    // One generated column: block state ids indexed by y, and the y of a
    // chest in it, or -1.
    public record Column(byte[] states, int chestY) { }

    public Column column(int x, int z, int height) {
        // Entries start at 0, and levels nothing writes stay 0.
        byte[] col = new byte[height];
        int chestY = -1;
        if (isIsland(x, z)) {
            int depth = depth(x, z);
            // Underside from TOP − depth up to TOP − 1; y = TOP itself is left to city().
            for (int y = TOP - depth; y < TOP; y++) {
                if (y >= 0) col[y] = ore(x, y, z);
            }
            // city() returns the chest y; only factory tower roofs set one.
            chestY = city(col, x, z);
            // Occasional strands hanging below the island.
            if (noise(x / 2.0, z / 2.0, 81) > 0.9) {
                // 3 to 10 blocks long, hanging right under the lowest island block.
                int len = 3 + hashInt(x, z, 82, 8);
                for (int y = TOP - depth - len; y < TOP - depth; y++) {
                    if (y >= 0) col[y] = 7;
                }
            }
        } else {
            // Open sky can still carry a bridge deck on the avenue.
            bridge(col, x, z);
        }
        // Airships are drawn last, so where they overlap they replace whatever is at the same y.
        airships(col, x, z);
        return new Column(col, chestY);
    }

    private int city(byte[] col, int x, int z) {
        int u = Math.floorMod(x, LOT), v = Math.floorMod(z, LOT);
        int lotX = Math.floorDiv(x, LOT), lotZ = Math.floorDiv(z, LOT);
        // A street column beside a lot that is not inside still counts as city while its radius is
        // below 0.74, so streets reach a little past the built lots toward the rim.
        boolean inner = lotInside(lotX, lotZ)
                || (isStreet(x, z) && radius(x, z) < 0.74);
        if (!inner) {
            // Outer ring of the island, outside the street grid.
            col[TOP] = 2;
            // About one column in 97 gets a lamp and one in 23 a decoration of state 71 or 72;
            // lampPost writes up to TOP + 4.
            if (hashInt(x, z, 91, 97) == 0) lampPost(col);
            else if (hashInt(x, z, 92, 23) == 0) {
                col[TOP + 1] = hashInt(x, z, 94, 2) == 0 ? (byte) 71 : (byte) 72;
            }
            return -1;
        }
        if (isStreet(x, z)) {
            // Gutters along every street edge.
            boolean gutter = u == 0 || u == STREET - 1 || v == 0 || v == STREET - 1;
            col[TOP] = gutter ? (byte) 4 : (byte) 3;
            // Occasional vents in the middle of the street.
            boolean ventSpot = (u == STREET / 2 && v % 9 == STREET)
                    || (v == STREET / 2 && u % 9 == STREET);
            // One candidate in three becomes a vent.
            if (ventSpot && hashInt(x, z, 93, 3) == 0) col[TOP] = 5;
            return -1;
        }
        Building building = buildingAt(x, z);
        // Lot ground under buildings and yards; the builders may overwrite it.
        col[TOP] = 4;
        if (building == null) {
            // Alley columns between split plots may get a crossing pipe.
            alleyPipes(col, x, z);
            // Lamp posts at the corners of the lot.
            boolean corner = (u == STREET || u == LOT - 1)
                    && (v == STREET || v == LOT - 1);
            if (corner) lampPost(col);
            return -1;
        }
        // Each builder writes its part of the column and returns a chest y or -1; HOUSE and any
        // unlisted kind go to house().
        return switch (building.kind) {
            case MANSION -> mansion(col, x, z, building);
            case WORKSHOP -> workshop(col, x, z, building);
            case WAREHOUSE -> warehouse(col, x, z, building);
            case FACTORY -> factory(col, x, z, building);
            case FACTORY_TOWER -> factoryTower(col, x, z, building);
            case GREENHOUSE -> greenhouse(col, x, z, building);
            case OBSERVATORY -> observatory(col, x, z, building);
            case MARKET -> market(col, x, z, building);
            case PARK -> park(col, x, z, building);
            case CLOCK -> tower(col, x, z, building);
            case PRISON -> prison(col, x, z, building);
            case CAMP -> camp(col, x, z, building);
            default -> house(col, x, z, building);
        };
    }

    // Lamp post standing on the surface.
    private void lampPost(byte[] col) {
        // Writes col directly, so the column must reach TOP + 4.
        col[TOP + 1] = 7;
        col[TOP + 2] = 7;
        col[TOP + 3] = 7;
        col[TOP + 4] = 6;
    }

    private static void put(byte[] col, int y, byte material) {
        // Drops writes outside the column, so builders can draw spires and roofs without checking
        // the column height.
        if (y >= 0 && y < col.length) col[y] = material;
    }

    private static void fill(byte[] col, int from, int to, byte material) {
        // Inclusive of both ends; from > to writes nothing, e.g. a zero-height crate stack.
        for (int y = from; y <= to; y++) put(col, y, material);
    }

    // Wall geometry helpers shared by all building kinds.
    private static int along(int x, int z, Building bd) {
        // On the west and east walls (x at x0 or x1) the position runs along z, otherwise along x;
        // corner columns use the z measure.
        return x == bd.x0 || x == bd.x1 ? z - bd.z0 : x - bd.x0;
    }

    private static int wallLength(int x, Building bd) {
        // Length of the wall measured the same way as along(); a 7-wide footprint gives 7 on both.
        return x == bd.x0 || x == bd.x1 ? bd.z1 - bd.z0 : bd.x1 - bd.x0;
    }

    // Two-high ground-floor door, centred on the west wall or on the north wall.
    private static byte door(int x, int z, Building bd, int y, int base) {
        // Middle of the west wall, corners excluded; integer halving picks the lower middle, e.g.
        // z1 − z0 = 7 puts the door at z0 + 3.
        boolean west = x == bd.x0 && z != bd.z0 && z != bd.z1
                && z - bd.z0 == (bd.z1 - bd.z0) / 2;
        boolean north = z == bd.z0 && x != bd.x0 && x != bd.x1
                && x - bd.x0 == (bd.x1 - bd.x0) / 2;
        // Only the two lowest levels, base and base + 1, get door states; 0 means no door, which
        // callers test for.
        if (y == base) return west ? (byte) 66 : north ? (byte) 68 : (byte) 0;
        if (y == base + 1) return west ? (byte) 67 : north ? (byte) 69 : (byte) 0;
        return 0;
    }

    private static boolean isEdge(int x, int z, Building bd) {
        return x == bd.x0 || x == bd.x1 || z == bd.z0 || z == bd.z1;
    }

    private static boolean isCorner(int x, int z, Building bd) {
        return (x == bd.x0 || x == bd.x1) && (z == bd.z0 || z == bd.z1);
    }

    private byte wall(int style) {
        // Style index 0–6 to wall state; any other value falls to the default.
        return switch (style) {
            case 0 -> 8;
            case 1 -> 9;
            case 2 -> 10;
            case 3 -> 11;
            case 4 -> 23;
            case 5 -> 28;
            default -> 30;
        };
    }

    private byte trim(int style) {
        // Trim for the storey bands and eaves; style 2 takes the default.
        return switch (style) {
            case 1 -> 8;
            case 0, 3 -> 12;
            case 4 -> 24;
            case 5 -> 29;
            case 6 -> 33;
            default -> 9;
        };
    }

    private byte cornerPost(int style) {
        // Corner posts; styles 0, 2 and 3 share the default.
        return switch (style) {
            case 1 -> 12;
            case 4 -> 25;
            case 5 -> 50;
            case 6 -> 51;
            default -> 17;
        };
    }

    private int house(byte[] col, int x, int z, Building bd) {
        // roof is the y of the roof slab; storeys are FLOOR_HEIGHT apart from base.
        int base = TOP + 1, roof = base + bd.height;
        int style = bd.style;
        int cut = roof + 1; // first y where a ruined wall gives way; above the roof when intact
        // A ruined house loses its walls 3 to 11 blocks below the roof, varying smoothly across
        // the footprint. Example: roof 132 and noise 0.5 give cut = 132 − 3 − 4 = 125.
        if (bd.ruined) cut = roof - 3 - (int) (noise(x / 3.0, z / 3.0, 101) * 9);
        if (isEdge(x, z, bd)) {
            boolean corner = isCorner(x, z, bd);
            int along = along(x, z, bd);
            // Bounded by col.length because the loop writes col[y] directly.
            for (int y = base; y <= roof && y < col.length; y++) {
                // At the cut, half the columns get one state-13 block on the broken wall, then the
                // column ends.
                if (y >= cut) {
                    if (y == cut && hashInt(x, z, 103, 2) == 0) col[y] = 13;
                    break;
                }
                // fy is the level inside a storey: 0 is the band at each floor, 2 and 3 are the
                // window rows.
                int fy = (y - base) % FLOOR_HEIGHT;
                byte door = door(x, z, bd, y, base);
                byte state;
                // Priority: corner post, door, floor band, then plain wall or window; window rows
                // get a wall block every third position and on the two rows just under the roof.
                if (corner) state = cornerPost(style);
                else if (door != 0) state = door;
                else if (fy == 0) state = trim(style);
                else if ((fy != 2 && fy != 3) || along % 3 == 0 || y >= roof - 1) {
                    // Hash variants on plain wall: ruined houses get scattered state 13, style 3
                    // some state 40, and the top row of a storey some state 44 at every fourth
                    // position.
                    state = wall(style);
                    if (bd.ruined && hashInt(x * 7L + y, z, 105, 9) == 0) state = 13;
                    else if (style == 3 && hashInt(x * 7L + y, z, 106, 13) == 0) state = 40;
                    else if (fy == 4 && along % 4 == 2 && hashInt(x, z * 5L + y, 107, 3) == 0) state = 44;
                } else {
                    // Window.
                    state = style != 4 && style != 5 ? (byte) 14 : (byte) 34;
                }
                col[y] = state;
            }
            // Roof eave around the intact footprint.
            if (!bd.ruined && roof + 1 < col.length) col[roof + 1] = trim(style);
            return -1;
        }
        int lx = x - bd.x0, lz = z - bd.z0, w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        // The ladder column at (1,1) runs through every floor so the storeys connect.
        boolean ladder = lx == 1 && lz == 1;
        // The interior stops at both the roof and the cut, so ruins lose their upper floors.
        for (int y = base; y < roof && y < col.length && y < cut; y++) {
            int fy = (y - base) % FLOOR_HEIGHT;
            if (ladder) col[y] = 19;
            else if (fy == 0 && y > base) col[y] = 15;
        }
        // Only storeys whose ceiling is at or below min(roof, cut) are furnished.
        furnishStoreys(col, x, z, bd, base, roof, Math.min(roof, cut));
        // Only intact houses (cut = roof + 1) get here; the ladder stays open through the roof.
        if (roof < cut && roof < col.length) {
            col[roof] = ladder ? (byte) 19 : (byte) 4;
            rooftop(col, x, z, bd, roof);
        }
        return -1;
    }

    // Rooftop fixture on the flat roof, chosen by the building id.
    private void rooftop(byte[] col, int x, int z, Building bd, int roof) {
        int w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        int lx = x - bd.x0, lz = z - bd.z0;
        // A stack of state 43, 3 to 6 high, near a rear corner; tested first, so it wins over the
        // feature below.
        if (lx == 2 && lz == d - 2) {
            int h = 3 + (int) Math.floorMod(bd.id >>> 32, 4);
            fill(col, roof + 1, roof + h, (byte) 43);
            return;
        }
        // One of five features per building, from the id bits above 40.
        long feature = Math.floorMod(bd.id >>> 40, 5);
        // Feature 0: a line of state 18 across the middle of the roof.
        if (feature == 0 && lz == d / 2 && lx >= 2 && lx <= w - 2) {
            put(col, roof + 1, (byte) 18);
        } else if (feature == 1 && lx >= w - 4 && lx <= w - 2 && lz >= 2 && lz <= 4) {
            // Feature 1: a 3×3 block of state 10, three high, near the far corner, with state 7 on
            // its centre.
            fill(col, roof + 1, roof + 3, (byte) 10);
            if (lx == w - 3 && lz == 3) put(col, roof + 4, (byte) 7);
        } else if (feature == 2 && w >= 7 && d >= 7) { // dome
            // Feature 2, a dome of radius half the smaller side minus one. Example: w = d = 7
            // gives centre 3.5 and r = 2.5; at (3,3) dist ≈ 0.71 and h = round(√5.75) = 2, so roof
            // + 1 is cleared, roof + 2 gets state 9, and states 7 and 6 stand above.
            double cx = w / 2.0, cz = d / 2.0, r = Math.min(w, d) / 2.0 - 1;
            double dist = Math.sqrt((lx - cx) * (lx - cx) + (lz - cz) * (lz - cz));
            if (dist <= r) {
                int h = (int) Math.round(Math.sqrt(r * r - dist * dist));
                // Levels under the shell are set to 0, so the dome is hollow.
                for (int i = 1; i <= h; i++) put(col, roof + i, i == h ? (byte) 9 : (byte) 0);
                if (dist < 1) {
                    put(col, roof + h + 1, (byte) 7);
                    put(col, roof + h + 2, (byte) 6);
                }
            }
        } else if (feature == 3 && lx == w / 2 && lz == d / 2) {
            // Feature 3: state 23 with state 37 on it at the roof centre.
            put(col, roof + 1, (byte) 23);
            put(col, roof + 2, (byte) 37);
        } else if (feature == 4 && lx % 2 == 1 && lz % 2 == 1
                && lx < w - 1 && lz < d - 2) {
            // Feature 4: a grid of state 44 at odd offsets set into the roof slab itself,
            // replacing the roof block.
            put(col, roof, (byte) 44);
        }
    }

    // Furnishes every storey from the ground up, stopping at the first
    // storey whose ceiling lies above limit.
    private void furnishStoreys(byte[] col, int x, int z, Building bd, int base, int roof, int limit) {
        int storey = 0;
        int floor = base;
        // Runs while at least three blocks remain below the roof. Example: base 111 and roof 132
        // give storeys at floors 111, 116, 121 and 126; 131 fails the test.
        while (floor < roof - 2) {
            // The ground storey stands on the lot ground; higher storeys stand on the slab at
            // floor, one block up.
            int standY = storey == 0 ? floor : floor + 1;
            // The top storey's ceiling is clamped to the roof.
            int ceiling = Math.min(floor + FLOOR_HEIGHT, roof);
            // For ruins limit is the cut: with cut 125 the storey whose ceiling is 126 ends the
            // loop, so only storeys 0 and 1 are furnished.
            if (ceiling > limit) break;
            // headroom is 5 on the ground storey and 4 above it; e.g. standY 111 and ceiling 116
            // give 5.
            furnish(col, x, z, bd, standY, ceiling - standY, storey);
            floor += FLOOR_HEIGHT;
            storey++;
        }
    }

    // Furniture for one storey. standY is the first free block above the
    // floor, headroom the free height up to the ceiling. The ladder corner
    // and the centre aisles stay clear; a light hangs at the centre.
    private void furnish(byte[] col, int x, int z, Building bd, int standY, int headroom, int storey) {
        int lx = x - bd.x0, lz = z - bd.z0, w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        // Keeps the 3×3 corner around the ladder at (1,1) free.
        if (lx <= 2 && lz <= 2) return; // ladder corner
        // w/2 and d/2 pick the middle row and column, offset 3 when w = 7.
        boolean aisle = (lx == w / 2) || (lz == d / 2);
        if (lx == w / 2 && lz == d / 2) {
            // The light hangs from the top free block, with state 36 just below it.
            put(col, standY + headroom - 1, (byte) 20);
            put(col, standY + headroom - 2, (byte) 36);
            return;
        }
        if (aisle) return;
        // Columns next to the outer wall; the wall itself, offset 0 or w, never reaches furnish.
        boolean againstWall = lx == 1 || lx == w - 1 || lz == 1 || lz == d - 1;
        // The storey number is in the hash, so each storey of a column is furnished differently.
        long h = hash(x * 31L + storey, z, 301);
        if (againstWall) {
            // Eleven outcomes: ten place something and residue 10 leaves the spot empty.
            switch ((int) Math.floorMod(h, 11)) {
                case 0 -> {
                    put(col, standY, (byte) 39);
                    put(col, standY + 1, (byte) 42);
                    // Case 0 fills the rest of the headroom up to the ceiling.
                    fill(col, standY + 2, standY + headroom - 1, (byte) 7);
                }
                // Two high when headroom is at least 3, one high otherwise.
                case 1, 2 -> fill(col, standY, standY + Math.min(1, headroom - 2), (byte) 46);
                case 3 -> {
                    // One or two high, with state 36 on top in one case of three.
                    int stack = 1 + (int) Math.floorMod(h >>> 8, 2);
                    fill(col, standY, standY + stack - 1, (byte) 45);
                    if (Math.floorMod(h >>> 12, 3) == 0) {
                        put(col, standY + stack, (byte) 36);
                    }
                }
                case 4 -> put(col, standY, (byte) 76);
                case 5 -> put(col, standY, (byte) 77);
                case 6 -> put(col, standY, (byte) 41);
                case 7 -> put(col, standY, (byte) 78);
                case 8 -> put(col, standY, (byte) 79);
                case 9 -> {
                    put(col, standY, (byte) 80);
                    put(col, standY + 1, (byte) 36);
                }
                default -> { }
            }
            return;
        }
        // Wider rooms get a few free-standing pieces beside the centre.
        boolean island = w >= 7 && d >= 7 && Math.abs(lx - w / 2) == 2 && Math.abs(lz - d / 2) <= 1;
        if (island) {
            switch ((int) Math.floorMod(h >>> 20, 4)) {
                case 0 -> put(col, standY, (byte) 45);
                case 1 -> put(col, standY, (byte) 80);
                case 2 -> put(col, standY, (byte) 76);
                default -> put(col, standY, (byte) 41);
            }
        }
    }

    private int mansion(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, wallTop = base + bd.height;
        int lx = x - bd.x0, lz = z - bd.z0, w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        // The ridge runs along the longer side, x on ties; across measures position in the other
        // direction.
        boolean ridgeX = w >= d;
        int across = ridgeX ? lz : lx, acrossSpan = ridgeX ? d : w;
        // rise climbs one block per step from either eave. Example: span 7 gives 0,1,2,3,3,2,1,0
        // for across 0..7.
        int rise = Math.min(across, acrossSpan - across); // slope height, ridge at centre
        // Roof palette chosen once per building from bit 12 of the id.
        boolean darkRoof = Math.floorMod(bd.id >>> 12, 2) == 0;
        // Gable walls are the two walls the ridge line meets, where the wall continues up into the
        // roof triangle.
        boolean gable = ridgeX ? (x == bd.x0 || x == bd.x1) : (z == bd.z0 || z == bd.z1);
        if (isEdge(x, z, bd)) {
            boolean corner = isCorner(x, z, bd);
            int along = along(x, z, bd);
            for (int y = base; y < wallTop; y++) {
                int fy = (y - base) % FLOOR_HEIGHT;
                byte door = door(x, z, bd, y, base);
                // Corner posts 51, the door, a band of 50 at each floor, windows at odd positions
                // in rows 2 and 3 (34 below, 14 above), wall 30 elsewhere.
                put(col, y, corner ? (byte) 51
                        : door != 0 ? door
                        : fy == 0 ? (byte) 50
                        : fy == 2 || fy == 3 ? (along % 2 == 1 ? (fy == 2 ? (byte) 34 : (byte) 14) : (byte) 30)
                        : (byte) 30);
            }
            // Fills the triangle under the slope on the gable walls; at the middle of a 7-wide end
            // that is 3 blocks.
            if (gable) fill(col, wallTop, wallTop + rise - 1, (byte) 30);
        } else {
            boolean ladder = lx == 1 && lz == 1;
            for (int y = base; y < wallTop; y++) {
                int fy = (y - base) % FLOOR_HEIGHT;
                if (ladder) put(col, y, (byte) 19);
                else if (fy == 0 && y > base) put(col, y, (byte) 32);
            }
            furnishStoreys(col, x, z, bd, base, wallTop, wallTop);
        }
        // One roof piece per column, on top of the wall or gable, so the roof is a single stepped
        // layer.
        int roofY = wallTop + rise;
        byte stair;
        // A flat ridge block only when the span is even and across is exactly half; otherwise each
        // slope side gets its own stair state, chosen by ridge axis and side, from the dark or
        // light set.
        if (across * 2 == acrossSpan) stair = darkRoof ? (byte) 8 : (byte) 30;
        else if (ridgeX) stair = across * 2 < acrossSpan
                ? (darkRoof ? (byte) 63 : (byte) 59)
                : (darkRoof ? (byte) 62 : (byte) 58);
        else stair = across * 2 < acrossSpan
                ? (darkRoof ? (byte) 64 : (byte) 60)
                : (darkRoof ? (byte) 65 : (byte) 61);
        put(col, roofY, stair);
        // Chimney in a back corner, rising above the ridge.
        if (lx == w - 1 && lz == 1 && w >= 3 && d >= 3) fill(col, base, roofY + 2, (byte) 43);
        return -1;
    }

    private int workshop(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, roof = base + bd.height;
        int lx = x - bd.x0, lz = z - bd.z0, w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        if (isEdge(x, z, bd)) {
            boolean corner = isCorner(x, z, bd);
            int along = along(x, z, bd), length = wallLength(x, bd);
            // Walls include the roof row.
            for (int y = base; y <= roof; y++) {
                byte door = door(x, z, bd, y, base);
                // Corner posts, the door, bands at ground and roof rows, one state-10 block at
                // base + 7 above the north door, windows in rows base + 3..base + 5 except every
                // third position.
                put(col, y, corner ? (byte) 25
                        : door != 0 ? door
                        : y == base || y == roof ? (byte) 24
                        : z == bd.z0 && along == length / 2 && y == base + 7 ? (byte) 10
                        : y >= base + 3 && y <= base + 5 && along % 3 != 0 ? (byte) 14
                        : (byte) 50);
            }
            // Parapet above the walls.
            put(col, roof + 1, (byte) 74);
            return -1;
        }
        boolean ladder = lx == 1 && lz == 1;
        // The ladder runs from ground to roof and leaves the roof open there.
        if (ladder) fill(col, base, roof, (byte) 19);
        else put(col, roof, (byte) 4);
        // One storey with headroom 10, so its light hangs at base + 9; the puts below overwrite
        // furnishing in the same columns.
        furnish(col, x, z, bd, base, roof - base, 0); // single tall ground floor
        // Centre column: a tall three-part fixture up to the roof with states 23 and 37 above it,
        // replacing the light furnish placed there.
        if (lx == w / 2 && lz == d / 2) {
            put(col, base, (byte) 39);
            put(col, base + 1, (byte) 42);
            fill(col, base + 2, roof - 1, (byte) 7);
            put(col, roof + 1, (byte) 23);
            put(col, roof + 2, (byte) 37);
        } else if (lz == d - 1 && lx > 1) {
            // Back row: alternating state 41 and two-high state 46.
            put(col, base, lx % 2 == 0 ? (byte) 41 : (byte) 46);
            put(col, base + 1, lx % 2 == 0 ? (byte) 0 : (byte) 46);
        } else if (lx == w - 1 && lz == 1) {
            put(col, base, (byte) 45);
        } else if (lx == w / 2 && lz == 1 && d > 3) {
            // A shelf near the north wall: state 23 at base + 4 with 36 on it.
            put(col, base + FLOOR_HEIGHT, (byte) 36);
            put(col, base + FLOOR_HEIGHT - 1, (byte) 23);
        }
        return -1;
    }

    private int warehouse(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, roof = base + bd.height;
        int lx = x - bd.x0, lz = z - bd.z0, w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        // Barrel roof across z: 0 at the front and back walls, peaking in the middle. Example: d =
        // 7 gives 0,1,2,2,2,2,1,0 for lz 0..7. max(1, d) guards the division.
        int rise = (int) Math.round(2.5 * Math.sin(Math.PI * lz / Math.max(1, d)));
        if (isEdge(x, z, bd)) {
            int along = along(x, z, bd), length = wallLength(x, bd);
            // Loading bay: three columns centred on the north wall, open four blocks high.
            boolean loading = z == bd.z0 && Math.abs(along - length / 2) <= 1 && !isCorner(x, z, bd);
            for (int y = base; y <= roof; y++) {
                // Pillars of state 53 every third position, a row of state 54 at base + 6 beside
                // them, state 10 elsewhere.
                put(col, y, loading && y - base < 4 ? (byte) 0
                        : y == base ? (byte) 23
                        : along % 3 == 0 ? (byte) 53
                        : y == base + 6 && along % 3 == 1 ? (byte) 54
                        : (byte) 10);
            }
            // The east and west end walls rise under the curved roof.
            if (x == bd.x0 || x == bd.x1) fill(col, roof + 1, roof + rise, (byte) 10);
            // The cap sits at roof + rise + 1, the same level as the interior roof, so the curve
            // runs unbroken across the walls.
            put(col, roof + rise + 1, (byte) 53);
            return -1;
        }
        // The interior has no slab at roof; this curved layer is the whole roof.
        put(col, roof + rise + 1, lx % 4 == 2 ? (byte) 54 : (byte) 53);
        // Stock rows skip every third x for aisles and the first two z rows by the bay.
        if (lx % 3 != 0 && lz >= 2 && lz <= d - 1) {
            // 0 to 3 high; 0 places nothing since fill(base, base − 1) is empty.
            int stack = hashInt(x, z, 161, 4);
            fill(col, base, base + stack - 1, (byte) 45);
            if (stack > 0 && hashInt(x, z, 162, 9) == 0) {
                put(col, base + stack, (byte) 36);
            }
        }
        return -1;
    }

    private int factory(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, roof = base + bd.height;
        int lx = x - bd.x0, lz = z - bd.z0, w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        // Sawtooth: the roof steps up one block per row and drops back every four rows.
        int tooth = lz % 4; // sawtooth roofline
        // Two 2×2 chimney stacks near the north corners; stack B is four blocks taller.
        boolean stackA = lx >= 2 && lx <= 3 && lz >= 2 && lz <= 3;
        boolean stackB = lx >= w - 3 && lx <= w - 2 && lz >= 2 && lz <= 3;
        if (stackA || stackB) {
            // Chimney stacks rising well above the roof.
            fill(col, base, roof + 12 + (stackB ? 4 : 0), (byte) 43);
            // A state-24 band part way up the stack, overwriting the fill.
            put(col, roof + 6, (byte) 24);
            return -1;
        }
        if (isEdge(x, z, bd)) {
            int along = along(x, z, bd);
            // Gates on the north and west walls at positions 7–9, open four blocks high.
            boolean gate = (z == bd.z0 || x == bd.x0) && Math.abs(along - 8) <= 1 && !isCorner(x, z, bd);
            for (int y = base; y <= roof; y++) {
                put(col, y, gate && y - base < 4 ? (byte) 0
                        : along % 4 == 0 ? (byte) 25
                        : y == base || y == roof ? (byte) 23
                        : y >= base + 6 && y <= base + 9 ? (byte) 14
                        : y == base + 11 && along % 4 == 2 ? (byte) 44
                        : (byte) 8);
            }
            // End walls follow the sawtooth: 0, 1, 2, 2 blocks above the roof for tooth 0..3.
            if (x == bd.x0 || x == bd.x1) fill(col, roof + 1, roof + Math.min(tooth, 2), (byte) 8);
            return -1;
        }
        // Row 3 is the steep face, a strip of state 14 from roof to roof + 2; other rows place one
        // roof block at roof + tooth, forming the rising slope.
        if (tooth == 3) fill(col, roof, roof + 2, (byte) 14);
        else put(col, roof + tooth, lx % 4 == 2 && tooth == 0 ? (byte) 35 : (byte) 23);
        boolean ladder = lx == 1 && lz == 1;
        // The ladder column runs to roof − 1 and gets no gallery or machines.
        if (ladder) { fill(col, base, roof - 1, (byte) 19); return -1; }
        // A gallery of state 52 at base + 6 along the inside of the walls.
        if (lx == 1 || lx == w - 1 || lz == 1 || lz == d - 1) put(col, base + 6, (byte) 52);
        // Rows of machines across the hall.
        if ((lz == 5 || lz == 9 || lz == 13) && lx >= 3 && lx <= w - 3) {
            if (lx % 4 == 3) {
                put(col, base, (byte) 39);
                put(col, base + 1, (byte) 42);
                fill(col, base + 2, roof - 1, (byte) 7);
            }
            else if (lx % 4 == 1) put(col, base, (byte) 41);
            else put(col, base, (byte) 54);
            return -1;
        }
        // Crates along the back in one column of three, 1 to 3 high.
        if (lz == d - 2 && lx > 2 && lx < w - 2 && hashInt(x, z, 171, 3) == 0) {
            fill(col, base, base + hashInt(x, z, 172, 3), (byte) 45);
        }
        return -1;
    }

    private int towerTop(Building bd) { return TOP + 1 + bd.height; }

    private int factoryTower(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, top = towerTop(bd);
        // Offsets in the tower's own frame; the body spans tx, tz 0..n with n = 11.
        int tx = (x - bd.x0) - TOWER_INSET, tz = (z - bd.z0) - TOWER_INSET;
        int n = TOWER_SIZE - 1;
        if (tx < 0 || tz < 0 || tx > n || tz > n) {
            // The yard around the tower.
            int lx = x - bd.x0, lz = z - bd.z0;
            // Checkerboard yard ground replaces the lot ground.
            col[TOP] = (lx + lz) % 2 == 0 ? (byte) 23 : (byte) 4;
            // The two yard corners where spawnsInChunk places the automatons stay free of crates.
            boolean clear = lx <= 2 && lz <= 2 || lx >= 15 && lz >= 15;
            if (!clear && hashInt(x, z, 181, 9) == 0) {
                fill(col, base, base + hashInt(x, z, 182, 2), (byte) 45);
            }
            return -1;
        }
        boolean edge = tx == 0 || tz == 0 || tx == n || tz == n;
        if (edge) {
            boolean corner = (tx == 0 || tx == n) && (tz == 0 || tz == n);
            // Position along the wall like along(), but in the tower's frame.
            int along = tx != 0 && tx != n ? tx : tz;
            // Door in the middle of the north face, tx = 5.
            boolean doorCol = tz == 0 && tx == n / 2;
            for (int y = base; y <= top; y++) {
                int fy = (y - base) % FLOOR_HEIGHT;
                // Priority: corner, door, a band at top − 1 alternating 35 and 24, a floor band
                // each storey, windows of 34 at fy 2 every third position, wall 10 elsewhere.
                put(col, y, corner ? (byte) 25
                        : doorCol && y == base ? (byte) 68
                        : doorCol && y == base + 1 ? (byte) 69
                        : y == top - 1 ? (along % 2 == 0 ? (byte) 35 : (byte) 24)
                        : fy == 0 ? (byte) 24
                        : fy == 2 && along % 3 == 1 ? (byte) 34
                        : (byte) 10);
            }
            // Each corner gets its own top: a mast of state 56 with 35 at its tip at (n, n), tall
            // stacks of 43 at (0, n) and (n, 0), a short post at (0, 0); other wall columns get a
            // two-high parapet.
            if (corner && tx == n && tz == n) {
                fill(col, top + 1, top + 9, (byte) 56);
                put(col, top + 10, (byte) 35);
            } else if (corner && (tx == 0) != (tz == 0)) {
                fill(col, top + 1, top + 10, (byte) 43);
            } else if (corner) {
                fill(col, top + 1, top + 3, (byte) 25);
            } else {
                put(col, top + 1, (byte) 24);
                put(col, top + 2, along % 2 == 0 ? (byte) 54 : (byte) 24);
            }
            return -1;
        }
        // The ladder at tower offset (1,1) runs up through the roof.
        boolean ladder = tx == 1 && tz == 1;
        // The tower body as its own footprint, for furnishing its storeys.
        Building shaft = new Building(bd.x0 + TOWER_INSET, bd.z0 + TOWER_INSET,
                bd.x0 + TOWER_INSET + n, bd.z0 + TOWER_INSET + n,
                bd.height, bd.style, false, bd.id, FACTORY_TOWER);
        for (int y = base; y < top; y++) {
            int fy = (y - base) % FLOOR_HEIGHT;
            if (ladder) put(col, y, (byte) 19);
            else if (fy == 0 && y > base) put(col, y, (byte) 52);
        }
        // Furnishing uses the shaft footprint, so its ladder corner, aisles and centre light are
        // measured from the tower body, not the plot.
        furnishStoreys(col, x, z, shaft, base, top, top);
        // Four roof lamps at tower offsets 3 and 8.
        boolean lamp = (tx == 3 || tx == n - 3) && (tz == 3 || tz == n - 3);
        put(col, top, ladder ? (byte) 19 : lamp ? (byte) 35 : (byte) 23);
        // State 37 on three roof corners and a row of state 41 along tz = 10.
        if ((tx == 2 && tz == n - 2) || (tx == n - 2 && tz == 2)
                || (tx == n - 2 && tz == n - 2)) {
            put(col, top + 1, (byte) 37);
        } else if (tz == n - 1 && tx >= 4 && tx <= n - 4) {
            put(col, top + 1, (byte) 41);
        }
        // Chest spots on the roof.
        if ((tx == n - 1 && tz == 1) || (tx == 1 && tz == n - 1)) return top + 1;
        return -1;
    }

    private int greenhouse(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, eaves = base + bd.height;
        int lx = x - bd.x0, lz = z - bd.z0, w = bd.x1 - bd.x0, d = bd.z1 - bd.z0;
        // Ridge along x: rise grows by one every two rows from either long wall; d = 17 gives 4 at
        // lz 8 and 9.
        int rise = Math.min(lz, d - lz) / 2; // roof ridge along x
        if (isEdge(x, z, bd)) {
            int along = along(x, z, bd);
            // '<= 0' on an absolute value means exactly the middle: one doorway on the west and
            // one on the north wall, two blocks high.
            boolean doorway = (x == bd.x0 || z == bd.z0) && Math.abs(along - wallLength(x, bd) / 2) <= 0
                    && !isCorner(x, z, bd);
            for (int y = base; y <= eaves; y++) {
                put(col, y, doorway && y - base < 2 ? (byte) 0
                        : isCorner(x, z, bd) || along % 4 == 0 ? (byte) 25
                        : y == base || y == eaves ? (byte) 23
                        : (byte) 14);
            }
            // Glass gables on the east and west walls, following rise.
            if (x == bd.x0 || x == bd.x1) fill(col, eaves + 1, eaves + rise, (byte) 14);
            return -1;
        }
        // Roof glass with ribs every fourth x and along the exact centre row when d is even.
        put(col, eaves + rise, lx % 4 == 0 || lz * 2 == d ? (byte) 23 : (byte) 14);
        // Paths along the centre axes, planting beds elsewhere.
        boolean path = lx == w / 2 || lz == d / 2;
        // Paths on the middle row and column, state 2 beds elsewhere, replacing the lot ground.
        col[TOP] = path ? (byte) 4 : (byte) 2;
        int fx = lx - w / 2, fz = lz - d / 2;
        // 3×3 basin at the centre: state 30 ground and rim, state 70 in the middle.
        if (Math.abs(fx) <= 1 && Math.abs(fz) <= 1) { // basin in the middle
            col[TOP] = 30;
            put(col, base, fx == 0 && fz == 0 ? (byte) 70 : (byte) 30);
            return -1;
        }
        if (!path) {
            // Beds get state 71 or 72 with odds 1/7 each, and state 36 with 1/21.
            int plant = hashInt(x, z, 191, 7);
            if (plant == 0) put(col, base, (byte) 71);
            else if (plant == 1) put(col, base, (byte) 72);
            else if (plant == 2 && hashInt(x, z, 192, 3) == 0) put(col, base, (byte) 36);
        }
        return -1;
    }

    // Round tower under a dome with a slot facing north.
    private int observatory(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, top = base + bd.height;
        int lx = x - bd.x0, lz = z - bd.z0;
        // 8.5 is the middle of the 18-block plot, so the tower sits symmetrically over lx 0..17.
        double c = 8.5, r = Math.hypot(lx - c, lz - c);
        double outer = 6.5; // dome radius
        if (r >= outer) {
            // A path ring out to radius 8 around the tower, state 2 ground beyond.
            col[TOP] = r < outer + 1.5 ? (byte) 4 : (byte) 2;
            if (r >= outer + 1.5 && hashInt(x, z, 201, 11) == 0) {
                put(col, base, hashInt(x, z, 202, 2) == 0 ? (byte) 71 : (byte) 72);
            }
            return -1;
        }
        // Wall ring one block thick, 5.5 ≤ r < 6.5.
        boolean wall = r >= outer - 1.0;
        if (wall) {
            // The door is on lx = 8 in the north half of the ring; (8,3) has r ≈ 5.52, inside the
            // wall.
            boolean doorCol = lz < c && Math.abs(lx - c) < 0.601 && lx == (int) c;
            for (int y = base; y <= top; y++) {
                // Storeys here are six blocks: a band at each storey start, windows at fy 3 where
                // (lx + lz) mod 3 is 0.
                int fy = (y - base) % 6;
                put(col, y, doorCol && y == base ? (byte) 68
                        : doorCol && y == base + 1 ? (byte) 69
                        : fy == 0 ? (byte) 33
                        : fy == 3 && (lx + lz) % 3 == 0 ? (byte) 34
                        : (byte) 30);
            }
        } else {
            // Ladder at (4, 8), well inside the wall ring at r ≈ 4.53.
            boolean ladder = lx == 4 && lz == (int) c;
            for (int y = base; y <= top; y++) {
                int fy = (y - base) % 6;
                if (ladder) put(col, y, (byte) 19);
                else if (fy == 0 && y > base) put(col, y, (byte) 31);
            }
            // Top slab everywhere except the ladder, which passes through.
            if (!ladder) put(col, top, (byte) 31);
        }
        // Dome shell between an inner and an outer hemisphere.
        double inner = outer - 1.2;
        // The shell lies between the two hemisphere heights. Example: at (9,9), r ≈ 0.71 gives
        // hOuter 6 and hInner 5, so blocks at top + 5 and top + 6, the tip being state 35 since r
        // < 1.
        int hOuter = (int) Math.round(Math.sqrt(Math.max(0, outer * outer - r * r)));
        // Outside the inner hemisphere hInner is 0, and max(1, …) below starts the shell right
        // above the top slab.
        int hInner = r < inner ? (int) Math.round(Math.sqrt(inner * inner - r * r)) : 0;
        // lx 8 and 9 in the north half; above top + 2 the shell is left open there.
        boolean slot = Math.abs(lx - c) < 1.1 && lz < c; // north-facing slot
        for (int y = top + Math.max(1, hInner); y <= top + hOuter; y++) {
            if (slot && y > top + 2) continue;
            put(col, y, r < 1 && y == top + hOuter ? (byte) 35 : (byte) 28);
        }
        // On lx = 8: a state-51 mount over rows 8 and 9, and state 57 at top + 3 along the slot
        // toward the north.
        if (Math.abs(lx - c) < 1.1 && lx == (int) c) {
            if (Math.abs(lz - c) < 1.1) fill(col, top + 1, top + 2, (byte) 51);
            else if (lz < c && lz >= 1) put(col, top + 3, (byte) 57);
        }
        return -1;
    }

    // Camp: three tents, a centrepiece in the middle, a stock corner and a
    // low perimeter with a gap on each side.
    private int camp(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1;
        int lx = x - bd.x0, lz = z - bd.z0, n = PLOT - 1;
        // One column in four gets state 2, the rest a checkerboard of 4 and 3.
        col[TOP] = hashInt(x, z, 231, 4) == 0 ? (byte) 2 : (lx + lz) % 2 == 0 ? (byte) 4 : (byte) 3;
        if (lx == 0 || lz == 0 || lx == n || lz == n) { // perimeter
            // Position along the side; on the west and east sides it is lz.
            int along = lx != 0 && lx != n ? lx : lz;
            // along 8 or 9 leaves a two-block opening in the middle of each side.
            if (along == n / 2 || along == n / 2 + 1) return -1; // the way in
            // Two-high crates every third position, state 54 between them, doubled where along mod
            // 3 is 1.
            if (along % 3 == 0) fill(col, base, base + 1, (byte) 45);
            else { put(col, base, (byte) 54); if (along % 3 == 1) put(col, base + 1, (byte) 54); }
            return -1;
        }
        // Three 5×5 tents at offsets (2,2), (11,2) and (2,11); the fourth quadrant is the stock
        // corner.
        int[][] tents = {{2, 2}, {11, 2}, {2, 11}};
        for (int[] t : tents) {
            int dx = lx - t[0], dz = lz - t[1];
            if (dx < 0 || dx > 4 || dz < 0 || dz > 4) continue;
            // Canvas at heights 1,2,3,2,1 across dz, so the ridge runs along x at dz = 2.
            int h = 3 - Math.abs(dz - 2); // ridge along x
            put(col, base + h, (byte) 47);
            // Poles at both ends of the ridge, a row of state 45 with 36 in the middle at dz = 1,
            // state 76 at dz = 3.
            if (dz == 2 && (dx == 0 || dx == 4)) {
                fill(col, base, base + 2, (byte) 7);
            } else if (dz == 1 && dx >= 1 && dx <= 3) {
                put(col, base, dx == 2 ? (byte) 36 : (byte) 45);
            } else if (dz == 3 && dx == 2) {
                put(col, base, (byte) 76);
            }
            // A column inside a tent ends here, so no other camp piece lands in it.
            return -1;
        }
        // cx = 8 in the 0..17 plot.
        int cx = n / 2;
        if (lx == cx && lz == cx) { put(col, base, (byte) 83); return -1; }
        // Four pieces on the axes two blocks from the centrepiece; their state depends on the
        // axis.
        if (Math.abs(lx - cx) + Math.abs(lz - cx) == 2 && (lx == cx || lz == cx)) {
            put(col, base, lx == cx ? (byte) 59 : (byte) 60);
            return -1;
        }
        // Goods row along lz = 16, state 80 at (16, 12), and a post at (12, 12) whose top two
        // blocks become state 84.
        if (lx >= 11 && lz >= 11) { // stock corner
            if (lz == n - 1 && lx >= 12) { put(col, base, lx % 2 == 0 ? (byte) 41 : (byte) 46); put(col, base + 1, lx % 2 == 0 ? (byte) 36 : (byte) 46); }
            else if (lx == n - 1 && lz == 12) put(col, base, (byte) 80);
            else if (lx == 12 && lz == 12) { fill(col, base, base + 6, (byte) 7); put(col, base + 5, (byte) 84); put(col, base + 6, (byte) 84); }
            return -1;
        }
        // Four lamp posts at x 7 or 10 and z 3 or 14, between the tents.
        if ((lx == 7 || lx == 10) && (lz == 3 || lz == 14)) {
            fill(col, base, base + 2, (byte) 7);
            put(col, base + 3, (byte) 6);
        }
        return -1;
    }

    // Prison: walled yard with watchtowers at the corners, a row of four
    // cells along the north and the south wall, and a yard between them.
    private static final int[] PRISON_CELL_CENTRES = {2, 6, 10, 14};

    private int prison(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1;
        int lx = x - bd.x0, lz = z - bd.z0, n = PLOT - 1;
        boolean corner = (lx == 0 || lx == n) && (lz == 0 || lz == n);
        if (corner) { // watchtowers
            // Watchtowers: eight blocks of state 25 with state 35 on top.
            fill(col, base, base + 7, (byte) 25);
            put(col, base + 8, (byte) 35);
            return -1;
        }
        if (lx == 0 || lx == n || lz == 0 || lz == n) { // outer wall with a gate in the west side
            // Two columns in the middle of the west wall, open three blocks high.
            boolean gate = lx == 0 && (lz == n / 2 || lz == n / 2 + 1);
            for (int y = base; y <= base + 4; y++) {
                if (gate && y - base < 3) continue;
                // Bands at the bottom and top of the wall, state 53 posts where (lx + lz) mod 4 is
                // 0.
                put(col, y, y == base || y == base + 4 ? (byte) 24
                        : (lx + lz) % 4 == 0 ? (byte) 53 : (byte) 10);
            }
            // Alternate columns get state 54 above the wall.
            put(col, base + 5, (lx + lz) % 2 == 0 ? (byte) 54 : (byte) 0);
            return -1;
        }
        // Cell rows cover lz 1..4 and 13..16; the yard lies between, lz 5..12.
        boolean northRow = lz <= 4, southRow = lz >= n - 4;
        if (!northRow && !southRow) { // central yard
            col[TOP] = (lx + lz) % 2 == 0 ? (byte) 23 : (byte) 4;
            // A centre piece on lz 8 flanked by state 41, with state 37 on top.
            if (lz == n / 2 && lx >= 7 && lx <= 9) {
                put(col, base, lx == 8 ? (byte) 23 : (byte) 41);
                if (lx == 8) put(col, base + 1, (byte) 37);
            } else if (lx == n - 1 && (lz == 6 || lz == 7)) {
                fill(col, base, base + 1, (byte) 45);
            } else if (lx == 3 && lz == 6) {
                fill(col, base, base + 3, (byte) 7);
                put(col, base + 4, (byte) 35);
            }
            return -1;
        }
        // Cell rows: dividers every four blocks, barred front wall.
        boolean front = lz == 4 || lz == n - 4;
        // Dividers at lx 4, 8 and 12 (0 and 16 are the outer wall) leave three-wide cells centred
        // on 2, 6, 10 and 14, the values in PRISON_CELL_CENTRES.
        boolean divider = lx % 4 == 0;
        // Cell floor state 13 replaces the lot ground.
        col[TOP] = 13;
        if (divider) {
            fill(col, base, base + 2, (byte) 23);
        } else if (front) {
            fill(col, base, base + 2, (byte) 81);
        } else {
            // Offset within the cell, 1..3.
            int cx = lx % 4;
            // Back row against the outer wall, lz 1 or 16.
            boolean back = lz == 1 || lz == n - 1;
            if (back && cx == 1) put(col, base, (byte) 79);
            else if (back && cx == 3) put(col, base, (byte) 45);
            else if (!back && cx == 3 && (lz == 3 || lz == n - 3)) put(col, base + 2, (byte) 20);
        }
        // Cell roof at base + 3.
        put(col, base + 3, divider || front ? (byte) 24 : (byte) 23);
        return -1;
    }

    // Open market: stalls on a six-block grid with a fountain in the middle.
    private int market(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1;
        int lx = x - bd.x0, lz = z - bd.z0;
        // Ground in 2×2 tiles alternating state 32 and 4.
        col[TOP] = (lx / 2 + lz / 2) % 2 == 0 ? (byte) 32 : (byte) 4;
        // Position inside a six-block cell; the plot holds 3×3 cells.
        int sx = lx % 6, sz = lz % 6;
        // The middle cell, lx and lz 6..11, holds the fountain centred at 8.5; its corners beyond
        // radius 3.2 keep only the ground.
        if (lx / 6 == 1 && lz / 6 == 1) return fountain(col, lx - 8.5, lz - 8.5, base);
        if (sx >= 1 && sx <= 4 && sz >= 1 && sz <= 4) {
            // Each stall fills cell offsets 1..4: posts at its corners, a counter at sz = 1 with
            // state 36 on one column in four at sx = 2, goods at sz = 4, and a state-47 awning at
            // base + 3 over all sixteen columns.
            boolean post = (sx == 1 || sx == 4) && (sz == 1 || sz == 4);
            if (post) fill(col, base, base + 2, (byte) 7); // posts up to the awning
            else if (sz == 1) {
                put(col, base, (byte) 45);
                if (sx == 2 && hashInt(lx / 6, lz / 6 + x * 7L, 211, 4) == 0) put(col, base + 1, (byte) 36);
            }
            else if (sz == 4) fill(col, base, base + 1, (byte) 46);
            put(col, base + 3, (byte) 47);
        }
        return -1;
    }

    private int fountain(byte[] col, double fx, double fz, int base) {
        double r = Math.hypot(fx, fz);
        // Beyond radius 3.2 nothing is placed and the caller's ground stays.
        if (r >= 3.2) return -1;
        col[TOP] = 30;
        // Rim between radius 2.2 and 3.2, a column under 0.8, state 70 between.
        if (r >= 2.2) put(col, base, (byte) 30); // rim
        else if (r < 0.8) {
            // Centre column.
            fill(col, base, base + 1, (byte) 33);
            put(col, base + 2, (byte) 35);
        } else put(col, base, (byte) 70);
        return -1;
    }

    // Park: fountain in the middle, paths on the cross axes and a ring,
    // a tree near each corner.
    private int park(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1;
        int lx = x - bd.x0, lz = z - bd.z0;
        double fx = lx - 8.5, fz = lz - 8.5;
        double r = Math.hypot(fx, fz);
        // Paths: a cross along lx and lz 7..10, and a ring between radius 4.5 and 5.8.
        boolean path = Math.abs(fx) < 1.5 || Math.abs(fz) < 1.5 || (r >= 4.5 && r < 5.8);
        col[TOP] = path ? (byte) 4 : (byte) 2;
        if (r < 3.2) return fountain(col, fx, fz, base);
        // Trees near the corners, 11 blocks apart so no crowns overlap; the first tree in reach
        // decides the column.
        for (int[] t : new int[][]{{3, 3}, {3, 14}, {14, 3}, {14, 14}}) {
            int dx = lx - t[0], dz = lz - t[1];
            int d2 = dx * dx + dz * dz;
            if (d2 == 0) { fill(col, base, base + 4, (byte) 7); put(col, base + 5, (byte) 73); return -1; } // trunk
            // Crown layers from base + 2 to base + 5 where d2 + 2·dy² ≤ 6, dy counted from base +
            // 4. Example: beside the trunk (d2 = 1) leaves fill base + 3..base + 5; at d2 = 5 only
            // base + 4.
            if (d2 <= 5) { // crown
                for (int y = base + 2; y <= base + 5; y++) {
                    int dy = y - (base + 4);
                    if (d2 + dy * dy * 2 <= 6) put(col, y, (byte) 73);
                }
                return -1;
            }
        }
        if (!path && hashInt(x, z, 221, 9) == 0) {
            put(col, base, hashInt(x, z, 222, 2) == 0 ? (byte) 71 : (byte) 72);
        }
        return -1;
    }

    // Clock tower: clock faces centred on each side near the top, window
    // slits every eight blocks, a ladder inside and a stepped spire on top.
    private int tower(byte[] col, int x, int z, Building bd) {
        int base = TOP + 1, top = base + bd.height;
        // Footprint edge; interior columns only get floors.
        boolean edge = x == bd.x0 || x == bd.x1 || z == bd.z0 || z == bd.z1;
        // Centre lines, rounding down: x0 + 4 on the 10-wide clock tower.
        int mx = (bd.x0 + bd.x1) / 2, mz = (bd.z0 + bd.z1) / 2;
        for (int y = base; y <= top; y++) {
            if (edge) {
                // The clock band spans top − 9 to top − 3 on the three middle positions of each
                // side, with the dial in its inner three rows.
                boolean clockBand = y >= top - 9 && y <= top - 3;
                boolean face = clockBand && (Math.abs(x - mx) <= 1 || Math.abs(z - mz) <= 1);
                boolean dial = face && y >= top - 7 && y <= top - 5;
                // Outside the faces: bands every 8 blocks, a window slit at mid-level on the
                // centre lines, state 8 elsewhere.
                if (dial) col[y] = 10;
                else if (face) col[y] = 16;
                else if ((y - base) % 8 == 0) col[y] = 12;
                else col[y] = (y - base) % 8 == 4 && (x == mx || z == mz) ? (byte) 14 : (byte) 8;
            } else {
                // Floors every eight blocks.
                if ((y - base) % 8 == 0 && y > base) col[y] = 15;
            }
        }
        // The ladder at (x0 + 1, z0 + 1) replaces the floor slabs below top.
        if (x == bd.x0 + 1 && z == bd.z0 + 1) {
            for (int y = base; y < top; y++) col[y] = 19;
        }
        // Spire: tallest at the centre.
        int halfW = (bd.x1 - bd.x0) / 2;
        int dist = Math.max(Math.abs(x - mx), Math.abs(z - mz));
        // Steps two blocks per ring: 8 at the centre, then 6, 4, 2 for Chebyshev distance 1..3;
        // the edge columns get none.
        int spire = Math.max(0, (halfW - dist) * 2);
        // col is indexed directly in this method, so the column must be longer than the highest y
        // written: 210 for the tallest tower (top 200, spire 8, tip 2).
        for (int i = 1; i <= spire; i++) col[top + i] = 9;
        if (x == mx && z == mz) {
            col[top + spire + 1] = 7;
            col[top + spire + 2] = 6;
        }
        return -1;
    }

    // Sky bridges: where two neighbouring districts both have an island, the
    // central avenue continues as a deck across the gap, with rails, lamps
    // and hanging supports.
    private void bridge(byte[] col, int x, int z) {
        int districtX = Math.floorDiv(x, DISTRICT), districtZ = Math.floorDiv(z, DISTRICT);
        int u = Math.floorMod(x, DISTRICT), v = Math.floorMod(z, DISTRICT);
        // Deck rows are v 72..75, the avenue street of the middle lot, so the deck continues the
        // island's street.
        boolean alongX = v >= AVENUE && v < AVENUE + STREET; // deck runs along x
        boolean alongZ = u >= AVENUE && u < AVENUE + STREET;
        boolean deck = false;
        int across = -1;
        if (alongX) {
            // Each half of the district points to the nearer neighbour, whose own half points
            // back, so the two deck halves meet at the shared border.
            int neighbour = u < DISTRICT / 2 ? districtX - 1 : districtX + 1;
            // Both districts need islands; there is no deck toward an empty district.
            if (hasIsland(districtX, districtZ) && hasIsland(neighbour, districtZ)) {
                deck = true;
                across = v - AVENUE;
            }
        }
        // Where the two avenues cross, the x deck wins.
        if (!deck && alongZ) {
            int neighbour = v < DISTRICT / 2 ? districtZ - 1 : districtZ + 1;
            if (hasIsland(districtX, districtZ) && hasIsland(districtX, neighbour)) {
                deck = true;
                across = u - AVENUE;
            }
        }
        if (!deck) return;
        // The outer deck rows are rails.
        boolean rail = across == 0 || across == STREET - 1;
        col[TOP] = rail ? (byte) 12 : (byte) 15;
        if (!rail) return;
        col[TOP + 1] = 7;
        int along = alongX ? u : v;
        // A lamp every 12 blocks along the rail, counted from the district edge.
        if (along % 12 == 0) {
            col[TOP + 2] = 7;
            col[TOP + 3] = 6;
        }
        // Every 8 blocks six blocks of state 20 hang under the rail, TOP − 1 down to TOP − 6.
        if (along % 8 == 0) {
            for (int y = TOP - 1; y > TOP - 7; y--) col[y] = 20; // hanging below the deck
        }
    }

    // --- airships ------------------------------------------------------------
    // Airships above each district: up to two over an island, one over an
    // empty district, each an ellipsoid envelope with tail fins, an exhaust
    // and a gondola underneath.

    private record Airship(int cx, int cy, int cz, boolean alongX, int length, int radius) {}

    private Airship[] airshipsOf(int districtX, int districtZ) {
        boolean island = hasIsland(districtX, districtZ);
        // 0 to 2 ships over an island, exactly one over an empty district.
        int count = island ? hashInt(districtX, districtZ, 121, 3) : 1;
        Airship[] ships = new Airship[count];
        for (int i = 0; i < count; i++) {
            // length is the half length, 16..23; radius 6..8.
            int length = 16 + hashInt(districtX * 3L + i, districtZ, 122, 8);
            int radius = 6 + hashInt(districtX * 3L + i, districtZ, 123, 3);
            // Keep the whole ship inside its district; fly higher over islands.
            int margin = length + 6;
            int cu = margin + hashInt(districtX * 3L + i, districtZ, 124, DISTRICT - 2 * margin);
            int cv = margin + hashInt(districtX * 3L + i, districtZ, 125, DISTRICT - 2 * margin);
            // 218..233 over islands, 124..139 elsewhere.
            int cy = island ? 218 + hashInt(districtX * 3L + i, districtZ, 126, 16)
                    : 124 + hashInt(districtX, districtZ, 127, 16);
            boolean alongX = hashInt(districtX * 3L + i, districtZ, 128, 2) == 0;
            ships[i] = new Airship(districtX * DISTRICT + cu, cy, districtZ * DISTRICT + cv,
                    alongX, length, radius);
        }
        return ships;
    }

    private void airships(byte[] col, int x, int z) {
        // Only the ships of the column's own district are drawn, which relies on airshipsOf
        // keeping each ship inside its district.
        for (Airship ship : airshipsOf(Math.floorDiv(x, DISTRICT), Math.floorDiv(z, DISTRICT))) {
            airship(col, x, z, ship);
        }
    }

    private void airship(byte[] col, int x, int z, Airship ship) {
        // along runs nose to tail on the ship's axis, across sideways.
        int along = ship.alongX ? x - ship.cx : z - ship.cz;
        int across = ship.alongX ? z - ship.cz : x - ship.cx;
        int l = ship.length, r = ship.radius;
        // Ellipsoid envelope with striped skin.
        double e = 1 - Math.pow((double) along / l, 2) - Math.pow((double) across / r, 2);
        if (e > 0) {
            // Vertical half-thickness here; e.g. r 7 at e 0.5 gives round(4.95) = 5, filling cy −
            // 5..cy + 5.
            int half = (int) Math.round(r * Math.sqrt(e));
            // Stripes every 6 blocks along the ship: state 12 at 0, 47 at 1–2, 9 at 3–5.
            byte skin = Math.floorMod(along, 6) == 0 ? (byte) 12
                    : Math.floorMod(along, 6) < 3 ? (byte) 47 : (byte) 9;
            for (int dy = -half; dy <= half; dy++) put(col, ship.cy + dy, skin);
        }
        // Fins at the tail (the -along end).
        if (along <= -l + 3 && along >= -l - 2) {
            // Tail positions −l − 2 to −l + 3. The top fin at across 0 rises r + 3 above cy at −l
            // − 2 and shrinks to r − 2 at −l + 3; side fins at cy cover |across| from r − 1
            // outward, widest at −l − 2.
            if (across == 0) for (int dy = 0; dy <= r + 3 - (along + l + 2); dy++) put(col, ship.cy + dy, (byte) 12);
            if (Math.abs(across) <= r + 2 - (along + l + 2) && Math.abs(across) > r - 2) put(col, ship.cy, (byte) 12);
        }
        // Exhaust behind the tail.
        if (along == -l - 3 && Math.abs(across) <= 2) {
            // Exhaust: a 5×5 square of state 44 one block behind the fins.
            for (int dy = -2; dy <= 2; dy++) put(col, ship.cy + dy, (byte) 44);
        }
        // Gondola under the middle of the envelope.
        int gondolaLen = (int) (l * 0.45);
        // Gondola top two blocks below the envelope's lowest point.
        int gTop = ship.cy - r - 2;
        if (Math.abs(along) <= gondolaLen && Math.abs(across) <= 2) {
            boolean wall = Math.abs(along) == gondolaLen || Math.abs(across) == 2;
            // Keel at gTop − 4; the loop then sets gTop − 3..gTop − 1, walls solid with windows at
            // gTop − 2 and the inside cleared to 0.
            put(col, gTop - 4, (byte) 12);
            for (int dy = -3; dy <= -1; dy++) {
                byte m = 0;
                if (wall) m = dy == -2 && Math.floorMod(along, 3) != 0 ? (byte) 34 : (byte) 8;
                put(col, gTop + dy, m);
            }
            // Overwrites gTop − 3 from the loop, making it the floor: state 15 inside, 8 under the
            // walls.
            put(col, gTop - 4 + 1, wall ? (byte) 8 : (byte) 15);
            // Ceiling at gTop.
            put(col, gTop, (byte) 9);
            // Two-block state-20 pieces at four points on the sides, above the ceiling.
            if (Math.abs(across) == 2 && Math.abs(along) == gondolaLen - 2) {
                put(col, gTop + 1, (byte) 20);
                put(col, gTop + 2, (byte) 20);
            }
            // State 36 at the centre, placed after the loop cleared that level.
            if (!wall && along == 0 && across == 0) put(col, gTop - 1, (byte) 36);
        }
    }

    public int surfaceHeight(int x, int z) {
        // Only island ground counts; buildings, bridges and airships are ignored, and 0 stands for
        // no surface.
        return isIsland(x, z) ? TOP + 1 : 0;
    }
}
