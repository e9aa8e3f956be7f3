package com.elribex.skycity.mob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * The overseer on a factory tower's roof: a heavy robot with a boss bar that calls guards in while
 * it fights. Killing one counts for the rebellion.
 */
public class Foreman extends SkyBoss {
    /** Ticks between calls for guards while it has a target. */
    private static final int CALL_INTERVAL = 200;
    private int callCooldown = CALL_INTERVAL;

    public Foreman(EntityType<? extends Foreman> type, Level level) {
        super(type, level, BossEvent.BossBarColor.YELLOW);
        this.xpReward = 60;
    }

    public static AttributeSupplier.Builder createForemanAttributes() {
        return createAutomatonAttributes()
                .add(Attributes.MAX_HEALTH, 180.0)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.SCALE, 1.3);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        LivingEntity target = getTarget();
        // Two guards every 10 seconds of a fight, never more than four nearby.
        if (target != null && target.isAlive() && --this.callCooldown <= 0) {
            reinforce(level, ModSkyEntities.AUTOMATON.get(), 2, 4);
            this.callCooldown = CALL_INTERVAL;
        }
    }
}
