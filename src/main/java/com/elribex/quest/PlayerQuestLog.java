/*
 * Holds one player's quest state as an immutable value. It maps active quests to their progress
 * and keeps a list of completed quest ids. Each with-method copies the collections and returns a
 * new log, so callers must store the result to keep a change. Two codecs cover the two uses: one
 * for saving and one for network sync.
 */
package com.elribex.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Active quests are the keys of progress, each mapped to the units gained so far; completed lists
 * finished ids in the order they were added.
 */
public record PlayerQuestLog(Map<String, Integer> progress, List<String> completed) {

    /**
     * The immutable empty collections can be shared as the default because every with-method
     * copies into a new HashMap or ArrayList before changing anything.
     */
    public static final PlayerQuestLog EMPTY = new PlayerQuestLog(Map.of(), List.of());

    /**
     * Saved under the keys "progress" and "completed"; both fields are required when decoding.
     */
    public static final MapCodec<PlayerQuestLog> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("progress").forGetter(PlayerQuestLog::progress),
                    Codec.STRING.listOf().fieldOf("completed").forGetter(PlayerQuestLog::completed)
            ).apply(instance, PlayerQuestLog::new));

    /**
     * Decoding rebuilds progress as a HashMap and sends each count as a VarInt.
     */
    public static final StreamCodec<ByteBuf, PlayerQuestLog> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT), PlayerQuestLog::progress,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), PlayerQuestLog::completed,
            PlayerQuestLog::new
    );

    /**
     * A quest counts as active as soon as it has an entry, even at 0.
     */
    public boolean isActive(String questId) {
        return progress.containsKey(questId);
    }

    public boolean isCompleted(String questId) {
        return completed.contains(questId);
    }

    public PlayerQuestLog withAccepted(String questId) {
        Map<String, Integer> updated = new HashMap<>(progress);
        // This resets any existing count to 0; the completed list is passed on unchanged.
        updated.put(questId, 0);
        return new PlayerQuestLog(updated, completed);
    }

    public PlayerQuestLog withProgress(String questId, int amount) {
        Map<String, Integer> updated = new HashMap<>(progress);
        // merge inserts amount for a new key or adds to the old one: 3 plus 2 stores 5.
        updated.merge(questId, amount, Integer::sum);
        return new PlayerQuestLog(updated, completed);
    }

    public PlayerQuestLog withCompleted(String questId) {
        // Completion moves the id out of progress and onto the end of completed, so it is no
        // longer active.
        Map<String, Integer> updated = new HashMap<>(progress);
        updated.remove(questId);
        List<String> newCompleted = new ArrayList<>(completed);
        newCompleted.add(questId);
        return new PlayerQuestLog(updated, newCompleted);
    }
}
