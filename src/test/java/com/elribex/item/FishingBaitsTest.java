/*
 * Tests baits held in the off hand while a rod is used from the main hand. Each test makes a
 * one-block pool with pond, then calls fish to cast, wait and reel in. Worm bait adds a fish to a
 * catch and one worm is used. Golden bait over the pool at full-moon midnight can land the lost
 * sock, with a chat line and an advancement.
 */
package com.elribex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.egg.EggContent;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class FishingBaitsTest {

    @Test
    void wormBaitInTheOtherHandAddsAFishToEachCatchAndIsUsedUp() {
        Main.World world = Main.start();
        pond(world);
        // Two worms, so one left after a single catch shows exactly one was used.
        world.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.BAIT_WORM.get(), 2));

        fish(world);
        assertEquals(1, world.player.getOffhandItem().getCount());
        // Any of the four vanilla fish counts, since the kind added is not fixed.
        assertTrue(world.player.getInventory().contains(s -> s.is(Items.COD) || s.is(Items.SALMON)
                || s.is(Items.TROPICAL_FISH) || s.is(Items.PUFFERFISH)));
    }

    @Test
    void goldenBaitOverALonePoolAtFullMoonMidnightLandsTheLostSock() {
        Main.World world = Main.start();
        // Day 0 is a full moon; 18000 is its midnight.
        world.overworld.setDayTime(18000);
        BlockPos pool = pond(world);
        // A full stack keeps bait in the off hand through every cast.
        world.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.BAIT_GOLDEN.get(), 64));

        // One catch in three there brings the sock.
        for (int cast = 0; cast < 20 && !world.player.getInventory().contains(s -> s.is(EggContent.LOST_SOCK.get())); cast++) {
            // Each cast ticks the world 110 times, so the time is put back to midnight before
            // every cast.
            world.overworld.setDayTime(18000);
            fish(world);
        }
        // The pool position is shown if the sock never arrives.
        assertTrue(world.player.getInventory().contains(s -> s.is(EggContent.LOST_SOCK.get())), pool.toString());
        assertTrue(world.news().contains("Something soft is caught on your hook..."));
        assertTrue(world.player.getAdvancements().getOrStartProgress(world.server.getAdvancements()
                .get(Identifier.fromNamespaceAndPath("elribex", "lost_sock"))).isDone());
    }

    // A one-block pool where the hook falls, cast steeply down ahead.
    private static BlockPos pond(Main.World world) {
        // Pitch 60 tips the cast steeply enough that the hook lands in the block one ahead and one
        // below.
        world.player.setXRot(60f);
        BlockPos pool = world.player.blockPosition().offset(0, -1, 1);
        world.overworld.setBlockAndUpdate(pool, Blocks.WATER.defaultBlockState());
        return pool;
    }

    // Casts, waits for a bite and reels in.
    private static void fish(Main.World world) {
        // The first useItem casts the line and the second reels it in; the rod is re-equipped each
        // time.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
        // 110 ticks is the wait allowed for a bite.
        world.tick(110);
        world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
    }
}
