/*
 * Registers the mod's data component types under the "elribex" namespace, currently only the
 * rarity tier attached to item stacks.
 */
package com.elribex.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {

    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "elribex");

    /**
     * Saved data stores the tier by its string id through RarityTier.CODEC. Network sync sends the
     * enum ordinal instead, so EPIC travels as 2; reordering the constants changes those numbers.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RarityTier>> RARITY =
            DATA_COMPONENTS.registerComponentType("rarity",
                    builder -> builder.persistent(RarityTier.CODEC)
                            .networkSynchronized(ByteBufCodecs.idMapper(
                                    i -> RarityTier.values()[i], RarityTier::ordinal)));
}
