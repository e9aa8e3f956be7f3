/*
 * A portal pane that takes entities between worlds. Each state stores a horizontal axis that picks
 * a thin centred slab shape, lying in the plane along that axis. When an entity stands inside, the
 * server asks SkyCityTravel.destination where to send it, then sets the entity's portal cooldown
 * and teleports it. On the client, random display ticks drift portal particles up through the
 * block.
 */
package com.elribex.skycity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The sky portal's surface, in the plane along AXIS. Walking in takes an entity where
 * {@link SkyCityTravel#destination} says: to the Sky City, or back from it.
 */
public class SkyPortalBlock extends Block {
    /**
     * Only X or Z is allowed; the value chooses which slab getShape returns.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /**
     * Box units are sixteenths of a block: this spans the whole X width and full height, but only
     * z 6 to 10, a pane 4 pixels thick through the centre.
     */
    private static final VoxelShape X_SHAPE = Block.box(0, 0, 6, 16, 16, 10);
    private static final VoxelShape Z_SHAPE = Block.box(6, 0, 0, 10, 16, 16);

    public SkyPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A state with no axis set faces X.
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any axis other than Z, which here can only be X, gets the X pane.
        return state.getValue(AXIS) == Direction.Axis.Z ? Z_SHAPE : X_SHAPE;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Travel happens on the server, once per cooldown, and not for riders or mounts.
        if (!(level instanceof ServerLevel server) || entity.isPassenger() || entity.isVehicle()
                || entity.isOnPortalCooldown()) {
            return;
        }
        TeleportTransition to = SkyCityTravel.destination(server, entity, pos);
        // Null while the Sky City is not loaded.
        if (to != null) {
            // Only a journey that really happens starts the cooldown, which makes the check above
            // skip the entity while it runs.
            entity.setPortalCooldown();
            entity.teleport(to);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Each coordinate adds a random offset in [0, 1), so particles appear anywhere in the
        // block cube and rise 0.05 per tick.
        level.addParticle(ParticleTypes.PORTAL, pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(),
                pos.getZ() + random.nextDouble(), 0.0, 0.05, 0.0);
    }
}
