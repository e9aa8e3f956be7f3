// Replacement for the JourneyMap API's client API: only what the mod calls.
package journeymap.api.v2.client;

import journeymap.api.v2.common.waypoint.Waypoint;

public interface IClientAPI {
    void addWaypoint(String modId, Waypoint waypoint);

    boolean minimapEnabled();

    void toggleMinimap(boolean enabled);
}
