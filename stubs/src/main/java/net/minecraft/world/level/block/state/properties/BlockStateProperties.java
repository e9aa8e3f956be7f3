// Stand-in for Minecraft's shared block state properties: only what the mod and the block stand-ins use.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Boolean> WATERLOGGED = Property.bool("waterlogged");
    public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    /**
     * Y comes first here, so any() defaults to Y; Minecraft lists X first.
     */
    public static final EnumProperty<Direction.Axis> AXIS = new EnumProperty<>("axis",
            List.of(Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z));
    public static final EnumProperty<Direction.Axis> HORIZONTAL_AXIS = new EnumProperty<>("axis",
            List.of(Direction.Axis.X, Direction.Axis.Z));
    /**
     * Lower comes first here, so any() defaults to lower; Minecraft lists upper first.
     */
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new EnumProperty<>("half",
            List.of(DoubleBlockHalf.LOWER, DoubleBlockHalf.UPPER));
    public static final Property<Boolean> NORTH = Property.bool("north");
    public static final Property<Boolean> EAST = Property.bool("east");
    public static final Property<Boolean> SOUTH = Property.bool("south");
    public static final Property<Boolean> WEST = Property.bool("west");
    public static final Property<Boolean> HANGING = Property.bool("hanging");
    public static final Property<Boolean> PERSISTENT = Property.bool("persistent");
    public static final Property<Boolean> SIGNAL_FIRE = Property.bool("signal_fire");
    public static final Property<Integer> LEVEL = Property.range("level", 0, 15);
    public static final Property<Integer> ROTATION_16 = Property.range("rotation", 0, 15);

    private BlockStateProperties() {}
}
