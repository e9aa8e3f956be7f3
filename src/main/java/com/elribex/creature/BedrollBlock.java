/*
 * A floor block that lets a player sleep only when the server reports that it is dark outside.
 * Because isBed returns true, the sleeping code treats the block as a bed.
 */
package com.elribex.creature;

import com.elribex.block.DecorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A fur bedroll for the road: at night it can be slept on like a bed, but it never becomes the
 * sleeper's respawn point.
 */
public class BedrollBlock extends DecorBlock {
    public BedrollBlock(BlockBehaviour.Properties properties) {
        // The shape fills the whole block footprint and is 3 units tall.
        super(properties, Block.box(0, 0, 0, 16, 3, 16));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // On the client, the click simply reports success; the night check and the sleep happen
        // only on the server.
        if (!(level instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }
        // By day, the player gets an overlay message and the interaction fails, so sleeping never
        // starts.
        if (!server.isDarkOutside()) {
            player.sendOverlayMessage(Component.translatable("elribex.bedroll.not_night"));
            return InteractionResult.FAIL;
        }
        player.startSleeping(pos);
        // The server recounts its sleeping players right after this one lies down, so this sleeper
        // is included in that count.
        server.updateSleepingPlayerList();
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isBed(BlockState state, BlockGetter level, BlockPos pos, LivingEntity sleeper) {
        // The answer is true whatever the state or the sleeper, so every bedroll counts as a bed,
        // including when the sleeper is not a player.
        return true;
    }
}
