/*
 * Runs timed world events for the whole server, such as storms, starfall, auroras, blood moons,
 * eruptions and eclipses, from one shared state record kept on the overworld. While no event runs,
 * each server tick may roll for a new one; a completed sleep can also start one. While an event
 * runs, each tick spawns its effects around players and ends the event once its end tick passes.
 * start and stop change the shared state, broadcast chat lines and push an EventStatusPayload to
 * clients, and sync repeats that push on login and dimension change. Kill and pickup handlers feed
 * advance, which keeps per-player progress for the current occurrence and calls reward when the
 * event's required count is reached.
 */
package com.elribex.events;

import com.elribex.dungeon.ActiveDungeons;
import com.elribex.item.ModItems;
import com.elribex.skycity.mob.ModSkyEntities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "elribex")
public final class WorldEvents {
    /**
     * Roll times are picked with now % CHECK_INTERVAL, so a timed roll can happen only at game
     * times 1200, 2400 and so on.
     */
    private static final int CHECK_INTERVAL = 1200; // 1 minute
    /**
     * Per-roll chances: START_CHANCE by day, NIGHT_CHANCE on later night checks, and DUSK_CHANCE
     * on the single tick where darkness begins.
     */
    private static final float START_CHANCE = 0.10F;
    private static final float NIGHT_CHANCE = 0.15F;
    private static final float DUSK_CHANCE = 0.35F;
    /**
     * Chance used by onSleepFinished after a completed sleep.
     */
    private static final float WAKE_CHANCE = 0.30F;
    /**
     * Passed to WorldEventState.finish when an event stops; at 20 ticks per second, 18000 ticks is
     * the fifteen minutes the comment names.
     */
    private static final long COOLDOWN = 18000L; // 15 minutes minimum gap
    /**
     * Darkness seen on the previous tick with no event, used to detect the dusk edge. It is static
     * and not saved, so after a restart the first dark tick counts as dusk again.
     */
    private static boolean wasDark;

    /**
     * Tags mark entities this class made. stop looks for WISP_TAG and EVENT_DROP_TAG when it
     * clears the world, and WISP_TAG also lets spawnWisps and onDeath recognize wisps.
     */
    private static final String WISP_TAG = "elribex_wisp";
    private static final String EVENT_DROP_TAG = "elribex_event_drop";
    private static final String BLOOD_TAG = "elribex_blood_moon";

    /**
     * Returned by xpMultiplier whenever activeFor finds an event in the player's dimension.
     */
    private static final double XP_BONUS = 1.5D;

    /**
     * A straight flight from `from` to `to` lasting duration ticks from startTick; it holds only
     * geometry and timing, and tickMeteors works out its position each tick.
     */
    private record Meteor(Vec3 from, Vec3 to, long startTick, int duration) {}

    /**
     * Meteors in flight. Only the server tick adds, moves and removes them, and stop clears the
     * list, so meteors still falling when an event ends never land or drop a fragment.
     */
    private static final List<Meteor> METEORS = new ArrayList<>();

    private WorldEvents() {
    }

    /**
     * Reads the single overworld record and returns its type only when the player is in that
     * type's dimension. A player in any other dimension gets null, so no bonus and no objective
     * progress.
     */
    private static WorldEventType activeFor(ServerPlayer player) {
        WorldEventType type = WorldEventState.get(player.level().getServer().overworld()).type();
        return type != null && player.level().dimension() == type.dimension() ? type : null;
    }

    /**
     * Same check as activeFor but keyed on a level; a level that is not a ServerLevel, such as a
     * client level, gets null.
     */
    public static WorldEventType activeIn(Level level) {
        if (level instanceof ServerLevel server) {
            WorldEventType type = WorldEventState.get(server.getServer().overworld()).type();
            return type != null && level.dimension() == type.dimension() ? type : null;
        }
        return null;
    }

    /** XP multiplier for a player (1.5 during a world event in their dimension, else 1.0). */
    public static double xpMultiplier(ServerPlayer player) {
        return activeFor(player) != null ? XP_BONUS : 1.0D;
    }

    /** Mana regen multiplier (tripled during Arcane Aurora). */
    public static int manaRegenMultiplier(ServerPlayer player) {
        return activeFor(player) == WorldEventType.ARCANE_AURORA ? 3 : 1;
    }

