// Stand-in for Minecraft's move-towards-target goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final float within;
    private LivingEntity target;

    public MoveTowardsTargetGoal(PathfinderMob mob, double speedModifier, float within) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.within = within;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        target = mob.getTarget();
        return target != null && mob.distanceToSqr(target) <= within * within;
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && target.isAlive() && !mob.getNavigation().isDone() && mob.distanceToSqr(target) < within * within;
    }

    @Override
    public void start() { mob.getNavigation().moveTo(target, speedModifier); }

    @Override
    public void stop() { target = null; }
}
