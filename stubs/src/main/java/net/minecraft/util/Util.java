// Stand-in for Minecraft's misc utilities: only what the mod calls.
package net.minecraft.util;

public final class Util {
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
