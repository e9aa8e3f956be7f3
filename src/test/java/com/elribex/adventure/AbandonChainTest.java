/*
 * Drives the quest board's abandon flow from start to finish. The player talks to an adventurer to
 * open a chain, opens the quest screen and moves through the adventurers tab to the abandon
 * buttons, finding each by its translation key. One click must leave the chain in the adventure
 * log. The confirm button must remove the chain, record the adventurer as abandoned and post a
 * chat message. Talking to the adventurer again must clear the abandoned mark.
 */
package com.elribex.adventure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.client.gui.ElribexScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.Test;

class AbandonChainTest {

    @Test
    void theQuestBoardAbandonsAChainOnTheSecondClick() {
        Main.World world = Main.start();
        Villager adventurer = AdventurerHelperTest.adventurer(world);
        world.player.interactOn(adventurer, InteractionHand.MAIN_HAND);
        world.tick(1);

        Minecraft.getInstance().gui.setScreen(new ElribexScreen(true));
        press("elribex.screen.quests.adventurers");
        // The first click only arms the button.
        press("elribex.screen.abandon");
        // Even after a tick has passed, the first click alone must leave the chain in the log.
        world.tick(1);
        assertTrue(AdventurerHelper.get(world.player).chains().containsKey(adventurer.getUUID()));

        press("elribex.screen.abandon_confirm");
        AdventureLog log = AdventurerHelper.get(world.player);
        assertFalse(log.chains().containsKey(adventurer.getUUID()));
        assertTrue(log.abandoned().contains(adventurer.getUUID()));
        assertEquals("elribex.adventurer.abandoned",
                ((TranslatableContents) world.player.systemMessages.getLast().getContents()).getKey());

        // Talking to them again starts a new chain and takes them off the abandoned list.
        world.player.interactOn(adventurer, InteractionHand.MAIN_HAND);
        assertFalse(AdventurerHelper.get(world.player).abandoned().contains(adventurer.getUUID()));
    }

    /**
     * Presses the first child of the open screen whose message is translatable text with the given
     * key. If no such button exists, the test fails with that key named instead of hitting a null.
     */
    private static void press(String key) {
        Minecraft.getInstance().gui.screen().children().stream()
                .filter(b -> b.getMessage().getContents() instanceof TranslatableContents t && t.getKey().equals(key))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + key)).onPress();
    }
}
