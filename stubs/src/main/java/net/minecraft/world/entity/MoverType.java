// Stand-in for Minecraft's mover type: only what the mod calls.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON }
