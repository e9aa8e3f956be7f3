/*
 * Held item that, once a second in either hand, tells the player in the action bar whether the
 * chunk they stand in is a slime chunk, with particles and a sound when it is. isSlimeChunk is
 * public and static, so it does not need an item instance.
 */
package com.elribex.creature;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldgenRandom;

import org.jspecify.annotations.Nullable;

/** 史莱姆区块探测仪：手持时每秒提示当前区块是否为史莱姆区块（原版判定：nextInt(10) == 0）。 */
public class SlimeFinderItem extends Item {
    public SlimeFinderItem(Properties properties) { super(properties); }

    public static boolean isSlimeChunk(ServerLevel level, ChunkPos chunk) {
        // Seeds a random from the chunk coordinates, the world seed and the fixed salt; the chunk
        // qualifies when the first nextInt(10) returns 0, which is about one chunk in ten.
        return WorldgenRandom.seedSlimeChunk(chunk.x(), chunk.z(), level.getSeed(), 987234911L).nextInt(10) == 0;
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, @Nullable EquipmentSlot slot) {
        if (!(owner instanceof ServerPlayer player)) return;
        // Runs only on every 20th tick of the owner and only for the main hand or off hand; a null
        // slot also returns early.
        if (owner.tickCount % 20 != 0 || (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND)) return;
        // In any other dimension the player gets a message instead of a result.
        if (level.dimension() != Level.OVERWORLD) {
            player.sendOverlayMessage(Component.translatable("elribex.slime_finder.wrong_world").withStyle(ChatFormatting.GRAY));
            return;
        }
        if (isSlimeChunk(level, player.chunkPosition())) {
            player.sendOverlayMessage(Component.translatable("elribex.slime_finder.yes").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
            level.sendParticles(ParticleTypes.ITEM_SLIME, player.getX(), player.getY() + 1.0, player.getZ(), 6, 0.3, 0.3, 0.3, 0.02);
            level.playSound(null, player.blockPosition(), SoundEvents.SLIME_SQUISH_SMALL, SoundSource.PLAYERS, 0.4f, 1.3f);
        } else {
            player.sendOverlayMessage(Component.translatable("elribex.slime_finder.no").withStyle(ChatFormatting.GRAY));
        }
    }
}
