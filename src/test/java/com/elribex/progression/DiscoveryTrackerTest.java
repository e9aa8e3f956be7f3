/*
 * Checks the discovery tracker. Carrying a key item is noticed by inventory checks as ticks pass,
 * recorded once in the DISCOVERIES attachment and announced with one message. Starting a world
 * event by command is recorded the same way and completes the sky_event advancement.
 */
package com.elribex.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;

import net.minecraft.client.main.Main;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class DiscoveryTrackerTest {

    @Test
    void carryingAKeyItemOrLivingAWorldEventIsDiscoveredOnceAndTheEventEarnsItsAdvancement() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        player.getInventory().add(new ItemStack(ModItems.HERO_STATUE.get()));
        // Forty ticks give the inventory check time to run.
        world.tick(40);
        assertTrue(player.getData(ModAttachments.DISCOVERIES).has(DiscoveryTracker.HERO_STATUE));
        assertEquals("elribex.discovery.new", ProgressionHelperTest.key(player.overlayMessages.getLast()));

        // Announced once: the next inventory checks stay quiet.
        int announced = player.overlayMessages.size();
        world.tick(80);
        assertEquals(announced, player.overlayMessages.size());

        var advancement = world.server.getAdvancements().get(Identifier.fromNamespaceAndPath("elribex", "sky_event"));
        // The advancement starts undone, so its completion below comes from the event.
        assertFalse(player.getAdvancements().getOrStartProgress(advancement).isDone());
        world.command("/elribex event start starfall");
        // The event is recorded over the following ticks, not by the command itself.
        world.tick(20);
        assertTrue(player.getData(ModAttachments.DISCOVERIES).has(DiscoveryTracker.SKY_EVENT));
        assertTrue(player.getAdvancements().getOrStartProgress(advancement).isDone());
    }
}
