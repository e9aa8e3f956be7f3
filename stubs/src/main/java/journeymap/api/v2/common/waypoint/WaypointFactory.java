// Replacement for the JourneyMap API's waypoint factory: only what the mod calls.
package journeymap.api.v2.common.waypoint;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class WaypointFactory {
    private WaypointFactory() {
    }

    public static Waypoint createWaypoint(String modId, BlockPos pos, String name, ResourceKey<Level> dimension, boolean persistent) {
        return new Waypoint(modId, pos, name, dimension, persistent);
    }
}
