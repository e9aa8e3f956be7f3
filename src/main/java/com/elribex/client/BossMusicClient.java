package com.elribex.client;

import com.elribex.skycity.mob.BossMusicPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client half of {@link BossMusicPayload}: keeps playing the track the server tells us to play,
 * and stops it when told to stop (or when the world goes away).
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class BossMusicClient {

    private BossMusicClient() {}

    /**
     * An empty string means nothing is playing. It is compared directly with payload tracks.
     */
    private static String track = "";
    private static SoundInstance music;
    private static int silentTicks;

    /** The track we believe is playing, or empty. */
    public static String track() {
        return track;
    }

    public static void handle(BossMusicPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Getting the current track again does not restart it.
        if (payload.track().equals(track)) {
            return;
        }
        // stop clears track as well, so it is set again only after stopping.
        stop(mc);
        track = payload.track();
        // An empty track in the payload only stops the music.
        if (!track.isEmpty()) {
            mc.getMusicManager().stopPlaying();
            music = SimpleSoundInstance.forMusic(
                    SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("elribex", track)));
            mc.getSoundManager().play(music);
        }
    }

    private static void stop(Minecraft mc) {
        if (music != null) {
            mc.getSoundManager().stop(music);
            music = null;
        }
        track = "";
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Leaving the world stops the theme and resets track, so the next payload starts playing
        // again.
        if (mc.level == null) {
            if (music != null) {
                stop(mc);
            }
        } else if (music != null) {
            // Loop by hand: replay once the track has been silent for over 40 ticks.
            silentTicks = mc.getSoundManager().isActive(music) ? 0 : silentTicks + 1;
            if (silentTicks > 40) {
                mc.getSoundManager().play(music);
                silentTicks = 0;
            }
            // Silence the vanilla music while the boss theme plays.
            mc.getMusicManager().stopPlaying();
        }
    }
}
