/*
 * Tests SkyCityLayout on its own with a fixed seed. It checks island columns against open void
 * columns and their surface heights. It also checks that a second layout built from the same seed
 * gives the same columns and spawns, and that every spawn lies inside the chunk it was listed for.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SkyCityLayoutTest {
    /**
     * Both tests use seed 1234, so the layout they read is the same.
     */
    private final SkyCityLayout layout = new SkyCityLayout(1234L);

    @Test
    void islandColumnsHoldGroundBelowTheSurfaceAndTheVoidHoldsNothing() {
        // The origin district always has an island, and its centre lies inside the rim.
        int centre = SkyCityLayout.DISTRICT / 2;
        assertTrue(layout.isIsland(centre, centre));
        SkyCityLayout.Column island = layout.column(centre, centre, 256);
        // The three layers just below TOP must all be non-zero.
        for (int y = SkyCityLayout.TOP - 3; y < SkyCityLayout.TOP; y++) {
            assertNotEquals(0, island.states()[y], "ground at y " + y);
        }
        // The island centre's surface is reported one block above TOP.
        assertEquals(SkyCityLayout.TOP + 1, layout.surfaceHeight(centre, centre));

        // A district corner lies outside every island's rim.
        SkyCityLayout.Column open = layout.column(0, 0, 256);
        // A corner column is 256 zero bytes, has no chest (-1) and has a surface height of 0.
        assertArrayEquals(new byte[256], open.states());
        assertEquals(-1, open.chestY());
        assertEquals(0, layout.surfaceHeight(0, 0));
    }

    @Test
    void columnsAndSpawnsAreRegeneratedAlikeAndSpawnsStayInTheirChunk() {
        SkyCityLayout again = new SkyCityLayout(1234L);
        // Diagonal columns from 40 to 124, in steps of seven, must match byte for byte.
        for (int x = 40; x < 130; x += 7) {
            assertArrayEquals(layout.column(x, x, 256).states(), again.column(x, x, 256).states());
        }
        for (int cx = 0; cx < 11; cx++) {
            for (int cz = 0; cz < 11; cz++) {
                assertEquals(layout.spawnsInChunk(cx, cz), again.spawnsInChunk(cx, cz));
                for (SkyCityLayout.Spawn s : layout.spawnsInChunk(cx, cz)) {
                    // floorDiv by 16 turns block coordinates into chunk coordinates, so each spawn
                    // must belong to the chunk (cx, cz) it was listed under.
                    assertEquals(cx, Math.floorDiv(s.x(), 16));
                    assertEquals(cz, Math.floorDiv(s.z(), 16));
                }
            }
        }
    }
}
