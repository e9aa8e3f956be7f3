// Stand-in for Minecraft's relative teleport flags: only what the mod calls.
package net.minecraft.world.entity;

public enum Relative { X, Y, Z, Y_ROT, X_ROT }
