// Stand-in for Minecraft's block item: only what the mod calls, plus placing its block where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.ITEM_BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    // Named after its block, as the game does.
    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced()) pos = pos.relative(context.getClickedFace());
        AABB box = block.defaultBlockState().getCollisionShape(level, pos).bounds();
        if (!level.getBlockState(pos).canBeReplaced() || box != null && !level.getEntities((Entity) null, box.move(pos.getX(), pos.getY(), pos.getZ()), e -> e instanceof LivingEntity).isEmpty()) {
            return InteractionResult.FAIL;
        }
        // This stub always places the default state and plays no sound, while the game asks the
        // block for its placement state from the click.
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
