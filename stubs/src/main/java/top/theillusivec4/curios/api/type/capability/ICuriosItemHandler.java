// Replacement for the Curios API's per-entity curio inventory: only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ICuriosItemHandler {
    // Slot name to the stack worn there.
    Map<String, ItemStack> getEquipped();

    default void setEquipped(String slot, ItemStack stack) {
        if (stack.isEmpty()) getEquipped().remove(slot);
        else getEquipped().put(slot, stack);
    }

    default boolean isEquipped(Item item) {
        return getEquipped().values().stream().anyMatch(s -> s.is(item));
    }
}
