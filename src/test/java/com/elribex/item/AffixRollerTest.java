/*
 * Runs the legendary roll command on a Sunfire Scimitar held in the main hand and reads the result
 * back from that same stack. The blade's own attribute modifiers must stay first and in their
 * order. Four modifiers with distinct ids starting with affix_ must follow them. The stack also
 * needs four lore lines, the legendary rarity component and a prefixed name.
 */
package com.elribex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import org.junit.jupiter.api.Test;

class AffixRollerTest {

    @Test
    void aLegendaryRollAddsFourDistinctAffixesWithLoreAndNameAndKeepsTheBladesOwnStats() {
        Main.World world = Main.start();
        ItemStack blade = new ItemStack(ModItems.SUNFIRE_SCIMITAR.get());
        // Read before the roll; the EMPTY default keeps this working for a blade with no modifier
        // component.
        List<ItemAttributeModifiers.Entry> own = blade.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, blade);

        world.command("/elribex roll legendary");
        List<ItemAttributeModifiers.Entry> now = blade.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers();
        // The blade's own entries must be an unchanged prefix of the new list, so the roll appends
        // rather than replaces.
        assertEquals(own, now.subList(0, own.size()));
        // Skipping the original entries counts only what the roll added; distinct on the id means
        // a repeated affix would bring the count under four.
        assertEquals(4, now.stream().skip(own.size()).map(e -> e.modifier().id()).filter(id -> id.getPath().startsWith("affix_")).distinct().count());
        assertEquals(4, blade.get(DataComponents.LORE).lines().size());
        assertEquals(RarityTier.LEGENDARY, blade.get(ModDataComponents.RARITY.get()));
        assertEquals("Legendary Sunfire Scimitar", blade.getHoverName().getString());
    }
}
