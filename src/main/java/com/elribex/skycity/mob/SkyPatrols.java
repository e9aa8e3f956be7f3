/*
 * Spawns hostile machine patrols near players in the Sky City dimension. Each player triggers a
 * check every 400 of their own ticks, and nothing spawns on peaceful difficulty or in a liberated
 * area. A player riding an Airship gets a drone squadron in midair. Anyone else may get a ground
 * spawn of one automaton or two drones, if few machines are already near. Every spawn goes through
 * spawn(), which adds the mob only if it fits.
 */
package com.elribex.skycity.mob;

import com.elribex.skycity.SkyCityTravel;
import com.elribex.skycity.airship.Airship;
import com.elribex.skycity.rebellion.Rebellion;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Periodic patrol spawns (Automaton, Drone) around players in Sky City. */
@EventBusSubscriber(modid = "elribex")
public final class SkyPatrols {
    /**
     * Counted against each player's own tickCount, so checks for different players fall on
     * different ticks.
     */
    private static final int INTERVAL = 400; // 20s
    private static final int MAX_NEARBY = 6;

    private SkyPatrols() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.level().dimension() != SkyCityTravel.SKY_CITY
                || player.isSpectator()
                || player.tickCount % INTERVAL != 0) {
            return;
        }
        ServerLevel level = player.level();
        if (level.getDifficulty() == Difficulty.PEACEFUL
                || Rebellion.isLiberated(level, player.getX(), player.getZ())) {
            return;
        }
        RandomSource random = player.getRandom();
        if (player.getVehicle() instanceof Airship) {
            dogfight(level, player, random);
            return;
        }
        // Counts every living SkyMachine in a box reaching 40 blocks from the player on each side.
        int nearby = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(40), e -> e instanceof SkyMachine).size();
        // Passes only under the cap of six, and then only on about 60% of rolls.
        if (nearby >= MAX_NEARBY || random.nextFloat() > 0.6F) {
            return;
        }
        double angle = random.nextDouble() * Math.PI * 2;
        // The ground spawn point is 18 to 32 blocks from the player horizontally.
        double distance = 18 + random.nextDouble() * 14;
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        if (!level.hasChunkAt(new BlockPos(x, 0, z))) {
            return;
        }
        // Takes the heightmap value at the column, which is the first free position above the
        // highest motion-blocking block, not counting leaves.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Only on high ground with a solid floor under the spawn point.
        if (y < 110 || !level.getBlockState(new BlockPos(x, y - 1, z)).isSolid()) {
            return;
        }
        // About 60% of spawns are one automaton. The rest are two drones at x and x + 2, six
        // blocks above the ground.
        if (random.nextFloat() < 0.6F) {
            spawn(level, ModSkyEntities.AUTOMATON.get().create(level, EntitySpawnReason.PATROL), x, y, z);
        } else {
            for (int i = 0; i < 2; i++) {
                spawn(level, ModSkyEntities.DRONE.get().create(level, EntitySpawnReason.PATROL), x + i * 2, y + 6, z);
            }
        }
    }

    /** Mid-flight ambush: send a small drone squadron at a player riding an airship. */
    private static void dogfight(ServerLevel level, ServerPlayer player, RandomSource random) {
        // The airship cap counts only Drone entities, within 48 blocks. It is checked once, before
        // the whole squadron spawns.
        int drones = level.getEntitiesOfClass(Drone.class, player.getBoundingBox().inflate(48)).size();
        if (drones >= 4 || random.nextFloat() > 0.7F) {
            return;
        }
        double angle = random.nextDouble() * Math.PI * 2;
        // The squadron has 2 or 3 drones.
        int squadron = 2 + random.nextInt(2);
        for (int i = 0; i < squadron; i++) {
            // The drones share one angle, so they line up 20 blocks from the player with 2 blocks
            // between them along x.
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * 20 + i * 2);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * 20);
            // Each drone's height is picked separately, within two blocks above or below the
            // player.
            int y = (int) player.getY() + random.nextInt(5) - 2;
            if (!level.hasChunkAt(new BlockPos(x, y, z)) || !level.getBlockState(new BlockPos(x, y, z)).isAir()) {
                continue;
            }
            Drone drone = ModSkyEntities.DRONE.get().create(level, EntitySpawnReason.PATROL);
            spawn(level, drone, x, y, z);
            if (drone != null) {
                drone.setTarget(player);
            }
        }
    }

    /**
     * Ignores a null mob, centers it on the block with a random yaw, and adds it only when its box
     * collides with nothing.
     */
    private static void spawn(ServerLevel level, Mob mob, int x, int y, int z) {
        if (mob == null) {
            return;
        }
        mob.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360, 0);
        if (level.noCollision(mob)) {
            level.addFreshEntity(mob);
        }
    }
}
