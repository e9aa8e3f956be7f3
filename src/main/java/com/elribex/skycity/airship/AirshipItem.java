package com.elribex.skycity.airship;

import com.elribex.skycity.mob.ModSkyEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/** The airship as an item: used on a block, it sets an {@link Airship} down above that block. */
public class AirshipItem extends Item {
    public AirshipItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        Airship ship = ModSkyEntities.AIRSHIP.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (ship == null) {
            return InteractionResult.FAIL;
        }
        BlockPos pos = context.getClickedPos().above();
        float yaw = context.getPlayer() != null ? context.getPlayer().getYRot() : 0.0F;
        ship.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0.0F);
        // The ship is only placed where it fits; otherwise the item is kept.
        if (!level.noCollision(ship)) {
            return InteractionResult.FAIL;
        }
        level.addFreshEntity(ship);
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
