/*
 * Pulls the player toward the block under their crosshair when the item is used, up to 24 blocks
 * away. Each successful pull starts a one-second cooldown and removes accumulated fall distance.
 * Only the server plays the sound and pushes the new motion to the client.
 */
package com.elribex.item;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Grapple Hook — right-click to launch the player toward the block they look at.
 */
public class GrappleHookItem extends Item {

    /**
     * Maximum reach of the pick ray, in blocks.
     */
    private static final double RANGE = 24.0;
    /**
     * Length of the velocity added per pull, in blocks per tick, before the small upward lift.
     */
    private static final double PULL_STRENGTH = 1.4;
    /**
     * 20 ticks is one second.
     */
    private static final int COOLDOWN_TICKS = 20;

    public GrappleHookItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.FAIL;
        }

        // The false argument excludes fluids, so water surfaces can't be grappled.
        HitResult hit = player.pick(RANGE, 1.0F, false);
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
            Vec3 target = blockHit.getLocation();
            // Direction runs from the player's feet to the hit point and is normalised to length
            // 1, then scaled. For example, a target 10 blocks due east on the same level gives
            // (1.4, 0, 0), and push adds (1.4, 0.15, 0) to the current motion.
            Vec3 pull = target.subtract(player.position()).normalize().scale(PULL_STRENGTH);
            player.push(pull.x, pull.y + 0.15, pull.z);
            // Resetting fall distance keeps a long drop before the pull from causing damage on
            // landing.
            player.fallDistance = 0.0;
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.playSound(null, player.blockPosition(),
                        SoundEvents.FISHING_BOBBER_THROW, SoundSource.PLAYERS, 0.7F, 1.2F);
            }
            // Send the new motion to the player's own client.
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
            }
            return InteractionResult.SUCCESS;
        }
        // Also returned when nothing is within range, and no cooldown is applied then.
        return InteractionResult.FAIL;
    }
}
