// Stand-in for Minecraft's path navigation (straight-line): only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    protected final Mob mob;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        mob.getMoveControl().setWantedPosition(x, y, z, speed);
        // Always reports success, while Minecraft returns false when no path exists.
        return true;
    }
    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }
    public boolean isDone() { return !mob.getMoveControl().hasWanted(); }
    public void stop() { mob.getMoveControl().stop(); }
}
