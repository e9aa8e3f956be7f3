// Stand-in for Minecraft's block state: a block with values for its properties, one shared object per combination.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block owner;
    private final Map<Property<?>, Object> values;

    public BlockState(Block owner, Map<Property<?>, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }
    public boolean isAir() { return owner.isAir(); }
    public Map<Property<?>, Object> getValues() { return values; }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + owner);
        return (T) values.get(property);
    }

    public <T, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException(value + " not allowed for " + property);
        Map<Property<?>, Object> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return owner.getStateDefinition().state(next);
    }

    public FluidState getFluidState() {
        if (hasProperty(BlockStateProperties.WATERLOGGED) && getValue(BlockStateProperties.WATERLOGGED)) {
            return Fluids.WATER.defaultFluidState();
        }
        return owner.fluid().defaultFluidState();
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.getShape(this, level, pos, CollisionContext.empty()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return owner.properties().hasCollision ? getShape(level, pos) : BlockBehaviour.EMPTY;
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }

    public void entityInside(Level level, BlockPos pos, Entity entity) { owner.entityInside(this, level, pos, entity); }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    /**
     * Needs collision bounds that fill the whole cube here; Minecraft also counts smaller
     * collision boxes that are wide or tall enough.
     */
    public boolean isSolid() { return owner.properties().forceSolidOn || isFullCollision(); }
    public boolean isSolidRender() { return owner.properties().canOcclude && isFullCollision(); }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    /**
     * The face and level are ignored: any state whose collision bounds fill the cube is sturdy on
     * every face, where Minecraft tests the shape of the given face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return isFullCollision(); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }

    private boolean isFullCollision() {
        AABB b = getCollisionShape(null, null).bounds();
        return b != null && b.getXsize() >= 1 && b.getYsize() >= 1 && b.getZsize() >= 1;
    }

    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }

    @Override
    public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
