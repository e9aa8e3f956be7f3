// Stand-in for Minecraft's weighted entry: only what the mod calls.
package net.minecraft.util.random;

public record Weighted<T>(T value, int weight) {
}
