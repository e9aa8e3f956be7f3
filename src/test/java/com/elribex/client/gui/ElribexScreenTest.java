/*
 * Exercises the mod's main tabbed screen in a running test world, using helpers that open it,
 * press buttons by label and collect the drawn text. State set on the server player reaches the
 * client only on the next tick, so each test ticks after changing attachments and before reading
 * the screen. The tests cover ranking up a stat, accepting a quest and the two-step abandon of an
 * adventurer chain. They also check that abandon buttons stay beside their chains, and they cover
 * the guide tab with its key-sequence toggle.
 */
package com.elribex.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventureLog;
import com.elribex.adventure.AdventurerChainState;
import com.elribex.adventure.AdventurerQuestPool;
import com.elribex.adventure.ModAdventureAttachments;
import com.elribex.egg.EggContent;
import com.elribex.progression.AttributePoints;
import com.elribex.progression.ElribexStat;
import com.elribex.progression.ModAttachments;
import com.elribex.progression.PlayerProgression;
import com.elribex.quest.ModQuestAttachments;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import org.junit.jupiter.api.Test;

class ElribexScreenTest {

    /**
     * These key codes are fed one at a time to keyPressed; entering the whole sequence toggles the
     * screen's alternate look.
     */
    private static final int[] KONAMI = {265, 265, 264, 264, 263, 262, 263, 262, 66, 65};

    private static ElribexScreen open() {
        // The screen is read back from the GUI, so the test works with whatever instance the GUI
        // actually holds.
        Minecraft.getInstance().gui.setScreen(new ElribexScreen());
        return (ElribexScreen) Minecraft.getInstance().gui.screen();
    }

    // Presses the first active button with this label, as a click would.
    private static void press(ElribexScreen screen, String label) {
        // Only active buttons count, so a disabled button with the same label is skipped; if no
        // active one exists, the AssertionError names the label.
        screen.children().stream().filter(b -> b.active && b.getMessage().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("no " + label)).onPress();
    }

