// Stand-in for Minecraft's targeting conditions: only what the mod calls.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();

    private double range = -1;
    private Selector selector;

    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }
    public TargetingConditions selector(Selector selector) {
        this.selector = selector;
        return this;
    }

    /**
     * Skips the line-of-sight check that Minecraft's combat conditions make by default.
     */
    public boolean test(ServerLevel level, LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive()) return false;
        if (target.isInvulnerable() || attacker != null && !attacker.canAttack(target)) return false;
        if (selector != null && !selector.test(target, level)) return false;
        if (attacker != null && range >= 0 && attacker.distanceToSqr(target) > range * range) return false;
        return true;
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
