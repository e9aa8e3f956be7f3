// Stand-in for Minecraft's enderman: angered by a player's stare, and it teleports away from harm.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.EndermanAngerEvent;

public class Enderman extends Monster {
    public Enderman(EntityType<? extends Enderman> type, Level level) {
        super(type, level);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!(level() instanceof ServerLevel) || getTarget() != null) return;
        Player player = level().getNearestPlayer(this, 64.0);
        // A worn carved pumpkin doesn't block the stare here, unlike Minecraft.
        if (player != null && !player.isCreative() && isLookingAtMe(player)
                && !NeoForge.EVENT_BUS.post(new EndermanAngerEvent(this, player)).isCanceled()) {
            setTarget(player);
        }
    }

    private boolean isLookingAtMe(Player player) {
        Vec3 to = getEyePosition().subtract(player.getEyePosition());
        double d = to.length();
        return d > 0 && player.getLookAngle().dot(to.normalize()) > 1.0 - 0.025 / d && player.hasLineOfSight(this);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            teleport();
            return false;
        }
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt && !(source.getEntity() instanceof LivingEntity) && random.nextInt(10) != 0) teleport();
        return hurt;
    }

    /** A jump to a random spot on the ground up to 32 blocks away, unless a listener keeps it here. */
    public boolean teleport() {
        double x = getX() + (random.nextDouble() - 0.5) * 64.0, z = getZ() + (random.nextDouble() - 0.5) * 64.0;
        if (NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderEntity(this)).isCanceled()) return false;
        // Minecraft also picks a random height and gives up over water or with no room; here the
        // jump goes to the motion-blocking surface and succeeds unless cancelled.
        teleportTo(x, level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)), z);
        return true;
    }
}
