/*
 * A fixed, immutable catalogue of the seven affixes that AffixRoller draws from without
 * replacement. Each entry pairs a translation key with a target attribute, a per-point amount and
 * a modifier operation.
 */
package com.elribex.item;

import com.elribex.attribute.ModAttributes;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Roll counts are capped at the list's size, so a tier asking for more affixes than the seven here
 * gets all of them.
 */
public final class AffixPool {
    /**
     * The private constructor keeps the class to its static list.
     */
    private AffixPool() {}

    /**
     * Keys must stay unique, because AffixRoller turns each one into the modifier id
     * "elribex:affix_<key>". Swiftness is a multiplier: 2 points at a 1.0 tier multiplier give 0.04,
     * shown as +4%.
     */
    public static final List<AffixDefinition> ALL = List.of(
            new AffixDefinition("vigor", "elribex.affix.vigor", () -> Attributes.MAX_HEALTH, 1.0, AttributeModifier.Operation.ADD_VALUE),
            new AffixDefinition("power", "elribex.affix.power", () -> Attributes.ATTACK_DAMAGE, 0.5, AttributeModifier.Operation.ADD_VALUE),
            new AffixDefinition("swiftness", "elribex.affix.swiftness", () -> Attributes.MOVEMENT_SPEED, 0.02, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
            new AffixDefinition("arcane", "elribex.affix.arcane", () -> ModAttributes.MAX_MANA, 5.0, AttributeModifier.Operation.ADD_VALUE),
            new AffixDefinition("warding", "elribex.affix.warding", () -> Attributes.ARMOR, 1.0, AttributeModifier.Operation.ADD_VALUE),
            new AffixDefinition("resilience", "elribex.affix.resilience", () -> Attributes.ARMOR_TOUGHNESS, 0.5, AttributeModifier.Operation.ADD_VALUE),
            new AffixDefinition("fortune", "elribex.affix.fortune", () -> Attributes.LUCK, 1.0, AttributeModifier.Operation.ADD_VALUE)
    );
}
