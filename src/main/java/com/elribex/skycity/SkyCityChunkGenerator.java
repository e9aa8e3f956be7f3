/*
 * Supplies a chunk generator whose terrain comes entirely from a SkyCityLayout built from the
 * configured seed. For each block column, the layout yields one byte code per height, and a lazily
 * built palette turns each code into a block state. Terrain building, height queries and
 * base-column queries all use the same code-to-state conversion, so they agree on where solid
 * blocks sit. After biome decoration, chests with a loot table are placed at heights the layout
 * reports. When mobs are spawned for a region, the layout's spawn records become persistent mobs.
 */
package com.elribex.skycity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.elribex.skycity.mob.ModSkyEntities;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jspecify.annotations.Nullable;

/**
 * Generates the sky city by turning the block codes of a {@link SkyCityLayout} column into block states.
 */
public class SkyCityChunkGenerator extends ChunkGenerator {
    /**
     * The serialized form needs a biome_source, while the seed may be omitted and then defaults to
     * 1848. Decoding calls the public constructor, so the layout is rebuilt from whichever seed is
     * read.
     */
    public static final MapCodec<SkyCityChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
        Codec.LONG.optionalFieldOf("seed", 1848L).forGetter(g -> g.seed)
    ).apply(instance, SkyCityChunkGenerator::new));

    /**
     * Loot table key elribex:chests/sky_city, attached to every chest that applyBiomeDecoration
     * places.
     */
    public static final ResourceKey<LootTable> CHEST_LOOT = ResourceKey.create(Registries.LOOT_TABLE,
            Identifier.fromNamespaceAndPath("elribex", "chests/sky_city"));

    /**
     * Kept for the codec and the debug screen; the layout below is derived from it once, in the
     * constructor.
     */
    private final long seed;
    /**
     * A single layout shared by terrain building, height queries, chest placement and mob
     * spawning.
     */
    private final SkyCityLayout layout;
    /**
     * Null until palette() first runs; afterwards it holds one state per layout code, 0 to 84.
     */
    private BlockState[] palette;

    /**
     * The layout is built eagerly here, while the palette waits until generation first needs
     * states.
     */
    public SkyCityChunkGenerator(BiomeSource biomeSource, long seed) {
        super(biomeSource);
        this.seed = seed;
        this.layout = new SkyCityLayout(seed);
    }

    public SkyCityLayout layout() {
        return layout;
    }

    /**
     * Palette indexed by SkyCityLayout column codes.
     */
    private BlockState[] palette() {
        // The palette is built on the first call rather than in the constructor, so the block
        // suppliers are only resolved once generation asks for states; later calls return the
        // cached array.
        if (palette == null) {
            // Size 85 matches the highest code assigned below, 84. Every index from 0 to 84
            // receives a state, so no code in that range maps to null.
            BlockState[] blocks = new BlockState[85];

            // Code 0 is air, which buildTerrain skips; getBaseColumn also uses air outside the
            // layout's range.
            blocks[0] = Blocks.AIR.defaultBlockState();
            blocks[1] = SkyCityBlocks.SKYROCK.get().defaultBlockState();
            blocks[2] = SkyCityBlocks.SKYROCK_MOSS.get().defaultBlockState();
            blocks[3] = SkyCityBlocks.COBBLED_STREET.get().defaultBlockState();
            blocks[4] = SkyCityBlocks.STREET_TILES.get().defaultBlockState();
            blocks[5] = SkyCityBlocks.STEAM_VENT.get().defaultBlockState();
            blocks[6] = SkyCityBlocks.GAS_LAMP.get().defaultBlockState();
            blocks[7] = SkyCityBlocks.COPPER_PIPE.get().defaultBlockState();
            blocks[8] = SkyCityBlocks.SOOT_BRICKS.get().defaultBlockState();
            blocks[9] = SkyCityBlocks.BRASS_PLATING.get().defaultBlockState();
            blocks[10] = SkyCityBlocks.RUSTED_PLATING.get().defaultBlockState();
            blocks[11] = SkyCityBlocks.PIPE_WALL.get().defaultBlockState();
            blocks[12] = SkyCityBlocks.RIVETED_BRASS.get().defaultBlockState();
            blocks[13] = SkyCityBlocks.CRACKED_SOOT_BRICKS.get().defaultBlockState();
            blocks[14] = SkyCityBlocks.GRIMY_GLASS.get().defaultBlockState();
            blocks[15] = SkyCityBlocks.BRASS_GRATE.get().defaultBlockState();
            blocks[16] = SkyCityBlocks.BRASS_GEAR_BLOCK.get().defaultBlockState();
            // Codes 17 and 18 are the same duct block, stood vertically and laid along X.
            blocks[17] = SkyCityBlocks.VENTILATION_DUCT.get().defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
            blocks[18] = SkyCityBlocks.VENTILATION_DUCT.get().defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
            blocks[19] = Blocks.LADDER.defaultBlockState()
                    .setValue(LadderBlock.FACING, Direction.EAST);
            blocks[20] = Blocks.IRON_CHAIN.defaultBlockState();

            // Codes 7, 21 and 22 are all copper pipe: 7 keeps the block's default state, while 21
            // and 22 pin the axis to X and Z.
            blocks[21] = SkyCityBlocks.COPPER_PIPE.get().defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
            blocks[22] = SkyCityBlocks.COPPER_PIPE.get().defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z);
            blocks[23] = SkyDecorBlocks.STEEL_PLATING.get().defaultBlockState();
            blocks[24] = SkyDecorBlocks.BOLTED_STEEL.get().defaultBlockState();
            blocks[25] = axis(SkyDecorBlocks.STEEL_BEAM.get().defaultBlockState(), Direction.Axis.Y);
            blocks[26] = axis(SkyDecorBlocks.STEEL_BEAM.get().defaultBlockState(), Direction.Axis.X);
            blocks[27] = axis(SkyDecorBlocks.STEEL_BEAM.get().defaultBlockState(), Direction.Axis.Z);
            blocks[28] = SkyDecorBlocks.PATINA_PLATING.get().defaultBlockState();
            blocks[29] = SkyDecorBlocks.PATINA_RIVETED.get().defaultBlockState();
            blocks[30] = SkyDecorBlocks.SKYROCK_BRICKS.get().defaultBlockState();
            blocks[31] = SkyDecorBlocks.POLISHED_SKYROCK.get().defaultBlockState();
            blocks[32] = SkyDecorBlocks.SKYROCK_TILES.get().defaultBlockState();
            blocks[33] = SkyDecorBlocks.CHISELED_SKYROCK.get().defaultBlockState();
            blocks[34] = SkyDecorBlocks.PORTHOLE.get().defaultBlockState();
            blocks[35] = SkyDecorBlocks.AETHER_LAMP.get().defaultBlockState();
            blocks[36] = SkyDecorBlocks.AETHER_LANTERN.get().defaultBlockState();
            // Assigned out of numeric order, but code 43 still sits between 42 and 44 in the
            // array.
            blocks[43] = axis(SkyDecorBlocks.SMOKESTACK.get().defaultBlockState(), Direction.Axis.Y);
            blocks[37] = SkyDecorBlocks.TESLA_COIL.get().defaultBlockState();
            blocks[38] = SkyDecorBlocks.CLOCK_FACE.get().defaultBlockState();
            blocks[39] = SkyDecorBlocks.BOILER.get().defaultBlockState();
            blocks[40] = SkyDecorBlocks.VALVE_PANEL.get().defaultBlockState();
            blocks[41] = SkyDecorBlocks.CONTROL_PANEL.get().defaultBlockState();
            blocks[42] = SkyDecorBlocks.STEAM_ENGINE.get().defaultBlockState();
            blocks[44] = SkyDecorBlocks.FAN_VENT.get().defaultBlockState();
            blocks[45] = SkyDecorBlocks.CRATE.get().defaultBlockState();
            blocks[46] = SkyDecorBlocks.BLUEPRINT_SHELF.get().defaultBlockState();
            blocks[47] = SkyDecorBlocks.AIRSHIP_CANVAS.get().defaultBlockState();
            blocks[48] = SkyDecorBlocks.BRASS_ORE.get().defaultBlockState();
            blocks[49] = SkyDecorBlocks.AETHER_ORE.get().defaultBlockState();
            blocks[50] = SkyDecorBlocks.CUT_BRASS.get().defaultBlockState();
            blocks[51] = axis(SkyDecorBlocks.BRASS_PILLAR.get().defaultBlockState(), Direction.Axis.Y);
            blocks[52] = SkyDecorBlocks.STEEL_GRATE.get().defaultBlockState();
            blocks[53] = SkyDecorBlocks.RUSTED_RIVETED.get().defaultBlockState();
            blocks[54] = SkyDecorBlocks.RUSTED_GRATE.get().defaultBlockState();
            blocks[55] = SkyDecorBlocks.CHISELED_SOOT_BRICKS.get().defaultBlockState();
            blocks[56] = axis(SkyDecorBlocks.STEEL_PIPE.get().defaultBlockState(), Direction.Axis.Y);
            blocks[57] = axis(SkyDecorBlocks.STEEL_PIPE.get().defaultBlockState(), Direction.Axis.Z);

            // Codes 58 to 61 and 62 to 65 follow the same order, north, south, east, west, for the
            // two stair materials.
            BlockState skyStair = SkyDecorBlocks.SKYROCK_BRICK_STAIRS.get().defaultBlockState();
            BlockState sootStair = SkyDecorBlocks.SOOT_BRICK_STAIRS.get().defaultBlockState();
            blocks[58] = skyStair.setValue(StairBlock.FACING, Direction.NORTH);
            blocks[59] = skyStair.setValue(StairBlock.FACING, Direction.SOUTH);
            blocks[60] = skyStair.setValue(StairBlock.FACING, Direction.EAST);
            blocks[61] = skyStair.setValue(StairBlock.FACING, Direction.WEST);
            blocks[62] = sootStair.setValue(StairBlock.FACING, Direction.NORTH);
            blocks[63] = sootStair.setValue(StairBlock.FACING, Direction.SOUTH);
            blocks[64] = sootStair.setValue(StairBlock.FACING, Direction.EAST);
            blocks[65] = sootStair.setValue(StairBlock.FACING, Direction.WEST);

            // Brass door halves.
            BlockState door = SkyDecorBlocks.BRASS_DOOR.get().defaultBlockState();
            // Lower and upper halves are separate codes, and buildTerrain writes each state
            // directly, so a complete door appears only where the layout supplies both halves.
            blocks[66] = door.setValue(DoorBlock.FACING, Direction.EAST)
                    .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
            blocks[67] = door.setValue(DoorBlock.FACING, Direction.EAST)
                    .setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER);
            blocks[68] = door.setValue(DoorBlock.FACING, Direction.SOUTH)
                    .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
            blocks[69] = door.setValue(DoorBlock.FACING, Direction.SOUTH)
                    .setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER);

            blocks[70] = Blocks.WATER.defaultBlockState();

            blocks[71] = Blocks.AZALEA.defaultBlockState();
            blocks[72] = Blocks.FLOWERING_AZALEA.defaultBlockState();
            // Persistent is set so these leaves are not handled as natural leaves that decay away
            // from logs.
            blocks[73] = Blocks.FLOWERING_AZALEA_LEAVES.defaultBlockState()
                    .setValue(LeavesBlock.PERSISTENT, true);
            blocks[76] = Blocks.BARREL.defaultBlockState();
            blocks[77] = Blocks.BLAST_FURNACE.defaultBlockState();
            blocks[78] = Blocks.ANVIL.defaultBlockState();
            blocks[79] = Blocks.CAULDRON.defaultBlockState();
            blocks[80] = Blocks.SMITHING_TABLE.defaultBlockState();
            BlockState bars = Blocks.IRON_BARS.defaultBlockState();
            // Codes 81 and 82 connect the bars along the east-west and the north-south line
            // respectively.
            blocks[81] = bars.setValue(IronBarsBlock.EAST, true)
                    .setValue(IronBarsBlock.WEST, true);
            blocks[82] = bars.setValue(IronBarsBlock.NORTH, true)
                    .setValue(IronBarsBlock.SOUTH, true);
            blocks[83] = Blocks.CAMPFIRE.defaultBlockState();
            blocks[84] = Blocks.WOOL.red().defaultBlockState();

            // Codes 74 and 75 are filled last and complete the range from 71 to 84.
            blocks[74] = SkyDecorBlocks.BRASS_TILES.get().defaultBlockState();
            blocks[75] = SkyDecorBlocks.PATINA_TILES.get().defaultBlockState();
            return palette = blocks;
        }
        return palette;
    }

    /**
     * Sets the pillar axis; setValue throws if the block has no RotatedPillarBlock.AXIS property.
     */
    private static BlockState axis(BlockState state, Direction.Axis axis) {
        return state.setValue(RotatedPillarBlock.AXIS, axis);
    }

    /**
     * Converts one layout column into states, with element i being the state for y = i; height is
     * passed straight to layout.column. A code outside 0 to 84, including a negative byte, throws
     * ArrayIndexOutOfBoundsException. For example, code 19 at index 70 yields an east-facing
     * ladder at y 70.
     */
    private BlockState[] states(int x, int z, int height) {
        byte[] codes = layout.column(x, z, height).states();
        BlockState[] blocks = palette();
        BlockState[] out = new BlockState[codes.length];
        for (int i = 0; i < codes.length; i++) {
            out[i] = blocks[codes[i]];
        }
        return out;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    @Override
    public CompletableFuture<ChunkAccess> buildTerrain(ChunkAccess chunk, Blender blender, RandomState randomState,
                                                       StructureManager structureManager, BiomeManager biomeManager,
                                                       @Nullable WorldGenRegion carverBiomeRegion,
                                                       Set<Holder<Biome>> possibleBiomes) {
        // One mutable position is reused for every write instead of allocating one per block.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // These two worldgen heightmaps are updated by hand below, because blocks are written
        // straight into the chunk.
        Heightmap oceanFloor = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.OCEAN_FLOOR_WG);
        Heightmap worldSurface = chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE_WG);

        int minY = chunk.getMinY();
        int height = chunk.getHeight();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                // Requests a column reaching the chunk's top, minY + height, which is one past the
                // highest block y; with minY -64 and height 384, that is 320.
                BlockState[] column = states(baseX + lx, baseZ + lz, minY + height);
                // Layout columns are indexed from y = 0.
                int startY = Math.max(minY, 0);
                // Heights below zero are left untouched, so with minY -64 the loop runs y from 0
                // to 319 and indexes the column directly by world y.
                for (int y = startY; y < minY + height; y++) {
                    BlockState state = column[y];
                    // Air codes are skipped, leaving the chunk's existing content and both
                    // heightmaps unchanged at that spot.
                    if (!state.isAir()) {
                        // The position combines local x and z with world y, the same coordinates
                        // given to the heightmap updates.
                        pos.set(lx, y, lz);
                        chunk.setBlockState(pos, state);
                        oceanFloor.update(lx, y, lz, state);
                        worldSurface.update(lx, y, lz, state);
                    }
                }
            }
        }

        // All work is done synchronously, so an already completed future is returned.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        // Normal biome features run first and chests are set afterwards, so a chest replaces
        // whatever a feature left at its spot.
        super.applyBiomeDecoration(level, chunk, structureManager);

        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = baseX + lx;
                int z = baseZ + lz;
                // The layout is queried again for each of the 256 columns; a chestY of zero or
                // less means the column has no chest.
                int chestY = layout.column(x, z, chunk.getMinY() + chunk.getHeight()).chestY();
                if (chestY > 0) {
                    BlockPos pos = new BlockPos(x, chestY, z);
                    // UPDATE_CLIENTS sends the change to clients without the neighbor-update flag.
                    level.setBlock(pos, Blocks.CHEST.defaultBlockState()
                            .setValue(ChestBlock.FACING, Direction.WEST), Block.UPDATE_CLIENTS);
                    // Stores the loot table and a seed from the level's random in the chest's
                    // block entity; the actual items are rolled later, when the loot is unpacked.
                    RandomizableContainer.setBlockEntityLootTable(level, level.getRandom(), pos, CHEST_LOOT);
                }
            }
        }
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
        // Spawns only for the region's center chunk, so each chunk's layout spawns are handled in
        // the pass where that chunk is the center.
        ChunkPos chunk = region.getCenter();
        for (SkyCityLayout.Spawn spawn : layout.spawnsInChunk(chunk.x(), chunk.z())) {
            // Codes 1 to 6 name specific mobs; any other code, such as 0 or 7, yields an
            // automaton.
            EntityType<? extends Mob> type = switch (spawn.type()) {
                case 1 -> ModSkyEntities.DRONE.get();
                case 2 -> ModSkyEntities.FOREMAN.get();
                case 3 -> ModSkyEntities.PRISONER.get();
                case 4 -> ModSkyEntities.RESISTANCE_LEADER.get();
                case 5 -> ModSkyEntities.RESISTANCE_TRADER.get();
                case 6 -> ModSkyEntities.CITIZEN.get();
                default -> ModSkyEntities.AUTOMATON.get();
            };
            // create may return null, in which case that spawn is skipped.
            Mob mob = type.create(region.getLevel(), EntitySpawnReason.STRUCTURE);
            if (mob != null) {
                // Adding 0.5 centres the mob on its block in x and z; yaw is random within 0 to
                // 360 degrees and pitch is level. For example, a spawn at (10, 70, -3) lands at
                // (10.5, 70, -2.5).
                mob.snapTo(spawn.x() + 0.5, spawn.y(), spawn.z() + 0.5,
                        region.getRandom().nextFloat() * 360.0f, 0.0f);
                // Marks the mob persistent so it does not despawn.
                mob.setPersistenceRequired();
                region.addFreshEntity(mob);
            }
        }
    }

    /**
     * These three overrides return constants independent of seed and layout; getMinY agrees with
     * the layout's indexing from y = 0.
     */
    @Override
    public int getGenDepth() {
        return 256;
    }

    @Override
    public int getSeaLevel() {
        return -63;
    }

    @Override
    public int getMinY() {
        return 0;
    }

    /**
     * Scans the layout column from the top down for the first state that the heightmap type counts
     * as opaque, then returns the y just above it. A column whose topmost such block is at y 80
     * gives 81. A column with none returns the accessor's minimum y.
     */
    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        // Requests maxY + 1 entries so the highest buildable y is included, with indexes matching
        // world y from 0.
        BlockState[] column = states(x, z, heightAccessor.getMaxY() + 1);
        for (int y = column.length - 1; y >= 0; y--) {
            if (type.isOpaque().test(column[y])) {
                return y + 1;
            }
        }
        return heightAccessor.getMinY();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor heightAccessor, RandomState randomState) {
        // Uses the same request size as getBaseHeight, so both methods read identical columns.
        BlockState[] full = states(x, z, heightAccessor.getMaxY() + 1);
        BlockState[] column = new BlockState[heightAccessor.getHeight()];
        // Maps accessor-relative index i to world y; heights below 0 or past the layout's column
        // read as air. With minY -64, i = 0 is y -64 and gives air, while i = 64 is y 0 and gives
        // full[0].
        for (int i = 0; i < column.length; i++) {
            int y = heightAccessor.getMinY() + i;
            column[i] = y >= 0 && y < full.length ? full[y] : Blocks.AIR.defaultBlockState();
        }
        return new NoiseColumn(heightAccessor.getMinY(), column);
    }

    @Override
    public void addDebugScreenInfo(List<String> result, RandomState randomState, BlockPos pos, SamplerContext samplerContext) {
        // Shows on the debug screen the seed the layout was built from.
        result.add("Sky City seed " + seed);
    }
}
