/*
 * Immutable progress record holding a step index, three counters and three one-way flags. Each
 * with or plus method returns a new record with one field changed, so callers must keep the
 * returned value; the receiver never changes. MAP_CODEC reads and writes every field by name, each
 * optional with a default equal to START's value.
 */
package com.elribex.skycity.rebellion;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record RebellionProgress(int step, int freed, int robots, int foremen, boolean district,
        boolean titan, boolean invited) {

    public static final RebellionProgress START = new RebellionProgress(0, 0, 0, 0, false, false, false);

    /**
     * Highest step value in use; withStep neither clamps nor checks against it.
     */
    public static final int LAST_STEP = 6;

    /**
     * The group order must match the record's component order because apply passes the decoded
     * values by position to the canonical constructor; an empty map decodes to a value equal to
     * START.
     */
    public static final MapCodec<RebellionProgress> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> {
                Codec<Boolean> bool = Codec.BOOL;
                return i.group(
                        Codec.INT.optionalFieldOf("step", 0).forGetter(RebellionProgress::step),
                        Codec.INT.optionalFieldOf("freed", 0).forGetter(RebellionProgress::freed),
                        Codec.INT.optionalFieldOf("robots", 0).forGetter(RebellionProgress::robots),
                        Codec.INT.optionalFieldOf("foremen", 0).forGetter(RebellionProgress::foremen),
                        bool.optionalFieldOf("district", false).forGetter(RebellionProgress::district),
                        bool.optionalFieldOf("titan", false).forGetter(RebellionProgress::titan),
                        bool.optionalFieldOf("invited", false).forGetter(RebellionProgress::invited))
                        .apply(i, RebellionProgress::new);
            });

    public RebellionProgress withStep(int s) {
        return new RebellionProgress(s, freed, robots, foremen, district, titan, invited);
    }

    /**
     * Counters rise by exactly one per call and have no matching decrement.
     */
    public RebellionProgress plusFreed() {
        return new RebellionProgress(step, freed + 1, robots, foremen, district, titan, invited);
    }

    public RebellionProgress plusRobot() {
        return new RebellionProgress(step, freed, robots + 1, foremen, district, titan, invited);
    }

    public RebellionProgress plusForeman() {
        return new RebellionProgress(step, freed, robots, foremen + 1, district, titan, invited);
    }

    /**
     * Flags can only be turned on here; none of these methods sets one back to false.
     */
    public RebellionProgress withDistrict() {
        return new RebellionProgress(step, freed, robots, foremen, true, titan, invited);
    }

    public RebellionProgress withTitan() {
        return new RebellionProgress(step, freed, robots, foremen, district, true, invited);
    }

    public RebellionProgress withInvited() {
        return new RebellionProgress(step, freed, robots, foremen, district, titan, true);
    }
}
