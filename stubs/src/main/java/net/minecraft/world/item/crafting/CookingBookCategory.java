// Stand-in for Minecraft's cooking recipe book category: only what the mod calls.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory { FOOD, BLOCKS, MISC }
