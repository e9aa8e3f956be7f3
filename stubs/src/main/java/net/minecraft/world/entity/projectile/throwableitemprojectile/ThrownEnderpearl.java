// Stand-in for Minecraft's thrown ender pearl: only what the mod calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    public static final EntityType<ThrownEnderpearl> TYPE = EntityType.Builder.<ThrownEnderpearl>of(ThrownEnderpearl::new,
            MobCategory.MISC).sized(0.25f, 0.25f).build(ResourceKey.create(Registries.ENTITY_TYPE,
            Identifier.withDefaultNamespace("ender_pearl")));

    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity owner, ItemStack stack) {
        super(TYPE, owner, level, stack);
    }

    @Override
    protected Item getDefaultItem() { return Items.ENDER_PEARL; }

    /** Landing takes a player owner to the pearl, at the cost the teleport event leaves. */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (level() instanceof ServerLevel level && getOwner() instanceof ServerPlayer player && player.level() == level) {
            EntityTeleportEvent.EnderPearl event = NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderPearl(player, this, 5.0f));
            if (!event.isCanceled()) {
                Vec3 at = result.getLocation();
                // No endermite can spawn and no particles show in this stub, unlike the game,
                // where a landing pearl sometimes spawns an endermite.
                player.teleportTo(at.x, at.y, at.z);
                player.resetFallDistance();
                if (event.getAttackDamage() > 0) player.hurtServer(level, damageSources().generic(), event.getAttackDamage());
            }
        }
        discard();
    }
}
