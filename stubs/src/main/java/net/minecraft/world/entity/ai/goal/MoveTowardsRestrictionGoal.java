// Stand-in for Minecraft's move-towards-restriction goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsRestrictionGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() { return !mob.isWithinHome(mob.blockPosition()); }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        BlockPos h = mob.getHomePosition();
        // Heads straight for home, while Minecraft walks to a random spot toward it.
        mob.getNavigation().moveTo(h.getX() + 0.5, h.getY(), h.getZ() + 0.5, speedModifier);
    }
}
