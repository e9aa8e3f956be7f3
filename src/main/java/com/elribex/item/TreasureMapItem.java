package com.elribex.item;

import com.elribex.adventure.AdventurerCamps;
import com.elribex.adventure.AdventurerHelper;
import com.elribex.adventure.AdventurerRegistry;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;

/**
 * Treasure map: read in the overworld, it leads to the nearest Adventurer the player can still
 * meet, or to a camp site it promises further out. The map is used up and a compass pointing there
 * takes its place.
 */
public class TreasureMapItem extends Item {
    /** Adventurers and promised camps farther than this are not offered. */
    private static final int SEARCH_RADIUS = 1000;

    public TreasureMapItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS; // client: let the server resolve it
        }
        // Adventurers and camps are tracked in the overworld alone.
        BlockPos target = level.dimension() != Level.OVERWORLD ? null
                : AdventurerRegistry.get(serverLevel).nearestAvailable(serverPlayer,
                        AdventurerHelper.get(serverPlayer), SEARCH_RADIUS);
        if (target == null && level.dimension() == Level.OVERWORLD) {
            target = AdventurerCamps.promiseCamp(serverLevel, player.blockPosition(), player.getRandom());
        }
        if (target == null) {
            serverPlayer.sendOverlayMessage(Component.translatable("elribex.treasure_map.nothing")
                    .withStyle(ChatFormatting.GRAY));
            return InteractionResult.FAIL;
        }
        ItemStack compass = new ItemStack(Items.COMPASS);
        compass.set(DataComponents.LODESTONE_TRACKER,
                new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), target)), false));
        compass.set(DataComponents.CUSTOM_NAME, Component.translatable("item.elribex.treasure_map")
                .withStyle(style -> style.withItalic(false).withColor(ChatFormatting.GOLD)));
        player.getItemInHand(hand).consume(1, player);
        if (!player.getInventory().add(compass)) {
            player.drop(compass, false, Prediction.SERVER_ONLY);
        }
        // Horizontal distance, in whole blocks.
        int dist = (int) Math.sqrt(target.atY(player.blockPosition().getY()).distSqr(player.blockPosition()));
        serverPlayer.sendOverlayMessage(Component.translatable("elribex.treasure_map.found", dist)
                .withStyle(ChatFormatting.GOLD));
        level.playSound(null, player.blockPosition(), SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.PLAYERS, 1f, 1f);
        return InteractionResult.SUCCESS;
    }
}
