/*
 * Turns a dropped Hero Statue into a portal opener. On every fifth server tick of an item entity
 * holding a statue, onItemTick flood-fills the air around the item, first in the X plane and then
 * in the Z plane. interior returns the set of cells only if that pocket is closed off by clockwork
 * frame and is large enough. open then fills those cells with portal blocks aligned to that plane
 * and plays the effects, and only after that is one statue used up. Nothing is kept between ticks,
 * so each check starts again from the item's block position.
 */
package com.elribex.skycity;

import com.elribex.compat.RlcCompat;
import com.elribex.item.ModItems;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * A Hero Statue item lying in an air pocket enclosed by clockwork frame opens
 * that pocket as a sky portal, consuming one statue.
 *
 * <p>Checked every fifth tick of each item entity, on the server only.
 */
@EventBusSubscriber(modid = "elribex")
public final class PortalActivation {
    private PortalActivation() {
    }

    /** Bounds the flood fill. */
    private static final int MAX_CELLS = 441;

    @SubscribeEvent
    public static void onItemTick(EntityTickEvent.Post event) {
        // The cheap tests run first. The modulo means an item aged 0, 5, 10 and so on ticks is
        // checked, and on every other tick the method returns at once.
        if (!(event.getEntity() instanceof ItemEntity item)
                || !(item.level() instanceof ServerLevel level)
                || item.tickCount % 5 != 0
                || !item.getItem().is(ModItems.HERO_STATUE.get())) {
            return;
        }
        BlockPos start = item.blockPosition();
        // X is tried before Z, so a pocket closed in both planes opens along X. The first plane
        // that yields a valid pocket ends the loop.
        for (Direction.Axis axis : new Direction.Axis[] {Direction.Axis.X, Direction.Axis.Z}) {
            Set<BlockPos> inside = interior(level, start, axis);
            if (inside != null) {
                open(level, inside, axis);
                // The statue is used only after open has filled the pocket. A stack of three
                // leaves two in the entity.
                item.getItem().shrink(1);
                // An emptied stack would otherwise leave an item entity with nothing in it.
                if (item.getItem().isEmpty()) {
                    item.discard();
                }
                return;
            }
        }
    }

    /**
     * The air cells connected to {@code start} in the vertical plane along
     * {@code axis}, bounded by clockwork frame. Returns null if the start is not
     * air, if any other block borders the pocket, if it grows past
     * {@link #MAX_CELLS}, or if it is less than 2 wide or 3 tall.
     */
    private static Set<BlockPos> interior(ServerLevel level, BlockPos start, Direction.Axis axis) {
        if (!level.getBlockState(start).isAir()) {
            return null;
        }
        // Only the four neighbours within the plane are followed, so the pocket is a flat slice
        // one block thick. Blocks in front of it and behind it are never read.
        Direction[] dirs = axis == Direction.Axis.X
                ? new Direction[] {Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN}
                : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.UP, Direction.DOWN};
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        seen.add(start);
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            for (Direction dir : dirs) {
                BlockPos next = pos.relative(dir);
                // Cells already seen are skipped before their block state is read, so each cell is
                // queued only once.
                if (seen.contains(next)) {
                    continue;
                }
                BlockState state = level.getBlockState(next);
                // Frame cells are neither added nor expanded, so they bound the fill without
                // joining it.
                if (state.is(SkyCityBlocks.CLOCKWORK_FRAME.get())) {
                    continue; // wall
                }
                if (!state.isAir()) {
                    return null; // not enclosed by frame
                }
                // The limit is checked before adding, so at most 441 cells are accepted. Finding
                // one more air neighbour rejects the whole pocket rather than trimming it.
                if (seen.size() >= MAX_CELLS) {
                    return null; // open to the sky / leaking
                }
                seen.add(next);
                queue.add(next);
            }
        }
        // Measure the pocket's extent along the axis and vertically.
        int minA = Integer.MAX_VALUE;
        int maxA = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (BlockPos pos : seen) {
            int a = axis == Direction.Axis.X ? pos.getX() : pos.getZ();
            minA = Math.min(minA, a);
            maxA = Math.max(maxA, a);
            minY = Math.min(minY, pos.getY());
            maxY = Math.max(maxY, pos.getY());
        }
        // at least 2 wide and 3 tall
        return maxA - minA >= 1 && maxY - minY >= 2 ? seen : null;
    }

    /**
     * Places a portal block in each cell, averages the cell centres to find one point for the
     * effects, then announces the opening to nearby players.
     */
    private static void open(ServerLevel level, Set<BlockPos> cells, Direction.Axis axis) {
        BlockState portal = SkyCityBlocks.SKY_PORTAL.get().defaultBlockState().setValue(SkyPortalBlock.AXIS, axis);
        Vec3 centre = Vec3.ZERO;
        for (BlockPos cell : cells) {
            // These flags send the change to clients but leave out neighbour notification, and
            // UPDATE_KNOWN_SHAPE skips shape updates to surrounding blocks while the pocket is
            // filled.
            level.setBlock(cell, portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            centre = centre.add(Vec3.atCenterOf(cell));
        }
        // Example: six cells at x 0..1, y 64..66, z 5 have centres summing to x 6, y 393, z 33, so
        // the centre is (1.0, 65.5, 5.5). The set is never empty, because interior always contains
        // the start cell.
        centre = centre.scale(1.0 / cells.size());
        RlcCompat.event("sky_portal_opened", "", level, centre, null);
        // Visual-only lightning just below the portal's centre.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        // If create returns null, only the bolt is skipped; the sounds, particles and titles still
        // play.
        if (bolt != null) {
            bolt.snapTo(centre.x, centre.y - 1.0, centre.z);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        level.playSound(null, centre.x, centre.y, centre.z, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.0F, 1.2F);
        level.playSound(null, centre.x, centre.y, centre.z, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 0.8F);
        level.sendParticles(ParticleTypes.END_ROD, centre.x, centre.y, centre.z, 80, 1.0, 1.5, 1.0, 0.15);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, centre.x, centre.y, centre.z, 60, 1.0, 1.5, 1.0, 0.4);
        // The lambda needs an effectively final copy, because centre is reassigned above.
        Vec3 at = centre;
        // Squared distances are compared, so the 64-block radius becomes 4096.
        List<ServerPlayer> near = level.getPlayers(p -> p.distanceToSqr(at) < 64.0 * 64.0);
        for (ServerPlayer player : near) {
            // The timings are fade-in, stay and fade-out, in ticks. The subtitle is sent before
            // the title, so it is already set when the title packet displays it.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("elribex.sky_portal.opened.subtitle").withStyle(ChatFormatting.GOLD)));
            player.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("elribex.sky_portal.opened").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)));
        }
    }
}
