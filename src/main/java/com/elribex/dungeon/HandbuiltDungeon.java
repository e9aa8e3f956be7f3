package com.elribex.dungeon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.elribex.Elribex;
import com.elribex.compat.RlcCompat;
import com.elribex.creature.ModCreatures;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

/**
 * Handbuilt dungeons: structure templates under {@code dungeon/handbuilt/<theme>}, pasted together
 * with their guard, elite, miniboss, boss and chest spots read from
 * {@code handbuilt_dungeon/<theme>.json}.
 *
 * <p>Pastings are remembered as areas (bounds plus theme), so lookups can find them and natural
 * spawns stay suppressed inside the hall.
 */
@EventBusSubscriber(modid = "elribex")
public class HandbuiltDungeon extends SavedData {
    /**
     * Width of the stone seal around the hall, how far south of the entrance the shaft sits, and
     * the margin for area lookups and spawn blocking.
     */
    private static final int BAND = 2;

    /**
     * One pasted hall. All bounds are inclusive block coordinates, and the dimension is stored
     * because every dimension shares one list.
     */
    public record Area(String dimension, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, String theme) {
        static final Codec<Area> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("dimension").forGetter(Area::dimension),
            Codec.INT.fieldOf("minX").forGetter(Area::minX),
            Codec.INT.fieldOf("minY").forGetter(Area::minY),
            Codec.INT.fieldOf("minZ").forGetter(Area::minZ),
            Codec.INT.fieldOf("maxX").forGetter(Area::maxX),
            Codec.INT.fieldOf("maxY").forGetter(Area::maxY),
            Codec.INT.fieldOf("maxZ").forGetter(Area::maxZ),
            Codec.STRING.fieldOf("theme").forGetter(Area::theme)
        ).apply(i, Area::new));

        /**
         * The max bounds are inclusive, so each upper test uses max + 1 to cover the whole last
         * block. For example, minX 10, maxX 19 and margin 2 accept 8 <= x < 22.
         */
        boolean contains(String dim, double x, double y, double z, int margin) {
            return dim.equals(dimension)
                && x >= minX - margin && x < maxX + 1 + margin
                && y >= minY - margin && y < maxY + 1 + margin
                && z >= minZ - margin && z < maxZ + 1 + margin;
        }
    }

    // Optional field, so saves without any areas still load.
    private static final Codec<HandbuiltDungeon> CODEC = Area.CODEC.listOf()
        .optionalFieldOf("areas", java.util.List.of())
        .codec()
        .xmap(HandbuiltDungeon::new, d -> java.util.List.copyOf(d.areas));

    public static final SavedDataType<HandbuiltDungeon> TYPE = new SavedDataType<>(
        Identifier.fromNamespaceAndPath("elribex", "handbuilt_dungeons"),
        HandbuiltDungeon::new,
        CODEC
    );

    private final List<Area> areas = new ArrayList<>();

    public HandbuiltDungeon() {
    }

    private HandbuiltDungeon(List<Area> areas) {
        this.areas.addAll(areas);
    }

    /**
     * Always the overworld's storage, whatever level is passed, so all dimensions share one
     * record.
     */
    private static HandbuiltDungeon get(ServerLevel any) {
        return any.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * ceil holds one entry per column, row-major by z (index z * width + x). For example, width 20
     * and column (3, 2) give index 43.
     */
    private record Plan(StructureTemplate template, int width, int height, int length, BlockPos entrance,
                        List<BlockPos> guards, List<BlockPos> elites, List<BlockPos> minibosses,
                        List<BlockPos> bosses, List<BlockPos> chests, int[] ceil) {
        int ceil(int x, int z) {
            // Columns outside the footprint read as -1, the same as a column with no hall.
            return x < 0 || z < 0 || x >= width || z >= length ? -1 : ceil[z * width + x];
        }

        boolean inside(int x, int y, int z) {
            int c = ceil(x, z);
            // A column with a negative ceiling has no interior. Otherwise, y from 0 up to the
            // ceiling inclusive counts as hall.
            return c >= 0 && y >= 0 && y <= c;
        }
    }

    /**
     * The hall template plus its npc plan, or empty when either is missing or the data can't be read.
     */
    private static Optional<Plan> plan(ServerLevel level, DungeonTheme theme) {
        Optional<StructureTemplate> template = level.getStructureTemplateManager()
            .get(Identifier.fromNamespaceAndPath("elribex", "dungeon/handbuilt/" + theme.id()));
        Optional<Resource> resource = level.getServer().getResourceManager()
            .getResource(Identifier.fromNamespaceAndPath("elribex", "handbuilt_dungeon/" + theme.id() + ".json"));
        if (template.isEmpty() || resource.isEmpty()) {
            return Optional.empty();
        }
        // Any malformed or missing required key (size, ceil, entrance) ends up in the catch: it is
        // logged, and the theme is treated as having no plan.
        try (Reader reader = resource.get().openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray size = json.getAsJsonArray("size");
            JsonArray ceilJson = json.getAsJsonArray("ceil");
            int[] ceil = new int[ceilJson.size()];
            for (int i = 0; i < ceil.length; i++) {
                ceil[i] = ceilJson.get(i).getAsInt();
            }
            return Optional.of(new Plan(template.get(),
                size.get(0).getAsInt(), size.get(1).getAsInt(), size.get(2).getAsInt(),
                pos(json.getAsJsonArray("entrance")), list(json, "guards"), list(json, "elites"),
                list(json, "minibosses"), list(json, "bosses"), list(json, "chests"), ceil));
        } catch (Exception e) {
            Elribex.LOGGER.error("[handbuilt-dungeon] unreadable data for {}", theme.id(), e);
            return Optional.empty();
        }
    }

    private static BlockPos pos(JsonArray a) {
        return new BlockPos(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt());
    }

    /**
     * Spot lists are optional; an absent key gives an empty list.
     */
    private static List<BlockPos> list(JsonObject json, String key) {
        List<BlockPos> out = new ArrayList<>();
        if (json.has(key)) {
            json.getAsJsonArray(key).forEach(e -> out.add(pos(e.getAsJsonArray())));
        }
        return out;
    }

    /** Whether this theme's hall template exists. */
    public static boolean available(ServerLevel level, DungeonTheme theme) {
        return level.getStructureTemplateManager()
            .get(Identifier.fromNamespaceAndPath("elribex", "dungeon/handbuilt/" + theme.id())).isPresent();
    }

    /**
     * Paste the hall with its shaft at the given anchor column and populate it, with a trophy from
     * tier 4 up. Returns the entrance block, or null when the theme's template or data is missing.
     */
    public static BlockPos build(ServerLevel level, int anchorX, int anchorZ,
                                 DungeonTheme theme, int tier, RandomSource random) {
        return build(level, anchorX, anchorZ, theme, tier, tier >= 4, random);
    }

    /**
     * Build the theme's hall 12 blocks ahead of the player along their look direction, register it as
     * opened and teleport the player to its entrance.
     */
    public static boolean openAhead(ServerLevel level, ServerPlayer player,
                                    DungeonTheme theme) {
        Vec3 look = player.getLookAngle();
        // Only the sign of each look component is used, so any diagonal look moves 12 on both
        // axes. For example, a look of (0.7, y, -0.1) gives an offset of (12, 0, -12).
        BlockPos ahead = player.blockPosition().offset(
            (int) Math.signum(look.x) * 12, 0, (int) Math.signum(look.z) * 12);
        BlockPos entrance = build(level, ahead.getX(), ahead.getZ(),
            theme, theme.difficulty(), true, player.getRandom());
        if (entrance == null) {
            return false;
        }
        // build has just recorded this theme's area, so center finds it rather than falling back
        // to the entrance.
        ActiveDungeons.opened(level, center(level, theme, entrance), theme.id());
        player.teleportTo(entrance.getX() + 0.5, entrance.getY(), entrance.getZ() + 0.5);
        level.playSound(null, player.blockPosition(), SoundEvents.PORTAL_TRAVEL,
            SoundSource.PLAYERS, 1.0F, 0.7F);
        return true;
    }

    /** As {@link #build(ServerLevel, int, int, DungeonTheme, int, RandomSource)}, with the trophy chosen by the caller. */
    public static BlockPos build(ServerLevel level, int anchorX, int anchorZ,
                                 DungeonTheme theme, int tier, boolean trophy, RandomSource random) {
        Plan plan = plan(level, theme).orElse(null);
        if (plan == null) {
            return null;
        }
        // Place the origin so the shaft column, two blocks south of the entrance, lands on the anchor.
        BlockPos e = plan.entrance();
        // For example, entrance (5, 1, 0) and anchor (100, 200) give ox 95 and oz 198, so the
        // shaft column lands at z 200.
        int ox = anchorX - e.getX();
        int oz = anchorZ - (e.getZ() + BAND);
        int oy = depth(level, ox, oz, plan);
        BlockPos origin = new BlockPos(ox, oy, oz);
        BlockPos entrance = origin.offset(e);

        // Seal the hall into the terrain before pasting: a band of stone around the plan, open only
        // through the shaft.
        BoundingBox shaft = shaftBox(level, entrance);
        // Sealing comes first so that surrounding water or air pockets are stone before the paste.
        seal(level, origin, plan, shaft);

        // Waterlogging is ignored on paste; drain() then clears any water left inside the hall.
        StructurePlaceSettings settings = new StructurePlaceSettings()
            .setLiquidSettings(LiquidSettings.IGNORE_WATERLOGGING);
        // UPDATE_CLIENTS sends the changes without neighbour updates.
        plan.template().placeInWorld(level, origin, origin, settings, random, Block.UPDATE_CLIENTS);
        // Runs after the paste, because the template itself may carry water.
        drain(level, origin, plan);
        // Hall-unique names for the pasted block entities, derived from the origin.
        String suffix = Integer.toString(Math.floorMod(origin.getX() * 73856093 ^ origin.getZ() * 19349663, 46656), 36);
        // Runs after the paste, so it sweeps the block entities the template actually placed.
        RlcCompat.isolateNames(level, pastedBlockEntities(level, origin, plan), suffix);
        // Runs after the paste and the seal, so the shaft's walls and ladder overwrite whatever
        // those left in the column.
        buildShaft(level, entrance, shaft, theme, random);

        // Remove non-persistent hostile mobs in and around the pasted volume.
        AABB box = new AABB(origin.getX() - BAND, origin.getY() - BAND, origin.getZ() - BAND,
            origin.getX() + plan.width() + BAND, origin.getY() + plan.height() + BAND,
            origin.getZ() + plan.length() + BAND);
        // This purge runs before population, so the guards and bosses placed below are not
        // discarded.
        for (Entity mob : level.getEntities((Entity) null, box,
            m -> m instanceof Enemy && !((Mob) m).isPersistenceRequired())) {
            mob.discard();
        }

        DungeonGenerator.populateHandbuilt(level, theme, tier, trophy, random,
            world(origin, plan.guards()), world(origin, plan.elites()), world(origin, plan.minibosses()),
            world(origin, plan.bosses()), world(origin, plan.chests()));

        HandbuiltDungeon data = get(level);
        String dim = level.dimension().identifier().toString();
        // One area per theme and dimension: rebuilding forgets the older record, though its blocks
        // stay in the world.
        data.areas.removeIf(a -> a.dimension().equals(dim) && a.theme().equals(theme.id()));
        // Inclusive max: origin + size - 1.
        data.areas.add(new Area(dim, origin.getX(), origin.getY(), origin.getZ(),
            origin.getX() + plan.width() - 1, origin.getY() + plan.height() - 1,
            origin.getZ() + plan.length() - 1, theme.id()));
        data.setDirty();
        // Relight the footprint plus a margin and resend the chunks to nearby players.
        relight(level, origin.getX() - BAND - 4, origin.getZ() - BAND - 4,
            origin.getX() + plan.width() + BAND + 4, origin.getZ() + plan.length() + BAND + 4);
        Elribex.LOGGER.info("[handbuilt-dungeon] {} pasted at {} (entrance {})", theme.id(), origin, entrance);
        return entrance;
    }

    /**
     * Refresh lighting and client state for a footprint: light sources propagated, the light engine's
     * queued updates awaited, then the chunk packets resent on the server thread.
     */
    private static void relight(ServerLevel level, int minX, int minZ, int maxX, int maxZ) {
        ThreadedLevelLightEngine light = level.getChunkSource().getLightEngine();
        List<CompletableFuture<?>> pending = new ArrayList<>();
        // >> 4 floors negative coordinates too. For example, -1 maps to chunk -1.
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                // Only chunks already loaded are relit; others are skipped, not loaded.
                if (level.getChunkSource().getChunkNow(cx, cz) != null) {
                    light.propagateLightSources(new ChunkPos(cx, cz));
                    pending.add(light.waitForPendingTasks(cx, cz));
                }
            }
        }
        MinecraftServer server = level.getServer();
        // Completion may come off the server thread, so the resend is handed back to it. With no
        // loaded chunks, allOf completes at once.
        CompletableFuture.allOf(pending.toArray(CompletableFuture[]::new))
            .thenRun(() -> server.execute(() -> resendChunks(level, minX, minZ, maxX, maxZ)));
    }

    /** A {@link #relight} for the existing hall around {@code pos}; false when no hall is there. */
    public static boolean relightAt(ServerLevel level, BlockPos pos) {
        String dim = level.dimension().identifier().toString();
        for (Area a : get(level).areas) {
            // Only the first area within the BAND margin is relit.
            if (a.contains(dim, pos.getX(), pos.getY(), pos.getZ(), BAND)) {
                relight(level, a.minX() - BAND - 4, a.minZ() - BAND - 4,
                    a.maxX() + BAND + 4, a.maxZ() + BAND + 4);
                return true;
            }
        }
        return false;
    }

    private static void resendChunks(ServerLevel level, int minX, int minZ, int maxX, int maxZ) {
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) {
                    continue;
                }
                ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(
                    chunk, level.getLightEngine(), null, null);
                for (ServerPlayer player : level.players()) {
                    // Only players within 256 blocks of the chunk centre get the packet.
                    double dx = player.getX() - (cx * 16 + 8), dz = player.getZ() - (cz * 16 + 8);
                    // Squared distances are compared, so no square root is needed.
                    if (dx * dx + dz * dz < 256.0 * 256.0) {
                        player.connection.send(packet);
                    }
                }
            }
        }
    }

    /**
     * The block entities the paste actually dropped -- swept where they landed inside the plan, not
     * predicted from it.
     */
    private static List<BlockPos> pastedBlockEntities(ServerLevel level, BlockPos origin, Plan plan) {
        List<BlockPos> out = new ArrayList<>();
        // getChunk loads chunks if needed. The inside test keeps only entities within the hall's
        // columns and ceilings, not in the sealed band.
        for (int cx = origin.getX() >> 4; cx <= (origin.getX() + plan.width()) >> 4; cx++) {
            for (int cz = origin.getZ() >> 4; cz <= (origin.getZ() + plan.length()) >> 4; cz++) {
                for (BlockPos pos : level.getChunk(cx, cz).getBlockEntitiesPos()) {
                    if (plan.inside(pos.getX() - origin.getX(), pos.getY() - origin.getY(),
                        pos.getZ() - origin.getZ())) {
                        out.add(pos.immutable());
                    }
                }
            }
        }
        return out;
    }

    /** The pasted hall's inside centre, or {@code fallback} when the theme has no area here. */
    public static BlockPos center(ServerLevel level, DungeonTheme theme, BlockPos fallback) {
        String dim = level.dimension().identifier().toString();
        for (Area a : get(level).areas) {
            if (a.dimension().equals(dim) && a.theme().equals(theme.id())) {
                // Integer midpoint. For example, minX 10 and maxX 29 give 19. Y sits two above the
                // floor.
                return new BlockPos((a.minX() + a.maxX()) / 2, a.minY() + 2, (a.minZ() + a.maxZ()) / 2);
            }
        }
        return fallback;
    }

    private static List<BlockPos> world(BlockPos origin, List<BlockPos> local) {
        return local.stream().map(origin::offset).toList();
    }

    /**
     * The origin's Y: the hall's height plus ten blocks below the lowest sampled ocean floor, but not
     * below the world's minimum Y plus 8.
     */
    private static int depth(ServerLevel level, int ox, int oz, Plan plan) {
        if (level.dimensionType().hasCeiling()) {
            // Dimensions with a ceiling use a fixed depth.
            return 32;
        }
        int lowest = Integer.MAX_VALUE;
        // Samples every 8 blocks from the origin. For example, width 20 samples dx 0, 8 and 16.
        for (int dx = 0; dx <= plan.width(); dx += 8) {
            for (int dz = 0; dz <= plan.length(); dz += 8) {
                // Loads the chunk so that the heightmap read below reflects real terrain.
                level.getChunk((ox + dx) >> 4, (oz + dz) >> 4);
                lowest = Math.min(lowest, level.getHeight(Heightmap.Types.OCEAN_FLOOR, ox + dx, oz + dz));
            }
        }
        // For example, lowest 60 and height 15 give 35. With a world min Y of -64, the floor is
        // -56.
        return Math.max(level.getMinY() + 8, lowest - plan.height() - 10);
    }

    /** The shaft column: a 3x3 well from below the entrance up to the surface. */
    private static BoundingBox shaftBox(ServerLevel level, BlockPos entrance) {
        int sx = entrance.getX(), sz = entrance.getZ() + BAND;
        // Starts one above the surface block at the shaft column.
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, sx, sz) + 1;
        if (level.dimensionType().hasCeiling()) {
            // Under a ceiling the heightmap is no use: climb to the first air block above a non-air one.
            top = entrance.getY() + 6;
            // Searches at most 60 blocks up and stays 8 below the max Y. If nothing matches, top
            // stays at entrance + 6.
            for (int y = entrance.getY() + 6; y < entrance.getY() + 60 && y < level.getMaxY() - 8; y++) {
                if (level.getBlockState(new BlockPos(sx, y, sz)).isAir()
                    && !level.getBlockState(new BlockPos(sx, y - 1, sz)).isAir()) {
                    top = y;
                    break;
                }
            }
        }
        // From the floor under the entrance up, and at least 5 blocks tall so the shaft clears the
        // passage.
        return new BoundingBox(sx - 1, entrance.getY() - 1, sz - 1, sx + 1,
            Math.max(top, entrance.getY() + 4), sz + 1);
    }

    /**
     * Fill air, fluid and replaceable blocks in a band around the hall with stone (deepslate below
     * Y 0), leaving the hall itself and the shaft alone.
     */
    private static void seal(ServerLevel level, BlockPos origin, Plan plan, BoundingBox shaft) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Covers the footprint plus BAND on every side.
        for (int x = -BAND; x < plan.width() + BAND; x++) {
            for (int z = -BAND; z < plan.length() + BAND; z++) {
                // Seal height: the highest ceiling within the band around this column, none if there is none.
                int need = -1;
                // Takes the tallest ceiling within BAND columns in any direction, so the seal also
                // reaches over neighbouring hall columns. Columns with no hall nearby stay -1 and
                // are skipped.
                for (int dx = -BAND; dx <= BAND; dx++) {
                    for (int dz = -BAND; dz <= BAND; dz++) {
                        need = Math.max(need, plan.ceil(x + dx, z + dz));
                    }
                }
                if (need < 0) {
                    continue;
                }
                // Runs from BAND below the floor to BAND above that ceiling.
                for (int y = -BAND; y <= need + BAND; y++) {
                    if (plan.inside(x, y, z)) {
                        continue;
                    }
                    pos.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    if (shaft.isInside(pos) || level.isOutsideBuildHeight(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    // Solid terrain is kept; only air, fluids and replaceable blocks become stone.
                    if (state.isAir() || !state.getFluidState().isEmpty() || state.canBeReplaced()) {
                        // Uses the absolute world Y, so anything below 0 is deepslate.
                        level.setBlock(pos, pos.getY() < 0
                            ? Blocks.DEEPSLATE.defaultBlockState()
                            : Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /** Remove water left inside the hall: waterlogged blocks are dried, plain water becomes cave air. */
    private static void drain(ServerLevel level, BlockPos origin, Plan plan) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = 0; x < plan.width(); x++) {
            for (int z = 0; z < plan.length(); z++) {
                // Columns with a negative ceiling run no iterations.
                for (int y = 0; y <= plan.ceil(x, z); y++) {
                    pos.set(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
                    BlockState state = level.getBlockState(pos);
                    if (state.getFluidState().is(FluidTags.WATER)) {
                        // A waterlogged block keeps its shape and loses only the water. Plain
                        // water, source or flowing, becomes cave air.
                        level.setBlock(pos, state.hasProperty(BlockStateProperties.WATERLOGGED)
                            ? state.setValue(BlockStateProperties.WATERLOGGED, false)
                            : Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * The shaft over {@link #shaftBox}: walls, ladder, the passage to the entrance, and a rim with
     * corner pillars and a light at the top.
     */
    private static void buildShaft(ServerLevel level, BlockPos entrance, BoundingBox shaft,
                                   DungeonTheme theme, RandomSource random) {
        int sx = entrance.getX(), sz = entrance.getZ() + BAND;
        BlockState wall = theme.wall();
        BlockState air = Blocks.CAVE_AIR.defaultBlockState();
        for (int y = shaft.minY(); y <= shaft.maxY(); y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // The bottom layer stays solid, forming the floor; above it the centre is
                    // hollow.
                    boolean centre = dx == 0 && dz == 0 && y > shaft.minY();
                    level.setBlock(new BlockPos(sx + dx, y, sz + dz), centre ? air : wall, Block.UPDATE_ALL);
                }
            }
        }
        // Facing north, the ladder rests on the south wall and faces the passage toward the
        // entrance.
        BlockState ladder = Blocks.LADDER.defaultBlockState()
            .setValue(LadderBlock.FACING, Direction.NORTH);
        for (int y = entrance.getY(); y <= shaft.maxY(); y++) {
            level.setBlock(new BlockPos(sx, y, sz), ladder, Block.UPDATE_ALL);
        }
        // Open the passage between the shaft and the entrance, and give it a floor.
        level.setBlock(new BlockPos(sx, entrance.getY(), sz - 1), air, Block.UPDATE_ALL);
        level.setBlock(new BlockPos(sx, entrance.getY() + 1, sz - 1), air, Block.UPDATE_ALL);
        // Only a non-solid block under the entrance is replaced, so a solid floor from the
        // template stays.
        if (!level.getBlockState(entrance.below()).isSolid()) {
            level.setBlock(entrance.below(), wall, Block.UPDATE_ALL);
        }
        level.setBlock(new BlockPos(sx, entrance.getY() - 1, sz - 1), wall, Block.UPDATE_ALL);
        // The rim: wall blocks on the four sides one above the shaft, the centre left open.
        int rimY = shaft.maxY() + 1;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            level.setBlock(new BlockPos(sx, rimY, sz).relative(dir), wall, Block.UPDATE_ALL);
        }
        // Corner pillars two to four blocks tall, and one light at a corner.
        for (int[] corner : new int[][]{{-1, -1}, {-1, 1}, {1, -1}, {1, 1}}) {
            // Each pillar is 2 to 4 blocks tall.
            int height = 2 + random.nextInt(3);
            for (int dy = 0; dy < height; dy++) {
                level.setBlock(new BlockPos(sx + corner[0], rimY + dy, sz + corner[1]), theme.pillar(), Block.UPDATE_ALL);
            }
        }
        // The (1, 1) pillar is at least 2 tall. The light replaces its third block, or sits on top
        // of a 2-tall pillar.
        level.setBlock(new BlockPos(sx + 1, rimY + 2, sz + 1), theme.light(), Block.UPDATE_ALL);
        // Cleared last so the well's mouth stays open whatever the terrain held there.
        level.setBlock(new BlockPos(sx, rimY, sz), air, Block.UPDATE_ALL);
    }

    /** The theme of the area the player currently stands in, or null. */
    @Nullable
    public static String themeAt(Player player) {
        // On the client there is no saved data, so the answer is always null.
        if (!(player.level() instanceof ServerLevel level)) return null;
        String dim = level.dimension().identifier().toString();
        for (Area a : get(level).areas) {
            // Margin 0: only the hall's exact bounds count.
            if (a.contains(dim, player.getX(), player.getY(), player.getZ(), 0)) return a.theme();
        }
        return null;
    }

    public static boolean contains(ServerLevel level, BlockPos pos, String theme) {
        String dim = level.dimension().identifier().toString();
        for (Area a : get(level).areas) {
            // Uses a wider margin of BAND * 2, so it reaches 4 blocks past the hall.
            if (a.theme().equals(theme) && a.contains(dim, pos.getX(), pos.getY(), pos.getZ(), BAND * 2)) {
                return true;
            }
        }
        return false;
    }

    /** Natural monster and creature spawning is blocked in and around a pasting. */
    @SubscribeEvent
    public static void onSpawnCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        // Only natural placements of monsters and creatures are checked; every other spawn reason
        // and category passes untouched.
        MobCategory category = event.getEntityType().getCategory();
        // Only natural placements of monsters and creatures are blocked.
        if (event.getSpawnType() != EntitySpawnReason.NATURAL
            || (category != MobCategory.MONSTER && category != MobCategory.CREATURE)) {
            return;
        }
        // Ember jellies are exempt.
        if (event.getEntityType() == ModCreatures.EMBER_JELLY.get()) {
            return;
        }
        ServerLevel level = event.getLevel().getLevel();
        String dim = level.dimension().identifier().toString();
        BlockPos pos = event.getPos();
        for (Area a : get(level).areas) {
            // The check reaches BAND blocks past the hall. FAIL vetoes the placement.
            if (a.contains(dim, pos.getX(), pos.getY(), pos.getZ(), BAND)) {
                event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
                return;
            }
        }
    }
}
