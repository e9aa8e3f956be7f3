// Stand-in for Minecraft's iron bars and panes: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class IronBarsBlock extends Block {
    public static final Property<Boolean> NORTH = BlockStateProperties.NORTH;
    public static final Property<Boolean> EAST = BlockStateProperties.EAST;
    public static final Property<Boolean> SOUTH = BlockStateProperties.SOUTH;
    public static final Property<Boolean> WEST = BlockStateProperties.WEST;

    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, BlockStateProperties.WATERLOGGED);
    }
}
