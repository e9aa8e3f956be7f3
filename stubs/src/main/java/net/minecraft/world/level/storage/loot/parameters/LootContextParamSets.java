// Stand-in for Minecraft's loot context parameter sets: those the mod names and the host rolls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet PIGLIN_BARTER = new LootContextParamSet(Set.of(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet CHEST = new LootContextParamSet(Set.of());
    public static final LootContextParamSet BLOCK = new LootContextParamSet(Set.of(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet ENTITY = new LootContextParamSet(Set.of(LootContextParams.THIS_ENTITY));

    private LootContextParamSets() { }
}
