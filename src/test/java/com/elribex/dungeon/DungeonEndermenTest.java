/*
 * Checks two things about dungeons in a started world. In the first test, endermen placed by the
 * void hall command take the player as their target and refuse to teleport, while a naturally
 * created enderman keeps the default attachment value and can still teleport. In the second,
 * natural spawn checks are refused in and just around a castle hall, but they pass far away or
 * when the spawn reason is an event. Each test starts its own world, runs one chat command, then
 * queries the entities or the spawn rules directly.
 */
package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DungeonEndermenTest {

    @Test
    void voidHallEndermenHuntThePlayerWearTheirRankAndNeverTeleport() {
        Main.World world = Main.start();
        ServerLevel end = world.server.getLevel(Level.END);
        // The player is moved to the End before the command because the endermen are then searched
        // for in the End, around the player's bounding box.
        world.player.teleportTo(end, 0.5, 65, 0.5, Set.of(), 0f, 0f, true);
        world.command("/elribex dungeon void");
        // The search box reaches 40 blocks out on every side of the player; tagged throws if
        // either tag is absent, so the test fails at that point.
        List<Enderman> endermen = end.getEntitiesOfClass(Enderman.class, world.player.getBoundingBox().inflate(40));
        Enderman boss = tagged(endermen, "elribex_boss");
        Enderman mini = tagged(endermen, "elribex_miniboss");
        assertEquals(3, boss.getData(ModDungeonAttachments.GUARD_SKIN));
        assertEquals(2, mini.getData(ModDungeonAttachments.GUARD_SKIN));

        // The player looks away from them (south), so only the dungeon's own goal makes them hunt.
        for (int i = 0; i < 400 && (boss.getTarget() == null || mini.getTarget() == null); i++) world.tick(1);
        assertSame(world.player, boss.getTarget());
        assertSame(world.player, mini.getTarget());

        // The game asks an enderman to teleport when hurt or idle: dungeon ones stay, others go.
        Vec3 at = boss.position();
        // Calling teleport directly must return false, and the boss must stay at exactly the
        // position read just before.
        assertFalse(boss.teleport());
        assertEquals(at, boss.position());
        Enderman wild = EntityTypes.ENDERMAN.create(end, EntitySpawnReason.NATURAL);
        wild.snapTo(100.5, 65, 100.5, 0f, 0f);
        end.addFreshEntity(wild);
        // A naturally spawned enderman reads -1 for the attachment, unlike the 3 and 2 set on the
        // dungeon pair.
        assertEquals(-1, wild.getData(ModDungeonAttachments.GUARD_SKIN));
        assertTrue(wild.teleport());
    }

    @Test
    void naturalSpawnsAreRefusedInAndAroundAHall() {
        Main.World world = Main.start();
        world.command("/elribex dungeon castle");
        // The player stands at the hall's south end; two blocks past it still count.
        BlockPos inside = world.player.blockPosition().offset(0, 0, -10);
        BlockPos edge = world.player.blockPosition().offset(0, 0, 2);
        BlockPos away = world.player.blockPosition().offset(60, 0, 0);
        assertFalse(spawns(world, EntityTypes.ZOMBIE, EntitySpawnReason.NATURAL, inside));
        assertFalse(spawns(world, EntityTypes.WOLF, EntitySpawnReason.NATURAL, edge));
        assertTrue(spawns(world, EntityTypes.ZOMBIE, EntitySpawnReason.NATURAL, away));
        assertTrue(spawns(world, EntityTypes.WOLF, EntitySpawnReason.NATURAL, away));
        // The same inside position passes with the EVENT reason, so the refusal applies only to
        // natural spawns.
        assertTrue(spawns(world, EntityTypes.ZOMBIE, EntitySpawnReason.EVENT, inside));
    }

    /**
     * Spawn placement rules are checked in the overworld using that level's own random; false
     * means a spawn at pos would be refused.
     */
    private static boolean spawns(Main.World world, EntityType<?> type, EntitySpawnReason reason, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(type, world.overworld, reason, pos, world.overworld.getRandom());
    }

    /**
     * Returns the first enderman whose entity tags hold tag and throws NoSuchElementException when
     * none does.
     */
    private static Enderman tagged(List<Enderman> endermen, String tag) {
        return endermen.stream().filter(e -> e.entityTags().contains(tag)).findFirst().orElseThrow();
    }
}
