/*
 * Checks three sky-city machines in the overworld. An automaton guard finds and hits the player, a
 * drone waits, charges and then fires a laser, and a foreman with a target calls guards in pairs
 * up to a cap. Each test starts its own world, places mobs with spawn and advances time with
 * world.tick. It then reads health, the last attacker or the guard count. SkyGearTest also uses
 * spawn to place its zombies.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.skycity.mob.AutomatonGuard;
import com.elribex.skycity.mob.Drone;
import com.elribex.skycity.mob.Foreman;
import com.elribex.skycity.mob.ModSkyEntities;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.Test;

class SkyMachinesTest {

    @Test
    void anAutomatonGuardHuntsAndStrikesThePlayer() {
        Main.World world = Main.start();
        AutomatonGuard guard = spawn(world.overworld, ModSkyEntities.AUTOMATON.get(), 4.5, 64, 0.5);
        // It looks for a player now and then, so it gets its time.
        for (int i = 0; i < 200 && world.player.getLastHurtByMob() == null; i++) {
            world.tick(1);
        }
        // The guard must be the player's last attacker, and its hits must have taken at least 9
        // health.
        assertSame(guard, world.player.getLastHurtByMob());
        assertTrue(world.player.getHealth() <= world.player.getMaxHealth() - 9);
    }

    @Test
    void aDroneChargesThenFiresItsLaserAtThePlayer() {
        Main.World world = Main.start();
        Drone drone = spawn(world.overworld, ModSkyEntities.DRONE.get(), 0.5, 67, 6.5);
        drone.setTarget(world.player);
        // 40 ticks of cooldown, then 20 of charging before the shot.
        world.tick(55);
        // 55 ticks is past the 40 of cooldown but short of the 60 when the shot comes, so no
        // damage yet.
        assertEquals(world.player.getMaxHealth(), world.player.getHealth(), "the laser is still charging");
        world.tick(30);
        assertSame(drone, world.player.getLastHurtByMob());
        // 85 ticks in all is past the shot, and the laser takes 5 health.
        assertEquals(world.player.getMaxHealth() - 5, world.player.getHealth());
    }

    @Test
    void aFightingForemanCallsTwoGuardsEveryTenSecondsUpToFour() {
        Main.World world = Main.start();
        ServerLevel level = world.overworld;
        // Its foe cannot die, and the player stays out of its sight.
        Villager foe = spawn(level, EntityTypes.VILLAGER, 44.5, 64, 40.5);
        foe.setPermanentlyInvulnerable(true);
        Foreman foreman = spawn(level, ModSkyEntities.FOREMAN.get(), 40.5, 64, 40.5);
        foreman.setTarget(foe);
        world.tick(190);
        // Ten seconds is 200 ticks: at 190 no guard has come.
        assertEquals(0, guards(level, foreman));
        world.tick(15);
        // By 205 the first call has brought a pair.
        assertEquals(2, guards(level, foreman));
        world.tick(400);
        // 605 ticks covers calls near 200, 400 and 600, which would make 6, but the count stops at
        // 4.
        assertEquals(4, guards(level, foreman));
    }

    private static int guards(ServerLevel level, Foreman foreman) {
        // Counts machines within 40 blocks of the foreman; only entities whose type is exactly the
        // automaton type count, so other types built on AutomatonGuard are left out.
        return level.getEntitiesOfClass(AutomatonGuard.class, foreman.getBoundingBox().inflate(40),
                e -> e.getType() == ModSkyEntities.AUTOMATON.get()).size();
    }

    /**
     * Creates the mob as a command spawn, places it at the given spot with yaw and pitch 0, and
     * adds it to the level.
     */
    static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T mob = type.create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(x, y, z, 0f, 0f);
        level.addFreshEntity(mob);
        return mob;
    }
}
