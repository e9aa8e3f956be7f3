/*
 * Starts and then stops the blood moon event by command and checks the client side. After a tick,
 * the event's score must be playing, the HUD must show its title and tagline, and the fog must
 * lean red. After stopping, the sound must be inactive, the title must be gone and the fog's red
 * must be back at the untouched 0.5.
 */
package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class EventClientTest {

    /**
     * Posts a post-GUI render event carrying a recording graphics object and returns the texts it
     * captured, in the order they were drawn.
     */
    private static List<String> hud() {
        GuiGraphicsExtractor graphics = NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphicsExtractor())).getGuiGraphics();
        return graphics.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    /**
     * The fog starts as an even grey of 0.5 per channel, so any change shows which way listeners
     * tinted it. Red above 0.5 with blue below 0.3 counts as a red tint.
     */
    private static ViewportEvent.ComputeFogColor fog() {
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0f, 0.5f, 0.5f, 0.5f));
    }

    @Test
    void aStartedEventIsAnnouncedScoredAndTintsTheFogUntilItStops() {
        Main.World world = Main.start();
        Minecraft mc = Minecraft.getInstance();
        world.tick(1);

        world.command("/elribex event start blood_moon");
        world.tick(1);
        // The newest played sound is taken to be the score, so it must be the last sound started
        // by the tick after the command.
        SoundInstance score = mc.getSoundManager().played.getLast();
        assertEquals("elribex:event.blood_moon", ((SimpleSoundInstance) score).sound().location().toString());
        assertTrue(mc.getSoundManager().isActive(score));
        // The announcement rolls in over the screen.
        List<String> shown = hud();
        assertTrue(shown.contains("Blood Moon") && shown.contains("The moon turns red. Monsters rise!"), shown.toString());
        ViewportEvent.ComputeFogColor red = fog();
        assertTrue(red.getRed() > 0.5f && red.getBlue() < 0.3f);

        world.command("/elribex event stop");
        world.tick(1);
        assertFalse(mc.getSoundManager().isActive(score));
        assertFalse(hud().contains("Blood Moon"));
        assertEquals(0.5f, fog().getRed());
    }
}
