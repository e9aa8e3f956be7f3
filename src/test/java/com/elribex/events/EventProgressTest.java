/*
 * Follows a blood moon to completion through one player's kills. The status payloads sent to the
 * client carry the progress, news reports the reward, sigils arrive in the inventory, and the
 * reward is paid only once. slay spawns zombies and kills each with a player attack; lastStatus
 * picks the newest EventStatusPayload sent.
 */
package com.elribex.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;

import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class EventProgressTest {

    @Test
    void bloodMoonKillsFillTheObjectiveShownToTheClientAndPayTheRewardOnce() {
        Main.World world = Main.start();
        // Away in the Nether when it begins, the player is sent the running status on return.
        world.player.teleportTo(world.server.getLevel(Level.NETHER), 0.5, 32, 0.5, Set.of(), 0f, 0f, true);
        world.command("/elribex event start blood_moon");
        world.player.teleportTo(world.overworld, 0.5, 64, 0.5, Set.of(), 0f, 0f, true);

        // On coming back from the Nether, the player must be sent the whole running status, with
        // nothing slain yet.
        assertEquals(new EventStatusPayload("blood_moon", 0, 3000, 0, false, false), lastStatus(world));

        slay(world, 5);
        assertEquals(5, lastStatus(world).progress());
        world.news();

        slay(world, 15);
        List<String> news = world.news();
        // Five plus fifteen kills make 20, which completes the event and is announced in the news.
        assertTrue(news.stream().anyMatch(s -> s.startsWith("Blood Moon complete! You earned ")), news.toString());
        // Sigils are summed over every slot, since a stack could be split across slots; the total
        // must be 3.
        assertEquals(3, IntStream.range(0, world.player.getInventory().getContainerSize())
                .mapToObj(world.player.getInventory()::getItem).filter(s -> s.is(ModItems.BLOOD_MOON_SIGIL.get()))
                .mapToInt(s -> s.getCount()).sum());
        assertTrue(lastStatus(world).completed());

        // Later kills pay nothing more.
        slay(world, 1);
        assertTrue(world.news().stream().noneMatch(s -> s.startsWith("Blood Moon complete!")));
        // The extra kill leaves stored progress at 20, not 21.
        assertEquals(20, world.player.getData(EventProgress.ATTACHMENT).progress());
    }

    private static void slay(Main.World world, int count) {
        for (int i = 0; i < count; i++) {
            // Each zombie appears 10 blocks east of the player and takes a 1000-damage player
            // attack, which kills it at once.
            Zombie zombie = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(10, 0, 0), EntitySpawnReason.COMMAND);
            zombie.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), 1000f);
        }
    }

    private static EventStatusPayload lastStatus(Main.World world) {
        return (EventStatusPayload) world.player.connection.sent.stream().filter(p -> p instanceof EventStatusPayload).toList().getLast();
    }
}
