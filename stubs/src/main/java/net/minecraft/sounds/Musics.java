// Stand-in for Minecraft's built-in music choices: only those the mod names.
package net.minecraft.sounds;

public final class Musics {
    public static final Music UNDER_WATER = new Music(SoundEvents.holder("music.under_water"), 12000, 24000, false);
    public static final Music END_BOSS = new Music(SoundEvents.holder("music.dragon"), 0, 0, true);

    private Musics() { }
}
