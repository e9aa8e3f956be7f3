// Stand-in for Minecraft's avoid-entity goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeed, sprintSpeed;
    private final Predicate<LivingEntity> avoidPredicate;
    protected T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed,
                           Predicate<LivingEntity> avoidPredicate) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeed = walkSpeed;
        this.sprintSpeed = sprintSpeed;
        this.avoidPredicate = avoidPredicate;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3, maxDist),
                        e -> e != mob && e.isAlive() && avoidPredicate.test(e)).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return toAvoid != null;
    }

    @Override
    public boolean canContinueToUse() { return toAvoid != null && toAvoid.isAlive() && !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        Vec3 away = mob.position().subtract(toAvoid.position());
        Vec3 dir = away.lengthSqr() < 1.0E-6 ? new Vec3(1, 0, 0) : away.normalize();
        // Flees in a straight line maxDist away, unlike Minecraft, which picks a random reachable
        // spot away from the threat and gives up if none is found.
        Vec3 to = mob.position().add(dir.scale(maxDist));
        mob.getNavigation().moveTo(to.x, mob.getY(), to.z, walkSpeed);
    }

    @Override
    public void stop() { toAvoid = null; }

    @Override
    public void tick() {
        if (toAvoid == null) return;
        double speed = mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeed : walkSpeed;
        var mc = mob.getMoveControl();
        if (mc.hasWanted()) mc.setWantedPosition(mc.getWantedX(), mc.getWantedY(), mc.getWantedZ(), speed);
    }
}
