// Stand-in for Minecraft's loot context parameters: those the mod names, and the broken block's state.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public final class LootContextParams {
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>("this_entity");
    public static final LootContextParam<BlockState> BLOCK_STATE = new LootContextParam<>("block_state");

    private LootContextParams() { }
}
