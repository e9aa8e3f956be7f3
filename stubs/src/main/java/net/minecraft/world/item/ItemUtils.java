// Stand-in for Minecraft's item helpers: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {
    }

    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
        if (player.getAbilities().instabuild) {
            if (!player.getInventory().contains(s -> ItemStack.isSameItemSameComponents(s, filled))) player.getInventory().add(filled);
            return empty;
        }
        empty.shrink(1);
        if (empty.isEmpty()) return filled;
        player.getInventory().placeItemBackInInventory(filled, Prediction.SERVER_ONLY);
        return empty;
    }
}
