// Stand-in for Minecraft's loot context parameters: only those the mod names.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;

public final class LootContextParams {
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>("this_entity");

    private LootContextParams() { }
}
