// Stand-in for Minecraft's projectile: flight that hits blocks and living entities; only what the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
    public Entity getEffectSource() { return owner != null ? owner : this; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0075 * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).normalize()
                .add(random.nextGaussian() * spread, random.nextGaussian() * spread, random.nextGaussian() * spread)
                .scale(velocity);
        setDeltaMovement(dir);
        setYRot((float) Math.toDegrees(Math.atan2(dir.x, dir.z)));
        setXRot((float) Math.toDegrees(Math.atan2(dir.y, dir.horizontalDistance())));
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double r = Math.PI / 180.0;
        shoot(-Math.sin(yRot * r) * Math.cos(xRot * r), -Math.sin((xRot + roll) * r),
                Math.cos(yRot * r) * Math.cos(xRot * r), velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }

    public static <T extends Projectile> T spawnProjectileFromRotation(ProjectileFactory<T> factory, ServerLevel level,
            ItemStack stack, LivingEntity shooter, float roll, float velocity, float inaccuracy) {
        T projectile = factory.create(level, shooter, stack);
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot(), roll, velocity, inaccuracy);
        level.addFreshEntity(projectile);
        return projectile;
    }

    protected double getDefaultGravity() { return 0.0; }

    /** Flight: the first block or living entity on this tick's path is hit, else the projectile moves on. */
    @Override
    public void tick() {
        // Flight, hit checks and drag all live here in this stub, whereas the game's base
        // projectile does not move itself and leaves that to its subclasses.
        super.tick();
        if (isStuck()) return;
        Vec3 from = position(), to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        double best = Double.MAX_VALUE;
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), this::canHitEntity)) {
            Vec3 at = e.getBoundingBox().inflate(0.3).clip(from, to).orElse(null);
            if (at != null && from.distanceToSqr(at) < best) {
                best = from.distanceToSqr(at);
                hit = new EntityHitResult(e, at);
            }
        }
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (isRemoved()) return;
        setPos(to);
        if (hit.getType() == HitResult.Type.BLOCK) setDeltaMovement(Vec3.ZERO);
        else setDeltaMovement(getDeltaMovement().scale(0.99).add(0, isNoGravity() ? 0 : -getDefaultGravity(), 0));
    }

    protected boolean isStuck() { return false; }

    /**
     * This stub hits only living, alive, non-spectator entities other than the owner, while the
     * game's projectiles can hit any entity that projectiles can hit, the owner too once the
     * projectile has left it.
     */
    protected boolean canHitEntity(Entity e) { return e instanceof LivingEntity && e.isAlive() && e != owner && !e.isSpectator(); }

    /** Damage dealt by this projectile on behalf of its owner. */
    protected DamageSource projectileDamage(String type) {
        return new DamageSource(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(type)), this,
                owner, Set.of(DamageTypeTags.IS_PROJECTILE));
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult hit) onHitEntity(hit);
        else if (result instanceof BlockHitResult hit) onHitBlock(hit);
    }

    protected void onHitEntity(EntityHitResult result) {}

    protected void onHitBlock(BlockHitResult result) {}

    @FunctionalInterface
    public interface ProjectileFactory<T extends Projectile> {
        T create(ServerLevel level, LivingEntity owner, ItemStack stack);
    }
}
