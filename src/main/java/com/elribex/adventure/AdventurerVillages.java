/*
 * Keeps a saved set of packed bell positions the spawner has already handled, so each village is
 * given at most one Adventurer. The spawner checks and marks bells during its scan, and
 * releaseNear frees the closest bell when an Adventurer dies. The set is stored as a plain list of
 * longs, and any duplicates in a saved list collapse on load.
 */
package com.elribex.adventure;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Meeting points that have already produced (or hosted) an Adventurer. */
public class AdventurerVillages extends SavedData {
    private static final Codec<AdventurerVillages> CODEC = Codec.LONG.listOf()
            .xmap(list -> new AdventurerVillages(new HashSet<>(list)), data -> new ArrayList<>(data.bells));
    public static final SavedDataType<AdventurerVillages> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("elribex", "adventurer_villages"),
            AdventurerVillages::new, CODEC);

    /**
     * Holds BlockPos.asLong values.
     */
    private final Set<Long> bells;

    public AdventurerVillages() {
        this(new HashSet<>());
    }

    private AdventurerVillages(Set<Long> bells) {
        this.bells = bells;
    }

    public static AdventurerVillages get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean has(BlockPos bell) {
        return bells.contains(bell.asLong());
    }

    public void mark(BlockPos bell) {
        // setDirty runs only when the bell was not already present.
        if (bells.add(bell.asLong())) setDirty();
    }

    /** Frees the bell nearest the lost villager's position, if any is within {@code radius}. */
    public void releaseNear(BlockPos pos, int radius) {
        Long closest = null;
        // Starts at radius squared with a less-or-equal test, so a bell exactly at the radius
        // counts. Example: with radius 64, best starts at 4096, and a bell 30 blocks away (900)
        // becomes the closest.
        double best = (double) radius * radius;
        for (long packed : bells) {
            double d = net.minecraft.core.BlockPos.of(packed).distSqr(pos);
            if (d <= best) {
                best = d;
                closest = packed;
            }
        }
        // Null means no bell was within range, and nothing changes.
        if (closest != null) {
            bells.remove(closest);
            setDirty();
        }
    }
}
