/*
 * Immutable holder of four integer counters, one per stat, that can be saved to disk and synced to
 * clients. Its two codecs handle those two uses. get reads one counter by stat, and withAdded
 * returns a new record with one counter changed, so callers replace the whole value rather than
 * mutate it. total sums all four counters.
 */
package com.elribex.progression;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One integer per {@link ElribexStat}.
 * <p>
 * Used for ranks, banked category XP and available points per category.
 */
public record AttributePoints(int strength, int agility, int endurance, int magic) {

    /**
     * All-zero value, used as the starting point for every counter set.
     */
    public static final AttributePoints EMPTY = new AttributePoints(0, 0, 0, 0);

    /**
     * The field names are the keys in saved data. Each key is read with fieldOf, so it is
     * required, and a save missing any of the four fails to decode.
     */
    public static final Codec<AttributePoints> CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Codec.INT.fieldOf("strength").forGetter(AttributePoints::strength),
                    Codec.INT.fieldOf("agility").forGetter(AttributePoints::agility),
                    Codec.INT.fieldOf("endurance").forGetter(AttributePoints::endurance),
                    Codec.INT.fieldOf("magic").forGetter(AttributePoints::magic)
            ).apply(instance, AttributePoints::new));

    /**
     * The four counters are written as VarInts in strength, agility, endurance, magic order, and
     * the decoder reads them back in the same order. Changing the order on one side alone would
     * mix up the stats.
     */
    public static final StreamCodec<ByteBuf, AttributePoints> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, AttributePoints::strength,
                    ByteBufCodecs.VAR_INT, AttributePoints::agility,
                    ByteBufCodecs.VAR_INT, AttributePoints::endurance,
                    ByteBufCodecs.VAR_INT, AttributePoints::magic,
                    AttributePoints::new);

    public int get(ElribexStat stat) {
        // No default branch, so adding a ElribexStat constant won't compile until every switch
        // covers it.
        return switch (stat) {
            case STRENGTH -> strength;
            case AGILITY -> agility;
            case ENDURANCE -> endurance;
            case MAGIC -> magic;
        };
    }

    /**
     * Returns a new record and leaves this one unchanged. The amount may be negative:
     * withAdded(MAGIC, -3) on (0,0,0,5) gives (0,0,0,2). Nothing clamps the result, so counters
     * can drop below zero.
     */
    public AttributePoints withAdded(ElribexStat stat, int amount) {
        return switch (stat) {
            case STRENGTH -> new AttributePoints(strength + amount, agility, endurance, magic);
            case AGILITY -> new AttributePoints(strength, agility + amount, endurance, magic);
            case ENDURANCE -> new AttributePoints(strength, agility, endurance + amount, magic);
            case MAGIC -> new AttributePoints(strength, agility, endurance, magic + amount);
        };
    }

    /**
     * Plain int sum of the four counters; for example, (2,3,0,1) gives 6.
     */
    public int total() {
        return strength + agility + endurance + magic;
    }
}
