/*
 * Lets a player save one waypoint, as dimension plus block, in a player data attachment and
 * teleport back to it. Sneak-use overwrites the stored waypoint. Normal use reads it, resolves its
 * dimension on the server and teleports there. All work happens on the server.
 */
package com.elribex.item;

import com.elribex.exploration.ModExplorationAttachments;
import com.elribex.exploration.WaypointData;

import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Waypoint travel. Right-click to recall to your saved waypoint (teleporting
 * across dimensions if needed); sneak + right-click to attune the charm to your
 * current position. No cooldown.
 */
public class RecallCharmItem extends Item {

    public RecallCharmItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(player instanceof ServerPlayer serverPlayer)
                || !(level instanceof ServerLevel serverLevel)) {
            // Returning SUCCESS on the client plays the use animation while the server decides the
            // outcome.
            return InteractionResult.SUCCESS; // client: let the server resolve it
        }

        if (player.isShiftKeyDown()) {
            // Attune to where you stand.
            var here = GlobalPos.of(serverLevel.dimension(), player.blockPosition());
            // Replaces any earlier waypoint; only one is kept per player.
            serverPlayer.setData(ModExplorationAttachments.WAYPOINT,
                    new WaypointData(Optional.of(here)));
            serverLevel.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS, 0.6F, 1.5F);
            player.sendSystemMessage(Component.translatable("elribex.waypoint.set"));
            return InteractionResult.SUCCESS;
        }

        Optional<GlobalPos> waypoint = serverPlayer
                .getData(ModExplorationAttachments.WAYPOINT).waypoint();
        if (waypoint.isEmpty()) {
            player.sendSystemMessage(Component.translatable("elribex.waypoint.none"));
            return InteractionResult.FAIL;
        }

        GlobalPos target = waypoint.get();
        // Resolved through the server so a waypoint in another dimension works.
        ServerLevel targetLevel = serverLevel.getServer().getLevel(target.dimension());
        // A missing dimension gives the same "none" message as having no waypoint.
        if (targetLevel == null) { // dimension gone (e.g. removed mod)
            player.sendSystemMessage(Component.translatable("elribex.waypoint.none"));
            return InteractionResult.FAIL;
        }

        BlockPos pos = target.pos();
        // Adding 0.5 to x and z centres the player on the block, while y is the block's own level.
        // The empty set means the coordinates are absolute, and the current yaw and pitch are
        // kept.
        serverPlayer.teleportTo(targetLevel, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                Set.of(), player.getYRot(), player.getXRot(), true);
        // Played in the destination level at the position read after teleportTo, so it sounds
        // where the player arrives.
        targetLevel.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 1.0F, 1.0F);
        return InteractionResult.SUCCESS;
    }
}
