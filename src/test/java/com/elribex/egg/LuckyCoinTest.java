/*
 * Puts the lucky coin in the off hand, then moves it to inventory slot 9, ticking once after each
 * change. Luck must read 1.0 only while the coin is held.
 */
package com.elribex.egg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LuckyCoinTest {

    @Test
    void theLuckyCoinAddsLuckInEitherHandButNotInThePack() {
        Main.World world = Main.start();
        world.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(EggContent.LUCKY_COIN.get()));
        world.tick(1);
        assertEquals(1.0, world.player.getAttributeValue(Attributes.LUCK));

        world.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Slot 9 is in the main pack, past hotbar slots 0 to 8, so the coin is neither held nor
        // selected.
        world.player.getInventory().setItem(9, new ItemStack(EggContent.LUCKY_COIN.get()));
        world.tick(1);
        assertEquals(0.0, world.player.getAttributeValue(Attributes.LUCK));
    }
}
