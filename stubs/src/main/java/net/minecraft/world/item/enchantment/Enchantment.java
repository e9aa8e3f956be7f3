// Stand-in for Minecraft's enchantment: only what the mod calls.
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {
}
