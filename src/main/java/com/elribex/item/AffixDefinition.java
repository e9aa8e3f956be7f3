package com.elribex.item;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * One rollable property: a named affix and the attribute it modifies. Each magnitude unit is worth
 * {@code amountPerPoint} on the chosen operation, scaled by the rolled tier's multiplier.
 */
public record AffixDefinition(String key, String descriptionKey,
                              Supplier<Holder<Attribute>> attribute,
                              double amountPerPoint, AttributeModifier.Operation operation) {
    /**
     * The supplier is resolved on each call, so the attribute holder is looked up when it is used
     * rather than when the pool is built.
     */
    public Holder<Attribute> targetAttribute() {
        return attribute.get();
    }
}
