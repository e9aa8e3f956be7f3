package com.elribex.client;

import com.elribex.client.gui.AdventurerDialogScreen;
import com.elribex.network.DungeonWaypointPayload;
import com.elribex.network.OpenAdventurerDialoguePayload;

/**
 * Client-only handling for server payloads whose handling references client-only classes, kept
 * separate so a dedicated server never loads them.
 */
public final class ClientPayloads {

    private ClientPayloads() {}

    /** Adds a map waypoint for a dungeon and reports it in chat when that succeeds. */
    public static void dungeonWaypoint(DungeonWaypointPayload payload) {
        // A malformed dimension string makes parse throw before any waypoint is added.
        net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dimension =
                net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                        net.minecraft.resources.Identifier.parse(payload.dimension()));
        String name = payload.name().getString();
        // Nothing is shown when add fails, for example when the map mod is absent.
        if (com.elribex.compat.MapWaypoints.add(name, payload.pos(), dimension, 0xC03A2B)) {
            net.minecraft.client.Minecraft.getInstance().gui.hud.getChat().addClientSystemMessage(
                    net.minecraft.network.chat.Component.translatable("elribex.dungeon.waypoint_added", name)
                            .withStyle(net.minecraft.ChatFormatting.GRAY));
        }
    }

    /** Opens the Adventurer dialogue screen with the payload's contents. */
    public static void openAdventurerDialogue(OpenAdventurerDialoguePayload payload) {
        // Replaces whatever screen is open with the dialogue. The objective and progress counts
        // are passed straight through.
        net.minecraft.client.Minecraft.getInstance().gui.setScreen(new AdventurerDialogScreen(
                payload.speaker(), payload.body(), payload.objective(),
                payload.current(), payload.required()));
    }
}
