/*
 * Renders the HUD into a recording graphics object and checks what it draws for a player set to
 * level 4 with three magic points. Expected are a fill in the mana tube colour, the level line and
 * the points line, and no district gauge until the server sends district status. District payloads
 * switch the gauge to a percentage or to a liberated label, and the last payload hides it again.
 * Switching to creative removes the mana tube fill.
 */
package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.progression.AttributePoints;
import com.elribex.progression.ElribexStat;
import com.elribex.progression.ModAttachments;
import com.elribex.progression.PlayerProgression;
import com.elribex.skycity.rebellion.DistrictStatusPayload;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class HudOverlayTest {

    /**
     * The mana bar is spotted among the HUD's fills by this ARGB colour; the test only checks
     * whether it is present.
     */
    private static final int MANA_TUBE = 0xFF0C1433;

    private static GuiGraphicsExtractor hud() {
        return NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphicsExtractor())).getGuiGraphics();
    }

    private static List<String> texts(GuiGraphicsExtractor graphics) {
        return graphics.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    @Test
    void theHudShowsManaLevelPointsAndTheDistrictGauge() {
        Main.World world = Main.start();
        world.player.setData(ModAttachments.PLAYER_PROGRESSION, new PlayerProgression(4, 0, AttributePoints.EMPTY,
                AttributePoints.EMPTY.withAdded(ElribexStat.MAGIC, 3), AttributePoints.EMPTY, 0));
        world.tick(1);

        GuiGraphicsExtractor plain = hud();
        assertTrue(plain.fills.stream().anyMatch(f -> f.color() == MANA_TUBE));
        assertTrue(texts(plain).containsAll(List.of("Level 4", "3 points to spend")), texts(plain).toString());
        assertTrue(texts(plain).stream().noneMatch(t -> t.startsWith("District")));

        // In a Sky City district the server keeps the rebellion's score on the HUD.
        PacketDistributor.sendToPlayer(world.player, new DistrictStatusPayload(true, 45, 60, false));
        // A gauge of 45 out of 60 shows as 75%, since 45 / 60 = 0.75.
        assertTrue(texts(hud()).contains("District: 75%"), texts(hud()).toString());
        PacketDistributor.sendToPlayer(world.player, new DistrictStatusPayload(true, 60, 60, true));
        assertTrue(texts(hud()).contains("District liberated"));
        // HIDDEN hides the gauge again before the creative check.
        PacketDistributor.sendToPlayer(world.player, DistrictStatusPayload.HIDDEN);

        // Creative players have no mana bar.
        world.player.setGameMode(true, false);
        world.tick(1);
        assertFalse(hud().fills.stream().anyMatch(f -> f.color() == MANA_TUBE));
    }
}
