// Stand-in for Minecraft's server level: chunks generated on first access, block and entity ticks, saved data, structure starts (no pieces); only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Serves a level whose chunks are generated, decorated and given their mobs synchronously on first
 * access, whose tick runs due block ticks, then entities, then the sleep check, and whose
 * structure lookups see only starts recorded by addStructureStart; nothing is saved to disk.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager(this);
    private final DataStorage dataStorage = new DataStorage();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final PoiManager poiManager = new PoiManager();
    private int sleepingPlayers;
    private final List<StructureStart> structureStarts = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type, Holder<Biome> biome,
            ChunkGenerator generator, long seed) {
        super(dimension, type, biome, false);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ChunkCache(generator);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return this; }
    public long getSeed() { return seed; }
    public PoiManager getPoiManager() { return poiManager; }
    public ThreadedLevelLightEngine getLightEngine() { return chunkSource.lightEngine; }
    public ChunkCache getChunkSource() { return chunkSource; }
    public DataStorage getDataStorage() { return dataStorage; }
    public StructureTemplateManager getStructureTemplateManager() { return server.getStructureManager(); }
    public long getOverworldClockTime() { return server.overworld().getDayTime(); }

    @Override
    public int getSeaLevel() { return chunkSource.generator.getSeaLevel(); }

    public Holder<Biome> getUncachedNoiseBiome(int qx, int qy, int qz) { return getBiome(new BlockPos(qx << 2, qy << 2, qz << 2)); }

    /**
     * Always the surface at block 0, 0, not a stored world spawn as in Minecraft.
     */
    public RespawnData getRespawnData() { return new RespawnData(new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0)); }

    /**
     * The yStep argument is ignored: unlike Minecraft, only from's height is searched, ring by
     * ring outward in step-sized steps.
     */
    public BiomeMatch findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos from, int radius, int step, int yStep) {
        for (int r = 0; r <= radius; r += step)
            for (int dx = -r; dx <= r; dx += step)
                for (int dz = -r; dz <= r; dz += step) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                    BlockPos pos = from.offset(dx, 0, dz);
                    Holder<Biome> biome = getBiome(pos);
                    if (filter.test(biome)) return new BiomeMatch(pos, biome);
                }
        return null;
    }

    /** Records a start of a structure here, as /place structure does; the stand-in builds none of its pieces. */
    public void addStructureStart(Identifier structure, BlockPos pos) { structureStarts.add(new StructureStart(structure, pos.immutable())); }

    /** The nearest recorded start whose structure the tag lists, within radius chunks of from, else null. */
    public BlockPos findNearestMapStructure(TagKey<Structure> structure, BlockPos from, int radius, boolean unexplored) {
        // The unexplored flag is ignored, and unlike Minecraft no structure placement rules are
        // consulted.
        return structureStarts.stream()
            .filter(s -> MappedRegistry.inTag(structure, s.structure()))
            .filter(s -> Math.max(Math.abs((s.pos().getX() >> 4) - (from.getX() >> 4)), Math.abs((s.pos().getZ() >> 4) - (from.getZ() >> 4))) <= radius)
            .map(StructureStart::pos).min(Comparator.comparingDouble(from::distSqr)).orElse(null);
    }

    @Override
    protected LevelChunk loadChunk(int cx, int cz) {
        LevelChunk chunk = super.loadChunk(cx, cz);
        ChunkGenerator generator = chunkSource.generator;
        generator.buildTerrain(chunk, null, null, structureManager, null, null, Set.of()).join();
        generator.applyBiomeDecoration(this, chunk, structureManager);
        generator.spawnOriginalMobs(new WorldGenRegion(this, chunk.getPos()));
        // Each chunk counts as newly generated, since none is loaded from disk, so the load event
        // always reports a new chunk.
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this, true));
        return chunk;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

    /** Recounts the sleepers, as a bed does when one lies down or wakes; the night is skipped by this count. */
    public void updateSleepingPlayerList() {
        sleepingPlayers = getPlayers(p -> !p.isSpectator() && p.isSleeping()).size();
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return players().stream().filter(filter).toList();
    }

    public boolean addFreshEntityWithPassengers(Entity entity) {
        if (!addFreshEntity(entity)) return false;
        for (Entity passenger : entity.getPassengers()) addFreshEntityWithPassengers(passenger);
        return true;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Sends nothing: the count returned is every player in the level, whereas Minecraft counts
        // only the players in range who were sent the particles.
        return players().size();
    }

    public <T extends ParticleOptions> int sendParticles(T particle, boolean force, boolean important, double x, double y,
            double z, int count, double dx, double dy, double dz, double speed) {
        return players().size();
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /** One game tick: time moves on, block ticks that fall due run, then every entity ticks, riders after their mounts. */
    public void tick() {
        gameTime++;
        dayTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.time() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            var state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), getRandom());
        }
        for (Entity e : List.copyOf(entities)) {
            if (!e.isPassenger()) tickEntity(e);
        }
        entities.removeIf(Entity::isRemoved);
        List<ServerPlayer> sleepers = getPlayers(p -> !p.isSpectator());
        // Unlike Minecraft, the sleeping-percentage game rule is not read: every non-spectator
        // must have slept 100 ticks.
        if (!sleepers.isEmpty() && sleepingPlayers >= sleepers.size() && sleepers.stream().allMatch(p -> p.isSleeping() && p.getSleepTimer() >= 100)) {
            // Everyone has slept long enough: the night is skipped unless a listener sets another time.
            dayTime = NeoForge.EVENT_BUS.post(new SleepFinishedTimeEvent(this, dayTime + 24000L - Math.floorMod(dayTime, 24000L), dayTime)).getNewTime();
            sleepers.forEach(ServerPlayer::stopSleeping);
        }
    }

    private void tickEntity(Entity e) {
        if (e.isRemoved() || e.level() != this) return;
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) {
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        for (Entity rider : List.copyOf(e.getPassengers())) {
            if (rider.getVehicle() != e) continue;
            tickEntity(rider);
            if (rider.getVehicle() == e) e.positionRider(rider);
        }
    }

    private record StructureStart(Identifier structure, BlockPos pos) {}

    private record ScheduledTick(BlockPos pos, Block block, long time) {}

    public record RespawnData(BlockPos pos) {}

    public record BiomeMatch(BlockPos getFirst, Holder<Biome> getSecond) {}

    public class ChunkCache {
        private final ChunkGenerator generator;
        private final ThreadedLevelLightEngine lightEngine = new ThreadedLevelLightEngine();

        ChunkCache(ChunkGenerator generator) { this.generator = generator; }

        public ChunkGenerator getGenerator() { return generator; }
        public ThreadedLevelLightEngine getLightEngine() { return lightEngine; }
        public LevelChunk getChunkNow(int cx, int cz) { return chunks.get(ChunkPos.asLong(cx, cz)); }
    }

    public static class DataStorage {
        private final Map<SavedDataType<?>, SavedData> data = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
            // Unlike Minecraft, saved data is never read from disk: each type is built once by its
            // constructor and kept in memory.
            return (T) data.computeIfAbsent(type, t -> t.constructor().get());
        }
    }
}
