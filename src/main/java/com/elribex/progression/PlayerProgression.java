package com.elribex.progression;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Persistent levelling progress plus unspent stat points (attached to the player).
 * One shared level track, four named stat trees, and points earned per category.
 *
 * <p>The point economy, per category:
 * <ul>
 *   <li>{@link #earned} = ranks banked into the tree ({@link #spentFor} triangular
 *       cost) + {@link #available} banked points.</li>
 *   <li>Category XP goes into the {@link #categoryXp} track; each {@link #categoryXpForNextPoint}
 *       cost banks one available point into that category.</li>
 *   <li>Ranking up spends {@code (rank+1)} points: your own category's first, the
 *       shared {@link #mastery} pool for the remainder.</li>
 *   <li>Once the tree is full, its available points move into {@link #mastery} — a shared
 *       overflow pool that counts toward any category's next rank.</li>
 *   <li>Once EVERY tree is full, the mastery pool converts to ordinary level XP.</li>
 * </ul>
 */
public record PlayerProgression(int level, int xp,
                                AttributePoints categoryXp,
                                AttributePoints available,
                                AttributePoints points,
                                int mastery) {

    /** Per-category rank cap. */
    public static final int MAX_RANK = 25;

    /**
     * Levels start at 1, where the first level-up costs 50 XP.
     */
    public static final PlayerProgression DEFAULT =
            new PlayerProgression(1, 0, AttributePoints.EMPTY, AttributePoints.EMPTY, AttributePoints.EMPTY, 0);

    /** Settles maxed-tree leftovers at load. */
    public static final MapCodec<PlayerProgression> MAP_CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Codec.INT.fieldOf("level").forGetter(PlayerProgression::level),
                    Codec.INT.fieldOf("xp").forGetter(PlayerProgression::xp),
                    AttributePoints.CODEC.optionalFieldOf("category_xp", AttributePoints.EMPTY)
                            .forGetter(PlayerProgression::categoryXp),
                    AttributePoints.CODEC.optionalFieldOf("available", AttributePoints.EMPTY)
                            .forGetter(PlayerProgression::available),
                    AttributePoints.CODEC.fieldOf("points").forGetter(PlayerProgression::points),
                    Codec.INT.optionalFieldOf("mastery", 0).forGetter(PlayerProgression::mastery),
                    // Legacy flat skill points are read only and spread round-robin across the stats.
                    Codec.INT.optionalFieldOf("skill_points").forGetter(p -> Optional.empty())
            ).apply(instance, (level, xp, categoryXp, available, points, mastery, legacy) -> {
                // Legacy points go round-robin in ElribexStat order: 6 points give strength 2,
                // agility 2, endurance 1, magic 1.
                AttributePoints migrated = available;
                // The legacy getter always returns empty, so skill_points is read but never
                // written back.
                int legacyPoints = legacy.orElse(0);
                ElribexStat[] stats = ElribexStat.values();
                for (int i = 0; i < legacyPoints; i++) {
                    migrated = migrated.withAdded(stats[i % stats.length], 1);
                }
                // Settling here moves points already banked in full trees into mastery at load.
                return new PlayerProgression(level, xp, categoryXp, migrated, points, mastery).settled();
            }));

    /**
     * Sent as stored, unsettled; field order is the wire order.
     */
    public static final StreamCodec<ByteBuf, PlayerProgression> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, PlayerProgression::level,
                    ByteBufCodecs.VAR_INT, PlayerProgression::xp,
                    AttributePoints.STREAM_CODEC, PlayerProgression::categoryXp,
                    AttributePoints.STREAM_CODEC, PlayerProgression::available,
                    AttributePoints.STREAM_CODEC, PlayerProgression::points,
                    ByteBufCodecs.VAR_INT, PlayerProgression::mastery,
                    PlayerProgression::new);

    /** Total XP required to advance from {@code level} to {@code level + 1}. */
    public static int xpToReachLevel(int level) {
        // Level 1 needs 50, level 2 needs 75, level 5 needs 150.
        return 50 + (level - 1) * 25;
    }

    /** Category XP needed for the next point: starts at 20, climbs +1 per 2 points earned. */
    public static int categoryXpForNextPoint(int earned) {
        // Earned 0 or 1 costs 20, earned 2 costs 21, earned 10 costs 25.
        return 20 + earned / 2;
    }

    /** Points spent to move from {@code rank} to {@code rank + 1}. */
    public static int rankCost(int rank) {
        return rank + 1;
    }

    /** Total points spent to reach {@code rank} (the triangular sum 1+2+…+rank). */
    public static int spentFor(int rank) {
        // Rank 25 has cost 325 points in total.
        return rank * (rank + 1) / 2;
    }

    public int rank(ElribexStat stat) {
        return points.get(stat);
    }

    public boolean maxed(ElribexStat stat) {
        return rank(stat) >= MAX_RANK;
    }

    /** Every tree full. */
    public boolean allMaxed() {
        for (ElribexStat stat : ElribexStat.values()) {
            if (!maxed(stat)) {
                return false;
            }
        }
        return true;
    }

    /** Lifetime-earned points in a category, spent or banked. */
    public int earned(ElribexStat stat) {
        // Rank 3 with 2 banked gives 6 + 2 = 8.
        return spentFor(rank(stat)) + available.get(stat);
    }

    /** Points you could put into this rank now: your own banked plus the shared mastery pool. */
    public int spendable(ElribexStat stat) {
        // A full tree reports 0, so mastery is never offered to a category that can't rank.
        return maxed(stat) ? 0 : available.get(stat) + mastery;
    }

    public boolean canRankUp(ElribexStat stat) {
        return !maxed(stat) && spendable(stat) >= rankCost(rank(stat));
    }

    public int totalAvailable() {
        return available.total() + mastery;
    }

    /** Routes points in maxed trees into the shared mastery pool. */
    public PlayerProgression settled() {
        AttributePoints avail = available;
        int pool = mastery;
        for (ElribexStat stat : ElribexStat.values()) {
            // Only full trees drain; banked points in other trees stay where they are.
            if (maxed(stat) && avail.get(stat) > 0) {
                pool += avail.get(stat);
                avail = avail.withAdded(stat, -avail.get(stat));
            }
        }
        return new PlayerProgression(level, xp, categoryXp, avail, points, pool);
    }

    public record LevelUpResult(PlayerProgression progression, int levelsGained) {
    }

    /** Adds XP, carrying any overflow into higher levels. */
    public LevelUpResult addXp(int amount) {
        // Overflow carries across levels: level 1 with 0 XP plus 130 spends 50 and 75, ending at
        // level 3 with 5 XP.
        int newXp = xp + amount;
        int newLevel = level;
        int levelsGained = 0;

        int threshold = xpToReachLevel(newLevel);
        while (newXp >= threshold) {
            newXp -= threshold;
            newLevel++;
            levelsGained++;
            threshold = xpToReachLevel(newLevel);
        }

        return new LevelUpResult(new PlayerProgression(newLevel, newXp, categoryXp, available, points, mastery),
                levelsGained);
    }

    public record CategoryResult(PlayerProgression progression, int pointsGained) {
    }

    /** Adds category XP, carrying overflow into further points; settles maxed trees. */
    public CategoryResult addCategoryXp(ElribexStat stat, int amount) {
        // The threshold follows lifetime points earned, not the track. Earned 2 plus 45 XP banks 2
        // points (21 each), leaving 3 on the track.
        int track = categoryXp.get(stat) + amount;
        int earned = earned(stat);
        int gained = 0;

        int threshold = categoryXpForNextPoint(earned);
        while (track >= threshold) {
            track -= threshold;
            earned++;
            gained++;
            threshold = categoryXpForNextPoint(earned);
        }

        // Adds the difference, which sets the track to the remainder.
        AttributePoints newTrack = categoryXp.withAdded(stat, track - categoryXp.get(stat));
        // Settling sends points earned in a full tree straight to mastery.
        PlayerProgression updated = new PlayerProgression(level, xp, newTrack,
                available.withAdded(stat, gained), points, mastery).settled();
        return new CategoryResult(updated, gained);
    }

    /** Spends banked points to raise one rank: own category's first, mastery pool for the rest. */
    public PlayerProgression rankUp(ElribexStat stat) {
        // Returns this same instance when the rank can't be raised.
        if (!canRankUp(stat)) {
            return this;
        }
        int cost = rankCost(rank(stat));
        // Cost 4 with 1 own and 5 mastery leaves 0 own and 2 mastery.
        int fromOwn = Math.min(cost, available.get(stat));
        int fromPool = cost - fromOwn;
        // Settled so leftover own points move to mastery once this rank reaches the cap.
        return new PlayerProgression(level, xp, categoryXp,
                available.withAdded(stat, -fromOwn), points.withAdded(stat, 1),
                mastery - fromPool).settled();
    }

    /** Copy with the mastery pool emptied. */
    public PlayerProgression withoutMastery() {
        // Leaves the banked points in each tree untouched.
        return new PlayerProgression(level, xp, categoryXp, available, points, 0);
    }
}
