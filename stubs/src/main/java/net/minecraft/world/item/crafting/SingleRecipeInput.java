// Stand-in for Minecraft's one-item recipe input (a furnace's or a stonecutter's): only what its recipes take.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) {
}
