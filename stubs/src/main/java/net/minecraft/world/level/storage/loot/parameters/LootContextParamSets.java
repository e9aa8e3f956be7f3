// Stand-in for Minecraft's loot context parameter sets: only those the mod names.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet PIGLIN_BARTER = new LootContextParamSet(Set.of(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet CHEST = new LootContextParamSet(Set.of());

    private LootContextParamSets() { }
}
