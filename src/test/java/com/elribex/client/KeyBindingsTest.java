/*
 * Drives the mod's key mappings through the harness world. After one tick, a press should either
 * reach the player's server-side combat state or open the mod's screen. Presses made while any
 * screen is open should change nothing.
 */
package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.client.gui.ElribexScreen;
import com.elribex.combat.CombatHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class KeyBindingsTest {

    @Test
    void eachKeyReachesTheServerOrOpensTheCharacterScreen() {
        Main.World world = Main.start();
        world.tick(1);
        // This is the game time after the first tick; every cooldown tick that a press sets must
        // lie after it.
        long now = world.overworld.getGameTime();

        world.press("key.elribex.dodge");
        // A later dodge-ready tick shows that the press reached the server and started the dodge
        // cooldown.
        assertTrue(CombatHelper.get(world.player).dodgeReadyAtTick() > now);

        world.press("key.elribex.power_strike");
        assertTrue(CombatHelper.get(world.player).abilityReadyAtTick() > now);
        // The strike starts its own cooldown and also spends mana, leaving twelve.
        assertEquals(12, CombatHelper.get(world.player).mana());

        world.press("key.elribex.open_menu");
        assertInstanceOf(ElribexScreen.class, Minecraft.getInstance().gui.screen());
    }

    @Test
    void keysAreIgnoredWhileAScreenIsOpen() {
        Main.World world = Main.start();
        world.tick(1);
        Minecraft.getInstance().gui.setScreen(new ElribexScreen());

        world.press("key.elribex.dodge");
        // Zero is the untouched cooldown, so the press was not acted on while the screen was up.
        assertEquals(0L, CombatHelper.get(world.player).dodgeReadyAtTick());
        // The mapping keeps the click; closing the screen lets it go here, not into another test.
        Minecraft.getInstance().gui.setScreen(null);
        world.tick(1);
    }
}