    /**
     * Begins an event unless one is already running. In that case it returns false, so callers
     * such as onSleepFinished can tell whether anything started.
     */
    public static boolean start(MinecraftServer server, WorldEventType type) {
        ServerLevel overworld = server.overworld();
        WorldEventState state = WorldEventState.get(overworld);
        if (state.active()) {
            return false;
        }
        long now = overworld.getGameTime();
        // The state is updated before any packets go out, so the sync calls below already see the
        // new type, start and end.
        state.begin(type, now);
        if (type == WorldEventType.STORM_OF_THE_ANCIENTS) {
            // Clear-weather time 0, with rain and thunder for the event's full duration, so the
            // weather lasts as long as the storm.
            server.setWeatherParameters(0, type.duration(), true, true);
        }
        // If the event's dimension is not loaded on this server, the horn and sync go to overworld
        // players instead.
        net.minecraft.server.level.ServerLevel eventLevel = server.getLevel(type.dimension());
        for (ServerPlayer player : eventLevel != null ? eventLevel.players() : overworld.players()) {
            // Play at the player so it is guaranteed audible regardless of distance.
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundSoundPacket(
                    SoundEvents.RAID_HORN, SoundSource.WEATHER, player.getX(), player.getY(), player.getZ(),
                    64.0F, 1.0F, overworld.getRandom().nextLong()));
            // fresh is true only here. It marks the payload as the event's start rather than a
            // re-sync after login, dimension change or progress.
            sync(player, true);
        }
        // The chat announcement reaches every online player wherever they are, while the horn and
        // sync went only to the event dimension's players.
        server.getPlayerList().broadcastSystemMessage(Component
                .translatable("elribex.event.started", Component.translatable(type.nameKey()))
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        // Reports the start to RlcCompat with the type id and the level the event plays in.
        com.elribex.compat.RlcCompat.event("world_event_start", type.id(), eventLevel != null ? eventLevel : overworld, null, null);
        return true;
    }

