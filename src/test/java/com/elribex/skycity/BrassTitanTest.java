/*
 * Checks where the titan key works and how the Brass Titan fight runs. Outside the Sky City the
 * key fails and is kept. On the ground given by SkyGround.stand, it is spent and summons one
 * titan. The titan sends an intro title and takes no damage during its intro. After INTRO_TICKS it
 * targets the player. Killing it sends a victory title and subtitle, and the boss music track is
 * cleared on the next tick.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.client.BossMusicClient;
import com.elribex.item.ModItems;
import com.elribex.skycity.mob.BrassTitan;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BrassTitanTest {

    @Test
    void theTitanKeyOnlyAnswersInTheSkyCity() {
        Main.World world = Main.start();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TITAN_KEY.get()));
        // The overworld click fails, and three checks confirm nothing happened: the key is still
        // in hand, the overlay message is shown, and no titan appears within 20 blocks.
        assertEquals(InteractionResult.FAIL, use(world, new BlockPos(0, 63, 3)));
        assertEquals(1, world.player.getMainHandItem().getCount());
        assertEquals("The key only works in the Sky City.", world.player.overlayMessages.getLast().getString());
        assertTrue(world.overworld.getEntitiesOfClass(BrassTitan.class, world.player.getBoundingBox().inflate(20)).isEmpty());
    }

    @Test
    void theTitanKeyCallsUpTheTitanWhichWakesInvulnerableThenHuntsThePlayer() {
        Main.World world = Main.start();
        ServerLevel sky = SkyGround.stand(world, 20);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TITAN_KEY.get()));
        // In the sky level the click on (84,199,96) succeeds, and the titan is checked to stand at
        // (84,200,96), one block above the clicked block.
        assertEquals(InteractionResult.SUCCESS, use(world, new BlockPos(84, 199, 96)));
        assertTrue(world.player.getMainHandItem().isEmpty(), "the key is spent");
        List<BrassTitan> titans = sky.getEntitiesOfClass(BrassTitan.class, world.player.getBoundingBox().inflate(20));
        assertEquals(1, titans.size());
        BrassTitan titan = titans.get(0);
        assertEquals(new BlockPos(84, 200, 96), titan.blockPosition());

        // The intro title is checked only after this one tick, among the packets recorded on the
        // player's connection.
        world.tick(1);
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket t
                && t.text().getString().equals("The Brass Titan")));
        // While it wakes, no blow lands.
        assertFalse(titan.hurtServer(sky, sky.damageSources().playerAttack(world.player), 50f));
        assertEquals(titan.getMaxHealth(), titan.getHealth());
        // This runs INTRO_TICKS more ticks after the first one. By then the titan has AI, targets
        // the player and accepts the same 50-point hit.
        world.tick(BrassTitan.INTRO_TICKS);
        assertFalse(titan.isNoAi());
        assertSame(world.player, titan.getTarget());
        assertTrue(titan.hurtServer(sky, sky.damageSources().playerAttack(world.player), 50f));
        // Felled beside the player: the victory title reaches the player, then the bar comes down.
        titan.hurtServer(sky, sky.damageSources().playerAttack(world.player), 10000f);
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket t
                && t.text().getString().equals("Victory!")));
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetSubtitleTextPacket t
                && t.text().getString().equals("The Brass Titan has fallen")));
        // On the tick after the kill, the boss music track reads as an empty string.
        world.tick(1);
        assertEquals("", BossMusicClient.track());
    }

    /**
     * Clicks the top face of the given block at its centre with the main hand.
     */
    private static InteractionResult use(Main.World world, BlockPos pos) {
        return world.player.gameMode.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
