// Stand-in for Minecraft's panic goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() { return mob.hurtTime > 0 && mob.getLastHurtByMob() != null || mob.getRemainingFireTicks() > 0; }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        var r = mob.getRandom();
        // Picks any spot within 5 blocks, while Minecraft seeks nearby water first when the mob
        // burns.
        mob.getNavigation().moveTo(mob.getX() + r.nextInt(11) - 5, mob.getY(), mob.getZ() + r.nextInt(11) - 5, speedModifier);
    }
}
