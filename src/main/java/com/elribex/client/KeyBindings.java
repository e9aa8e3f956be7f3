/*
 * Declares three rebindable gameplay keys, registers them during key-mapping registration, and
 * polls them after every client tick: dodge and power strike each send a no-argument payload to
 * the server, and the menu key opens ElribexScreen.
 */
package com.elribex.client;

import com.elribex.client.gui.ElribexScreen;
import com.elribex.network.DodgePayload;
import com.elribex.network.PowerStrikePayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Gameplay key mappings. The defaults are GLFW key codes, and players can rebind them.
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public class KeyBindings {
    public static final KeyMapping DODGE = new KeyMapping(
            "key.elribex.dodge", GLFW.GLFW_KEY_Y, KeyMapping.Category.GAMEPLAY);
    public static final KeyMapping POWER_STRIKE = new KeyMapping(
            "key.elribex.power_strike", GLFW.GLFW_KEY_9, KeyMapping.Category.GAMEPLAY);
    public static final KeyMapping OPEN_MENU = new KeyMapping(
            "key.elribex.open_menu", GLFW.GLFW_KEY_BACKSPACE, KeyMapping.Category.GAMEPLAY);

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(DODGE);
        event.register(POWER_STRIKE);
        event.register(OPEN_MENU);
    }

    /** In play, with no screen open: the combat keys go to the server, the menu key opens the screen. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no player or with a screen open nothing is read; otherwise each while loop drains
        // every press queued since the last tick, so two quick dodge taps send two DodgePayloads.
        if (mc.player == null || mc.gui.screen() != null) return;
        while (DODGE.consumeClick()) ClientPacketDistributor.sendToServer(new DodgePayload());
        while (POWER_STRIKE.consumeClick()) ClientPacketDistributor.sendToServer(new PowerStrikePayload());
        while (OPEN_MENU.consumeClick()) mc.gui.setScreen(new ElribexScreen());
    }
}
