package com.elribex.client;

import com.elribex.compat.MapWaypoints;
import com.elribex.dungeon.DungeonMapPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client half of the minimap blindspot: while a {@link DungeonMapPayload}
 * says blind, Xaero's HUD layer is not rendered, the JourneyMap minimap is
 * hidden, and the fullscreen map screens of both are refused opening.
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class DungeonMapBlind {
    /**
     * Only this HUD layer is cancelled; other layers render as usual.
     */
    private static final Identifier XAERO_HUD = Identifier.fromNamespaceAndPath("xaerohud", "hud");
    /** Fullscreen map/world-map screen class prefixes, matched by name so
     *  the handlers below load (and class-resolve) even when the map mods
     *  are absent. */
    private static final String[] MAP_SCREENS = {
            "journeymap.client.ui.fullscreen.", "xaero.map.gui.GuiMap"
    };

    private static boolean blind;
    /** Whether our dungeon hid JourneyMap, so we only re-enable what we
     *  disabled (never a user's own setting). */
    private static boolean journeyMapWasShown;

    private DungeonMapBlind() {
    }

    /**
     * Ambience follows every payload, but the blind state only acts when it changes.
     */
    public static void handle(DungeonMapPayload payload) {
        DungeonAmbience.enter(payload.theme()); // the payload also opens the atmosphere
        if (payload.blind() == blind) return; // dungeon re-broadcasts: only the edges act
        blind = payload.blind();
        Minecraft mc = Minecraft.getInstance();
        if (blind) {
            // Hide the JourneyMap minimap and close any open fullscreen map.
            journeyMapWasShown = MapWaypoints.showMinimap(false);
            // A map screen already open when blindness starts is closed, since onScreen only
            // catches new openings.
            if (mc.gui.screen() != null && isMapScreen(mc.gui.screen())) {
                mc.gui.setScreen(null);
            }
        } else if (journeyMapWasShown) {
            // Restores only a minimap this class hid; one the user had off stays off.
            MapWaypoints.showMinimap(true);
            journeyMapWasShown = false;
        }
        // The player can be null, for example while joining.
        if (mc.player != null) {
            mc.player.sendOverlayMessage(Component.translatable(
                    blind ? "elribex.dungeon.maps_blurred"
                          : "elribex.dungeon.maps_clear"));
        }
    }

    /**
     * Matches on the runtime class name, so a subclass with a different name is not caught.
     */
    private static boolean isMapScreen(Screen screen) {
        String name = screen.getClass().getName();
        for (String prefix : MAP_SCREENS) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onLayer(RenderGuiLayerEvent.Pre event) {
        if (blind && XAERO_HUD.equals(event.getName())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onScreen(ScreenEvent.Opening event) {
        // Cancelled openings leave the current screen in place and repeat the blurred notice.
        if (blind && event.getNewScreen() != null && isMapScreen(event.getNewScreen())) {
            event.setCanceled(true);
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.sendOverlayMessage(Component.translatable("elribex.dungeon.maps_blurred"));
            }
        }
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Re-assert the hidden minimap every 10 ticks, in case it was
        // shown again while inside the dungeon.
        if (blind && mc.level != null && mc.level.getGameTime() % 10 == 0
                && MapWaypoints.showMinimap(false)) {
            // A true result is taken as the minimap having been shown again, so leaving will
            // restore it.
            journeyMapWasShown = true;
        }
    }

    /** Disconnecting or changing server mid-dungeon still unhides the map. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Starts the ambience fade-out. Queued sounds and any storm are cleared on the next tick
        // with a level.
        DungeonAmbience.enter("");
        if (blind && journeyMapWasShown) {
            // Our hide must not outlive the world: a saved minimap-off would
            // otherwise greet the user on their next server.
            MapWaypoints.showMinimap(true);
        }
        // Clears state even when not blind, so the next world starts with maps shown.
        blind = false;
        journeyMapWasShown = false;
    }
}
