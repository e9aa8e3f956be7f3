// Stand-in for Minecraft's upper/lower half of a two-block block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
