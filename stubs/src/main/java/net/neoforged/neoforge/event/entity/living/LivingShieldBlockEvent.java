// Stand-in for NeoForge's living shield block event: only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Values are fixed here; NeoForge lets listeners change the blocked flag and the blocked damage.
 */
public class LivingShieldBlockEvent extends LivingEvent {
    private final DamageSource damageSource;
    private final float blockedDamage;
    private final boolean blocked;

    public LivingShieldBlockEvent(LivingEntity entity, DamageSource damageSource, float blockedDamage, boolean blocked) {
        super(entity);
        this.damageSource = damageSource;
        this.blockedDamage = blockedDamage;
        this.blocked = blocked;
    }

    public DamageSource getDamageSource() {
        return damageSource;
    }

    public float getBlockedDamage() {
        return blockedDamage;
    }

    public boolean getBlocked() {
        return blocked;
    }
}
