package com.elribex.progression;

import com.elribex.attribute.ModAttributes;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * A player-invested stat that maps to an attribute modifier.
 *
 * <p>Each stat uses the translation keys {@code elribex.stat.<id>} for its name and
 * {@code elribex.stat.bonus.<id>} for its bonus text.
 */
public enum ElribexStat {
    /**
     * Attribute holders are fetched through the supplier on each targetAttribute() call, not when
     * the enum is created.
     */
    STRENGTH("strength", () -> Attributes.ATTACK_DAMAGE, 0.5D, AttributeModifier.Operation.ADD_VALUE),
    /**
     * Multiplies the total: agility rank 10 gives +10% movement speed.
     */
    AGILITY("agility", () -> Attributes.MOVEMENT_SPEED, 0.01D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL),
    ENDURANCE("endurance", () -> Attributes.MAX_HEALTH, 1.0D, AttributeModifier.Operation.ADD_VALUE),
    MAGIC("magic", () -> ModAttributes.MAX_MANA, 5.0D, AttributeModifier.Operation.ADD_VALUE);

    private final String id;
    private final Supplier<Holder<Attribute>> targetAttribute;
    private final double amountPerPoint;
    private final AttributeModifier.Operation operation;

    ElribexStat(String id, Supplier<Holder<Attribute>> targetAttribute, double amountPerPoint, AttributeModifier.Operation operation) {
        this.id = id;
        this.targetAttribute = targetAttribute;
        this.amountPerPoint = amountPerPoint;
        this.operation = operation;
    }

    public String id() {
        return id;
    }

    public Holder<Attribute> targetAttribute() {
        return targetAttribute.get();
    }

    public AttributeModifier modifierFor(int points) {
        // Scales linearly: strength rank 4 gives +2.0 attack damage.
        return new AttributeModifier(modifierId(), amountPerPoint * points, operation);
    }

    public Identifier modifierId() {
        // One fixed id per stat keeps a single modifier per stat; a changed id would leave
        // modifiers saved under the old one.
        return Identifier.fromNamespaceAndPath("elribex", "stat_" + id);
    }

    /** The translated bonus the given rank grants. */
    public Component bonusText(int rank) {
        // Agility rank 7 shows "7"; strength rank 3 shows "1.5", rank 4 shows "2".
        double value = amountPerPoint * rank;
        // Multiplied stats show as a whole percentage; flat stats drop a trailing ".0".
        String shown = operation == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                ? String.valueOf(Math.round(value * 100.0))
                : (value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
        return Component.translatable("elribex.stat.bonus." + id, shown);
    }

    /** The stat with this id, or null. */
    public static ElribexStat byId(String id) {
        // Linear scan over the four stats; an unknown or null id gives null.
        for (ElribexStat stat : values()) {
            if (stat.id.equals(id)) {
                return stat;
            }
        }
        return null;
    }
}
