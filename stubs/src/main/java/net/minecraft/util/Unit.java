// Stand-in for Minecraft's unit value: only what the mod calls.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
