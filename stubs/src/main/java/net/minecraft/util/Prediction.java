// Stand-in for Minecraft's client-prediction choice for inventory moves: only what the mod calls.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
