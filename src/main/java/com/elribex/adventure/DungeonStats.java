/*
 * Holds a player's dungeon counters as an immutable record. Each with method returns a new record
 * with one or two counters advanced, so callers must keep the returned value. CODEC saves the
 * counters under short field names, and STREAM_CODEC sends them as varints in the same order.
 */
package com.elribex.adventure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Per-player dungeon counters. */
public record DungeonStats(int entered, int cleared, int guardsSlain,
                           int miniBossesSlain, int bossesSlain, int highestTier) {
    /**
     * The starting value, with every counter at zero.
     */
    public static final DungeonStats EMPTY = new DungeonStats(0, 0, 0, 0, 0, 0);

    /**
     * Saved names differ from the accessors (guards, mini_bosses, bosses), and every field is
     * required, so saved data missing any one of them fails to decode.
     */
    public static final Codec<DungeonStats> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("entered").forGetter(DungeonStats::entered),
            Codec.INT.fieldOf("cleared").forGetter(DungeonStats::cleared),
            Codec.INT.fieldOf("guards").forGetter(DungeonStats::guardsSlain),
            Codec.INT.fieldOf("mini_bosses").forGetter(DungeonStats::miniBossesSlain),
            Codec.INT.fieldOf("bosses").forGetter(DungeonStats::bossesSlain),
            Codec.INT.fieldOf("highest_tier").forGetter(DungeonStats::highestTier)
    ).apply(i, DungeonStats::new));

    /**
     * The six pairs must follow the constructor's parameter order, or the counters would be read
     * into the wrong fields.
     */
    public static final StreamCodec<ByteBuf, DungeonStats> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DungeonStats::entered,
            ByteBufCodecs.VAR_INT, DungeonStats::cleared,
            ByteBufCodecs.VAR_INT, DungeonStats::guardsSlain,
            ByteBufCodecs.VAR_INT, DungeonStats::miniBossesSlain,
            ByteBufCodecs.VAR_INT, DungeonStats::bossesSlain,
            ByteBufCodecs.VAR_INT, DungeonStats::highestTier,
            DungeonStats::new);

    /**
     * highestTier keeps the maximum. Example: with a highest tier of 2, entering tier 1 leaves it
     * at 2, while entering tier 3 raises it to 3.
     */
    public DungeonStats withEntered(int tier) {
        return new DungeonStats(entered + 1, cleared, guardsSlain, miniBossesSlain, bossesSlain,
                Math.max(highestTier, tier));
    }

    public DungeonStats withGuard() {
        return new DungeonStats(entered, cleared, guardsSlain + 1, miniBossesSlain, bossesSlain, highestTier);
    }

    public DungeonStats withMiniBoss() {
        return new DungeonStats(entered, cleared, guardsSlain, miniBossesSlain + 1, bossesSlain, highestTier);
    }

    /**
     * A boss kill also counts as a clear, so both cleared and bossesSlain go up by one.
     */
    public DungeonStats withBoss() {
        return new DungeonStats(entered, cleared + 1, guardsSlain, miniBossesSlain, bossesSlain + 1, highestTier);
    }
}
