/*
 * Uses the sky horn through the player's game mode as a right-click. Sneaking uses step through
 * its tunes, and a plain use starts the tuned event and costs one point of durability. The horn
 * refuses to work while cooling down, while an event is already running, for night-only events by
 * day, outside the Overworld, and during a dungeon. Refusals are read from the last overlay line
 * shown to the player.
 */
package com.elribex.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SkyHornItemTest {

    @Test
    void aTunedHornStartsItsEventOnceAndWearsDown() {
        Main.World world = Main.start();
        ItemStack horn = new ItemStack(ModItems.SKY_HORN.get());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, horn);

        // Sneaking, each use moves the tune on.
        world.player.setShiftKeyDown(true);
        // One sneaking use from a new horn tunes it to the storm, and the item's name shows that
        // tune.
        use(world);
        assertEquals("Sky Horn tuned to: Storm of the Ancients", lastOverlay(world));
        assertEquals("Sky Horn (Storm of the Ancients)", horn.getHoverName().getString());
        world.player.setShiftKeyDown(false);

        assertEquals(InteractionResult.SUCCESS, use(world));
        List<String> news = world.news();
        assertTrue(news.contains("Storm of the Ancients has begun!"), news.toString());
        assertEquals(1, horn.getDamageValue());

        // Cooling down, then refused while the storm lasts.
        assertEquals(InteractionResult.PASS, use(world));
        world.tick(100);
        assertEquals(InteractionResult.FAIL, use(world));
        assertEquals("A sky event is already underway.", lastOverlay(world));
        assertEquals(1, horn.getDamageValue());
    }

    @Test
    void theHornRefusesNightEventsByDayOtherWorldsAndOpenDungeons() {
        Main.World world = Main.start();
        ItemStack horn = new ItemStack(ModItems.SKY_HORN.get());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, horn);
        world.player.setShiftKeyDown(true);
        // Two sneaking uses go from the storm on to Starfall.
        use(world);
        use(world);
        world.player.setShiftKeyDown(false);
        assertEquals("Sky Horn tuned to: Starfall", lastOverlay(world));
        use(world);
        assertEquals("That event only comes at night.", lastOverlay(world));

        world.player.teleportTo(world.server.getLevel(Level.NETHER), 0.5, 32, 0.5, Set.of(), 0f, 0f, true);
        use(world);
        assertEquals("The horn only sounds in the Overworld.", lastOverlay(world));

        world.player.teleportTo(world.overworld, 0.5, 64, 0.5, Set.of(), 0f, 0f, true);
        world.command("/elribex dungeon castle");
        use(world);
        assertEquals("Not while a dungeon is in progress.", lastOverlay(world));
        // None of the refused uses wore the horn down.
        assertEquals(0, horn.getDamageValue());
    }

    private static InteractionResult use(Main.World world) {
        return world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
    }

    private static String lastOverlay(Main.World world) {
        return world.player.overlayMessages.getLast().getString();
    }
}
