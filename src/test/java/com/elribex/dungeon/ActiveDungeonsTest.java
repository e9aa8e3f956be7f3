package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.music.DungeonMusicPayload;

import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ActiveDungeonsTest {

    @Test
    void thePlayerIsSentTheHallsThemeForMusicAndMapsOnEnteringAndAnEmptyOneOnLeaving() {
        Main.World world = Main.start();
        world.command("/elribex dungeon castle");
        // Checked once a second, sent only on change.
        world.tick(60);
        assertEquals(List.of(new DungeonMusicPayload("castle"), new DungeonMapPayload("castle")), dungeonPayloads(world));
        assertEquals("castle", DungeonMusicPayload.current);

        world.player.teleportTo(world.player.getX() + 300, 64, world.player.getZ());
        world.tick(20);
        assertEquals(List.of(new DungeonMusicPayload("castle"), new DungeonMapPayload("castle"),
                new DungeonMusicPayload(""), new DungeonMapPayload("")), dungeonPayloads(world));
    }

    @Test
    void openingADungeonEndsTheWorldEvent() {
        Main.World world = Main.start();
        world.command("/elribex event start storm_of_the_ancients");
        List<String> news = world.command("/elribex dungeon castle");
        assertTrue(news.contains("Storm of the Ancients has ended."), news.toString());
    }

    private static List<Object> dungeonPayloads(Main.World world) {
        return world.player.connection.sent.stream().filter(p -> p instanceof DungeonMusicPayload || p instanceof DungeonMapPayload).toList();
    }
}
