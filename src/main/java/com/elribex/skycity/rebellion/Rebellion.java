/*
 * Runs the sky-city resistance campaign from server events. Deaths of foremen and robots and freed
 * prisoners add score to a 168-block district in the shared RebellionState. When
 * RebellionState.add reports the district is full, liberate clears its robots, rewards the players
 * standing there and spawns citizens, and onJoin keeps robots out afterwards. Each player's
 * RebellionProgress attachment counts their deeds for a six-step quest advanced in talk. A player
 * tick every 40 ticks sends the district HUD payload, records whom it was shown to in SHOWN, and
 * now and then tops up the camp's leader, trader and citizens.
 */
package com.elribex.skycity.rebellion;

import com.elribex.compat.RlcCompat;
import com.elribex.item.ModItems;
import com.elribex.network.OpenAdventurerDialoguePayload;
import com.elribex.progression.DiscoveryTracker;
import com.elribex.progression.ProgressionHelper;
import com.elribex.progression.ElribexAdvancements;
import com.elribex.skycity.ModSkyCityAttachments;
import com.elribex.skycity.SkyCityChunkGenerator;
import com.elribex.skycity.SkyCityLayout;
import com.elribex.skycity.SkyCityTravel;
import com.elribex.skycity.mob.AutomatonGuard;
import com.elribex.skycity.mob.BrassTitan;
import com.elribex.skycity.mob.Drone;
import com.elribex.skycity.mob.Foreman;
import com.elribex.skycity.mob.ModSkyEntities;
import com.elribex.skycity.mob.SkyBoss;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The resistance campaign. Destroying robots in a district fills its score; fill it and
 * the district is liberated — the machines leave. Freed prisoners grow the
 * Resistance's camp, and the resistance leader steps you through a loyalty quest.
 */
@EventBusSubscriber(modid = "elribex")
public final class Rebellion {
    /**
     * A foreman is worth one tower's share of a district's required score.
     */
    public static final int FOREMAN_SCORE = 100;
    public static final int PRISONER_SCORE = 25;
    public static final int ROBOT_SCORE = 5;

    /** Objectives for steps 1..6 (index 0 unused). */
    private static final int[] REQUIRED = {0, 3, 10, 1, 1, 1, 1};

    /**
     * Upper cap on camp citizens no matter how many prisoners are rescued.
     */
    private static final int MAX_CAMP_CITIZENS = 12;

    /** Players currently shown a HUD bar, so it can be cleared when they walk out. */
    private static final Set<UUID> SHOWN = new HashSet<>();

    private Rebellion() {
    }

    // ---- scoring & liberation -------------------------------------------

    private static SkyCityLayout layout(ServerLevel sky) {
        // If the level's generator is not a SkyCityChunkGenerator, a layout built from a fixed
        // seed is used instead, so callers always get a layout.
        return sky.getChunkSource().getGenerator() instanceof SkyCityChunkGenerator gen
            ? gen.layout() : new SkyCityLayout(1848L);
    }

    private static int district(double coord) {
        // Districts are 168-block cells. Flooring before floorDiv keeps negative coordinates in
        // the right cell: x = -0.5 floors to -1, giving district -1, while x = 335.9 gives 335 and
        // district 1.
        return Math.floorDiv((int) Math.floor(coord), 168);
    }

    /** Score needed to liberate a district — scaled with how many towers stand in it. */
    public static int required(ServerLevel sky, int dx, int dz) {
        // At least one tower is always counted, so a district with 0 towers still needs 100, and
        // one with 3 towers needs 300.
        return FOREMAN_SCORE * Math.max(1, layout(sky).towerCount(dx, dz));
    }

    public static boolean isLiberated(ServerLevel level, double x, double z) {
        // Outside the sky city this is always false, so onJoin never cancels robots in other
        // dimensions.
        return level.dimension() == SkyCityTravel.SKY_CITY
            && RebellionState.get(level).isLiberated(district(x), district(z));
    }

