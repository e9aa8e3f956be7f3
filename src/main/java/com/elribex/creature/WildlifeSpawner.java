package com.elribex.creature;

import com.elribex.dungeon.DungeonTheme;
import com.elribex.dungeon.HandbuiltDungeon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Tops up this mod's wildlife near players: a regular biome-based spawn attempt, plus bursts of giant
 *  snails while it rains in the overworld. Gated by {@link HandbuiltDungeon#themeAt}, so nothing spawns
 *  inside a handbuilt dungeon except Ember Jellies in infernal ones.
 *
 *  <p>Capped by the live population of this mod's wildlife already nearby; the snail-specific cap only
 *  applies while raining. */
@EventBusSubscriber(modid = "elribex")
public final class WildlifeSpawner {

    /**
     * Holds only static members and event handlers, so it is never instantiated.
     */
    private WildlifeSpawner() {}

    /** Cadence for the regular biome-area spawn attempt; the rain-triggered snail check runs every
     *  {@link #RAIN_INTERVAL} ticks. */
    private static final int INTERVAL = 100;
    private static final int RAIN_INTERVAL = 40;
    private static final double SCAN_RADIUS = 64.0;
    private static final int TRIES = 8;
    /** Maximum number of Ember Jellies near a player in an infernal dungeon. */
    private static final int DUNGEON_JELLIES = 4;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The overworld's game time drives the cadence in every dimension, so all levels run their
        // checks on the same ticks.
        long time = event.getServer().overworld().getGameTime();
        if (time % RAIN_INTERVAL != 0 && time % INTERVAL != 0) return;
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Rain bursts only ever happen in the overworld; other dimensions act only on regular
            // turns.
            boolean rain = level.dimension() == Level.OVERWORLD && level.isRaining();
            // Between regular turns, a level with no overworld rain has nothing to do.
            if (time % INTERVAL != 0 && !rain) continue;
            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) continue;
                populate(level, player, rain, time % INTERVAL == 0);
            }
        }
    }

    /** Cap on this mod's wildlife within {@link #SCAN_RADIUS}; while raining, snails don't count
     *  against it. */
    private static int cap(ServerLevel level) {
        // Caps per scan area: 8 in the overworld, 6 in the Nether, 5 anywhere else.
        if (level.dimension() == Level.OVERWORLD) return 8;
        if (level.dimension() == Level.NETHER) return 6;
        return 5;
    }

    private static void populate(ServerLevel level, ServerPlayer player, boolean rain, boolean regularTurn) {
        // A null theme means the player is outside every handbuilt dungeon.
        String dungeon = HandbuiltDungeon.themeAt(player);
        if (dungeon != null) {
            // Inside a handbuilt dungeon the regular top-up is skipped; infernal ones get Ember Jellies instead.
            if (regularTurn && DungeonTheme.INFERNAL.id().equals(dungeon)) dungeonJellies(level, player, level.getRandom());
            return;
        }
        // Grows the player's box by 64 blocks on every side, so the scan is a cube about 129
        // blocks across.
        AABB around = player.getBoundingBox().inflate(SCAN_RADIUS);
        // Only this mod's non-misc mobs count toward the cap.
        List<Entity> wild = level.getEntities((Entity) null, around, e ->
            "elribex".equals(EntityType.getKey(e.getType()).getNamespace())
                && e.getType().getCategory() != MobCategory.MISC
        );

        // Counts every nearby giant snail, not just the rain-tagged ones, so regular snails also
        // fill the rain cap of 14.
        long snails = wild.stream().filter(e -> e.getType() == ModCreatures.GIANT_SNAIL.get()).count();
        RandomSource random = level.getRandom();
        // Each try spawns a group of 2 to 5 snails. The loop stops after the first try that spawns
        // anything.
        if (rain && snails < 14) {
            for (int i = 0; i < TRIES; i++) {
                BlockPos pos = candidate(level, player, random);
                if (pos == null) continue;
                // Biomes where it snows or never rains at that spot are skipped, even while the
                // level is raining.
                if (level.getBiome(pos).value().getPrecipitationAt(pos, level.getSeaLevel()) != Biome.Precipitation.RAIN) continue;
                if (trySpawn(level, ModCreatures.GIANT_SNAIL.get(), pos, 2 + random.nextInt(4), random, "elribex_rain_snail")) break;
            }
        }

        // Rain bursts run every 40 ticks; everything below runs only on regular turns.
        if (!regularTurn) return;

        // Example: 10 nearby mobs, 4 of them snails, raining in the overworld gives 6 < 8, so the
        // top-up goes ahead.
        if (wild.size() - (rain ? snails : 0) >= cap(level)) return;
        for (int i = 0; i < TRIES; i++) {
            BlockPos pos = candidate(level, player, random);
            if (pos == null) continue;
            // Counts come from the list taken before the rain burst, so snails spawned in this
            // call are not included.
            Weighted<MobSpawnSettings.SpawnerData> pick = pick(level, pos, random);
            if (pick == null) continue;
            // Outside the rain bursts, a snail pick only goes ahead one time in eight.
            if (pick.value().type() == ModCreatures.GIANT_SNAIL.get() && random.nextInt(8) != 0) continue;
            // Per-species cap: skip once 3 of the picked species are already nearby.
            if (wild.stream().filter(e -> e.getType() == pick.value().type()).count() >= 3) continue;
            MobSpawnSettings.SpawnerData data = pick.value();
            // Group size is capped at 3 and raised to at least 1.
            int count = Math.min(data.count().sample(random), 3);
            // Returns after the first group that spawns, so each regular turn adds at most one
            // group.
            if (trySpawn(level, data.type(), pos, Math.max(1, count), random, null)) return;
        }
    }

    /** Spawns one Ember Jelly inside the infernal dungeon near the player, unless
     *  {@link #DUNGEON_JELLIES} are already close by. */
    private static void dungeonJellies(ServerLevel level, ServerPlayer player, RandomSource random) {
        EntityType<?> type = ModCreatures.EMBER_JELLY.get();
        // Counts jellies within 40 blocks, which is a smaller area than the regular 64-block scan.
        if (level.getEntities(type, player.getBoundingBox().inflate(40.0), e -> true).size() >= DUNGEON_JELLIES) return;
        for (int i = 0; i < 8; i++) {
            // Offsets run from -16 to 16 on each horizontal axis and from 2 to 7 blocks upward.
            BlockPos pos = player.blockPosition().offset(random.nextInt(33) - 16, 2 + random.nextInt(6), random.nextInt(33) - 16);
            // Skips spots within 8 blocks of the player. The squared distance includes height.
            if (pos.distSqr(player.blockPosition()) < 64) continue;
            if (!level.hasChunkAt(pos) || !HandbuiltDungeon.contains(level, pos, DungeonTheme.INFERNAL.id())) continue;
            // Asks for one block of clearance on every side of the jelly's spawn box.
            if (!level.noCollision(type.getSpawnAABB(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5).inflate(1))) continue;
            Entity entity = type.create(level, EntitySpawnReason.NATURAL);
            // Creation failing once ends the attempt, because retrying other spots would fail the
            // same way.
            if (entity == null) return;
            entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360f, 0);
            if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
            level.addFreshEntity(entity);
            return;
        }
    }

    /** A random column 24-56 blocks from the player. With sky light, the surface is used if it lies within
     *  24 blocks of the player's height; otherwise the column is scanned within 12 blocks above and below
     *  the player for two air blocks over a sturdy floor. */
    private static BlockPos candidate(ServerLevel level, ServerPlayer player, RandomSource random) {
        // The distance ranges from 24 to 56 blocks, uniform in radius, so near rings are denser
        // per area.
        double angle = random.nextDouble() * Math.PI * 2;
        double dist = 24 + random.nextDouble() * 32;
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * dist);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * dist);
        // Columns in unloaded chunks give no candidate.
        if (!level.hasChunkAt(new BlockPos(x, player.getBlockY(), z))) return null;
        if (level.dimensionType().hasSkyLight()) {
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Dimensions without sky light, and surfaces more than 24 blocks from the player, fall
            // through to the cave scan.
            if (Math.abs(y - player.getBlockY()) <= 24) return new BlockPos(x, y, z);
        }
        // Clamping keeps pos.above() below the build limit and pos.below() above the floor.
        int top = Math.min(player.getBlockY() + 12, level.getMaxY() - 2);
        int bottom = Math.max(player.getBlockY() - 12, level.getMinY() + 1);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, top, z);
        // Scans downward, so the highest matching gap wins.
        for (int y = top; y >= bottom; y--) {
            pos.setY(y);
            if (level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()
                    && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
                return pos.immutable();
            }
        }
        return null;
    }

    private static Weighted<MobSpawnSettings.SpawnerData> pick(ServerLevel level, BlockPos pos, RandomSource random) {
        // Weighted roll over the natural spawn settings at this position.
        MobSpawnSettings settings = level.environmentAttributes().getValue(EnvironmentAttributes.NATURAL_MOB_SPAWNS, pos);
        List<Weighted<MobSpawnSettings.SpawnerData>> entries = new ArrayList<>();
        for (MobCategory category : new MobCategory[] { MobCategory.CREATURE, MobCategory.AMBIENT }) {
            for (Weighted<MobSpawnSettings.SpawnerData> w : settings.getMobsToSpawn(category).unwrap()) {
                // Only this mod's species take part in the roll.
                if ("elribex".equals(EntityType.getKey(w.value().type()).getNamespace())) entries.add(w);
            }
        }
        int total = entries.stream().mapToInt(Weighted::weight).sum();
        // Null when no species from this mod is listed here or all of their weights are zero.
        if (total <= 0) return null;
        // Example: weights 10 and 5 give total 15; rolls 0 to 9 pick the first and 10 to 14 pick
        // the second.
        int roll = random.nextInt(total);
        for (Weighted<MobSpawnSettings.SpawnerData> w : entries) {
            roll -= w.weight();
            if (roll < 0) return w;
        }
        return null;
    }

    private static boolean trySpawn(ServerLevel level, EntityType<?> type, BlockPos origin, int count, RandomSource random, String tag) {
        int spawned = 0;
        // Up to three positions are tried per wanted mob. For example, a count of 3 allows 9
        // tries.
        for (int i = 0; i < count * 3 && spawned < count; i++) {
            // The first try uses the origin exactly; later ones scatter up to 3 blocks across at
            // the origin's height.
            BlockPos pos = i == 0 ? origin : origin.offset(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);
            if (!level.hasChunkAt(pos)) continue;
            // Scattered positions with sky light re-anchor to their own column top when it lies within
            // 3 blocks of the origin's height.
            if (level.dimensionType().hasSkyLight() && i > 0) {
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
                // Farther column tops are ignored and the origin's height is kept, so the
                // placement checks below reject bad spots.
                if (Math.abs(y - origin.getY()) <= 3) pos = new BlockPos(pos.getX(), y, pos.getZ());
            }
            if (!SpawnPlacements.isSpawnPositionOk(type, level, pos)) continue;
            if (!SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, random)) continue;
            if (!level.noCollision(type.getSpawnAABB(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5))) continue;
            Entity entity = type.create(level, EntitySpawnReason.NATURAL);
            // When creation fails, no later position will do better.
            if (entity == null) break;
            entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360f, 0);
            if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
            if (tag != null) entity.addTag(tag);
            // Passengers attached during finalizeSpawn are added as well.
            level.addFreshEntityWithPassengers(entity);
            spawned++;
        }
        return spawned > 0;
    }
}
