package com.elribex.adventure;

import com.elribex.Elribex;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Makes adventurers live somewhere.
 *
 * <p>Rarely, a new overworld chunk marks a pending camp; other camps are promised some
 * distance away from a given position. Pending camps are built once a player comes near.
 * </p>
 */
@EventBusSubscriber(modid = Elribex.MODID)
public final class AdventurerCamps {

    /** One new chunk in this many marks a natural camp. */
    private static final int NATURAL_CHANCE = 300;
    /** Pending camps are built once a player is within this distance. */
    private static final int BUILD_DISTANCE = 96;
    /**
     * Half-width of the clearing, which covers every dx, dz with dx*dx + dz*dz <= 18. Natural
     * camps pass MIN_SPACING as their spacing, while promised camps pass 200.
     */
    private static final int RADIUS = 4;
    private static final int MIN_SPACING = 400;

    private AdventurerCamps() {
    }

    /**
     * Only newly generated overworld chunks on the server count. A reloaded chunk never marks a
     * camp, so each chunk gets one chance.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!event.isNewChunk() || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (level.dimension() != Level.OVERWORLD) {
            return;
        }
        ChunkPos pos = event.getChunk().getPos();
        // The hash depends only on the seed and the chunk position, so the same world marks the
        // same chunks whatever the load order. The multiply spreads the bits.
        long h = level.getSeed() ^ (pos.x() * 341873128712L + pos.z() * 132897987541L);
        h *= 0x9E3779B97F4A7C15L;
        // After >>> 20 the value is non-negative, so about one chunk in NATURAL_CHANCE passes.
        if (Math.floorMod(h >>> 20, (long) NATURAL_CHANCE) != 0) {
            return;
        }
        // The biome is read at y 0. The build later takes its real height from the heightmap.
        BlockPos centre = new BlockPos(pos.getMiddleBlockX(), 0, pos.getMiddleBlockZ());
        if (isLand(level.getBiome(centre))) {
            AdventurerRegistry.get(level).addPendingCampIfFree(centre, MIN_SPACING);
        }
    }

    /** Camps belong to dry land: no ocean, river or beach. */
    public static boolean isLand(net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome) {
        return !biome.is(BiomeTags.IS_OCEAN)
                && !biome.is(BiomeTags.IS_DEEP_OCEAN)
                && !biome.is(BiomeTags.IS_RIVER)
                && !biome.is(BiomeTags.IS_BEACH);
    }

