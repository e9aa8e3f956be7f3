// Stand-in for Minecraft's entity dimensions: only what the mod calls.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height) {}
