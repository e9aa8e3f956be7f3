/*
 * Checks how adventurers are recruited around a village meeting point. A meeting point is
 * registered ten blocks from the player and a plain villager is placed beside it. After five
 * seconds of ticks, that villager must be a named, invulnerable adventurer with the adventurer
 * profession. Its profession is then stripped and it is struck by lightning, and after one tick
 * the profession must be back with no fire. Finally the villager is killed and removed, and a
 * second villager placed on the other side of the point must be recruited in its place.
 */
package com.elribex.adventure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.villager.ModVillagerProfessions;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;

import org.junit.jupiter.api.Test;

class AdventurerSpawnerTest {

    @Test
    void anUnemployedVillagerByABellBecomesAnAdventurerWhoIsKeptAndReplacedWhenLost() {
        Main.World world = Main.start();
        ServerLevel level = world.overworld;
        // A bell is the village's meeting point.
        BlockPos bell = world.player.blockPosition().offset(10, 0, 0);
        // The meeting point is registered through the POI manager directly, so no bell block is
        // actually placed in the world.
        level.getPoiManager().add(bell, new Holder.Reference<>(PoiTypes.MEETING, new PoiType(32, 6)));
        Villager villager = villager(world, bell.getX() + 2.5, bell.getY(), bell.getZ() + 0.5);
        // A hundred ticks, five seconds, is the time given for a scan to pick up the villager.
        world.tick(100);

        assertTrue(AdventurerSpawner.isAdventurer(villager));
        assertTrue(villager.getVillagerData().profession().is(ModVillagerProfessions.ADVENTURER.getKey()));
        assertTrue(villager.isInvulnerable());
        assertTrue(villager.getCustomName() != null);

        // Each tick restores the profession, and lightning leaves the Adventurer alone.
        villager.setVillagerData(villager.getVillagerData().withProfession(level.registryAccess(), VillagerProfession.NONE));
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        bolt.snapTo(villager.getX(), villager.getY(), villager.getZ(), 0f, 0f);
        level.addFreshEntity(bolt);
        world.tick(1);
        assertTrue(villager.getVillagerData().profession().is(ModVillagerProfessions.ADVENTURER.getKey()));
        assertEquals(0, villager.getRemainingFireTicks());

        // A lost Adventurer frees the village, so the next scan recruits another villager.
        villager.die(villager.damageSources().generic());
        villager.discard();
        Villager next = villager(world, bell.getX() - 2.5, bell.getY(), bell.getZ() + 0.5);
        world.tick(100);
        assertTrue(AdventurerSpawner.isAdventurer(next));
    }

    /**
     * Places a plain villager at the given coordinates without making it an adventurer, so
     * recruiting is left entirely to the spawner.
     */
    private static Villager villager(Main.World world, double x, double y, double z) {
        Villager villager = EntityTypes.VILLAGER.create(world.overworld, EntitySpawnReason.EVENT);
        villager.snapTo(x, y, z, 0f, 0f);
        world.overworld.addFreshEntity(villager);
        return villager;
    }
}