    private static List<String> drawn(ElribexScreen screen) {
        // Each call renders once into a fresh extractor at mouse position 0,0 and keeps only the
        // strings, in draw order.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0f);
        return graphics.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    @Test
    void theTabsRankUpAcceptAQuestAndAbandonAChainAfterConfirming() {
        Main.World world = Main.start();
        // One banked Strength point and a chain under way, synced to the client on the next tick.
        world.player.setData(ModAttachments.PLAYER_PROGRESSION, new PlayerProgression(1, 0, AttributePoints.EMPTY,
                AttributePoints.EMPTY.withAdded(ElribexStat.STRENGTH, 1), AttributePoints.EMPTY, 0));
        // The first pooled quest, so the chain points at a quest that exists.
        String chainQuest = AdventurerQuestPool.all().get(0).quest().id();
        world.player.setData(ModAdventureAttachments.ADVENTURE_LOG, AdventureLog.EMPTY
                .withChain(UUID.randomUUID(), new AdventurerChainState("Aldo", 1, List.of(chainQuest), 0, 0)));
        world.tick(1);
        ElribexScreen screen = open();
        // Drains the messages so far, so later news checks see only what the presses cause.
        world.news();

        press(screen, "Skills");
        // Only Strength can rank up, so the other columns' buttons are disabled.
        assertEquals(1, screen.children().stream().filter(b -> b.active && b.getMessage().getString().equals("Rank up (1)")).count());
        press(screen, "Rank up (1)");
        // The banked point is spent, and Strength's rank becomes 1 on the server at once.
        assertEquals(1, world.player.getData(ModAttachments.PLAYER_PROGRESSION).rank(ElribexStat.STRENGTH));

        press(screen, "Quests");
        press(screen, "Accept");
        // Accept presses the first active Accept button, so exactly one quest enters the log.
        assertEquals(1, world.player.getData(ModQuestAttachments.QUEST_LOG).progress().size());
        assertTrue(world.news().stream().anyMatch(m -> m.startsWith("Quest accepted: ")));

        press(screen, "Adventurers");
        press(screen, "Abandon");
        // The first Abandon press only swaps the button to a confirmation and sends nothing.
        assertTrue(world.news().isEmpty());
        press(screen, "Sure?");
        assertEquals(List.of("You left Aldo's quest chain."), world.news());

        // The next tick brings the new state to the client and the open tab rebuilds on it.
        world.tick(1);
        // After the tick, the chain is gone from the client, so its row and button are no longer
        // built.
        assertFalse(screen.children().stream().anyMatch(b -> b.getMessage().getString().equals("Abandon")));
        assertTrue(drawn(screen).contains("No chains yet. Find an adventurer!"));
    }

    @Test
    void aChainWhoseQuestIsGoneKeepsItsRowSoEachAbandonButtonStaysBesideItsChain() {
        Main.World world = Main.start();
        // The chain with the lost quest comes first in the log's order.
        UUID lost = new UUID(0, 1), bea = new UUID(0, 2);
        // "Lost" points at a quest id that is absent from the pool, and "Bea" points at a real
        // one.
        world.player.setData(ModAdventureAttachments.ADVENTURE_LOG, AdventureLog.EMPTY
                .withChain(lost, new AdventurerChainState("Lost", 1, List.of("no_such_quest"), 0, 0))
                .withChain(bea, new AdventurerChainState("Bea", 1, List.of(AdventurerQuestPool.all().get(0).quest().id()), 0, 0)));
        world.tick(1);
        ElribexScreen screen = open();
        press(screen, "Quests");
        press(screen, "Adventurers");

        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0f);
        // The y of Bea's header line in the drawn output.
        int row = graphics.texts.stream().filter(t -> t.text().startsWith("Bea")).findFirst().orElseThrow().y();
        // Each abandon button sits 2 above its chain's header.
        screen.children().stream().filter(b -> b.getMessage().getString().equals("Abandon") && b.getY() == row - 2)
                .findFirst().orElseThrow().onPress();
        press(screen, "Sure?");
        // Only Bea's chain is removed. If the lost chain's row had been dropped, the button at
        // this height would have belonged to the wrong chain.
        assertEquals(Set.of(lost), world.player.getData(ModAdventureAttachments.ADVENTURE_LOG).chains().keySet());
    }

    @Test
    void theGuideOpensOnlyUnlockedChaptersAndTheKonamiCodeTogglesTheEightBitLook() {
        Main.World world = Main.start();
        world.tick(1);
        ElribexScreen screen = open();

        press(screen, "Guide");
        // The dungeon chapter waits for level 3 or a dungeon scroll.
        assertFalse(screen.children().stream().anyMatch(b -> b.getMessage().getString().equals("Dungeons")));
        press(screen, "Adventurers");
        // The drawn text shows that the Adventurers chapter opened.
        assertTrue(drawn(screen).stream().anyMatch(t -> t.startsWith("Adventurers wander the land")));

        // Clears the recorded sounds so that index 0 is the sound the toggle plays.
        Minecraft.getInstance().getSoundManager().played.clear();
        for (int key : KONAMI) screen.keyPressed(new KeyEvent(key));
        assertTrue(drawn(screen).contains("8-BIT"));
        assertEquals(EggContent.CHIPTUNE.get(), ((SimpleSoundInstance) Minecraft.getInstance().getSoundManager().played.get(0)).sound());

        // A wrong key restarts the code; the full code again turns the look off.
        screen.keyPressed(new KeyEvent(265));
        // A key outside the sequence, pressed after its first key, resets progress, so the
        // following full run starts cleanly.
        screen.keyPressed(new KeyEvent(32));
        for (int key : KONAMI) screen.keyPressed(new KeyEvent(key));
        // The second full run turns the look off, so the label is no longer drawn.
        assertFalse(drawn(screen).contains("8-BIT"));
    }
}
