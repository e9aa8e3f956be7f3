// Stand-in for Minecraft's packed-colour helpers: only what the mod calls.
package net.minecraft.util;

public final class ARGB {
    public static int alpha(int color) {
        return color >>> 24;
    }

    public static int red(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    public static int srgbLerp(float t, int from, int to) {
        return (Mth.lerpInt(t, alpha(from), alpha(to)) << 24) | (Mth.lerpInt(t, red(from), red(to)) << 16)
                | (Mth.lerpInt(t, green(from), green(to)) << 8) | Mth.lerpInt(t, blue(from), blue(to));
    }
}
