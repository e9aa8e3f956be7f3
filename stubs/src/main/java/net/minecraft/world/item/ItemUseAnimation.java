// Stand-in for Minecraft's item use animation: only what the mod calls.
package net.minecraft.world.item;

public enum ItemUseAnimation { NONE, EAT, DRINK, BLOCK, BOW, TRIDENT }
