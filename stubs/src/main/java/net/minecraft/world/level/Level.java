// Stand-in for Minecraft's level: blocks kept per chunk, entities in a list; only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("minecraft:overworld");
    public static final ResourceKey<Level> NETHER = key("minecraft:the_nether");
    public static final ResourceKey<Level> END = key("minecraft:the_end");

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    private final Holder<Biome> biome;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private final EnvironmentAttributeSystem environment = new EnvironmentAttributeSystem();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, Holder<Biome> biome, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.biome = biome;
        this.clientSide = clientSide;
        environment.set(EnvironmentAttributes.MOON_PHASE, pos -> MoonPhase.values()[(int) Math.floorMod(dayTime / 24000L, 8L)]);
        environment.set(EnvironmentAttributes.NATURAL_MOB_SPAWNS, pos -> getBiome(pos).value().getMobSettings());
    }

    private static ResourceKey<Level> key(String id) { return ResourceKey.create(Registries.DIMENSION, Identifier.parse(id)); }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    /**
     * Always null in this stub, and registryAccess calls through it, so registry lookups need a
     * subclass that overrides this; in Minecraft a server level returns its server.
     */
    public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return getServer().registryAccess(); }
    public DamageSources damageSources() { return damageSources; }
    public EnvironmentAttributeSystem environmentAttributes() { return environment; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isRaining() { return raining; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public boolean isDarkOutside() { long t = Math.floorMod(dayTime, 24000L); return t >= 13000 && t < 23000; }
    public boolean isBrightOutside() { return !isDarkOutside(); }
    /**
     * Fixed at 63 for every dimension, where Minecraft's server level takes it from its chunk
     * generator.
     */
    public int getSeaLevel() { return 63; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Chunk inhabited time and moon brightness are fixed at zero here, so only the difficulty
        // and day time vary; Minecraft reads both from the chunk and the level.
        return new DifficultyInstance(difficulty, dayTime, 0L, 0f);
    }

    @Override
    public int getMinY() { return dimensionType.minY(); }

    @Override
    public int getHeight() { return dimensionType.height(); }

    /**
     * One biome for every position, given at construction, unlike Minecraft, where the biome
     * varies with the position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    // Chunks

    public LevelChunk getChunk(int cx, int cz) {
        LevelChunk chunk = chunks.get(ChunkPos.asLong(cx, cz));
        return chunk != null ? chunk : loadChunk(cx, cz);
    }

    public LevelChunk getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    protected LevelChunk loadChunk(int cx, int cz) {
        LevelChunk chunk = new LevelChunk(this, new ChunkPos(cx, cz));
        chunks.put(ChunkPos.asLong(cx, cz), chunk);
        return chunk;
    }

    // Loaded: made already, or within the players' view distance (10 chunks), where it is made on first access.
    public boolean hasChunkAt(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        return chunks.containsKey(ChunkPos.asLong(cx, cz))
                || players().stream().anyMatch(p -> Math.abs((p.blockPosition().getX() >> 4) - cx) <= 10 && Math.abs((p.blockPosition().getZ() >> 4) - cz) <= 10);
    }
    public boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }

    // Blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return getChunk(pos).getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return isOutsideBuildHeight(pos) ? null : getChunk(pos).getBlockEntity(pos); }

    /**
     * Flags are ignored: no neighbour updates, shape updates or client sync happen, unlike
     * Minecraft, where the flags choose which of these run.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        LevelChunk chunk = getChunk(pos);
        BlockState old = chunk.setBlockState(pos, state);
        if (old == null) return false;
        if (old.getBlock() != state.getBlock() || chunk.getBlockEntity(pos) == null) {
            chunk.setBlockEntity(pos, state.getBlock().newBlockEntity(pos.immutable(), state));
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3);
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = getMaxY(); y >= getMinY(); y--) {
            if (type.isOpaque().test(getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return getMinY();
    }

    /**
     * Only blocks that can occlude stop the scan, so water or leaves above still count as open
     * sky; Minecraft tests for full sky light instead, which those blocks lower.
     */
    public boolean canSeeSky(BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = pos.getY() + 1; y <= getMaxY(); y++) {
            BlockState s = getBlockState(p.set(pos.getX(), y, pos.getZ()));
            if (!s.isAir() && s.getBlock().properties().canOcclude) return false;
        }
        return true;
    }

    public boolean noCollision(AABB box) { return noCollision(null, box); }

    public boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }

    public boolean noCollision(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!hasChunkAt(pos)) continue;
                    // Uses the shape's overall bounds, so a stair or other partial shape blocks
                    // its whole box; Minecraft tests each box of the shape.
                    AABB shape = getBlockState(pos).getCollisionShape(this, pos).bounds();
                    if (shape != null && shape.move(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo(), d = to.subtract(from);
        // Samples about eight points per block of ray length, plus one: a ray 2 blocks long takes
        // 17 steps of about 0.12 blocks, so a block the ray only grazes at a corner can be
        // skipped; Minecraft walks every block the ray crosses.
        int steps = (int) Math.ceil(d.length() * 8) + 1;
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(from.add(d.scale((double) i / steps)));
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = getBlockState(pos);
            VoxelShape shape = ctx.block() == ClipContext.Block.COLLIDER ? state.getCollisionShape(this, pos)
                    : state.getShape(this, pos);
            AABB box = shape.bounds();
            if (box == null && ctx.fluid() != ClipContext.Fluid.NONE && !state.getFluidState().isEmpty()
                    && (ctx.fluid() == ClipContext.Fluid.ANY || state.getFluidState().isSource())) {
                // Any fluid that the mode accepts counts as a full cube here, where Minecraft uses
                // the fluid's own height.
                box = new AABB(0, 0, 0, 1, 1, 1);
            }
            if (box == null) continue;
            box = box.move(pos.getX(), pos.getY(), pos.getZ());
            // A ray that starts inside a block's shape hits it where it starts.
            Vec3 hit = box.contains(from) ? from : box.clip(from, to).orElse(null);
            if (hit != null) return new BlockHitResult(hit, face(box, hit, d), pos, false);
        }
        double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
        Direction dir = ax >= ay && ax >= az ? (d.x > 0 ? Direction.WEST : Direction.EAST)
                : ay >= az ? (d.y > 0 ? Direction.DOWN : Direction.UP) : (d.z > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, dir, BlockPos.containing(to));
    }

    private static Direction face(AABB b, Vec3 hit, Vec3 d) {
        double e = 1.0E-7;
        if (Math.abs(hit.x - b.minX) < e && d.x > 0) return Direction.WEST;
        if (Math.abs(hit.x - b.maxX) < e && d.x < 0) return Direction.EAST;
        if (Math.abs(hit.y - b.minY) < e && d.y > 0) return Direction.DOWN;
        if (Math.abs(hit.y - b.maxY) < e && d.y < 0) return Direction.UP;
        if (Math.abs(hit.z - b.minZ) < e && d.z > 0) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // Entities

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return entities;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        return (List<T>) (List<?>) getEntities((Entity) null, box, e -> e.getType() == type && filter.test((T) e));
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities((Entity) null, box, type::isInstance)) {
            if (filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public Player getNearestPlayer(double x, double y, double z, double range, boolean noCreative) {
        Player best = null;
        double bestDist = range < 0 ? Double.MAX_VALUE : range * range;
        for (Player p : players()) {
            if (p.isSpectator() || noCreative && p.isCreative()) continue;
            double dist = p.distanceToSqr(x, y, z);
            if (dist < bestDist) {
                best = p;
                bestDist = dist;
            }
        }
        return best;
    }

    public Player getNearestPlayer(Entity entity, double range) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), range, false); }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /**
     * Does nothing here; in Minecraft a server level sends the event to the clients tracking the
     * entity.
     */
    public void broadcastEntityEvent(Entity entity, byte event) {}

    // Particles and explosions only show. Sounds are recorded: the last 64 played in this level.
    public final java.util.ArrayDeque<SoundEvent> sounds = new java.util.ArrayDeque<>();

    private void record(SoundEvent sound) {
        if (sounds.size() == 64) sounds.removeFirst();
        sounds.addLast(sound);
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { record(sound); }

    public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) { record(sound); }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { record(sound); }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) { record(sound); }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {}

    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {}

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    // skybox: the custom skybox renderer that the type's neoforge:custom_skybox attribute names, or null.
    public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height, Identifier skybox) {}
}
