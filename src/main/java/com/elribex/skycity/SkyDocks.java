/*
 * Keeps a per-level list of dock positions, packed as longs, in the level's saved data so it
 * persists across restarts. get fetches or creates the instance for a level, add appends a
 * position and marks the data for saving, and nearest scans every stored position for the closest
 * one within a radius.
 */
package com.elribex.skycity;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Remembers arrival docks per level, stored as packed block positions, so the nearest one can be looked up. */
public class SkyDocks extends SavedData {
    /**
     * Converts between the stored list of longs and an instance, copying into a fresh ArrayList
     * each way so that add can always append to the held list.
     */
    private static final Codec<SkyDocks> CODEC = Codec.LONG
            .listOf()
            .xmap(list -> new SkyDocks(new ArrayList<>(list)), skyDocks -> new ArrayList<>(skyDocks.docks));

    public static final SavedDataType<SkyDocks> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("elribex", "sky_docks"), SkyDocks::new, CODEC);

    private final List<Long> docks;

    public SkyDocks() {
        this(new ArrayList<>());
    }

    private SkyDocks(List<Long> docks) {
        this.docks = docks;
    }

    public static SkyDocks get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /** The recorded dock nearest (x, z) within radius (blocks), or null if none. */
    public BlockPos nearest(int x, int z, int radius) {
        BlockPos best = null;
        // Squared distances are compared so no square root is needed, and the long casts keep
        // large coordinates from overflowing int. With radius 10 the limit is 100, so a dock at dx
        // 6, dz 8 (distance 100) still qualifies. The y coordinate is ignored.
        long bestDistance = (long) radius * radius;
        for (long packed : docks) {
            BlockPos dock = BlockPos.of(packed);
            long distance = (long) (dock.getX() - x) * (dock.getX() - x)
                    + (long) (dock.getZ() - z) * (dock.getZ() - z);
            // Because of <=, a later dock at the same distance replaces an earlier one.
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = dock;
            }
        }
        return best;
    }

    public void add(BlockPos arrival) {
        docks.add(arrival.asLong());
        // Without this the new entry would not be written to disk.
        setDirty();
    }
}