    /** Builds a pending camp once a player is near and its ground is loaded. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Overworld only, checked once every 20 ticks.
        ServerLevel level = event.getServer().overworld();
        if (level.getGameTime() % 20 != 0) {
            return;
        }
        AdventurerRegistry registry = AdventurerRegistry.get(level);
        for (BlockPos pending : registry.pendingCamps()) {
            boolean near = false;
            for (ServerPlayer player : level.players()) {
                // Horizontal distance only: the player's own Y is used, so height never matters.
                // 96.0 matches BUILD_DISTANCE.
                if (player.distanceToSqr(pending.getX(), player.getY(), pending.getZ()) < 96.0 * 96.0) {
                    near = true;
                    break;
                }
            }
            // Both corners one block beyond the clearing must be loaded before building. The site
            // is removed from pending before build, so it is built only once.
            if (near && level.isLoaded(pending.offset(-RADIUS - 1, 0, -RADIUS - 1))
                    && level.isLoaded(pending.offset(RADIUS + 1, 0, RADIUS + 1))) {
                registry.removePendingCamp(pending);
                build(level, pending, level.getRandom());
            }
        }
    }

    /**
     * Flag 3 both updates neighbours and sends the change to clients.
     */
    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 3);
    }

    /** What may be cleared for a building: air, replaceable blocks, leaves, logs, flowers and snow. */
    private static boolean clearable(BlockState state) {
        return state.isAir()
                || state.canBeReplaced()
                || state.is(BlockTags.LEAVES)
                || state.is(BlockTags.LOGS)
                || state.is(BlockTags.FLOWERS)
                || state.is(Blocks.SNOW);
    }

    /** Builds a camp-site around a ground position. */
    public static void build(ServerLevel level, BlockPos site, RandomSource random) {
        // MOTION_BLOCKING_NO_LEAVES ignores leaves, so a canopy does not lift the camp. If there
        // is fluid right under the centre, the whole floor becomes planks.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, site.getX(), site.getZ());
        BlockPos centre = new BlockPos(site.getX(), y, site.getZ());
        boolean wet = !level.getFluidState(centre.below()).isEmpty();

        // A circular patch of flat ground, six tall and nothing in the way.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // Example: (3,3) gives 18 and is kept, (4,1) gives 17 and is kept, (4,2) gives 20
                // and is skipped.
                if (dx * dx + dz * dz > RADIUS * RADIUS + 2) {
                    continue;
                }
                BlockPos ground = centre.offset(dx, -1, dz);
                BlockState below = level.getBlockState(ground);
                if (wet) {
                    // A plank floor over the water so they keep their feet dry.
                    set(level, ground, Blocks.SPRUCE_PLANKS.defaultBlockState());
                } else if (below.isAir() || !below.getFluidState().isEmpty() || below.canBeReplaced()) {
                    // Fill holes under the clearing with grass and dirt.
                    set(level, ground, Blocks.GRASS_BLOCK.defaultBlockState());
                    // Fills at most depths 2 to 4, stopping at the first block that is not air.
                    for (int d = 2; d <= 4 && level.getBlockState(centre.offset(dx, -d, dz)).isAir(); d++) {
                        set(level, centre.offset(dx, -d, dz), Blocks.DIRT.defaultBlockState());
                    }
                }
                // Clears six layers, y to y+5, removing only clearable blocks. Stone and other
                // solids stay.
                for (int up = 0; up <= 5; up++) {
                    BlockPos p = centre.offset(dx, up, dz);
                    if (clearable(level.getBlockState(p))) {
                        set(level, p, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }

        // Hearth and logs.
        set(level, centre, Blocks.CAMPFIRE.defaultBlockState());
        // The two axes let seat logs lie along either side of the fire.
        BlockState logX = Blocks.SPRUCE_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
        BlockState logZ = Blocks.SPRUCE_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z);
        set(level, centre.offset(0, 0, -2), logX);
        set(level, centre.offset(-2, 0, 0), logZ);

        // The tent: walls and a roof of white wool.
        for (int dz = -2; dz <= 2; dz++) {
            set(level, centre.offset(2, 1, dz), net.minecraft.world.level.block.Blocks.WOOL.white().defaultBlockState());
            set(level, centre.offset(4, 1, dz), net.minecraft.world.level.block.Blocks.WOOL.white().defaultBlockState());
            set(level, centre.offset(3, 2, dz), net.minecraft.world.level.block.Blocks.WOOL.white().defaultBlockState());
        }

        // Tent posts, and a red rug inside.
        set(level, centre.offset(3, 0, -2), Blocks.SPRUCE_FENCE.defaultBlockState());
        set(level, centre.offset(3, 1, -2), Blocks.SPRUCE_FENCE.defaultBlockState());
        set(level, centre.offset(3, 0, 2), Blocks.SPRUCE_FENCE.defaultBlockState());
        set(level, centre.offset(3, 1, 2), Blocks.SPRUCE_FENCE.defaultBlockState());
        for (int dz = -1; dz <= 1; dz++) {
            set(level, centre.offset(3, 0, dz), net.minecraft.world.level.block.Blocks.CARPET.red().defaultBlockState());
        }

        // The cache.
        set(level, centre.offset(-3, 0, 2), Blocks.CRAFTING_TABLE.defaultBlockState());
        set(level, centre.offset(-3, 0, 3), Blocks.BARREL.defaultBlockState());
        set(level, centre.offset(-2, 0, 3), Blocks.BARREL.defaultBlockState());
        set(level, centre.offset(-3, 0, -3), Blocks.SPRUCE_FENCE.defaultBlockState());
        set(level, centre.offset(-3, 1, -3), Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));

        // A few logs to sit on.
        set(level, centre.offset(0, 0, -4), logX);
        set(level, centre.offset(1, 0, -4), logX);
        set(level, centre.offset(0, 1, -4), logX);

        // Bedding, and someone to keep the camp.
        set(level, centre.offset(1, 0, 4), Blocks.HAY_BLOCK.defaultBlockState());
        // If create returns null, no keeper spawns and nothing reaches the registry. The blocks
        // are still placed, and the pending site is already gone.
        var entity = EntityTypes.VILLAGER.create(level, net.minecraft.world.entity.EntitySpawnReason.STRUCTURE);
        if (entity != null) {
            entity.snapTo(centre.getX() - 0.5, centre.getY(), centre.getZ() + 1.5,
                    random.nextFloat() * 360.0F, 0.0F);
            com.elribex.adventure.AdventurerSpawner.makeAdventurer(entity, random);
            // A rare few are the architect.
            if (random.nextInt(500) == 0) {
                entity.setCustomName(net.minecraft.network.chat.Component.literal("Teuchone l'Architecte")
                        .withStyle(net.minecraft.ChatFormatting.GOLD));
                entity.addTag("elribex_architect");
            }
            // The home is attached before addFreshEntity, so it is present when the villager joins
            // the level.
            entity.setData(com.elribex.adventure.ModAdventureAttachments.CAMP_HOME, java.util.Optional.of(centre));
            level.addFreshEntity(entity);
            com.elribex.adventure.AdventurerRegistry.get(level).update(entity.getUUID(), centre);
            // Hands the camp to the Waystones compatibility layer.
            com.elribex.compat.CampWaystones.forAdventurerCamp(level, centre, entity,
                    entity.getData(com.elribex.adventure.ModAdventureAttachments.ADVENTURER_PROFILE).name());
        }
    }

    /** Where a promised camp will stand: a distance away, in land. */
    public static BlockPos promiseCamp(ServerLevel level, BlockPos from, RandomSource random) {
        // Makes up to 24 random tries at 250 to 450 from the start. Land is checked at sea level,
        // and a site is kept only when addPendingCampIfFree returns true. Returns null when every
        // try fails.
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double distance = 250.0 + random.nextDouble() * 200.0;
            // The int cast truncates toward zero, so a negative coordinate can shift by one block.
            BlockPos site = new BlockPos((int) (from.getX() + Math.cos(angle) * distance), 0,
                    (int) (from.getZ() + Math.sin(angle) * distance));
            if (isLand(level.getBiome(site.atY(level.getSeaLevel())))
                    && AdventurerRegistry.get(level).addPendingCampIfFree(site, 200)) {
                return site;
            }
        }
        return null;
    }
}
