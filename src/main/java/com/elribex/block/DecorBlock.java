/*
 * A block whose outline shape is fixed for each instance: the shape passed in at construction is
 * returned for every state and position, so each decor block type supplies its own shape.
 */
package com.elribex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A decor block with a fixed custom shape.
 */
public class DecorBlock extends Block {

    /**
     * This one shape is shared by all states of the block, so state properties never change it.
     */
    private final VoxelShape shape;

    public DecorBlock(BlockBehaviour.Properties properties, VoxelShape shape) {
        super(properties);
        this.shape = shape;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.shape;
    }
}
