// Stand-in for NeoForge's select music event: only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.sounds.Music;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class SelectMusicEvent extends Event implements ICancellableEvent {
    private final Music originalMusic;
    private final Music playingMusic;
    private Music music;

    public SelectMusicEvent(Music originalMusic, Music playingMusic) {
        this.originalMusic = originalMusic;
        this.playingMusic = playingMusic;
        this.music = originalMusic;
    }

    public Music getOriginalMusic() {
        return originalMusic;
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    // Sets the music and stops later listeners from changing it.
    public void overrideMusic(Music music) {
        this.music = music;
        setCanceled(true);
    }
}
