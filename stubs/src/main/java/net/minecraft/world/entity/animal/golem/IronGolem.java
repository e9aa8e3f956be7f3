// Stand-in for Minecraft's iron golem: only what the mod calls.
package net.minecraft.world.entity.animal.golem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class IronGolem extends PathfinderMob {
    private int attackAnimationTick;
    private boolean playerCreated;

    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ATTACK_DAMAGE, 15.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        attackAnimationTick = 10;
        // Minecraft's golem deals a random share of its attack damage and tosses the target
        // upward; this stub only restarts the ten-tick swing count and leaves the hit to the
        // parent.
        return super.doHurtTarget(level, target);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (attackAnimationTick > 0) attackAnimationTick--;
    }

    public boolean isPlayerCreated() { return playerCreated; }
    public void setPlayerCreated(boolean playerCreated) { this.playerCreated = playerCreated; }

    public int getAttackAnimationTick() { return attackAnimationTick; }
}
