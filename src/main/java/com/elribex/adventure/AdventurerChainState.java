/*
 * Immutable position of one adventurer in a quest chain, stored as a value in AdventureLog's
 * chains map. stage indexes questIds and progress counts work within that step; advanced moves to
 * the next step and resets progress to zero. With three quests, stages 0 to 2 are in progress and
 * stage 3 is finished.
 */
package com.elribex.adventure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Where an adventurer stands in their quest chain.
 *
 * @param questIds the steps, in order
 * @param stage    the step in progress (equal to questIds.size() when finished)
 */
public record AdventurerChainState(String adventurerName,
                                   int tier,
                                   List<String> questIds,
                                   int stage,
                                   int progress,
                                   // The dungeon tied to the chain, empty if none.
                                   String dungeon) {

    /**
     * Convenience form for chains with no dungeon, using the empty string that the codecs also
     * default to.
     */
    public AdventurerChainState(String adventurerName, int tier, List<String> questIds, int stage, int progress) {
        this(adventurerName, tier, questIds, stage, progress, "");
    }

    /**
     * "dungeon" is optional, so saved chains without it decode with the empty string.
     */
    public static final Codec<AdventurerChainState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("name").forGetter(AdventurerChainState::adventurerName),
            Codec.INT.fieldOf("tier").forGetter(AdventurerChainState::tier),
            Codec.STRING.listOf().fieldOf("quests").forGetter(AdventurerChainState::questIds),
            Codec.INT.fieldOf("stage").forGetter(AdventurerChainState::stage),
            Codec.INT.fieldOf("progress").forGetter(AdventurerChainState::progress),
            Codec.STRING.optionalFieldOf("dungeon", "").forGetter(AdventurerChainState::dungeon)
    ).apply(instance, AdventurerChainState::new));

    /**
     * Unlike the saved form, the dungeon string is always written on the wire.
     */
    public static final StreamCodec<ByteBuf, AdventurerChainState> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, AdventurerChainState::adventurerName,
            ByteBufCodecs.VAR_INT, AdventurerChainState::tier,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), AdventurerChainState::questIds,
            ByteBufCodecs.VAR_INT, AdventurerChainState::stage,
            ByteBufCodecs.VAR_INT, AdventurerChainState::progress,
            ByteBufCodecs.STRING_UTF8, AdventurerChainState::dungeon,
            AdventurerChainState::new);

    public boolean finished() {
        // Uses >= so a stage pushed past the end still counts as finished.
        return this.stage >= this.questIds.size();
    }

    /**
     * Returns null once finished, so callers must check before using the id.
     */
    public String currentQuestId() {
        return this.finished() ? null : this.questIds.get(this.stage);
    }

    public boolean isFinalStep() {
        // With three quests this is true only at stage 2; with an empty list it is never true,
        // since the chain is finished from the start.
        return this.stage == this.questIds.size() - 1;
    }

    public AdventurerChainState withProgress(int progress) {
        return new AdventurerChainState(this.adventurerName, this.tier, this.questIds, this.stage, progress, this.dungeon);
    }

    public AdventurerChainState advanced() {
        // Advancing from the final step makes the chain finished; stage is not capped.
        return new AdventurerChainState(this.adventurerName, this.tier, this.questIds, this.stage + 1, 0, this.dungeon);
    }

}
