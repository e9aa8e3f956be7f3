// Stand-in for Minecraft's client: the player, level, gui, screen, sound and music managers.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public Level level;
    public LocalPlayer player;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final DeltaTracker deltaTracker = new DeltaTracker();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    /**
     * This is paused whenever the open screen is a pause screen, while Minecraft also needs a
     * single-player world that is not open to LAN.
     */
    public boolean isPaused() {
        return gui.screen() != null && gui.screen().isPauseScreen();
    }

    public static class Window {
        public int guiScaledWidth = 320;
        public int guiScaledHeight = 240;

        public int getGuiScaledWidth() {
            return guiScaledWidth;
        }

        public int getGuiScaledHeight() {
            return guiScaledHeight;
        }
    }

    public static class DeltaTracker {
        public float partialTick;

        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            // The flag is ignored here, while Minecraft returns a frozen value when the game is
            // not running normally.
            return partialTick;
        }
    }

    public static class SoundManager {
        public final List<SoundInstance> played = new ArrayList<>();
        public final List<SoundInstance> active = new ArrayList<>();

        public void play(SoundInstance sound) {
            played.add(sound);
            active.add(sound);
        }

        public void stop(SoundInstance sound) {
            active.remove(sound);
        }

        public boolean isActive(SoundInstance sound) {
            return active.contains(sound);
        }
    }

    public static class MusicManager {
        public Music playing;
        public int stops;

        public void stopPlaying() {
            playing = null;
            stops++;
        }
    }
}
