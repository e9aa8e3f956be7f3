/*
 * Immutable record of adventure progress, saved through MAP_CODEC and synced through STREAM_CODEC.
 * Each with-method copies only the collection it changes and returns a new log, leaving the
 * receiver as it was. withChain and withAbandoned keep an adventurer from being both in chains and
 * on the abandoned list: taking a chain clears the abandoned mark, and abandoning removes the
 * chain.
 */
package com.elribex.adventure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Adventure progression: which adventurers stand on which chain step, how many
 * adventurers have been completed, which quests have been cleared — and
 * which adventurers have been abandoned.
 */
public record AdventureLog(Map<UUID, AdventurerChainState> chains,
                           int adventurersCompleted,
                           List<String> questsDone,
                           DungeonStats dungeons,
                           List<UUID> abandoned) {

    /**
     * Starting value built from immutable Map.of and List.of, so changes must go through the
     * with-methods, which copy before writing.
     */
    public static final AdventureLog EMPTY = new AdventureLog(Map.of(), 0, List.of(), DungeonStats.EMPTY, List.of());

    /**
     * Only "abandoned" is optional, defaulting to an empty list, so saved data without that key
     * still decodes; the other four keys are required, and the counter is stored under
     * "completed".
     */
    public static final MapCodec<AdventureLog> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.unboundedMap(UUIDUtil.STRING_CODEC, AdventurerChainState.CODEC).fieldOf("chains").forGetter(AdventureLog::chains),
            Codec.INT.fieldOf("completed").forGetter(AdventureLog::adventurersCompleted),
            Codec.STRING.listOf().fieldOf("quests_done").forGetter(AdventureLog::questsDone),
            DungeonStats.CODEC.fieldOf("dungeons").forGetter(AdventureLog::dungeons),
            UUIDUtil.STRING_CODEC.listOf().optionalFieldOf("abandoned", List.of()).forGetter(AdventureLog::abandoned)
    ).apply(instance, AdventureLog::new));

    /**
     * The order of the codec pairs fixes the wire order, so sender and receiver must use this same
     * layout; unlike the saved form, abandoned is always written.
     */
    public static final StreamCodec<ByteBuf, AdventureLog> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, UUIDUtil.STREAM_CODEC, AdventurerChainState.STREAM_CODEC),
            AdventureLog::chains,
            ByteBufCodecs.VAR_INT,
            AdventureLog::adventurersCompleted,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()),
            AdventureLog::questsDone,
            DungeonStats.STREAM_CODEC,
            AdventureLog::dungeons,
            UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs.list()),
            AdventureLog::abandoned,
            AdventureLog::new);

    public AdventureLog withChain(UUID adventurer, AdventurerChainState state) {
        // Copied because the current map may be immutable, as it is in EMPTY.
        Map<UUID, AdventurerChainState> next = new HashMap<>(this.chains);
        next.put(adventurer, state);
        // Taking on a chain again takes the adventurer off the abandoned list.
        List<UUID> abandoned = this.abandoned.contains(adventurer)
                ? this.abandoned.stream().filter(a -> !a.equals(adventurer)).toList()
                : this.abandoned;
        return new AdventureLog(next, this.adventurersCompleted, this.questsDone, this.dungeons, abandoned);
    }

    /**
     * Duplicate ids are ignored and the same instance is returned, so adding "q1" twice leaves one
     * entry.
     */
    public AdventureLog withQuestDone(String questId) {
        if (this.questsDone.contains(questId)) {
            return this;
        }
        List<String> next = new ArrayList<>(this.questsDone);
        next.add(questId);
        return new AdventureLog(this.chains, this.adventurersCompleted, next, this.dungeons, this.abandoned);
    }

    public AdventureLog withAdventurerCompleted() {
        // Plain increment with no check against chains; callers decide when an adventurer counts
        // as completed.
        return new AdventureLog(this.chains, this.adventurersCompleted + 1, this.questsDone, this.dungeons, this.abandoned);
    }

    public AdventureLog withDungeons(DungeonStats dungeons) {
        return new AdventureLog(this.chains, this.adventurersCompleted, this.questsDone, dungeons, this.abandoned);
    }

    /**
     * Drops the adventurer's unfinished chain and remembers the adventurer as abandoned.
     */
    public AdventureLog withAbandoned(UUID adventurer) {
        AdventurerChainState chain = this.chains.get(adventurer);
        if (chain == null || chain.finished()) {
            // Nothing to abandon without an unfinished chain.
            return this;
        }
        Map<UUID, AdventurerChainState> next = new HashMap<>(this.chains);
        next.remove(adventurer);
        List<UUID> abandoned = new ArrayList<>(this.abandoned);
        // Keeps the abandoned list free of duplicates if the same adventurer is abandoned again.
        if (!abandoned.contains(adventurer)) {
            abandoned.add(adventurer);
        }
        return new AdventureLog(next, this.adventurersCompleted, this.questsDone, this.dungeons, abandoned);
    }
}
