// Stand-in for Minecraft's float goal: only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() { return mob.isInWater(); }

    @Override
    public void tick() {
        // Adds lift directly; Minecraft jumps via jump control.
        if (mob.getRandom().nextFloat() < 0.8f) mob.setDeltaMovement(mob.getDeltaMovement().add(0, 0.04, 0));
    }
}
