/*
 * Server-side combat actions built on the per-player CombatState attachment: a dodge roll, a
 * mana-costing power strike, and per-second mana regeneration. Each action reads the state and
 * checks readiness or mana against the level's game time. It then stores the updated state before
 * applying any effects. Strength comes from ProgressionHelper. Regeneration combines a world-event
 * multiplier with amulet and lantern bonuses.
 */
package com.elribex.combat;

import com.elribex.attribute.ModAttributes;
import com.elribex.block.DecorAuras;
import com.elribex.compat.CuriosCompat;
import com.elribex.events.WorldEvents;
import com.elribex.item.ModItems;
import com.elribex.progression.ProgressionHelper;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CombatHelper {

    private CombatHelper() {}

    /**
     * Returns the attached state, which falls back to CombatState.DEFAULT when the player has none
     * yet.
     */
    public static CombatState get(ServerPlayer player) {
        return player.getData(ModCombatAttachments.COMBAT_STATE);
    }

    private static void set(ServerPlayer player, CombatState state) {
        player.setData(ModCombatAttachments.COMBAT_STATE, state);
    }

    // --- Dodge ---

    /**
     * Rolls the player in their look direction with brief damage resistance.
     */
    public static void tryDodge(ServerPlayer player) {
        ServerLevel level = player.level();
        long now = level.getGameTime();
        CombatState state = get(player);
        // The cooldown is written before the push, so a second request in the same tick already
        // fails this check.
        if (!state.isDodgeReady(now)) {
            return;
        }
        set(player, state.withDodgeUsed(now, DODGE_COOLDOWN_TICKS));

        Vec3 look = player.getLookAngle();
        // The look vector is flattened so the roll stays horizontal. Looking straight up or down
        // leaves a near-zero vector, which normalize turns into zero, so only the 0.1 upward push
        // applies.
        Vec3 horizontal = new Vec3(look.x, 0, look.z).normalize();
        player.push(horizontal.x * DODGE_IMPULSE, 0.1D, horizontal.z * DODGE_IMPULSE);
        player.syncVelocity = true;
        // Amplifier 4 is Resistance V, which blocks all damage for these 8 ticks. It is ambient
        // and shows no particles.
        player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE,
                DODGE_RESISTANCE_TICKS, 4, true, false));

        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS, 0.6F, 1.4F);
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.2D,
                player.getZ(), 8, 0.3D, 0.1D, 0.3D, 0.02D);
    }

    // --- Power strike ---

    /**
     * A mana-costing forward area strike that scales with Strength.
     */
    public static void tryPowerStrike(ServerPlayer player) {
        ServerLevel level = player.level();
        long now = level.getGameTime();
        CombatState state = get(player);
        // Both conditions are required: the cooldown must have passed and at least 8 mana must be
        // available, since withAbilityUsed itself does not check mana.
        if (!state.isAbilityReady(now) || state.mana() < ABILITY_MANA_COST) {
            return;
        }
        set(player, state.withAbilityUsed(now, ABILITY_COOLDOWN_TICKS, ABILITY_MANA_COST));

        int strength = ProgressionHelper.get(player).points().strength();
        // For example, Strength 6 gives 4.0 + 3.0 = 7.0 damage.
        float damage = ABILITY_BASE_DAMAGE + strength * 0.5F;

        Vec3 origin = player.position().add(0.0D, 1.0D, 0.0D);
        Vec3 look = player.getLookAngle();
        // The axis-aligned box covers the segment from chest height to 3.5 blocks along the look
        // direction, widened by 1.25 on every side. Looking diagonally therefore covers a wider
        // area than looking along an axis.
        AABB cone = new AABB(origin, origin.add(look.scale(ABILITY_RANGE)))
                .inflate(1.25D);

        List<LivingEntity> hit = level.getEntitiesOfClass(LivingEntity.class, cone,
                e -> e != player && e.isAlive());
        for (LivingEntity target : hit) {
            target.hurtServer(level, player.damageSources().playerAttack(player), damage);
            // Knockback points from the player to the target with horizontal strength 0.6. A
            // target at exactly the player's position gets a zero horizontal kick.
            Vec3 kick = target.position().subtract(player.position()).normalize().scale(0.6D);
            target.push(kick.x, 0.3D, kick.z);
        }

        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG,
                SoundSource.PLAYERS, 1.0F, 0.9F);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, origin.x + look.x, origin.y,
                origin.z + look.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    // --- Mana regen (called once per second from CombatEvents) ---

    public static void regenMana(ServerPlayer player) {
        double max = player.getAttributeValue(ModAttributes.MAX_MANA);
        CombatState state = get(player);
        // Nothing is written when mana is already at or above the maximum.
        if (state.mana() >= max) {
            return;
        }
        // The amulet counts whether it sits anywhere in the inventory or is equipped through
        // Curios.
        boolean amulet = player.getInventory().contains(stack -> stack.is(ModItems.AURORA_AMULET.get()))
                || CuriosCompat.isEquipped(player, ModItems.AURORA_AMULET.get());
        int bonus = amulet ? 2 : 0;
        int manaBonus = DecorAuras.nearRunicLantern(player) ? 2 : 0;
        // For example, a multiplier of 1 with both the amulet and a nearby lantern gives 5 mana
        // per call. The (int) cast truncates a fractional maximum, and the result is capped at it.
        int regen = WorldEvents.manaRegenMultiplier(player) + bonus + manaBonus;
        set(player, state.withMana(Math.min((int) max, state.mana() + regen)));
    }

    private static final int DODGE_COOLDOWN_TICKS = 30;   // 1.5s
    private static final float DODGE_IMPULSE = 0.9F;
    /**
     * 8 ticks is 0.4 seconds of damage immunity.
     */
    private static final int DODGE_RESISTANCE_TICKS = 8;

    private static final int ABILITY_COOLDOWN_TICKS = 80;  // 4s
    private static final int ABILITY_MANA_COST = 8;
    private static final double ABILITY_RANGE = 3.5D;
    private static final float ABILITY_BASE_DAMAGE = 4.0F;
}
