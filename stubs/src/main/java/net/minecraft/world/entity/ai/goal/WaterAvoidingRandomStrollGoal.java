// Stand-in for Minecraft's water-avoiding random stroll goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 0.001f); }

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.probability = probability;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() { return !mob.isInWater() && mob.getRandom().nextInt(120) == 0; }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        var r = mob.getRandom();
        mob.getNavigation().moveTo(mob.getX() + r.nextInt(21) - 10, mob.getY(), mob.getZ() + r.nextInt(21) - 10, speedModifier);
    }

    @Override
    public void stop() { mob.getNavigation().stop(); }
}
