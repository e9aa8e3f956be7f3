/*
 * Turns a new villager into an adventurer beside the player and has the player interact with it.
 * The dialog screen that opens must stay up without pausing the game. It must draw the villager's
 * name, a task counter, an objective line and a progress count. Its Farewell button must close it.
 */
package com.elribex.client.gui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventurerSpawner;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.Test;

class AdventurerDialogScreenTest {

    @Test
    void talkingToAnAdventurerOpensTheDialogueWithTaskObjectiveAndProgress() {
        Main.World world = Main.start();
        Villager villager = EntityTypes.VILLAGER.create(world.overworld, EntitySpawnReason.EVENT);
        villager.snapTo(world.player.getX() + 1, world.player.getY(), world.player.getZ(), 0f, 0f);
        // The villager is converted before it is added, so it enters the world already an
        // adventurer, with a chain rolled from its own random source.
        AdventurerSpawner.makeAdventurer(villager, villager.getRandom());
        world.overworld.addFreshEntity(villager);

        // The interaction alone must open the dialog on the client; no tick runs before the check.
        world.player.interactOn(villager, InteractionHand.MAIN_HAND);
        AdventurerDialogScreen screen = assertInstanceOf(AdventurerDialogScreen.class, Minecraft.getInstance().gui.screen());
        // The game keeps running behind the dialogue.
        world.tick(1);
        // The same screen instance survives a tick, and the game does not pause behind it.
        assertTrue(Minecraft.getInstance().gui.screen() == screen && !Minecraft.getInstance().isPaused());

        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0f);
        List<String> texts = graphics.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
        assertTrue(texts.contains(villager.getCustomName().getString()), texts.toString());
        // Only the prefix is fixed, because the total number of tasks depends on the rolled chain.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Task 1 of ")), texts.toString());
        // The escaped symbol prefixes the objective line.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("\u2726 ")), texts.toString());
        // Nothing has been done yet, so progress reads zero out of some goal of any size.
        assertTrue(texts.stream().anyMatch(t -> t.matches("0 / \\d+")), texts.toString());

        // Finds the button by its label and presses it as a click would; orElseThrow fails the
        // test if the label is missing.
        screen.children().stream().filter(b -> b.getMessage().getString().equals("Farewell")).findFirst().orElseThrow().onPress();
        assertNull(Minecraft.getInstance().gui.screen());
    }
}
