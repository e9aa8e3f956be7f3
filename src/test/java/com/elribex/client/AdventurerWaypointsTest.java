/*
 * Tests the waypoint offer made when an adventurer is met. Spawning an adventurer near the player
 * posts a "You met <name>." chat prompt with clickable [Mark] and [Ignore] parts, each of which
 * runs a command. The test checks that the prompt records the meeting in a file in the config
 * folder and that the same adventurer is not offered again. Running the mark command must add one
 * JourneyMap waypoint only once, and the ignore command must answer once and add nothing.
 * Afterwards, only what the test created is deleted.
 */
package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventurerSpawner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import journeymap.api.v2.common.waypoint.Waypoint;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class AdventurerWaypointsTest {

    // The command behind the clickable part of the prompt whose text is the given label.
    private static String click(Component prompt, String label) {
        // The cast assumes the matching sibling carries a run-command click event. orElseThrow
        // fails the test if no sibling has the label.
        return prompt.getSiblings().stream().filter(c -> c.getString().equals(label))
                .map(c -> ((ClickEvent.RunCommand) c.getStyle().clickEvent()).command()).findFirst().orElseThrow();
    }

    /**
     * Spawns an adventurer dx blocks along x from the player and runs a second of ticks. It then
     * returns the latest chat line that starts with "You met <name>.", or fails with the whole
     * chat if there is none.
     */
    private static Component meet(Main.World world, double dx) {
        Villager villager = EntityTypes.VILLAGER.create(world.overworld, EntitySpawnReason.EVENT);
        villager.snapTo(world.player.getX() + dx, world.player.getY(), world.player.getZ(), 0f, 0f);
        AdventurerSpawner.makeAdventurer(villager, villager.getRandom());
        world.overworld.addFreshEntity(villager);
        world.tick(20);
        world.news();
        List<Component> chat = Minecraft.getInstance().gui.hud.getChat().messages;
        String met = "You met " + villager.getCustomName().getString() + ".";
        // reduce keeps the last match, so the newest prompt wins if an earlier one is still in the
        // chat.
        return chat.stream().filter(c -> c.getString().startsWith(met)).reduce((a, b) -> b).orElseThrow(() -> new AssertionError(chat));
    }

    @Test
    void meetingAnAdventurerOffersAWaypointThatTheClientCommandMarksOnce() throws Exception {
        // The prompt remembers who was met in the game's config folder; this test leaves none behind.
        Path asked = FMLPaths.CONFIGDIR.get().resolve("elribex-adventurer-waypoints.txt");
        // Noting whether the folder and the file already existed lets the finally block remove
        // only what this test created.
        boolean hadDir = Files.isDirectory(asked.getParent());
        boolean hadFile = Files.exists(asked);
        try {
            Main.World world = Main.start();
            world.tick(1);
            Component prompt = meet(world, 3);
            assertTrue(Files.isRegularFile(asked));
            // The same adventurer is never offered twice.
            world.tick(20);
            assertTrue(world.news().stream().noneMatch(m -> m.startsWith("You met ")));

            List<Waypoint> waypoints = Main.journeyMap().getWaypoints();
            int before = waypoints.size();
            String add = click(prompt, "[Mark]");
            assertTrue(world.command("/" + add).getFirst().startsWith("Waypoint added: "));
            assertEquals(before + 1, waypoints.size());
            assertEquals(0xE8A838, waypoints.getLast().getColor());
            // The offer is used up: a second click adds nothing and says nothing.
            assertEquals(List.of(), world.command("/" + add));
            assertEquals(before + 1, waypoints.size());

            String ignore = click(meet(world, -3), "[Ignore]");
            assertEquals(List.of("Ignored."), world.command(ignore));
            // Ignoring uses up the offer just as marking does: the repeat prints nothing, and the
            // waypoint count stays at before + 1.
            assertEquals(List.of(), world.command(ignore));
            assertEquals(before + 1, waypoints.size());
        } finally {
            // The file is deleted before the folder because deleteIfExists throws on a directory
            // that is not empty.
            if (!hadFile) Files.deleteIfExists(asked);
            if (!hadDir) Files.deleteIfExists(asked.getParent());
        }
    }
}
