// Stand-in for Minecraft's simple sound: records what is to be played.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public record SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch,
        double x, double y, double z, boolean relative) implements SoundInstance {
    /**
     * The random source is ignored here, whereas Minecraft uses it to pick among the sound's
     * variants.
     */
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
            double x, double y, double z) {
        this(sound, source, volume, pitch, x, y, z, false);
    }

    public static SimpleSoundInstance forMusic(SoundEvent sound) {
        return new SimpleSoundInstance(sound, SoundSource.MUSIC, 1.0F, 1.0F, 0, 0, 0, true);
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
        return forUI(sound.value(), pitch, 1.0F);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, SoundSource.UI, volume, pitch, 0, 0, 0, true);
    }

    public static SimpleSoundInstance forLocalAmbience(SoundEvent sound, float volume, float pitch) {
        return new SimpleSoundInstance(sound, SoundSource.AMBIENT, volume, pitch, 0, 0, 0, true);
    }
}
