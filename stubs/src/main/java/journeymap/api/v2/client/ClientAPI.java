// Replacement for the JourneyMap API's client side that plugins talk to: only what the mod calls.
package journeymap.api.v2.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import journeymap.api.v2.common.JourneyMapPlugin;
import journeymap.api.v2.common.waypoint.Waypoint;

public class ClientAPI implements IClientAPI {
    private final List<Waypoint> waypoints = new ArrayList<>();
    private boolean minimap = true;

    // Builds and initialises each class marked @JourneyMapPlugin, as the map mod does at start.
    public void loadPlugins(Collection<Class<?>> classes) throws ReflectiveOperationException {
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JourneyMapPlugin.class) && IClientPlugin.class.isAssignableFrom(c)) {
                ((IClientPlugin) c.getDeclaredConstructor().newInstance()).initialize(this);
            }
        }
    }

    @Override
    public void addWaypoint(String modId, Waypoint waypoint) {
        waypoints.add(waypoint);
    }

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }

    @Override
    public boolean minimapEnabled() {
        return minimap;
    }

    @Override
    public void toggleMinimap(boolean enabled) {
        minimap = enabled;
    }
}
