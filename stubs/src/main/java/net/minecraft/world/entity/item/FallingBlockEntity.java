// Stand-in for Minecraft's falling block entity: only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public static final EntityType<FallingBlockEntity> TYPE = EntityType.Builder.<FallingBlockEntity>of(
            FallingBlockEntity::new, MobCategory.MISC).sized(0.98f, 0.98f).build(ResourceKey.create(
            Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("falling_block")));
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    private boolean dropItem = true;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(TYPE, level);
        entity.blockState = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // A waterlogged block leaves air here, where Minecraft leaves its water.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() { return blockState; }
    public void disableDrop() { dropItem = false; }

    // Falls under gravity until something stops it.
    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        // Minecraft's version places or drops its block on landing; this one never lands or places
        // anything.
        move(MoverType.SELF, getDeltaMovement());
    }
}
