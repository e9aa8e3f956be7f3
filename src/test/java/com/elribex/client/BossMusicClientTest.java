package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.skycity.SkyCityTravel;
import com.elribex.skycity.mob.BrassTitan;
import com.elribex.skycity.mob.ModSkyEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class BossMusicClientTest {

    // The fog colour the game would draw this frame, starting from a plain grey.
    private static ViewportEvent.ComputeFogColor fog() {
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0f, 0.5f, 0.5f, 0.5f));
    }

    @Test
    void theTitansThemePlaysNearItAndTurnsTheNightRedUntilItIsGone() {
        Main.World world = Main.start();
        Minecraft mc = Minecraft.getInstance();
        BrassTitan titan = ModSkyEntities.BRASS_TITAN.get().create(world.overworld, EntitySpawnReason.EVENT);
        titan.snapTo(world.player.getX() + 6, world.player.getY(), world.player.getZ(), 0f, 0f);
        world.overworld.addFreshEntity(titan);
        // Woken as by its key: frozen through the intro, so it does not fight the player here.
        titan.beginAwakening();
        int stops = mc.getMusicManager().stops;

        world.tick(5);
        assertEquals("boss.titan", BossMusicClient.track());
        SoundInstance theme = mc.getSoundManager().played.getLast();
        assertEquals("elribex:boss.titan", ((SimpleSoundInstance) theme).sound().location().toString());
        assertTrue(mc.getSoundManager().isActive(theme));
        assertTrue(mc.getMusicManager().stops > stops);
        // No other music is chosen over the theme.
        assertNull(NeoForge.EVENT_BUS.post(new SelectMusicEvent(null, null)).getMusic());

        // The red night deepens over three seconds: the fog leans to red.
        world.tick(60);
        ViewportEvent.ComputeFogColor red = fog();
        assertTrue(red.getRed() > red.getBlue() && red.getBlue() < 0.2f);
        // So does the sky that the Sky City's dimension type selects; the overworld's selects none.
        assertNull(Main.skybox(world.overworld));
        SkyRenderState sky = new SkyRenderState();
        sky.skyColor = new Vector3f(0.5f, 0.7f, 1f);
        Main.skybox(world.server.getLevel(SkyCityTravel.SKY_CITY)).renderSky(new LevelRenderState(), sky, new Matrix4f(), null);
        assertTrue(sky.skyColor.x() > sky.skyColor.z() && sky.skyColor.z() < 0.2f);

        titan.remove(Entity.RemovalReason.DISCARDED);
        world.tick(1);
        assertEquals("", BossMusicClient.track());
        assertFalse(mc.getSoundManager().isActive(theme));
        // The sky clears over five seconds, back to the game's own fog.
        world.tick(105);
        assertEquals(0.5f, fog().getBlue(), 1e-4f);
    }
}
