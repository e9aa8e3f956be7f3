package com.elribex.skycity;

import com.elribex.compat.RlcCompat;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Portal logic for the Sky City: which dimension a Sky Portal leads to, the arrival pier (docks
 * are recorded in {@link SkyDocks}), the arrival title card, and the safety net that rescues
 * anyone who falls below the islands.
 */
@EventBusSubscriber(modid = "elribex")
public final class SkyCityTravel {

    /**
     * Compared with == below; ResourceKey.create returns one shared instance per registry and id,
     * so comparing by identity holds.
     */
    public static final ResourceKey<Level> SKY_CITY = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("elribex", "sky_city"));

    /** Below this Y, a visitor is rescued and returned to the ground. */
    private static final int FALL_RESCUE_Y = 40;
    /**
     * The pier runs from one block back on the island (step -1) out to this step, 14 blocks in
     * all. The portal stands at step 12 and arrivals land at step 9.
     */
    private static final int PIER_LENGTH = 12;

    private SkyCityTravel() {
    }

    /** Sky City from anywhere else, overworld from the Sky City. */
    public static TeleportTransition destination(ServerLevel current, Entity entity, BlockPos portalPos) {
        if (current.dimension() == SKY_CITY) {
            return toOverworld(current, entity);
        }
        ServerLevel sky = current.getServer().getLevel(SKY_CITY);
        if (sky == null) {
            return null; // dimension not loaded
        }

        // Remember where to come back to, then find (or build) a pier to land on.
        if (entity instanceof ServerPlayer player) {
            // Only players get a return point, and it is recorded before the pier is looked up.
            // Any other entity coming back falls through to the overworld spawn.
            player.setData(ModSkyCityAttachments.RETURN_POINT, Optional.of(GlobalPos.of(current.dimension(), portalPos)));
        }
        // The pier is sought at the same horizontal coordinates as the portal that was entered.
        BlockPos arrival = dock(sky, portalPos.getX(), portalPos.getZ());

        // Face the arriving entity toward the centre of its island cell.
        double cx = Math.floorDiv(arrival.getX(), 168) * 168 + 84.0;
        double cz = Math.floorDiv(arrival.getZ(), 168) * 168 + 84.0;
        // atan2 measures from +X while yaw 0 faces +Z, hence the -90. A centre due east gives
        // atan2 = 0 and yaw -90, which faces +X.
        float yaw = (float) (Math.toDegrees(Math.atan2(cz - arrival.getZ(), cx - arrival.getX())) - 90.0);

        // A pitch of -8 tilts the view slightly upward. announce runs after the sound and ticket
        // steps.
        return new TeleportTransition(sky, Vec3.atBottomCenterOf(arrival), Vec3.ZERO, yaw, -8.0f,
                TeleportTransition.PLAY_PORTAL_SOUND.then(TeleportTransition.PLACE_PORTAL_TICKET)
                        .then(SkyCityTravel::announce));
    }

    /**
     * The target is whatever dimension the return point names, so it is not always the overworld;
     * the overworld is only the fallback.
     */
    private static TeleportTransition toOverworld(ServerLevel current, Entity entity) {
        ServerLevel overworld = current.getServer().overworld();

        // Back to where the portal was entered, else the overworld spawn.
        BlockPos target = null;
        ServerLevel targetLevel = overworld;
        if (entity instanceof ServerPlayer player) {
            Optional<GlobalPos> back = player.getData(ModSkyCityAttachments.RETURN_POINT);
            if (back.isPresent()) {
                // A return point whose dimension is not loaded is ignored, and the overworld spawn
                // is used instead.
                ServerLevel level = current.getServer().getLevel(back.get().dimension());
                if (level != null) {
                    targetLevel = level;
                    target = back.get().pos();
                }
            }
        }
        if (target == null) {
            target = overworld.getRespawnData().pos();
        }
        // The entity keeps its current facing on the way back.
        return new TeleportTransition(targetLevel, Vec3.atBottomCenterOf(target), Vec3.ZERO, entity.getYRot(),
                entity.getXRot(), TeleportTransition.PLAY_PORTAL_SOUND.then(TeleportTransition.PLACE_PORTAL_TICKET));
    }

    private static void announce(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            // Fade in 20 ticks, hold 80, fade out 30: that is 1, 4 and 1.5 seconds.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(20, 80, 30));
            // The subtitle is sent first because only the title packet starts the card; in this
            // order both appear together.
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("elribex.sky_city.subtitle").withStyle(ChatFormatting.GOLD)));
            player.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("elribex.sky_city.title")
                            .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)));
        }
    }

    /** A pier landing for an arrival at this horizontal position: a recorded dock nearby, or a new one. */
    public static BlockPos dock(ServerLevel sky, int x, int z) {
        SkyDocks docks = SkyDocks.get(sky);
        // An arrival that nearest matches within the bound of 96 reuses that pier instead of
        // building another.
        BlockPos existing = docks.nearest(x, z, 96);
        if (existing != null) {
            // The caller teleports onto this spot, so the dock's chunk is loaded before it is
            // returned.
            sky.getChunk(existing); // load the dock's chunk
            return existing;
        }

        // Outside the Sky City generator, a layout with a fixed seed is used so the island tests
        // still give an answer.
        SkyCityLayout layout = sky.getChunkSource().getGenerator() instanceof SkyCityChunkGenerator gen
                ? gen.layout() : new SkyCityLayout(1848L);
        // Start where we entered if that is on an island, else near the centre of the cell's island (or the origin cell's).
        int sx = x;
        int sz = z;
        // An entry point off any island starts 2 blocks past the cell centre. For example, x = -50
        // gives cell -1 and a start of -82. A cell without an island falls back to the origin
        // cell, with a start of (86, 86).
        if (!layout.isIsland(sx, sz)) {
            int dx = Math.floorDiv(x, 168);
            int dz = Math.floorDiv(z, 168);
            if (!layout.hasIsland(dx, dz)) {
                dx = 0;
                dz = 0;
            }
            sx = dx * 168 + 84 + 2;
            sz = dz * 168 + 84 + 2;
        }

        // Face the nearest island edge.
        Direction best = Direction.EAST;
        int bestDistance = Integer.MAX_VALUE;
        // Each horizontal direction is walked up to 167 blocks to its first non-island block. The
        // shortest walk wins, and on a tie the direction reached first keeps it.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            for (int i = 1; i < 168; i++) {
                int cx = sx + dir.getStepX() * i;
                int cz = sz + dir.getStepZ() * i;
                if (!layout.isIsland(cx, cz)) {
                    if (i < bestDistance) {
                        bestDistance = i;
                        best = dir;
                    }
                    break;
                }
            }
        }

        // The edge is that first non-island block, with the deck always at Y 110.
        BlockPos edge = new BlockPos(sx + best.getStepX() * bestDistance, 110,
                sz + best.getStepZ() * bestDistance);
        BlockPos arrival = buildPier(sky, edge, best);
        // Recorded so the next nearby arrival reuses this pier.
        docks.add(arrival);
        return arrival;
    }

    /** Builds a pier out from {@code edge}, a portal at its outer end; returns the landing spot. */
    private static BlockPos buildPier(ServerLevel sky, BlockPos edge, Direction out) {
        // out runs along the pier and side runs across it.
        Direction side = out.getClockWise();
        BlockState deck = SkyCityBlocks.RIVETED_BRASS.get().defaultBlockState();
        BlockState grate = SkyCityBlocks.BRASS_GRATE.get().defaultBlockState();
        BlockState pipe = SkyCityBlocks.COPPER_PIPE.get().defaultBlockState();
        BlockState lamp = SkyCityBlocks.GAS_LAMP.get().defaultBlockState();
        BlockState frame = SkyCityBlocks.CLOCKWORK_FRAME.get().defaultBlockState();

        // Every chunk along the span is loaded before any block is placed, because the pier can
        // cross chunk borders.
        for (int i = -1; i <= PIER_LENGTH; i++) { // load the chunks along the span
            sky.getChunk(edge.relative(out, i));
        }
        // The deck is 5 wide: riveted brass on the two outer columns and grate between them.
        for (int i = -1; i <= PIER_LENGTH; i++) {
            for (int s = -2; s <= 2; s++) {
                BlockPos p = edge.relative(out, i).relative(side, s);
                sky.setBlock(p, Math.abs(s) == 2 ? deck : grate, Block.UPDATE_ALL);
                // Air is placed before the rails so that clearing does not wipe them. The clearing
                // also cuts through any island blocks in the way.
                for (int h = 1; h <= 5; h++) { // open air above the whole pier
                    sky.setBlock(p.above(h), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
                if (Math.abs(s) == 2) { // rails: copper pipes to lean on
                    sky.setBlock(p.above(), pipe, Block.UPDATE_ALL);
                    // Posts with lamps stand at steps 0, 4, 8 and 12. In Java -1 % 4 is -1, so
                    // step -1 gets none. The gate frame below replaces the posts at step 12.
                    if (i % 4 == 0) {
                        sky.setBlock(p.above(2), pipe, Block.UPDATE_ALL);
                        sky.setBlock(p.above(3), lamp, Block.UPDATE_ALL);
                    }
                }
                // Chains hang 5 blocks under the two inner columns at steps 0, 5 and 10.
                if (i % 5 == 0 && Math.abs(s) == 1) { // the chains that hold it over the void
                    for (int d = 1; d <= 5; d++) {
                        sky.setBlock(p.below(d), Blocks.IRON_CHAIN.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        // The lit portal stands at the pier's outer end.
        BlockPos portalBase = edge.relative(out, PIER_LENGTH);
        // The gate's plane spans the pier's width, so it faces straight out along the pier.
        Direction.Axis axis = side.getAxis();
        // This 5 by 5 ring of frame overwrites the deck edges and rail posts at step 12.
        for (int s = -2; s <= 2; s++) {
            for (int h = 0; h <= 4; h++) {
                BlockPos p = portalBase.relative(side, s).above(h);
                boolean border = Math.abs(s) == 2 || h == 0 || h == 4;
                if (border) {
                    sky.setBlock(p, frame, Block.UPDATE_ALL);
                }
            }
        }
        // These flags skip neighbour updates, so each portal block goes in without shape checks
        // from the half-built gate around it.
        for (int s = -1; s <= 1; s++) {
            for (int h = 1; h <= 3; h++) {
                sky.setBlock(portalBase.relative(side, s).above(h),
                        SkyCityBlocks.SKY_PORTAL.get().defaultBlockState().setValue(SkyPortalBlock.AXIS, axis),
                        Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
        sky.setBlock(portalBase.above(5), SkyCityBlocks.BRASS_GEAR_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);

        // Ducts on either side of the gate.
        sky.setBlock(portalBase.relative(side, -2).above(5),
                SkyCityBlocks.VENTILATION_DUCT.get().defaultBlockState()
                        .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y), Block.UPDATE_ALL);
        sky.setBlock(portalBase.relative(side, 2).above(5),
                SkyCityBlocks.VENTILATION_DUCT.get().defaultBlockState()
                        .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y), Block.UPDATE_ALL);

        // Step 9, one block above the centre grate and three blocks short of the gate.
        return edge.relative(out, PIER_LENGTH - 3).above(); // first footing on the pier
    }

    /** Falling off the world is not a mechanic here — a visitor is scooped up and set back down. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs every tick. Anyone who is not a server player, is outside the Sky City, is above Y
        // 40, or is a spectator is left alone.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.level().dimension() != SKY_CITY || player.getY() > FALL_RESCUE_Y || player.isSpectator()) {
            return;
        }
        // Same target as a portal exit: the usable return point, or else the overworld spawn.
        TeleportTransition back = toOverworld(player.level(), player);
        // The player is dropped 30 blocks above that point, with no portal sound, ticket or title.
        player.teleport(new TeleportTransition(back.newLevel(), back.position().add(0, 30, 0), Vec3.ZERO,
                player.getYRot(), player.getXRot(), TeleportTransition.DO_NOTHING));
        // soft landing
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 20 * 20, 0));
        // Cleared after the teleport, so the distance built up while falling through the sky does
        // no damage on landing.
        player.fallDistance = 0;
        player.sendSystemMessage(Component.translatable("elribex.sky_city.fall_rescue")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC));
    }

    /** Reaching the Sky City forgives any fall and reports the entry. */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getTo() == SKY_CITY && event.getEntity() instanceof ServerPlayer player) {
            // Clears any fall distance carried in through the portal.
            player.fallDistance = 0;
            RlcCompat.event("sky_city_enter", player.getGameProfile().name(), player);
        }
    }
}