    /** Add score from a deed at {@code at}, liberating the district if it fills. */
    public static void addScore(ServerLevel level, BlockPos at, int amount) {
        if (level.dimension() != SkyCityTravel.SKY_CITY) {
            return;
        }
        int dx = district(at.getX());
        int dz = district(at.getZ());
        // Deeds done over a district that has no island are not scored.
        if (!layout(level).hasIsland(dx, dz)) {
            return;
        }
        // liberate runs only when RebellionState.add returns true for this deed.
        if (RebellionState.get(level).add(dx, dz, amount, required(level, dx, dz))) {
            liberate(level, dx, dz);
        }
    }

    private static boolean inDistrict(Entity e, int dx, int dz) {
        return district(e.getX()) == dx && district(e.getZ()) == dz;
    }

    /** The district flips. Its machines drain away, citizens appear, and every
     *  player present gets the relief payoff. */
    private static void liberate(ServerLevel level, int dx, int dz) {
        // The event is placed at the district's centre, 84 blocks in on each axis (half of 168),
        // at a fixed y of 100.
        RlcCompat.event("district_liberated", dx + "," + dz, level,
            new BlockPos(dx * 168 + 84, 100, dz * 168 + 84));
        // The box spans the district's full build height, so robots at any altitude inside it are
        // removed.
        AABB area = new AABB(dx * 168, level.getMinY(), dz * 168,
            (dx + 1) * 168, level.getMaxY(), (dz + 1) * 168);
        // The district's machines shut down and drain away, puffing steam.
        for (Entity machine : level.getEntities((Entity) null, area, Rebellion::isRobot)) {
            level.sendParticles(ParticleTypes.LARGE_SMOKE, machine.getX(), machine.getY() + 1, machine.getZ(),
                12, 0.4, 0.6, 0.4, 0.02);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, machine.getX(), machine.getY() + 1, machine.getZ(),
                10, 0.4, 0.6, 0.4, 0.2);
            // discard removes the entity without a death, so the robots cleared here do not reach
            // onDeath and add no score.
            machine.discard();
        }
        for (ServerPlayer player : level.players()) {
            // Only players standing inside the liberated district get the progress flag,
            // advancement, title and citizens.
            if (!inDistrict(player, dx, dz)) {
                continue;
            }
            player.setData(ModSkyCityAttachments.REBELLION,
                player.getData(ModSkyCityAttachments.REBELLION).withDistrict());
            ElribexAdvancements.grant(player, "liberate");
            // Relief title.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            player.connection.send(new ClientboundSetTitleTextPacket(
                Component.translatable("elribex.rebellion.liberated").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatable("elribex.rebellion.liberated.sub").withStyle(ChatFormatting.YELLOW)));
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.0F, 1.0F);
            for (int i = 0; i < 6; i++) {
                level.sendParticles(ParticleTypes.FIREWORK,
                    player.getX() + level.getRandom().nextGaussian() * 6.0,
                    player.getY() + 8 + level.getRandom().nextDouble() * 6.0,
                    player.getZ() + level.getRandom().nextGaussian() * 6.0, 40, 0.2, 0.2, 0.2, 0.25);
            }
            // The streets come alive.
            for (int i = 0; i < 3; i++) {
                // Three attempts per player; each can quietly fail if spawnNear finds no fitting
                // spot.
                spawnNear(level, ModSkyEntities.CITIZEN.get(), player.blockPosition(), 10);
            }
            // Getting the district flag may finish quest step 4, so the player is told right away.
            checkReady(player);
        }
        // The broadcast reaches every player on the server, not only those in the sky city, and
        // includes the total liberated count.
        level.getServer().getPlayerList().broadcastSystemMessage(
            Component.translatable("elribex.rebellion.liberated.chat", RebellionState.get(level).liberatedCount())
                .withStyle(ChatFormatting.GOLD), false);
    }

    private static boolean isRobot(Entity e) {
        // SkyBoss instances are left out even when they are AutomatonGuards, so liberation neither
        // discards them nor blocks them from joining.
        return (e instanceof AutomatonGuard && !(e instanceof SkyBoss)) || e instanceof Drone;
    }

    private static void spawnNear(ServerLevel level, EntityType<? extends Mob> type, BlockPos around, int radius) {
        // Tries up to 6 random columns. Each offset lies in [-radius, radius]; with radius 10 that
        // is nextInt(21) - 10. If every try fails, nothing spawns.
        for (int attempt = 0; attempt < 6; attempt++) {
            int x = around.getX() + level.getRandom().nextInt(radius * 2 + 1) - radius;
            int z = around.getZ() + level.getRandom().nextInt(radius * 2 + 1) - radius;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Columns whose top is below 106 are skipped, for example open sky or low ground with
            // no island surface.
            if (y < 106) {
                continue;
            }
            Mob mob = type.create(level, EntitySpawnReason.EVENT);
            if (mob == null) {
                // A null from create means the type cannot be made at all, so further tries would
                // not help.
                return;
            }
            mob.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
            // The mob is added only where its box does not collide; otherwise the next column is
            // tried.
            if (level.noCollision(mob)) {
                level.addFreshEntity(mob);
                return;
            }
        }
    }

    // ---- kill / free hooks ----------------------------------------------

    private static void update(ServerPlayer player, UnaryOperator<RebellionProgress> change) {
        // The changed progress is stored before checkReady reads it back from the attachment.
        player.setData(ModSkyCityAttachments.REBELLION, change.apply(player.getData(ModSkyCityAttachments.REBELLION)));
        checkReady(player);
    }

    public static void onPrisonerFreed(ServerPlayer player, Entity prisoner) {
        if (!(prisoner.level() instanceof ServerLevel level)) {
            return;
        }
        // The server-wide rescue count grows the camp population in keepCamp, separately from the
        // player's own freed count.
        RebellionState.get(level).rescue();
        addScore(level, prisoner.blockPosition(), PRISONER_SCORE);
        update(player, RebellionProgress::plusFreed);
        RlcCompat.event("prisoner_freed", player.getGameProfile().name(), player);
        ElribexAdvancements.grant(player, "free_prisoner");
        player.sendSystemMessage(Component.translatable("elribex.rebellion.joins_camp")
            .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead.level() instanceof ServerLevel level) || level.dimension() != SkyCityTravel.SKY_CITY) {
            return;
        }
        // Foremen score no matter who or what killed them, and every player within 40 blocks of
        // the body is credited.
        if (dead instanceof Foreman) {
            addScore(level, dead.blockPosition(), FOREMAN_SCORE);
            for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, dead.getBoundingBox().inflate(40.0))) {
                update(player, RebellionProgress::plusForeman);
            }
        } else if (dead instanceof BrassTitan) {
            // Everyone near the titan when it falls shares the kill.
            for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, dead.getBoundingBox().inflate(80.0))) {
                update(player, RebellionProgress::withTitan);
            }
        } else if (isRobot(dead) && event.getSource().getEntity() instanceof ServerPlayer) {
            addScore(level, dead.blockPosition(), ROBOT_SCORE);
            for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, dead.getBoundingBox().inflate(16.0))) {
                update(player, RebellionProgress::plusRobot);
            }
        }
    }

    /** A liberated district's machines don't come back. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Cancelling the join stops robots from spawning or loading back in over a liberated
        // district.
        if (event.getLevel() instanceof ServerLevel level && (isRobot(event.getEntity())
            && isLiberated(level, event.getEntity().getX(), event.getEntity().getZ()))) {
            event.setCanceled(true);
        }
    }

    // ---- the loyalty quest, told by the resistance ----------------------

    private static int current(ServerPlayer player, RebellionProgress p, int step) {
        // Maps each quest step to the counter it checks, matched against REQUIRED. Step 5 counts
        // as met by holding a titan key or by already having the titan flag.
        return switch (step) {
            case 1 -> p.freed();
            case 2 -> p.robots();
            case 3 -> p.foremen();
            case 4 -> p.district() ? 1 : 0;
            case 5 -> player.getInventory().contains(s -> s.is(ModItems.TITAN_KEY.get())) || p.titan() ? 1 : 0;
            case 6 -> p.titan() ? 1 : 0;
            default -> 0;
        };
    }

    private static boolean done(ServerPlayer player, RebellionProgress p, int step) {
        // The range check keeps step 0 and steps past 6 away from REQUIRED, and it means
        // checkReady never fires for them.
        return step >= 1 && step <= 6 && current(player, p, step) >= REQUIRED[step];
    }

    private static void checkReady(ServerPlayer player) {
        RebellionProgress p = player.getData(ModSkyCityAttachments.REBELLION);
        if (done(player, p, p.step())) {
            player.sendOverlayMessage(Component.translatable("elribex.rebellion.ready").withStyle(ChatFormatting.GOLD));
        }
    }

    /** Talking to the resistance leader: report progress, win acts of loyalty. */
    public static void talk(ServerPlayer player, ResistanceLeader leader) {
        RebellionProgress p = player.getData(ModSkyCityAttachments.REBELLION);
        int step = p.step();

        String body;
        // The first talk only starts the quest at step 1. It gives no reward and shows the step-1
        // objective.
        if (step == 0) {
            step = 1;
            player.setData(ModSkyCityAttachments.REBELLION, p.withStep(step));
            body = "elribex.rebellion.step.0";
        } else if (done(player, p, step)) {
            reward(player, step);
            body = "elribex.rebellion.done." + step;
            step += 1;
            player.setData(ModSkyCityAttachments.REBELLION, p.withStep(step));
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8F, 1.2F);
        } else {
            body = step > 6 ? "elribex.rebellion.epilogue" : "elribex.rebellion.remind." + step;
        }

        // Re-read because the branches above may have stored a new step.
        RebellionProgress now = player.getData(ModSkyCityAttachments.REBELLION);
        Component objective;
        int cur;
        int req;
        if (step > 6) {
            objective = Component.translatable("elribex.rebellion.objective.done");
            cur = 1;
            req = 1;
        } else {
            objective = Component.translatable("elribex.rebellion.objective." + step);
            // Progress is capped for display: 14 robots against 10 required shows as 10/10.
            cur = Math.min(current(player, now, step), REQUIRED[step]);
            req = REQUIRED[step];
        }
        PacketDistributor.sendToPlayer(player, new OpenAdventurerDialoguePayload(
            leader.getDisplayName(), Component.translatable(body), objective, cur, req));
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        // If the stack does not fit, it is dropped at the player's feet.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }

    private static void reward(ServerPlayer player, int step) {
        // Rewards grow with each step. Step 6 also grants the hero advancement and announces the
        // player to the whole server.
        switch (step) {
            case 1 -> {
                give(player, new ItemStack(ModItems.BRASS_INGOT.get(), 6));
                ProgressionHelper.grantXp(player, 150);
            }
            case 2 -> {
                give(player, new ItemStack(ModItems.BRASS_INGOT.get(), 8));
                give(player, new ItemStack(ModItems.AETHER_SHARD.get(), 4));
                ProgressionHelper.grantXp(player, 250);
            }
            case 3 -> {
                give(player, new ItemStack(ModItems.AETHER_CIRCUIT.get()));
                ProgressionHelper.grantXp(player, 400);
            }
            case 4 -> {
                give(player, new ItemStack(ModItems.CLOCKWORK_HEART.get()));
                ProgressionHelper.grantXp(player, 600);
            }
            case 5 -> {
                give(player, new ItemStack(ModItems.BRASS_INGOT.get(), 16));
                give(player, new ItemStack(ModItems.AETHER_SHARD.get(), 8));
                ProgressionHelper.grantXp(player, 800);
            }
            case 6 -> {
                give(player, new ItemStack(Items.TOTEM_OF_UNDYING));
                give(player, new ItemStack(Items.NETHERITE_INGOT, 2));
                ProgressionHelper.grantXp(player, 2000);
                ElribexAdvancements.grant(player, "hero");
                player.level().getServer().getPlayerList().broadcastSystemMessage(
                    Component.translatable("elribex.rebellion.hero", player.getDisplayName())
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
            }
            default -> {
            }
        }
    }

    // ---- status bar & the living camp -----------------------------------

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs every 40 ticks, about twice a second at 20 ticks per second.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 40 != 0) {
            return;
        }
        if (player.level().dimension() != SkyCityTravel.SKY_CITY) {
            // The clearing packet goes only to players who were shown the bar, so players
            // elsewhere get no packet every cycle.
            if (SHOWN.remove(player.getUUID())) {
                PacketDistributor.sendToPlayer(player, DistrictStatusPayload.HIDDEN);
            }
            return;
        }
        ServerLevel level = player.level();
        SkyCityLayout layout = layout(level);

        // Arriving on the sky is the campaign's invitation.
        RebellionProgress p = player.getData(ModSkyCityAttachments.REBELLION);
        // The invitation, with the camp's x and z, is sent once per player, on their first status
        // tick in the sky city.
        if (!p.invited()) {
            player.setData(ModSkyCityAttachments.REBELLION, p.withInvited());
            int[] camp = layout.campCentre();
            player.sendSystemMessage(Component.translatable("elribex.rebellion.invite",
                camp[0], camp[2]).withStyle(ChatFormatting.GOLD));
            DiscoveryTracker.discover(player, "rebellion");
        }

        int dx = district(player.getX());
        int dz = district(player.getZ());
        if (layout.hasIsland(dx, dz)) {
            RebellionState state = RebellionState.get(level);
            // The payload is resent every cycle while over an island district, so the client's
            // score stays current.
            PacketDistributor.sendToPlayer(player, new DistrictStatusPayload(true,
                state.score(dx, dz), required(level, dx, dz), state.isLiberated(dx, dz)));
            SHOWN.add(player.getUUID());
        } else if (SHOWN.remove(player.getUUID())) {
            PacketDistributor.sendToPlayer(player, DistrictStatusPayload.HIDDEN);
        }

        // 200 is a multiple of 40, so this check lands on cycles that already passed the 40-tick
        // gate: one camp check every fifth cycle.
        if (player.tickCount % 200 == 0) {
            keepCamp(level, layout, player);
        }
    }

    /** Keep the resistance camp populated, and grow the crowd with the rescue count. */
    private static void keepCamp(ServerLevel level, SkyCityLayout layout, ServerPlayer player) {
        int[] c = layout.campCentre();
        BlockPos centre = new BlockPos(c[0], c[1], c[2]);
        // The camp is tended only for players within 64 blocks of its centre, compared using
        // squared distance.
        if (player.distanceToSqr(centre.getX(), centre.getY(), centre.getZ()) > 64.0 * 64.0) {
            return; // only tend the camp for players near it
        }
        // Nothing spawns into an unloaded camp chunk.
        if (!level.isLoaded(centre)) {
            return;
        }
        // Leader and trader are looked for in a 20-block horizontal, 8-block vertical radius
        // around the centre.
        AABB camp = new AABB(centre).inflate(20, 8, 20);

        if (level.getEntitiesOfClass(ResistanceLeader.class, camp).isEmpty()) {
            spawnAt(level, ModSkyEntities.RESISTANCE_LEADER.get(), centre.offset(0, 0, 1));
        }
        if (level.getEntitiesOfClass(ResistanceTrader.class, camp).isEmpty()) {
            spawnAt(level, ModSkyEntities.RESISTANCE_TRADER.get(), centre.offset(4, 0, 3));
        }

        // Two citizens plus one per rescue, capped at 12: 4 rescues want 6 citizens, and 20
        // rescues want 12.
        int wanted = Math.min(MAX_CAMP_CITIZENS, 2 + RebellionState.get(level).rescued());
        // Citizens are counted in a box 12 blocks wider on every side, so those who wander off a
        // little still count.
        List<Citizen> citizens = level.getEntitiesOfClass(Citizen.class, camp.inflate(12));
        // Spawns only the shortfall. Failed spawns are not retried until the next camp check.
        for (int i = citizens.size(); i < wanted; i++) {
            spawnNear(level, ModSkyEntities.CITIZEN.get(), centre, 7);
        }
    }

    private static void spawnAt(ServerLevel level, EntityType<? extends Mob> type, BlockPos pos) {
        // Unlike spawnNear, this places the mob exactly at pos with no height or collision check.
        Mob mob = type.create(level, EntitySpawnReason.EVENT);
        if (mob != null) {
            mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
            level.addFreshEntity(mob);
        }
    }
}
