package com.elribex.creature;

import com.elribex.compat.CuriosCompat;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.EndermanAngerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Three accessories tied to endermen and End mobility.
 *
 *  * Stable Ender Pearl — an ender pearl that teleports without the damage.
 *  * Shadow Ring        — endermen never turn hostile toward its wearer.
 *  * Void Glider        — held in either hand, a falling player drifts down in a controlled glide.
 */
@EventBusSubscriber(modid = "elribex")
public final class EndGear {
    /** Tag marking a pearl thrown as the stable (no damage) kind. */
    private static final String STABLE_TAG = "elribex_stable_pearl";

    private EndGear() {}

    /** A harmless Stable Ender Pearl. */
    public static class StablePearlItem extends Item {
        public StablePearlItem(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_PEARL_THROW,
                    SoundSource.NEUTRAL, 0.5F, 1.2F);
            if (level instanceof ServerLevel server) {
                // Spawned only on the server, with speed 1.5 and inaccuracy 1.0; the client only
                // plays the sound and applies the cooldown.
                ThrownEnderpearl pearl = Projectile.spawnProjectileFromRotation(ThrownEnderpearl::new, server,
                        stack, player, 0.0F, 1.5F, 1.0F);
                // This tag is the only thing onPearl checks. A pearl without it teleports with
                // normal pearl damage.
                pearl.addTag(STABLE_TAG);
            }
            // The 20-tick cooldown (one second) and the consumption run on both sides so the
            // client's view stays in step.
            player.getCooldowns().addCooldown(stack, 20);
            stack.consume(1, player);
            return InteractionResult.SUCCESS;
        }
    }

    /** Stable pearls deal no damage when they teleport the thrower. */
    @SubscribeEvent
    public static void onPearl(EntityTeleportEvent.EnderPearl event) {
        // Only pearls tagged in StablePearlItem.use lose their damage; ordinary pearls are left
        // alone.
        if (event.getPearlEntity().entityTags().contains(STABLE_TAG)) {
            event.setAttackDamage(0.0F);
        }
    }

    private static boolean carries(Player player, Item item) {
        // Either a plain inventory slot or a Curios slot is enough.
        return player.getInventory().contains(s -> s.is(item)) || CuriosCompat.isEquipped(player, item);
    }

    /** Endermen ignore a player carrying the Shadow Ring, whether in the inventory or via Curios. */
    @SubscribeEvent
    public static void onEnderManAnger(EndermanAngerEvent event) {
        if (carries(event.getPlayer(), CreatureContent.SHADOW_RING.get())) {
            event.setCanceled(true);
        }
    }

    /**
     * Void Glider: while holding it and falling, the descent speed is capped and the player drifts
     * forward along the horizontal part of their look direction.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        var glider = CreatureContent.VOID_GLIDER.get();
        if (!player.getMainHandItem().is(glider) && !player.getOffhandItem().is(glider)) return;
        if (player.onGround() || player.isInWater() || player.getAbilities().flying
                || player.isFallFlying() || player.isPassenger()) return;
        Vec3 v = player.getDeltaMovement();
        // Below -0.05 blocks per tick, so the top of a jump, where vertical speed is near zero,
        // does not trigger a glide.
        if (v.y >= -0.05) return; // only glide while actually falling

        Vec3 look = player.getLookAngle();
        double speed = 0.06;
        // Only the horizontal part of the look is used. Looking straight up or down leaves no
        // horizontal part, so no forward push is added.
        Vec3 flat = new Vec3(look.x, 0.0, look.z).normalize().scale(speed);
        // Horizontal speed keeps 96% and gains 0.06 toward the look each tick. Falling is capped
        // at 0.12 blocks per tick, and Math.max keeps any slower fall as it is.
        player.setDeltaMovement(v.x * 0.96 + flat.x, Math.max(v.y, -0.12), v.z * 0.96 + flat.z);
        // Reset every gliding tick, so landing from a glide deals no fall damage.
        player.resetFallDistance();
        // The server changed the motion, so it must be pushed to the client. Particles are
        // client-only, every third tick.
        if (player instanceof ServerPlayer sp) sp.syncVelocity = true;
        else if (player.tickCount % 3 == 0) { // client-side trail particles
            player.level().addParticle(ParticleTypes.REVERSE_PORTAL,
                    player.getX(), player.getY() + 1.8, player.getZ(), 0, 0, 0);
        }
    }
}
