// Stand-in for Minecraft's target goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    protected double getFollowDistance() {
        var a = mob.getAttribute(Attributes.FOLLOW_RANGE);
        return a == null ? 16.0 : a.getValue();
    }

    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        if (target == null || !(mob.level() instanceof ServerLevel level)) return false;
        if (!conditions.test(level, mob, target) || !mob.isWithinHome(target.blockPosition())) return false;
        return !mustSee || mob.getSensing().hasLineOfSight(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        if (t == null) t = targetMob;
        if (t == null || !t.isAlive() || !mob.canAttack(t)) return false;
        double d = getFollowDistance();
        // Minecraft also drops a must-see target once it stays out of sight for some ticks.
        return mob.distanceToSqr(t) <= d * d;
    }

    @Override
    public void start() {}

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
