/*
 * Follows a player into a frozen dungeon and back out. After /elribex dungeon frozen and the
 * server's once-a-second check, the minimap is hidden, a notice appears and one of the two
 * frozen-hall tracks wins the music choice. Within three more seconds, ambient sounds play and the
 * fog's far plane drops below 100 blocks. After a teleport away, the minimap and a notice come
 * back and the hall music is no longer chosen. The fog then returns to the full 256.
 */
package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.sound.ModSounds;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class DungeonMapBlindTest {

    // The fog distance the game would draw this frame, from its own 256 blocks.
    private static float fogFar() {
        // Posting RenderFog with a far plane of 256 and reading it back gives whatever value
        // listeners set; 256 means the fog was left untouched.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0f, FogType.ATMOSPHERIC, 0f, 256f)).getFarPlaneDistance();
    }

    @Test
    void insideAHallTheMapsBlurAndTheHallsMusicFogAndSoundsSetInUntilThePlayerLeaves() {
        Main.World world = Main.start();
        Minecraft mc = Minecraft.getInstance();
        world.tick(1);
        assertTrue(Main.journeyMap().minimapEnabled());

        world.command("/elribex dungeon frozen");
        // The server looks once a second for who stands in a dungeon.
        world.tick(20);
        assertFalse(Main.journeyMap().minimapEnabled());
        assertEquals("A dungeon's magic blurs your maps.", mc.player.overlayMessages.getLast().getString());
        List<SoundEvent> hallMusic = List.of(ModSounds.MUSIC_DUNGEON_FROZEN.get(), ModSounds.MUSIC_DUNGEON_FROZEN_2.get());
        SelectMusicEvent music = NeoForge.EVENT_BUS.post(new SelectMusicEvent(null, null));
        // The hall theme wins by cancelling the music selection with its own track set. Either of
        // the two frozen tracks passes the check.
        assertTrue(music.isCanceled() && hallMusic.contains(music.getMusic().sound().value()));

        // The hall's soundscape starts within three seconds, as its fog closes in.
        mc.getSoundManager().played.clear();
        world.tick(60);
        assertTrue(mc.getSoundManager().played.stream().anyMatch(s -> ((SimpleSoundInstance) s).source() == SoundSource.AMBIENT));
        assertTrue(fogFar() < 100f);

        // The half-block offsets centre the player on a block.
        world.player.teleportTo(500.5, 100, 500.5);
        world.tick(20);
        assertTrue(Main.journeyMap().minimapEnabled());
        assertEquals("Your maps are clear again.", mc.player.overlayMessages.getLast().getString());
        // Out in the open, the music is the landscape's (or the game's own) again.
        Music after = NeoForge.EVENT_BUS.post(new SelectMusicEvent(null, null)).getMusic();
        assertTrue(after == null || !hallMusic.contains(after.sound().value()));
        world.tick(60);
        assertEquals(256f, fogFar());
    }
}
