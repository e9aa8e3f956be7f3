/*
 * Exercises three of the mod's tools and blocks in a started world, driving them as a player would
 * through the game-mode calls and then advancing time with tick. The spike trap is checked through
 * the player's own health and effects. The bedroll is checked through overlay messages and the day
 * clock. The rod and horn are checked through the effects they leave on a nearby zombie. Messages
 * are read from the last entry of the player's overlay list, so each check must come right after
 * the action that produced it.
 */
package com.elribex.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CreatureToolsTest {

    @Test
    void aSpikeTrapCutsWhoeverWalksOnIt() {
        Main.World world = Main.start();
        // The trap replaces the block the player stands on, so it must trigger within the 20 ticks
        // without the player moving.
        world.overworld.setBlockAndUpdate(world.player.blockPosition().below(), CreatureContent.SPIKE_TRAP.get().defaultBlockState());
        world.tick(20);
        assertTrue(world.player.getHealth() < world.player.getMaxHealth());
        assertNotNull(world.player.getEffect(CreatureContent.BLEEDING));
    }

    @Test
    void aBedrollSleepsThePlayerOnlyAtNight() {
        Main.World world = Main.start();
        BlockPos bedroll = world.player.blockPosition().offset(1, 0, 0);
        world.overworld.setBlockAndUpdate(bedroll, CreatureContent.BEDROLL.get().defaultBlockState());
        // A click on the top face at the bedroll's centre, the same hit a player's use would
        // produce.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(bedroll), Direction.UP, bedroll, false);

        world.player.gameMode.useItemOn(InteractionHand.MAIN_HAND, hit);
        assertEquals("You can only sleep at night.", world.player.overlayMessages.getLast().getString());
        // Day time 18000 is midnight, so the second use happens at night.
        world.overworld.setDayTime(18000);
        world.player.gameMode.useItemOn(InteractionHand.MAIN_HAND, hit);
        assertTrue(world.player.isSleeping());
        // The bedroll holds its sleeper until the night is skipped.
        world.tick(99);
        // One tick short of 100, the player must still be asleep. The next tick ends the night and
        // sets the clock to 24000, the following morning.
        assertTrue(world.player.isSleeping());
        world.tick(1);
        assertEquals(24000, world.overworld.getDayTime());
    }

    @Test
    void theBarbedRodBleedsWhatItHooksAndTheHuntingHornLightsUpNearbyMobs() {
        Main.World world = Main.start();
        Zombie zombie = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(0, 0, 2), EntitySpawnReason.COMMAND);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreatureContent.BARBED_ROD.get()));
        // The first use casts and the second use, five ticks later, reels in. By then the hook
        // must have caught the zombie two blocks away and left it bleeding.
        world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
        world.tick(5);
        world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertNotNull(zombie.getEffect(CreatureContent.BLEEDING));

        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreatureContent.HUNTING_HORN.get()));
        world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
        assertNotNull(zombie.getEffect(MobEffects.GLOWING));
        // The message must count one creature, since the zombie is the only mob this test spawns.
        assertEquals("1 creatures revealed!", world.player.overlayMessages.getLast().getString());
        // The cooldown is checked on the horn, which is now the item in the main hand.
        assertTrue(world.player.getCooldowns().isOnCooldown(world.player.getMainHandItem()));
    }
}
