/*
 * Tests the dungeon tracking around a player. Entering and leaving a hall must send theme
 * payloads, and opening a dungeon must end a running world event. A boss death must count only in
 * the level where the dungeon was opened. Payloads are read from the player's connection in the
 * order they were sent, filtered by dungeonPayloads to the two dungeon payload types.
 */
package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.music.DungeonMusicPayload;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ActiveDungeonsTest {

    @Test
    void thePlayerIsSentTheHallsThemeForMusicAndMapsOnEnteringAndAnEmptyOneOnLeaving() {
        Main.World world = Main.start();
        world.command("/elribex dungeon castle");
        // Checked once a second, sent only on change.
        world.tick(60);
        // Music comes before map in the expected list, and each theme must be sent once, even over
        // 60 ticks of checks.
        assertEquals(List.of(new DungeonMusicPayload("castle"), new DungeonMapPayload("castle")), dungeonPayloads(world));
        // current holds the theme the music payload last set, here castle.
        assertEquals("castle", DungeonMusicPayload.current);

        // Moving 300 blocks east leaves the hall. One more second of checks must send the empty
        // theme, appended after the first pair.
        world.player.teleportTo(world.player.getX() + 300, 64, world.player.getZ());
        world.tick(20);
        assertEquals(List.of(new DungeonMusicPayload("castle"), new DungeonMapPayload("castle"),
                new DungeonMusicPayload(""), new DungeonMapPayload("")), dungeonPayloads(world));
    }

    @Test
    void openingADungeonEndsTheWorldEvent() {
        Main.World world = Main.start();
        world.command("/elribex event start storm_of_the_ancients");
        // command returns its output lines, which must include the event's end notice.
        List<String> news = world.command("/elribex dungeon castle");
        assertTrue(news.contains("Storm of the Ancients has ended."), news.toString());
    }

    @Test
    void aBossFallingInAnotherDimensionLeavesTheDungeonOpen() {
        Main.World world = Main.start();
        // The castle is opened in the overworld at the origin, while the tagged boss below dies in
        // the Nether.
        ActiveDungeons.opened(world.overworld, BlockPos.ZERO, "castle");
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        Zombie boss = EntityTypes.ZOMBIE.spawn(nether, new BlockPos(10, 32, 0), EntitySpawnReason.COMMAND);
        boss.addTag("elribex_boss");
        boss.die(boss.damageSources().generic());
        assertTrue(ActiveDungeons.anyInProgress(world.overworld));
    }

    private static List<Object> dungeonPayloads(Main.World world) {
        return world.player.connection.sent.stream().filter(p -> p instanceof DungeonMusicPayload || p instanceof DungeonMapPayload).toList();
    }
}
