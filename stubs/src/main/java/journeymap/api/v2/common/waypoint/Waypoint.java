// Replacement for the JourneyMap API's waypoint: only what the mod calls.
package journeymap.api.v2.common.waypoint;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Waypoint {
    private final String modId;
    private final BlockPos pos;
    private final String name;
    private final ResourceKey<Level> dimension;
    private final boolean persistent;
    private int color = 0xFFFFFF;

    public Waypoint(String modId, BlockPos pos, String name, ResourceKey<Level> dimension, boolean persistent) {
        this.modId = modId;
        this.pos = pos;
        this.name = name;
        this.dimension = dimension;
        this.persistent = persistent;
    }

    public String getModId() {
        return modId;
    }

    public BlockPos getPos() {
        return pos;
    }

    public String getName() {
        return name;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
