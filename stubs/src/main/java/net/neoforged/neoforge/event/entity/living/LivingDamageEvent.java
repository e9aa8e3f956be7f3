// Stand-in for NeoForge's living damage event: only what the mod calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    private final DamageSource source;

    protected LivingDamageEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() {
        return source;
    }

    public static class Post extends LivingDamageEvent {
        private final float healthDamage;

        public Post(LivingEntity entity, DamageSource source, float healthDamage) {
            super(entity, source);
            this.healthDamage = healthDamage;
        }

        public float getHealthDamage() {
            return healthDamage;
        }
    }
}
