/*
 * Defines the four loot rarity tiers. Each tier carries a serialized id, a display colour, an
 * affix count and a multiplier. Tiers are looked up and saved by their id string.
 */
package com.elribex.item;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

/**
 * Loot rarity tiers. Display colors come from the vanilla
 * {@link ChatFormatting} palette.
 */
public enum RarityTier implements StringRepresentable {
    COMMON("common", ChatFormatting.WHITE, 1, 1.0),
    RARE("rare", ChatFormatting.BLUE, 2, 1.5),
    EPIC("epic", ChatFormatting.LIGHT_PURPLE, 3, 2.0),
    LEGENDARY("legendary", ChatFormatting.GOLD, 4, 3.0);

    /**
     * Encodes and decodes through getSerializedName, so saved values are "common", "rare", "epic"
     * and "legendary".
     */
    public static final Codec<RarityTier> CODEC = StringRepresentable.fromEnum(RarityTier::values);

    private final String id;
    private final ChatFormatting color;
    /**
     * Rises from 1 for COMMON to 4 for LEGENDARY.
     */
    private final int affixCount;
    /** Scaling multiplier for this tier. */
    private final double multiplier;

    RarityTier(String id, ChatFormatting color, int affixCount, double multiplier) {
        this.id = id;
        this.color = color;
        this.affixCount = affixCount;
        this.multiplier = multiplier;
    }

    @Override
    public String getSerializedName() {
        return this.id;
    }

    public ChatFormatting color() {
        return this.color;
    }

    public int affixCount() {
        return this.affixCount;
    }

    public double multiplier() {
        return this.multiplier;
    }

    /**
     * For example, EPIC gives "elribex.rarity.epic".
     */
    public String nameKey() {
        // The id is also the translation-key suffix.
        return "elribex.rarity." + this.id;
    }

    public static RarityTier byId(String id) {
        for (RarityTier tier : values()) {
            if (tier.id.equals(id)) return tier;
        }
        // Returns null for an unknown id, including null input, so callers must check.
        return null;
    }
}
