// Stand-in for Minecraft's math helpers: only what the mod calls.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    /**
     * Uses exact Math.sin here and Math.cos below, while Minecraft's Mth.sin and Mth.cos read a
     * 65536-entry table, so results can differ slightly.
     */
    public static float sin(float a) {
        return (float) Math.sin(a);
    }

    public static float cos(float a) {
        return (float) Math.cos(a);
    }

    /**
     * Uses exact Math.atan2, while Minecraft's Mth.atan2 uses its own table-based approximation.
     */
    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    public static int lerpInt(float t, int a, int b) {
        return a + (int) Math.floor(t * (b - a));
    }

    public static int clamp(int v, int min, int max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float clamp(float v, float min, float max) {
        return Math.min(Math.max(v, min), max);
    }

    public static double clamp(double v, double min, double max) {
        return Math.min(Math.max(v, min), max);
    }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        return d >= 180.0F ? d - 360.0F : d < -180.0F ? d + 360.0F : d;
    }

    public static float approachDegrees(float current, float target, float step) {
        return current + clamp(wrapDegrees(target - current), -step, step);
    }

    public static float triangleWave(float x, float period) {
        float half = period * 0.5F;
        return (Math.abs(x % period - half) - half * 0.5F) / (half * 0.5F);
    }
}
