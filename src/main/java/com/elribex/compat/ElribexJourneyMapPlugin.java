package com.elribex.compat;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.IClientPlugin;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.waypoint.WaypointFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The JourneyMap bridge: adds waypoints and toggles the minimap.
 */
@JourneyMapPlugin(apiVersion = "2.0.0")
public class ElribexJourneyMapPlugin implements IClientPlugin {
    /**
     * Null until JourneyMap calls initialize, and it stays null when JourneyMap is absent, so
     * every method checks it first.
     */
    private static IClientAPI api;

    public String getModId() {
        return "elribex";
    }

    @Override
    public void initialize(IClientAPI clientApi) {
        api = clientApi;
    }

    static boolean ready() {
        return api != null;
    }

    /**
     * Marks a point on the map.
     *
     * @return whether the marker was added; false if JourneyMap is not running
     */
    static boolean addWaypoint(String name, BlockPos pos, ResourceKey<Level> dimension, int rgb) {
        if (api == null) return false;

        // Waypoints are grouped under the same "elribex" id that getModId returns.
        var waypoint = WaypointFactory.createWaypoint("elribex", pos, name, dimension, true);
        waypoint.setColor(rgb);
        api.addWaypoint("elribex", waypoint);
        return true;
    }

    /**
     * Turns JourneyMap's minimap on or off; false if it is not running.
     *
     * @return whether the minimap was on before
     */
    static boolean showMinimap(boolean show) {
        if (api == null) return false;

        boolean was = api.minimapEnabled();
        // Toggles only on a change and returns the earlier state, so callers can restore it later.
        if (was != show) api.toggleMinimap(show);
        return was;
    }
}
