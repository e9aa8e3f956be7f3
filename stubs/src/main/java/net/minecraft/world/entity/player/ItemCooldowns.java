// Stand-in for Minecraft's per-player item cooldowns: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemCooldowns {
    /**
     * Keyed by item rather than Minecraft's cooldown group, so items in one group do not share a
     * cooldown.
     */
    private final Map<Item, Integer> ends = new HashMap<>();
    private int ticks;

    public void addCooldown(ItemStack stack, int duration) {
        ends.put(stack.getItem(), ticks + duration);
    }

    public boolean isOnCooldown(ItemStack stack) {
        Integer end = ends.get(stack.getItem());
        return end != null && end > ticks;
    }

    public void tick() {
        ticks++;
        ends.values().removeIf(end -> end <= ticks);
    }
}
