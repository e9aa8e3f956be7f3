// Stand-in for NeoForge's entity teleport event: only what the mod calls.
package net.neoforged.neoforge.event.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries no target or previous position, unlike NeoForge, whose teleport events hold target
 * coordinates that listeners can change.
 */
public abstract class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
    protected EntityTeleportEvent(Entity entity) {
        super(entity);
    }

    public static class EnderEntity extends EntityTeleportEvent {
        public EnderEntity(LivingEntity entity) {
            super(entity);
        }

        public LivingEntity getEntityLiving() {
            return (LivingEntity) getEntity();
        }
    }

    public static class EnderPearl extends EntityTeleportEvent {
        private final ThrownEnderpearl pearl;
        private float attackDamage;

        public EnderPearl(ServerPlayer player, ThrownEnderpearl pearl, float attackDamage) {
            super(player);
            this.pearl = pearl;
            this.attackDamage = attackDamage;
        }

        public ThrownEnderpearl getPearlEntity() {
            return pearl;
        }

        public float getAttackDamage() {
            return attackDamage;
        }

        public void setAttackDamage(float attackDamage) {
            this.attackDamage = attackDamage;
        }
    }
}
