// Stand-in for Minecraft's small fireball: only what the mod calls.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Projectile {
    public static final EntityType<SmallFireball> TYPE = EntityType.Builder.<SmallFireball>of(SmallFireball::new,
            MobCategory.MISC).sized(0.3125f, 0.3125f).build(ResourceKey.create(Registries.ENTITY_TYPE,
            Identifier.withDefaultNamespace("small_fireball")));

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, double x, double y, double z, Vec3 movement) {
        this(TYPE, level);
        setPos(x, y, z);
        setDeltaMovement(movement);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        target.igniteForSeconds(5.0f);
        if (level() instanceof ServerLevel level) target.hurtServer(level, projectileDamage("fireball"), 5.0f);
    }

    @Override
    protected void onHit(HitResult result) {
        // A block hit here sets no fire, unlike the game, where a small fireball can light the
        // block it strikes.
        super.onHit(result);
        discard();
    }
}
