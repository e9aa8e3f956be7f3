// Stand-in for Minecraft's hurt-by target goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        // The toIgnoreAlert classes are ignored here, whereas Minecraft skips alerting mobs of
        // those classes.
        alertSameType = true;
        return this;
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.hurtTime <= 0 || attacker == mob.getTarget()) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return canAttack(attacker, TargetingConditions.forCombat());
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        mob.setTarget(targetMob);
        if (alertSameType) {
            double d = getFollowDistance();
            for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(d, 10, d))) {
                if (other != mob && other.getTarget() == null) other.setTarget(targetMob);
            }
        }
    }
}
