/*
 * Keeps a per-Nether record of planned and finished camp sites, and turns a planned site into a
 * small built camp with two merchants once a player comes near. onChunkLoad rolls a seeded chance
 * for each new Nether chunk. On a hit it adds the chunk centre to pending, unless a pending or
 * built site lies within SPACING blocks horizontally. Every 40 ticks, onServerTick takes each
 * pending site that has a nearby player and loaded surroundings, removes it, and places the camp
 * with findFloor and build. Both lists are SavedData on the Nether level, so each change is
 * followed by setDirty.
 */
package com.elribex.creature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.elribex.compat.CampWaystones;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "elribex")
public class NetherCamps extends SavedData {
    /**
     * CHANCE is the modulus of the chunk roll, SPACING the minimum horizontal gap in blocks
     * between sites, BUILD_DISTANCE the horizontal reach that triggers building, and RADIUS the
     * half-width of the camp floor.
     */
    private static final int CHANCE = 350;
    private static final int SPACING = 500;
    private static final int BUILD_DISTANCE = 80;
    private static final int RADIUS = 4;

    /**
     * Persists both lists as packed BlockPos longs under "pending" and "built"; a missing field
     * loads as empty, and the getters hand out copies.
     */
    private static final Codec<NetherCamps> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.listOf().optionalFieldOf("pending", List.of()).forGetter(c -> List.copyOf(c.pending)),
            Codec.LONG.listOf().optionalFieldOf("built", List.of()).forGetter(c -> List.copyOf(c.built))
    ).apply(i, NetherCamps::new));

    /**
     * Saved under elribex:nether_camps, and the no-argument constructor supplies fresh data when
     * nothing is stored.
     */
    public static final SavedDataType<NetherCamps> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("elribex", "nether_camps"),
            NetherCamps::new, CODEC);

    /**
     * Values are BlockPos.asLong: pending holds chunk centres at y 0 that are still waiting, and
     * built holds the floor positions actually used.
     */
    private final List<Long> pending = new ArrayList<>();
    private final List<Long> built = new ArrayList<>();

    public NetherCamps() {
    }

    /**
     * Copies into this object's own ArrayLists because the decoded lists or the List.of defaults
     * may be immutable, and both lists are changed later.
     */
    private NetherCamps(List<Long> pending, List<Long> built) {
        this.pending.addAll(pending);
        this.built.addAll(built);
    }

    /**
     * Both callers pass the Nether level, so the record lives in that dimension's data storage.
     */
    private static NetherCamps get(ServerLevel nether) {
        return nether.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Compares squared horizontal distances against SPACING squared, ignoring y and using long
     * arithmetic. For example, a site 300 east and 400 south of an existing one gives 90000 +
     * 160000 = 250000, which is not below 250000, so a site exactly 500 away still counts as free.
     */
    private boolean free(BlockPos site) {
        for (var list : List.of(pending, built)) {
            for (long packed : list) {
                var p = BlockPos.of(packed);
                long dx = p.getX() - site.getX(), dz = p.getZ() - site.getZ();
                if (dx * dx + dz * dz < (long) SPACING * SPACING) {
                    return false;
                }
            }
        }
        return true;
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only freshly generated chunks count, so reloading an existing chunk never rolls again.
        if (!event.isNewChunk() || !(event.getLevel() instanceof ServerLevel level)
                || level.dimension() != Level.NETHER) {
            return;
        }
        var pos = event.getChunk().getPos();
        // Seeded per-chunk roll: roughly one new chunk in CHANCE becomes a camp candidate
        long h = level.getSeed() ^ (pos.x() * 912873128713L + pos.z() * 437897987521L);
        h *= 0x9E3779B97F4A7C15L;
        // The unsigned shift drops the low 20 bits and yields a non-negative value; the roll hits
        // when that value is a multiple of CHANCE.
        if (Math.floorMod(h >>> 20, CHANCE) != 0) return;

        var camps = get(level);
        // The site is the chunk's middle column at y 0; its real height is found later by
        // findFloor.
        BlockPos site = new BlockPos(pos.getMiddleBlockX(), 0, pos.getMiddleBlockZ());
        if (camps.free(site)) {
            camps.pending.add(site.asLong());
            camps.setDirty();
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        var nether = event.getServer().getLevel(Level.NETHER);
        // Works once every 40 ticks, and does nothing when the Nether level is absent or has no
        // players.
        if (nether == null || nether.getGameTime() % 40 != 0 || nether.players().isEmpty()) return;

        var camps = get(nether);
        // Iterates over a copy because pending is modified inside the loop.
        for (long packed : List.copyOf(camps.pending)) {
            var site = BlockPos.of(packed);
            ServerPlayer near = null;
            for (var player : nether.players()) {
                // Passing the player's own Y makes this a horizontal-only test. With 80 squared at
                // 6400, a player 60 and 50 blocks off on the two axes (3600 + 2500 = 6100) is near
                // enough.
                if (player.distanceToSqr(site.getX(), player.getY(), site.getZ())
                        < (double) BUILD_DISTANCE * BUILD_DISTANCE) {
                    near = player;
                    break;
                }
            }
            if (near == null) continue;
            // Requires both opposite corners, RADIUS + 1 blocks out from the centre, to be loaded;
            // otherwise the site stays pending for a later pass.
            if (!nether.isLoaded(site.offset(-RADIUS - 1, 0, -RADIUS - 1))
                    || !nether.isLoaded(site.offset(RADIUS + 1, 0, RADIUS + 1))) {
                continue;
            }

            // The long argument boxes to Long, so this removes by value rather than by index. The
            // site is dropped before the floor search, so a site with no floor is discarded, not
            // retried.
            camps.pending.remove(packed);
            // The search starts from the nearby player's height, truncated to a whole block.
            var floor = findFloor(nether, site, (int) near.getY());
            if (floor != null) {
                build(nether, floor, nether.getRandom());
                // Records the floor position, which keeps the site's x and z, so free() still
                // spaces new sites away from it.
                camps.built.add(floor.asLong());
            }
            camps.setDirty();
        }
    }

    // Searches alternately above and below aroundY for solid ground with five air blocks on top
    private static BlockPos findFloor(ServerLevel level, BlockPos site, int aroundY) {
        // The order is d=0 up, d=0 down, then +1, -1 and so on. For aroundY 70 that gives 70, 70,
        // 71, 69, 72, 68 and onward to 109 and 31, skipping heights outside 34..118. The method
        // returns null when no height matches.
        for (int d = 0; d < 40; d++) {
            for (int sign : new int[]{1, -1}) {
                int y = aroundY + sign * d;
                if (y < 34 || y > 118) continue;
                var p = new BlockPos(site.getX(), y, site.getZ());
                var below = level.getBlockState(p.below());
                // The block under the floor must render as a full solid block and hold no fluid.
                if (!below.isSolidRender() || !below.getFluidState().isEmpty()) continue;
                boolean open = true;
                // All five blocks from p to p+4 must be air; the loop stops at the first one that
                // is not.
                for (int up = 0; up < 5 && open; up++) {
                    open = level.getBlockState(p.above(up)).isAir();
                }
                if (open) return p;
            }
        }
        return null;
    }

    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(pos, state, Block.UPDATE_ALL);
    }

    public static void build(ServerLevel level, BlockPos centre, RandomSource random) {
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // Keeps columns whose squared offset is at most 18, giving a rounded disk: (4,1)
                // gives 17 and stays, (3,3) gives exactly 18 and stays, (4,2) gives 20 and is
                // skipped. The floor uses polished blackstone bricks where dx + dz is a multiple
                // of 3, such as (1,2) or (-1,-2), and plain blackstone elsewhere.
                if (dx * dx + dz * dz > RADIUS * RADIUS + 2) continue;
                set(level, centre.offset(dx, -1, dz),
                        (dx + dz) % 3 == 0 ? Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()
                                : Blocks.BLACKSTONE.defaultBlockState());
                // Clears five blocks of headroom in each column before any decoration goes in;
                // everything placed afterwards sits inside this cleared space, so it must come
                // after this loop or it would be erased.
                for (int up = 0; up <= 4; up++) {
                    var p = centre.offset(dx, up, dz);
                    if (!level.getBlockState(p).isAir()) {
                        set(level, p, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }

        set(level, centre, Blocks.SOUL_CAMPFIRE.defaultBlockState()
                .setValue(CampfireBlock.SIGNAL_FIRE, false));

        // Two crimson stems lie on their sides two blocks north and two blocks west of the fire,
        // each turned to run along the side it lies on.
        var stemX = Blocks.CRIMSON_STEM.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
        var stemZ = Blocks.CRIMSON_STEM.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z);
        set(level, centre.offset(0, 0, -2), stemX);
        set(level, centre.offset(-2, 0, 0), stemZ);
        // Wart blocks form a ridge over x 2..4: rows at x 2 and x 4 on level 1 and a row at x 3 on
        // level 2, each spanning z -2..2.
        for (int dz = -2; dz <= 2; dz++) {
            set(level, centre.offset(2, 1, dz), Blocks.NETHER_WART_BLOCK.defaultBlockState());
            set(level, centre.offset(4, 1, dz), Blocks.NETHER_WART_BLOCK.defaultBlockState());
            set(level, centre.offset(3, 2, dz), Blocks.NETHER_WART_BLOCK.defaultBlockState());
        }

        // Two-high warped fence posts stand at both ends under the ridge, with orange carpet
        // filling the three blocks between them.
        for (int dz : new int[]{-2, 2}) {
            set(level, centre.offset(3, 0, dz), Blocks.WARPED_FENCE.defaultBlockState());
            set(level, centre.offset(3, 1, dz), Blocks.WARPED_FENCE.defaultBlockState());
        }
        for (int dz = -1; dz <= 1; dz++) {
            set(level, centre.offset(3, 0, dz), Blocks.CARPET.orange().defaultBlockState());
        }

        set(level, centre.offset(-3, 0, 2), Blocks.GOLD_BLOCK.defaultBlockState());
        set(level, centre.offset(-3, 0, 1), Blocks.BARREL.defaultBlockState());
        set(level, centre.offset(-2, 0, 3), Blocks.BARREL.defaultBlockState());
        set(level, centre.offset(-3, 1, 2), Blocks.IRON_BARS.defaultBlockState());

        set(level, centre.offset(-3, 0, -3), Blocks.CRIMSON_FENCE.defaultBlockState());
        set(level, centre.offset(-3, 1, -3), Blocks.SOUL_LANTERN.defaultBlockState()
                .setValue(LanternBlock.HANGING, false));

        set(level, centre.offset(1, 0, 4), Blocks.SHROOMLIGHT.defaultBlockState());

        // Two merchants stand on opposite diagonals: i = 0 at centre x - 1.5, z + 1.5, and i = 1
        // at x + 1.5, z - 1.5, each with a random yaw. A null from create() skips that merchant.
        for (int i = 0; i < 2; i++) {
            var merchant = ModCreatures.PIGLIN_MERCHANT.get().create(level, EntitySpawnReason.STRUCTURE);
            if (merchant == null) continue;
            merchant.snapTo(centre.getX() - 1.5 + i * 3, centre.getY(),
                    centre.getZ() + 1.5 - i * 3, random.nextFloat() * 360f, 0f);
            // Each merchant gets the camp centre as home with 6 as the second argument, and is
            // added to the level before being passed to CampWaystones with the same centre.
            merchant.setHomeTo(centre, 6);
            merchant.setDespawnDelay(0);
            level.addFreshEntity(merchant);
            CampWaystones.forPiglinCamp(level, centre, merchant);
        }
    }
}
