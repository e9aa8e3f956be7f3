/*
 * Checks that revealing a dungeon site by command reaches the client. The client must add one
 * JourneyMap waypoint named "Dungeon: ..." in a set colour and report that name back in chat.
 */
package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import journeymap.api.v2.common.waypoint.Waypoint;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ClientPayloadsTest {

    @Test
    void aRevealedDungeonIsMarkedOnTheMapAndAnnouncedInChat() {
        Main.World world = Main.start();
        world.tick(1);
        List<Waypoint> waypoints = Main.journeyMap().getWaypoints();
        int before = waypoints.size();

        // The list fetched before the command is the live one, so its size and its last entry
        // already show the new waypoint.
        List<String> sent = world.command("/elribex site castle");
        Waypoint mark = waypoints.getLast();
        assertEquals(before + 1, waypoints.size());
        assertEquals(0xC03A2B, mark.getColor());
        assertTrue(sent.contains("Dungeon marked on your map: " + mark.getName()), sent.toString());
        assertTrue(mark.getName().startsWith("Dungeon: "), mark.getName());
    }
}
