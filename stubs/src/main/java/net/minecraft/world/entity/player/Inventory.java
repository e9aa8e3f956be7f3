// Stand-in for Minecraft's player inventory: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int MAIN = 36, ARMOUR = 36, OFFHAND = 40;
    private final Player player;
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> selected;
            case OFFHAND -> OFFHAND;
            case FEET -> ARMOUR;
            case LEGS -> ARMOUR + 1;
            case CHEST -> ARMOUR + 2;
            case HEAD -> ARMOUR + 3;
            default -> -1;
        };
    }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.length) items[slot] = stack;
    }

    public ItemStack getSelectedItem() { return items[selected]; }

    public boolean contains(Predicate<ItemStack> test) {
        for (ItemStack stack : items) if (!stack.isEmpty() && test.test(stack)) return true;
        return false;
    }

    public boolean add(ItemStack stack) {
        // Minecraft first tops up the selected slot and the offhand; this fills matching main
        // slots from slot 0, then empty ones, never the offhand.
        for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
            ItemStack here = items[i];
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < MAIN && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        // An empty stack gives true here; Minecraft's add gives false.
        return stack.isEmpty();
    }

    public void dropAll() {
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isEmpty()) player.drop(items[i], true, Prediction.SERVER_ONLY);
            items[i] = ItemStack.EMPTY;
        }
    }

    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
        if (!add(stack)) player.drop(stack, false, prediction);
    }
}
