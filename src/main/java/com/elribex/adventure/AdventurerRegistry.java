package com.elribex.adventure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Server-global directory of the server's Adventurers and their last-known
 * positions (kept fresh by {@link AdventurerSpawner}), plus camp sites that
 * have been picked but not yet taken up.
 */
public class AdventurerRegistry extends SavedData {
    /**
     * Map keys must be strings in this codec, so UUIDs are written with toString and parsed back
     * in the private constructor. Either field may be absent and then decodes as empty.
     */
    private static final Codec<AdventurerRegistry> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Codec.LONG).optionalFieldOf("adventurers", java.util.Map.of())
                    .forGetter(r -> {
                        Map<String, Long> out = new HashMap<>();
                        r.adventurers.forEach((k, v) -> out.put(k.toString(), v));
                        return out;
                    }),
            Codec.LONG.listOf().optionalFieldOf("pending_camps", java.util.List.of())
                    .forGetter(r -> java.util.List.copyOf(r.pendingCamps))
    ).apply(i, AdventurerRegistry::new));
    public static final SavedDataType<AdventurerRegistry> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("elribex", "adventurer_registry"),
            AdventurerRegistry::new, CODEC);

    /**
     * update and remove change this map without taking the lock that guards the other methods, so
     * a concurrent map is needed for the synchronized scans to iterate it safely.
     */
    private final Map<UUID, Long> adventurers = new ConcurrentHashMap<>();
    // Packed positions of camp sites that have been picked but are not yet
    // occupied by an adventurer.
    private final List<Long> pendingCamps = new ArrayList<>();

    public AdventurerRegistry() {
    }

    private AdventurerRegistry(Map<String, Long> adventurers, List<Long> pending) {
        // Keys must be UUID strings as CODEC writes them; UUID.fromString throws on anything else.
        adventurers.forEach((k, v) -> this.adventurers.put(UUID.fromString(k), v));
        this.pendingCamps.addAll(pending);
    }

    /**
     * The registry lives in the storage of whatever level is passed, so callers pass the overworld
     * to share one registry per server.
     */
    public static AdventurerRegistry get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    public void update(UUID adventurer, BlockPos pos) {
        Long old = this.adventurers.put(adventurer, pos.asLong());
        // Position is always stored, but the data is marked dirty only for a new entry or a move
        // of more than 8 blocks Manhattan. Moving from (0,64,0) to (5,64,3) is exactly 8 and is
        // not marked.
        if (old == null || BlockPos.of(old).distManhattan(pos) > 8) {
            setDirty();
        }
    }

    public void remove(UUID adventurer) {
        if (this.adventurers.remove(adventurer) != null) {
            setDirty();
        }
    }

    /** Record a freshly picked camp site. */
    public synchronized void addPendingCamp(BlockPos site) {
        pendingCamps.add(site.asLong());
        setDirty();
    }

    /**
     * Record a camp site only if no known adventurer and no other pending
     * site lies within {@code minDistance} blocks horizontally. Check and
     * add happen in one critical section. Returns false when occupied.
     */
    public synchronized boolean addPendingCampIfFree(BlockPos site, int minDistance) {
        // Squared distances avoid a square root, and the long cast keeps the square from
        // overflowing int. For minDistance 32 the limit is 1024. Height is ignored, and a site
        // exactly minDistance away counts as free.
        long min = (long) minDistance * minDistance;
        for (Long packed : adventurers.values()) {
            BlockPos p = BlockPos.of(packed);
            long dx = p.getX() - site.getX(), dz = p.getZ() - site.getZ();
            if (dx * dx + dz * dz < min) return false;
        }
        for (Long packed : pendingCamps) {
            BlockPos p = BlockPos.of(packed);
            long dx = p.getX() - site.getX(), dz = p.getZ() - site.getZ();
            if (dx * dx + dz * dz < min) return false;
        }
        pendingCamps.add(site.asLong());
        setDirty();
        return true;
    }

    /**
     * Returns a new list, so callers can iterate it without holding the lock.
     */
    public synchronized java.util.List<BlockPos> pendingCamps() {
        return pendingCamps.stream().map(BlockPos::of).toList();
    }

    /** Drop a pending camp site. */
    public synchronized void removePendingCamp(BlockPos site) {
        // The long argument boxes to Long, so this removes by value, not by index, and only the
        // first equal entry.
        pendingCamps.remove(site.asLong());
        setDirty();
    }

    /**
     * The closest still-available Adventurer or pending camp site within
     * {@code radius} blocks of the player. Adventurers whose chain is
     * finished or who were abandoned in the player's log are skipped.
     */
    public BlockPos nearestAvailable(ServerPlayer player, AdventureLog log, int radius) {
        BlockPos best = null;
        // Starting at radius squared means only positions strictly closer than radius qualify;
        // null is returned when none do.
        double bestDist = (double) radius * radius;
        for (var entry : this.adventurers.entrySet()) {
            var chain = log.chains().get(entry.getKey());
            if ((chain != null && chain.finished()) || log.abandoned().contains(entry.getKey())) continue;
            BlockPos pos = BlockPos.of(entry.getValue());
            double d = pos.distToCenterSqr(player.position());
            if (d < bestDist) {
                bestDist = d;
                best = pos;
            }
        }
        // Pending camp sites are offerable too.
        for (BlockPos site : pendingCamps()) {
            double d = site.distToCenterSqr(player.position());
            if (d < bestDist) {
                bestDist = d;
                best = site;
            }
        }
        return best;
    }
}
