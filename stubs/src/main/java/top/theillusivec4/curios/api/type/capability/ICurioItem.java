// Replacement for the Curios API's curio item behaviour: only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CurioAttributeModifiers;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default CurioAttributeModifiers getDefaultCurioAttributeModifiers(ItemStack stack) {
        return CurioAttributeModifiers.builder().build();
    }

    default boolean isEnderMask(SlotContext slotContext, Enderman enderMan, ItemStack stack) {
        return false;
    }

    default boolean makesPiglinsNeutral(SlotContext slotContext, ItemStack stack) {
        return false;
    }
}
