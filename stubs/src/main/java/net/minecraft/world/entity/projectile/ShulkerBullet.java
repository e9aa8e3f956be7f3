// Stand-in for Minecraft's shulker bullet: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class ShulkerBullet extends Projectile {
    public static final EntityType<ShulkerBullet> TYPE = EntityType.Builder.<ShulkerBullet>of(ShulkerBullet::new,
            MobCategory.MISC).sized(0.3125f, 0.3125f).build(ResourceKey.create(Registries.ENTITY_TYPE,
            Identifier.withDefaultNamespace("shulker_bullet")));
    private Entity target;
    private Direction.Axis axis;

    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
    }

    public ShulkerBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        this(TYPE, level);
        setOwner(owner);
        this.target = target;
        this.axis = axis;
        setNoGravity(true);
        setPos(owner.getX(), owner.getY() + owner.getBbHeight() * 0.5, owner.getZ());
    }

    public Entity getTarget() { return target; }

    /** It steers at its target until it hits something. */
    @Override
    public void tick() {
        if (target != null && target.isAlive() && target.level() == level()) {
            // The bullet flies straight at the target's centre at 0.3 per tick, unlike the game's
            // bullet, which moves along one axis at a time.
            setDeltaMovement(target.getBoundingBox().getCenter().subtract(position()).normalize().scale(0.3));
        }
        super.tick();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // Hits here only deal 4 damage, while the game also gives the target Levitation.
        if (level() instanceof ServerLevel level) result.getEntity().hurtServer(level, projectileDamage("mob_projectile"), 4.0f);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        discard();
    }
}
