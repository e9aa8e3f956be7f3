/*
 * Right-clicking spends mana from the player's combat-state attachment, starts a 30-tick cooldown,
 * then casts a ray up to 40 blocks along the player's look to find a strike point. A visual-only
 * lightning bolt and sparks mark that point, and every living non-player near it takes 12
 * lightning damage and burns for 2 seconds. All the work happens on the server.
 */
package com.elribex.item;

import com.elribex.combat.CombatState;
import com.elribex.combat.ModCombatAttachments;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Spends mana to call a visual-only lightning bolt where the player aims, damaging
 * and igniting every non-player mob near the strike point.
 */
public class StormScepterItem extends Item {

    /**
     * When the ray hits nothing, the strike lands at the far end of the ray, in midair.
     */
    private static final double RANGE = 40.0;
    private static final int COST = 18;

    public StormScepterItem(Properties props) { super(props); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client gets SUCCESS with no checks, and the server decides whether the cast really
        // happens.
        if (!(level instanceof ServerLevel sl) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        CombatState state = sp.getData(ModCombatAttachments.COMBAT_STATE);
        // Checked before mana or cooldown are touched, so a refused cast costs nothing; COST is
        // passed as the argument to the overlay message.
        if (state.mana() < COST) {
            sp.sendOverlayMessage(Component
                    .translatable("elribex.gear.no_mana", COST)
                    .withStyle(ChatFormatting.AQUA));
            return InteractionResult.FAIL;
        }
        // The state returned by withMana is stored back on the player, which is what makes the
        // cost stick.
        sp.setData(ModCombatAttachments.COMBAT_STATE, state.withMana(state.mana() - COST));
        player.getCooldowns().addCooldown(player.getItemInHand(hand), 30);

        // The strike lands on what you're actually aiming at (within range).
        Vec3 eye = player.getEyePosition();
        Vec3 look = eye.add(player.getLookAngle().scale(RANGE));
        // Solid block colliders stop the ray and fluids are ignored, so aiming at water strikes
        // the ground beneath it.
        Vec3 strike = level.clip(new ClipContext(eye, look,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).getLocation();

        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(sl, EntitySpawnReason.TRIGGERED);
        // If create returns null, the particles and damage still happen without the bolt.
        if (bolt != null) {
            bolt.snapTo(strike.x, strike.y, strike.z);
            // A visual-only bolt deals no damage and lights no fire, so the loop below supplies
            // both.
            bolt.setVisualOnly(true);
            sl.addFreshEntity(bolt);
        }

        sl.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                strike.x, strike.y + 0.5, strike.z, 40, 1.0, 0.8, 1.0, 0.5);

        // The block containing the strike point grown by 3 in every direction, a 7 by 7 by 7 block
        // box.
        AABB area = new AABB(BlockPos.containing(strike)).inflate(3.0);
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, area, le ->
                le != player && le.isAlive() && !(le instanceof Player))) {
            e.hurtServer(sl, sl.damageSources().lightningBolt(), 12.0f);
            e.igniteForSeconds(2);
        }
        return InteractionResult.SUCCESS;
    }
}
