// Stand-in for Minecraft's bed: only its type, which the bed check knows.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BedBlock extends Block {
    public BedBlock(BlockBehaviour.Properties properties) { super(properties); }
}
