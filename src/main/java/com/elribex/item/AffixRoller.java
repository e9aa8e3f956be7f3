/*
 * Turns a plain item stack into rarity gear. roll draws distinct affixes at random and adds one
 * attribute modifier per affix to the stack's existing modifiers, in the slot group that
 * slotGroupOf derives from the equip slot. It also replaces the lore with one gray line per affix,
 * formatted by formatAmount, and prefixes the name with the tier.
 */
package com.elribex.item;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;

/** Rolls random affixes onto gear; the rarity tier sets how many are rolled and how strong they are. */
public final class AffixRoller {
    private AffixRoller() {}

    public static void roll(ItemStack stack, RarityTier tier, RandomSource random) {
        var slotGroup = slotGroupOf(stack);
        // The pool is a copy because ALL is immutable, and picks are removed from it so no affix,
        // and no modifier id, repeats.
        var pool = new ArrayList<>(AffixPool.ALL);
        var chosen = new ArrayList<AffixDefinition>();
        // With seven affixes, a tier asking for 9 still gets 7.
        int count = Math.min(tier.affixCount(), pool.size());
        for (int i = 0; i < count; i++) {
            chosen.add(pool.remove(random.nextInt(pool.size())));
        }

        var modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        var loreLines = new ArrayList<Component>();

        for (var affix : chosen) {
            int points = 1 + random.nextInt(3); // each rolled affix has 1-3 power
            // Example: power with 2 points at multiplier 1.5 gives 0.5 * 2 * 1.5 = 1.5 attack
            // damage.
            double amount = affix.amountPerPoint() * points * tier.multiplier();
            var modifier = new AttributeModifier(
                    Identifier.fromNamespaceAndPath("elribex", "affix_" + affix.key()),
                    amount, affix.operation());
            modifiers = modifiers.withModifierAdded(affix.targetAttribute(), modifier, slotGroup);
            loreLines.add(Component.translatable(affix.descriptionKey(), formatAmount(amount, affix.operation()))
                    .withStyle(ChatFormatting.GRAY));
        }

        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        // The lore is replaced, not appended, and the name then reads as the tier name, a space,
        // and the current hover name.
        stack.set(DataComponents.LORE, new ItemLore(loreLines));
        stack.set(DataComponents.CUSTOM_NAME, Component.translatable(tier.nameKey())
                .append(" ")
                .append(stack.getHoverName().copy())
                .withStyle(tier.color()));
        stack.set(ModDataComponents.RARITY.get(), tier);
    }

    private static String formatAmount(double amount, AttributeModifier.Operation operation) {
        // Any operation other than ADD_VALUE is shown as a percentage: 0.04 becomes "+4%", while
        // an ADD_VALUE of 1.5 becomes "+1.5". Negatives get their minus sign from the format.
        boolean percent = operation != AttributeModifier.Operation.ADD_VALUE;
        double display = percent ? amount * 100.0 : amount;
        String sign = display >= 0 ? "+" : "";
        return sign + (percent ? "%.0f%%".formatted(display) : "%.1f".formatted(display));
    }

    /** The attribute slot group a stack should attach its modifiers to, based on how it equips. */
    public static EquipmentSlotGroup slotGroupOf(ItemStack stack) {
        // Items without an equippable component fall back to MAINHAND, as do equip slots not
        // listed below.
        var equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable == null) {
            return EquipmentSlotGroup.MAINHAND;
        }
        return switch (equippable.slot()) {
            case HEAD -> EquipmentSlotGroup.HEAD;
            case CHEST -> EquipmentSlotGroup.CHEST;
            case LEGS -> EquipmentSlotGroup.LEGS;
            case FEET -> EquipmentSlotGroup.FEET;
            case OFFHAND -> EquipmentSlotGroup.OFFHAND;
            default -> EquipmentSlotGroup.MAINHAND;
        };
    }
}
