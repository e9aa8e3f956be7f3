/*
 * Per-level saved data holding district scores, the list of liberated districts and a rescue
 * counter. get loads or creates the instance through TYPE, and each mutator calls setDirty so the
 * change is written on the next save. Districts are identified by the long from key: liberated
 * stores that long directly, while scores stores its decimal string because the map codec uses
 * string keys.
 */
package com.elribex.skycity.rebellion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class RebellionState extends SavedData {

    private static final Codec<RebellionState> CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("scores", Map.of()).forGetter(s -> s.scores),
                    Codec.LONG.listOf().optionalFieldOf("liberated", List.of()).forGetter(s -> s.liberated),
                    Codec.INT.optionalFieldOf("rescued", 0).forGetter(s -> s.rescued))
                    .apply(i, (scores, liberated, rescued) ->
                            new RebellionState(scores, liberated, rescued)));
    public static final SavedDataType<RebellionState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("elribex", "rebellion"), RebellionState::new, CODEC);

    private final Map<String, Integer> scores;
    private final List<Long> liberated;
    private int rescued;

    public RebellionState() {
        this(Map.of(), List.of(), 0);
    }

    /**
     * Copies into a HashMap and an ArrayList because the defaults Map.of() and List.of() are
     * immutable, and add must put and append in place.
     */
    private RebellionState(Map<String, Integer> scores, List<Long> liberated, int rescued) {
        this.scores = new HashMap<>(scores);
        this.liberated = new ArrayList<>(liberated);
        this.rescued = rescued;
    }

    public static RebellionState get(ServerLevel sky) {
        return sky.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * x goes into the high 32 bits; z is masked so a negative z does not sign-extend over x.
     * Example: key(1, -1) = 4294967296 | 4294967295 = 8589934591.
     */
    public static long key(int districtX, int districtZ) {
        return ((long) districtX << 32) | (districtZ & 0xFFFFFFFFL);
    }

    public int score(int districtX, int districtZ) {
        return scores.getOrDefault(Long.toString(key(districtX, districtZ)), 0);
    }

    public boolean isLiberated(int districtX, int districtZ) {
        return liberated.contains(key(districtX, districtZ));
    }

    /**
     * Returns true only on the call that brings the score to required or beyond. That call also
     * adds the district to liberated, so later calls return false and leave the score alone.
     * Example: score 7, amount 3, required 10 gives 10, so the district is marked and the call
     * returns true.
     */
    public boolean add(int districtX, int districtZ, int amount, int required) {
        if (isLiberated(districtX, districtZ)) {
            return false;
        }
        String k = Long.toString(key(districtX, districtZ));
        int next = scores.getOrDefault(k, 0) + amount;
        scores.put(k, next);
        if (next >= required) {
            liberated.add(key(districtX, districtZ));
        }
        setDirty();
        return next >= required;
    }

    public int liberatedCount() {
        return liberated.size();
    }

    public int rescued() {
        return rescued;
    }

    public void rescue() {
        rescued++;
        setDirty();
    }
}