    /**
     * Ends the running event; it does nothing when no event is active.
     */
    public static void stop(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        WorldEventState state = WorldEventState.get(overworld);
        if (!state.active()) {
            return;
        }
        WorldEventType type = state.type();
        // finish gets the current time and COOLDOWN; onServerTick then rolls again only once now
        // reaches nextAllowed().
        state.finish(overworld.getGameTime(), COOLDOWN);
        com.elribex.compat.RlcCompat.event("world_event_end", type.id(), overworld, null, null);
        // Dropping the queued meteors here means none of them explodes or drops a star fragment
        // after the event ends.
        METEORS.clear();
        // For a storm, the weather is set to 6000 ticks of clear sky with rain and thunder off.
        if (type == WorldEventType.STORM_OF_THE_ANCIENTS) {
            // Calm the sky once the storm has passed.
            server.setWeatherParameters(6000, 0, false, false);
        }
        // Remove the event's glowing drops, wisps, etc.
        List<Entity> wisps = new ArrayList<>();
        // Falls back to the overworld when the event's dimension is not loaded, matching start.
        net.minecraft.server.level.ServerLevel eventLevel = server.getLevel(type.dimension()) != null
                ? server.getLevel(type.dimension()) : overworld;
        // Matching entities are collected first and discarded in a second loop, so nothing is
        // removed while getAllEntities is still being walked.
        for (Entity entity : eventLevel.getAllEntities()) {
            if (entity != null && (entity.entityTags().contains(WISP_TAG) || entity.entityTags().contains(EVENT_DROP_TAG))) {
                wisps.add(entity);
            }
        }
        for (Entity entity : wisps) {
            eventLevel.sendParticles(ParticleTypes.POOF, entity.getX(), entity.getY(), entity.getZ(),
                    6, 0.2D, 0.2D, 0.2D, 0.02D);
            entity.discard();
        }
        // The empty status goes to every player, not only to those in the event dimension, so
        // every client that shows the event learns that it ended.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, EventStatusPayload.NONE);
        }
        server.getPlayerList().broadcastSystemMessage(Component
                .translatable("elribex.event.ended", Component.translatable(type.nameKey()))
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), false);
    }

    /**
     * Sends the player the current status. A player in the active event's dimension gets full
     * details with their own progress; anyone else gets NONE, which clears a stale display.
     */
    public static void sync(ServerPlayer player, boolean fresh) {
        ServerLevel overworld = player.level().getServer().overworld();
        WorldEventState state = WorldEventState.get(overworld);
        if (state.active() && player.level().dimension() == state.type().dimension()) {
            // Progress is read from the player's attachment under the state's occurrence key, the
            // same lookup advance uses, so both read the same record.
            EventProgress progress = player.getData(EventProgress.ATTACHMENT).forOccurrence(state.occurrenceKey());
            PacketDistributor.sendToPlayer(player, new EventStatusPayload(state.type().id(), state.start(),
                    state.end(), progress.progress(), progress.completed(), fresh));
        } else {
            PacketDistributor.sendToPlayer(player, EventStatusPayload.NONE);
        }
    }

    /**
     * Re-syncs with fresh false, since the event, if any, began earlier.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, false);
        }
    }

    /**
     * A dimension change can move the player into or out of the event's dimension, so the status
     * is sent again.
     */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, false);
        }
    }

    /**
     * After a night's sleep in the overworld there is a chance that a Blood Moon
     * or Starfall begins instead (same safety gates as the timed check).
     */
    @SubscribeEvent
    public static void onSleepFinished(net.neoforged.neoforge.event.level.SleepFinishedTimeEvent event) {
        // Only a sleep in the overworld can trigger a wake-up event.
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        WorldEventState state = WorldEventState.get(level);
        long now = level.getGameTime();
        // Every gate must pass: no running event, cooldown over, a 30% roll, no dungeon in
        // progress, at least one non-creative, non-spectator player in the overworld, and no
        // player inside a dungeon. The roll comes third, so no random number is drawn when either
        // of the first two checks fails.
        if (state.active() || now < state.nextAllowed() || level.getRandom().nextFloat() >= WAKE_CHANCE
                || ActiveDungeons.anyInProgress(level) || !hasSurvivalPlayer(level) || anyoneInDungeon(level.getServer())) {
            return;
        }
        // A fair coin picks between the two types.
        WorldEventType type = level.getRandom().nextBoolean() ? WorldEventType.BLOOD_MOON : WorldEventType.STARFALL;
        // setTimeAddition sets the time the level jumps to after sleep. Passing the current day
        // time leaves the clock where it was, so the night is not skipped. This happens only when
        // start returned true.
        if (start(level.getServer(), type)) {
            // Keep the night: the sleeper rises into the nightmare.
            event.setTimeAddition(level.getDayTime());
            // The wake-up line goes only to overworld players, with a translation key built from
            // the type id.
            for (ServerPlayer player : level.players()) {
                player.sendSystemMessage(Component.translatable("elribex.event.wakeup." + type.id())
                        .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
            }
        }
    }

    /**
     * Runs once per server tick, after the levels have ticked; all timing here uses the
     * overworld's game time.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        ServerLevel overworld = server.overworld();
        WorldEventState state = WorldEventState.get(overworld);
        long now = overworld.getGameTime();

        if (!state.active()) {
            // A zero nextAllowed means no gap has been recorded yet. The first tick sets a
            // 9000-tick gap (7.5 minutes) and returns, so a new world does not get an event at
            // once.
            if (state.nextAllowed() == 0L) {
                // No cooldown recorded yet: start with a short grace period.
                state.finish(now, 9000L);
                return;
            }
            // Darkness is read from the overworld even when the candidate events belong to other
            // dimensions.
            boolean dark = overworld.isDarkOutside();
            boolean duskTransition = dark && !wasDark;
            // wasDark is updated before the gates below, so the dusk edge is used up even when
            // that roll fails or the cooldown blocks it. Each nightfall therefore gets one dusk
            // roll.
            wasDark = dark;
            // Example: on the tick night falls the chance is 0.35; on later night checks it is
            // 0.15; by day it is 0.10.
            float chance = duskTransition ? DUSK_CHANCE : dark ? NIGHT_CHANCE : START_CHANCE;
            // A roll happens only on the dusk tick or on a multiple of 1200. For example, game
            // time 36000 qualifies and 36001 does not. Because of short-circuiting, the random
            // float is drawn only after the timing, cooldown and player-count gates pass.
            if (!(duskTransition || now % CHECK_INTERVAL == 0L) || now < state.nextAllowed()
                    || server.getPlayerCount() <= 0 || overworld.getRandom().nextFloat() >= chance
                    || ActiveDungeons.anyInProgress(overworld) || anyoneInDungeon(server)) {
                return;
            }
            List<WorldEventType> options = new ArrayList<>();
            List<WorldEventType> nightOnes = new ArrayList<>();
            // Candidates are types whose dimension is loaded and holds a survival player.
            // Night-only types are dropped by day, and at night they are also collected into
            // nightOnes.
            for (WorldEventType type : WorldEventType.values()) {
                ServerLevel where = server.getLevel(type.dimension());
                if (where == null || !hasSurvivalPlayer(where)) {
                    continue;
                }
                if (type.nightOnly() && !dark) {
                    continue;
                }
                options.add(type);
                if (type.nightOnly()) {
                    nightOnes.add(type);
                }
            }
            // At night, favor the night-only pool.
            List<WorldEventType> pool = dark && !nightOnes.isEmpty()
                    && overworld.getRandom().nextFloat() < 0.75F ? nightOnes : options;
            // The pool is empty when no dimension has a survival player or every candidate was
            // filtered out; then nothing starts and the next check rolls again.
            if (!pool.isEmpty()) {
                start(server, pool.get(overworld.getRandom().nextInt(pool.size())));
            }
            return;
        }

        // Expiry is checked before effects, so on the tick the end time is reached nothing spawns
        // and the event only stops.
        if (now >= state.end()) {
            stop(server);
            return;
        }

        RandomSource random = overworld.getRandom();
        // Effects target the players of the event's dimension, or overworld players if that
        // dimension is not loaded.
        net.minecraft.server.level.ServerLevel eventLevel = server.getLevel(state.type().dimension()) != null
                ? server.getLevel(state.type().dimension()) : overworld;
        for (ServerPlayer player : eventLevel.players()) {
            // Spectators, creative players and players inside a dungeon get no effects.
            if (player.isSpectator() || player.isCreative() || ActiveDungeons.playerInDungeon(player)) {
                continue;
            }
            // Random effects fire per player per tick: 1 in 70 for lightning (about every 3.5
            // seconds at 20 ticks per second), 1 in 80 for meteors and 1 in 45 for lava bombs.
            // Timed effects follow game time and fire for every player on the same tick: wisps
            // every 100 ticks, blood monsters every 200 and shades every 240.
            switch (state.type()) {
                case STORM_OF_THE_ANCIENTS -> {
                    if (random.nextInt(70) == 0) {
                        strike(overworld, player, random);
                    }
                }
                case STARFALL -> {
                    if (random.nextInt(80) == 0) {
                        launchMeteor(overworld, player, random, now);
                    }
                }
                case ARCANE_AURORA -> {
                    if (now % 100L == 0L) {
                        spawnWisps(overworld, player, random);
                    }
                }
                case BLOOD_MOON -> {
                    if (now % 200L == 0L) {
                        spawnBloodMonster(overworld, player, random);
                    }
                }
                case ERUPTION -> {
                    if (random.nextInt(45) == 0) {
                        lavaBomb(eventLevel, player, random);
                    }
                }
                case BLACK_ECLIPSE -> {
                    if (now % 240L == 0L) {
                        summonShade(eventLevel, player, random);
                    }
                }
            }
        }
        // Meteors advance every active tick regardless of players, so a meteor still lands after
        // the player it targeted leaves.
        tickMeteors(overworld, now);
    }

    /**
     * True as soon as any online player is inside a dungeon; with no players it is false.
     */
    private static boolean anyoneInDungeon(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (ActiveDungeons.playerInDungeon(player)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if at least one player in the level is neither creative nor spectator; an empty level
     * gives false.
     */
    private static boolean hasSurvivalPlayer(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            if (!player.isCreative() && !player.isSpectator()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks a random point in a ring between minDist and maxDist around the player and takes its y
     * from the MOTION_BLOCKING heightmap, which puts it just above the highest such block in that
     * column. Example: a player at x 100.3 with angle 0 and dist 10 gives x = floor(110.3) = 110.
     */
    private static BlockPos around(ServerLevel level, ServerPlayer player, RandomSource random, int minDist, int maxDist) {
        double angle = random.nextDouble() * Math.PI * 2.0D;
        double dist = minDist + random.nextDouble() * (maxDist - minDist);
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * dist);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * dist);
        return new BlockPos(x, level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, z), z);
    }

    /**
     * A floor spot near the player: scans a small window around the player's
     * height for an air block with solid ground under it, falling back to the
     * player's own position.
     */
    private static BlockPos aroundFloor(ServerLevel level, ServerPlayer player, RandomSource random,
                                        int minDist, int maxDist) {
        // Up to eight random columns in the ring are tried. Each one is scanned from six blocks
        // above the player's height down to twelve below, and the first air block over a
        // solid-render block wins. Staying near the player's height keeps a roof or ceiling above
        // them from being chosen.
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            double dist = minDist + random.nextDouble() * (maxDist - minDist);
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * dist);
            for (int dy = 6; dy >= -12; dy--) {
                // The cast truncates toward zero, so for a player at y = -3.5 the scan is centred
                // on -3, not -4.
                BlockPos p = new BlockPos(x, (int) player.getY() + dy, z);
                if (level.getBlockState(p).isAir() && level.getBlockState(p.below()).isSolidRender()) {
                    return p;
                }
            }
        }
        // When all eight columns fail, the player's own block is used, so the effect lands on
        // them.
        return player.blockPosition();
    }

    /** Eruption: a fireball falls from above onto a nearby floor spot. */
    private static void lavaBomb(ServerLevel level, ServerPlayer player, RandomSource random) {
        BlockPos pos = aroundFloor(level, player, random, 6, 22);
        // The fireball starts 14 blocks above the centre of a floor spot 6 to 22 blocks away, with
        // a straight-down push of 1.2. Particles, sound and the shard appear at the target at
        // once, before the fireball arrives.
        net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball bomb =
                new net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball(level,
                        pos.getX() + 0.5D, pos.getY() + 14, pos.getZ() + 0.5D,
                        new Vec3(0.0D, -1.2D, 0.0D));
        level.addFreshEntity(bomb);
        level.playSound(null, pos, SoundEvents.GHAST_SHOOT, SoundSource.WEATHER, 1.5F, 0.5F);
        level.sendParticles(ParticleTypes.LAVA, pos.getX() + 0.5D, pos.getY() + 0.2D, pos.getZ() + 0.5D,
                20, 0.6D, 0.2D, 0.6D, 0.1D);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                12, 0.5D, 0.5D, 0.5D, 0.02D);
        // Leave a glowing magma shard at the impact spot.
        dropGlowing(level, pos, new ItemStack(com.elribex.creature.CreatureContent.MAGMA_SHARD.get()));
    }

    /** Black Eclipse: summons an Enderman shade near the player, unless six are already close. */
    private static void summonShade(ServerLevel level, ServerPlayer player, RandomSource random) {
        // The cap counts every Enderman within 32 blocks of the player, not only the ones summoned
        // here.
        if (level.getEntitiesOfClass(net.minecraft.world.entity.monster.Enderman.class,
                player.getBoundingBox().inflate(32.0D)).size() >= 6) {
            return;
        }
        BlockPos pos = aroundFloor(level, player, random, 10, 24);
        net.minecraft.world.entity.monster.Enderman shade = net.minecraft.world.entity.EntityTypes.ENDERMAN
                .create(level, net.minecraft.world.entity.EntitySpawnReason.EVENT);
        // create may return null; then nothing is spawned and no particles are shown.
        if (shade != null) {
            shade.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D,
                    random.nextFloat() * 360.0F, 0.0F);
            level.addFreshEntity(shade);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, pos.getX() + 0.5D, pos.getY() + 1.0D,
                    pos.getZ() + 0.5D, 30, 0.4D, 1.0D, 0.4D, 0.05D);
        }
    }

    /** During the Black Eclipse, Endermen don't get angered. */
    @SubscribeEvent
    public static void onEnderManAnger(net.neoforged.neoforge.event.entity.living.EndermanAngerEvent event) {
        // Cancels anger only when the Enderman's own level is the eclipse's dimension.
        if (activeIn(event.getEntity().level()) == WorldEventType.BLACK_ECLIPSE) {
            event.setCanceled(true);
        }
    }

    /**
     * A storm strike 8 to 26 blocks from the player, on the ground surface.
     */
    private static void strike(ServerLevel level, ServerPlayer player, RandomSource random) {
        BlockPos pos = around(level, player, random, 8, 26);
        LightningBolt bolt = net.minecraft.world.entity.EntityTypes.LIGHTNING_BOLT.create(level, net.minecraft.world.entity.EntitySpawnReason.EVENT);
        if (bolt != null) {
            bolt.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
            // A visual-only bolt deals no lightning damage and starts no fires. The particles and
            // the shard drop below happen even if create returned null.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.getX() + 0.5D, pos.getY() + 0.5D,
                pos.getZ() + 0.5D, 30, 0.6D, 0.6D, 0.6D, 0.4D);
        dropGlowing(level, pos, new ItemStack(ModItems.STORM_SHARD.get()));
    }

    /**
     * Queues a meteor aimed 14 to 36 blocks from the player. Its start point is 70 blocks higher
     * and shifted up to 30 blocks each way in x and z, and the flight lasts 30 ticks.
     */
    private static void launchMeteor(ServerLevel level, ServerPlayer player, RandomSource random, long now) {
        BlockPos target = around(level, player, random, 14, 36);
        Vec3 to = Vec3.atBottomCenterOf(target);
        Vec3 from = to.add((random.nextDouble() - 0.5D) * 60.0D, 70.0D, (random.nextDouble() - 0.5D) * 60.0D);
        METEORS.add(new Meteor(from, to, now, 30));
        // The whoosh plays at the player, not at the far-off start point.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIRECHARGE_USE, SoundSource.WEATHER, 1.0F, 0.5F);
    }

    private static void tickMeteors(ServerLevel level, long now) {
        Iterator<Meteor> it = METEORS.iterator();
        while (it.hasNext()) {
            Meteor meteor = it.next();
            // t runs from 0 at startTick to 1 after duration ticks. Example: startTick 1000,
            // duration 30 and now 1015 give t = 0.5, halfway. It is capped at 1 so the trail never
            // passes the target.
            double t = (double) (now - meteor.startTick()) / meteor.duration();
            Vec3 pos = meteor.from().lerp(meteor.to(), Math.min(1.0D, t));
            level.sendParticles(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 6, 0.3D, 0.3D, 0.3D, 0.02D);
            level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y, pos.z, 3, 0.2D, 0.2D, 0.2D, 0.01D);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, pos.x, pos.y, pos.z, 2, 0.3D, 0.3D, 0.3D, 0.01D);
            // Removal goes through the iterator, so the list can shrink during the loop.
            if (t >= 1.0D) {
                it.remove();
                Vec3 at = meteor.to();
                level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, at.x, at.y, at.z, 1, 0, 0, 0, 0);
                level.sendParticles(ParticleTypes.LAVA, at.x, at.y, at.z, 20, 0.8D, 0.3D, 0.8D, 0.2D);
                level.sendParticles(ParticleTypes.END_ROD, at.x, at.y + 0.5D, at.z, 40, 0.5D, 0.5D, 0.5D, 0.3D);
                // Impact explosion that breaks no blocks, then a glowing star fragment.
                level.explode(null, at.x, at.y, at.z, 2.0F, Level.ExplosionInteraction.NONE);
                dropGlowing(level, BlockPos.containing(at), new ItemStack(ModItems.STAR_FRAGMENT.get()));
            }
        }
    }

    /**
     * Tops up wisps around a player; nothing happens while three or more tagged wisps are within
     * 32 blocks.
     */
    private static void spawnWisps(ServerLevel level, ServerPlayer player, RandomSource random) {
        long nearby = level.getEntitiesOfClass(Vex.class, player.getBoundingBox().inflate(32.0D),
                v -> v.entityTags().contains(WISP_TAG)).size();
        if (nearby >= 3) {
            return;
        }
        // The spawn point is 12 to 20 blocks out and 4 to 8 blocks above the surface.
        BlockPos pos = around(level, player, random, 12, 20).above(4 + random.nextInt(5));
        Vex wisp = ModSkyEntities.WISP.get().create(level, net.minecraft.world.entity.EntitySpawnReason.EVENT);
        if (wisp == null) {
            return;
        }
        wisp.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
        // The tag is what lets stop remove the wisp and lets onDeath drop aurora essence.
        wisp.addTag(WISP_TAG);
        wisp.setCustomName(Component.translatable("elribex.event.wisp"));
        wisp.setGlowingTag(true);
        // Max health is set before health, because setHealth is capped at the current maximum.
        wisp.getAttribute(Attributes.MAX_HEALTH).setBaseValue(10.0D);
        wisp.setHealth(10.0F);
        level.addFreshEntity(wisp);
        level.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D,
                15, 0.3D, 0.3D, 0.3D, 0.05D);
    }

    /**
     * Spawns a zombie, skeleton or spider, one third each, 18 to 30 blocks away at surface level.
     * spawn may return null; then no particles are shown.
     */
    private static void spawnBloodMonster(ServerLevel level, ServerPlayer player, RandomSource random) {
        BlockPos pos = around(level, player, random, 18, 30);
        EntityType<? extends Monster> type = switch (random.nextInt(3)) {
            case 0 -> EntityTypes.ZOMBIE;
            case 1 -> EntityTypes.SKELETON;
            default -> EntityTypes.SPIDER;
        };
        Mob mob = type.spawn(level, pos, net.minecraft.world.entity.EntitySpawnReason.EVENT);
        if (mob != null) {
            level.sendParticles(ParticleTypes.CRIMSON_SPORE, mob.getX(), mob.getY() + 1.0D, mob.getZ(),
                    20, 0.4D, 0.8D, 0.4D, 0.02D);
        }
    }

    @SubscribeEvent
    public static void onMonsterSpawn(FinalizeSpawnEvent event) {
        // Applies only to Enemy mobs finishing a spawn in the overworld while the stored event
        // type is Blood Moon.
        if (!(event.getEntity() instanceof Enemy) || !(event.getLevel().getLevel() instanceof ServerLevel level)
                || level.dimension() != Level.OVERWORLD) {
            return;
        }
        WorldEventState state = WorldEventState.get(level.getServer().overworld());
        if (state.type() != WorldEventType.BLOOD_MOON) {
            return;
        }
        Mob mob = event.getEntity();
        mob.addTag(BLOOD_TAG);
        AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            // ADD_MULTIPLIED_TOTAL with 0.5 multiplies the final value by 1.5, so a 20-health
            // zombie gets 30. A fixed id with addOrReplace means a second call replaces the boost
            // rather than stacking it. Permanent modifiers are saved with the mob, so the boost
            // outlasts the event.
            health.addOrReplacePermanentModifier(new AttributeModifier(
                    Identifier.fromNamespaceAndPath("elribex", "blood_moon_health"), 0.5D,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            // Raising max health does not heal, so current health is set to the new maximum.
            mob.setHealth(mob.getMaxHealth());
        }
        AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            // Damage gets the same 1.5 factor; for example, 3 becomes 4.5.
            damage.addOrReplacePermanentModifier(new AttributeModifier(
                    Identifier.fromNamespaceAndPath("elribex", "blood_moon_damage"), 0.5D,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /**
     * Spawns the item centred in the block, slightly raised, with a small upward pop. The glow and
     * EVENT_DROP_TAG let stop find and remove it when the event ends.
     */
    private static void dropGlowing(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.3D, pos.getZ() + 0.5D, stack);
        item.setGlowingTag(true);
        item.addTag(EVENT_DROP_TAG);
        item.setDeltaMovement(0.0D, 0.25D, 0.0D);
        level.addFreshEntity(item);
    }

    // ---- Objective tracking ----

    @SubscribeEvent
    public static void onPickup(ItemEntityPickupEvent.Post event) {
        // Counts toward a COLLECT objective only when the player is in the event's dimension and
        // the picked-up stack matches the event's material.
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        WorldEventType type = activeFor(player);
        // Example: if the ground stack held 16 and only 10 fit, the current stack keeps 6 and
        // progress rises by 10.
        if (type != null && type.objective() == WorldEventType.Objective.COLLECT
                && event.getOriginalStack().is(type.material())) {
            // Counts what left the ground stack, so collecting 16 at once advances by 16.
            advance(player, event.getOriginalStack().getCount() - event.getCurrentStack().getCount());
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity victim = event.getEntity();
        // Wisps drop aurora essence whatever killed them; this happens before the killer check.
        if (victim.entityTags().contains(WISP_TAG)) {
            victim.spawnAtLocation(level, new ItemStack(ModItems.AURORA_ESSENCE.get()));
            level.sendParticles(ParticleTypes.END_ROD, victim.getX(), victim.getY() + 0.5D, victim.getZ(),
                    25, 0.3D, 0.3D, 0.3D, 0.15D);
        }
        // DamageSource.getEntity gives the responsible entity, for example the player who fired an
        // arrow, so ranged kills count.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only the branch for the active type runs; kills during any other type earn nothing here.
        WorldEventType type = activeFor(player);
        if (type == WorldEventType.ARCANE_AURORA && victim.entityTags().contains(WISP_TAG)) {
            advance(player, 1);
        } else if (type == WorldEventType.BLACK_ECLIPSE && victim instanceof net.minecraft.world.entity.monster.Enderman) {
            advance(player, 1);
            dropGlowing(level, victim.blockPosition(),
                    new ItemStack(com.elribex.creature.CreatureContent.SHADOW_FRAGMENT.get()));
        } else if (type == WorldEventType.BLOOD_MOON && victim instanceof Enemy) {
            advance(player, 1);
            // Rare drop: Blood Moon Sigil.
            if (level.getRandom().nextFloat() < 0.20F) {
                victim.spawnAtLocation(level, new ItemStack(ModItems.BLOOD_MOON_SIGIL.get()));
            }
        }
    }

    /**
     * Adds to the player's count for the current occurrence, capped at the type's required amount.
     * Example: required 20, progress 18 and amount 5 give 20, so done is true and reward runs. Any
     * later call returns at the completed check, so reward runs once per occurrence.
     */
    private static void advance(ServerPlayer player, int amount) {
        WorldEventState state = WorldEventState.get(player.level().getServer().overworld());
        EventProgress progress = player.getData(EventProgress.ATTACHMENT).forOccurrence(state.occurrenceKey());
        if (progress.completed()) {
            return;
        }
        int value = Math.min(state.type().required(), progress.progress() + amount);
        boolean done = value >= state.type().required();
        // A new EventProgress record replaces the attachment, keeping the occurrence of the record
        // it was read from.
        player.setData(EventProgress.ATTACHMENT, new EventProgress(progress.occurrence(), value, done));
        if (done) {
            reward(player, state.type());
        }
        // The client gets the new count, with fresh false, after every advance, including the one
        // that completes the objective.
        sync(player, false);
    }

    /**
     * Grants 300 progression XP, the rolled loot, two sounds and a chat line naming the event and
     * one item.
     */
    private static void reward(ServerPlayer player, WorldEventType type) {
        RandomSource random = player.getRandom();
        com.elribex.progression.ProgressionHelper.grantXp(player, 300);
        // The second rolled stack is the one named in the completion message.
        List<ItemStack> loot = EventRewards.roll(player, type);
        // roll must return at least two stacks, or get(1) throws; index 1 is the item named in the
        // message.
        ItemStack piece = loot.get(1);
        for (ItemStack stack : loot) {
            // placeItemBackInInventory drops whatever does not fit.
            player.getInventory().placeItemBackInInventory(stack, Prediction.SERVER_ONLY);
        }
        player.level().playSound(null, player.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.PLAYERS, 1.0F, 1.0F);
        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.8F, 0.8F);
        player.sendSystemMessage(Component.translatable("elribex.event.completed",
                        Component.translatable(type.nameKey()), piece.getHoverName())
                .withStyle(ChatFormatting.GOLD));
    }

}
