package com.elribex.skycity.boss;

import com.elribex.skycity.SkyCityTravel;
import com.elribex.skycity.mob.BrassTitan;
import com.elribex.skycity.mob.ModSkyEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * The titan key: used on the ground of the sky city, it calls the Brass Titan up on that spot and
 * starts its awakening. The key is spent.
 */
public class TitanKeyItem extends Item {
    public TitanKeyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The summoning happens on the server alone; the client only reports success.
        if (!(context.getLevel() instanceof ServerLevel level) || !(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }
        // The titan only answers in the sky city, so the key is kept anywhere else.
        if (level.dimension() != SkyCityTravel.SKY_CITY) {
            player.sendOverlayMessage(Component.translatable("elribex.titan.key.wrong_place")
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        BrassTitan titan = ModSkyEntities.BRASS_TITAN.get().create(level, EntitySpawnReason.TRIGGERED);
        if (titan == null) {
            return InteractionResult.FAIL;
        }
        BlockPos pos = context.getClickedPos().above();
        titan.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot() + 180.0F, 0.0F);
        titan.setPersistenceRequired();
        level.addFreshEntity(titan);
        titan.beginAwakening();
        context.getItemInHand().consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
