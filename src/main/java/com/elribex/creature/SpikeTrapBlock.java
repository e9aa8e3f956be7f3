package com.elribex.creature;

import com.elribex.block.DecorBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A low bed of quills: whatever walks on it without sneaking is pricked and starts to bleed. */
public class SpikeTrapBlock extends DecorBlock {
    public SpikeTrapBlock(BlockBehaviour.Properties properties) {
        super(properties, Block.box(0, 0, 0, 16, 4, 16));
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Sneaking steps between the quills. The victim's hurt cooldown spaces the pricks out.
        if (level instanceof ServerLevel server && entity instanceof LivingEntity victim && !victim.isShiftKeyDown()
                && victim.hurtServer(server, server.damageSources().generic(), 2.0f)) {
            // 60 ticks of Bleeding I.
            victim.addEffect(new MobEffectInstance(CreatureContent.BLEEDING, 60, 0));
        }
        super.stepOn(level, pos, state, entity);
    }
}
