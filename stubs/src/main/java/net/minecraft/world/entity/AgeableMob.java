// Stand-in for Minecraft's ageable mob: only what the mod calls, plus the age that breeding needs.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    /** Below zero a baby growing up, above zero an adult waiting to breed again. */
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public void setBaby(boolean baby) { age = baby ? -24000 : 0; }

    @Override
    public boolean isBaby() { return age < 0; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (age < 0) age++;
        else if (age > 0) age--;
    }
}
