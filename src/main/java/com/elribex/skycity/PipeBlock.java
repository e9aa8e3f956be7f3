/*
 * Gives a pillar block a thin, centred shape chosen by its AXIS property. Three boxes are built
 * once, one per axis, each 6 pixels square in cross-section and running the full 16 along its
 * axis. getShape only picks among them.
 */
package com.elribex.skycity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A pipe run: a 6-pixel-thick pillar along its axis, which the generator sets per piece. */
public class PipeBlock extends RotatedPillarBlock {
    /**
     * Units are sixteenths of a block: 5 to 11 centres a 6-pixel span, and 0 to 16 runs the
     * block's full length.
     */
    private static final VoxelShape Y = Block.box(5, 0, 5, 11, 16, 11);
    private static final VoxelShape X = Block.box(0, 5, 5, 16, 11, 11);
    private static final VoxelShape Z = Block.box(5, 5, 0, 11, 11, 16);

    public PipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Y is the default arm, so AXIS = Y falls to it without its own case.
        return switch (state.getValue(AXIS)) {
            case X -> X;
            case Z -> Z;
            default -> Y;
        };
    }
}
