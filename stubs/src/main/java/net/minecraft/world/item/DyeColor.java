// Stand-in for Minecraft's dye colour: only what the mod calls.
package net.minecraft.world.item;

public enum DyeColor { WHITE, BLACK }
