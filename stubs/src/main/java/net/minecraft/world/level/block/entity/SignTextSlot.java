// Stand-in for Minecraft's sign side: only what the mod calls.
package net.minecraft.world.level.block.entity;

public enum SignTextSlot { FRONT, BACK }
