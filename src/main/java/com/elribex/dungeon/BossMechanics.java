/*
 * Runs boss behaviour on the server every entity tick for living mobs carrying the boss-state
 * attachment. Bosses tagged elribex_boss are handed to BossFight, while the rest use generic
 * mechanics driven by the stored BossMechanicState. Each tick reads that state and counts the slam
 * cooldown down. It summons adds once at 60% health and enrages once at 30%, then writes a new
 * state back. The flags in that state keep the summon and the enrage from repeating.
 */
package com.elribex.dungeon;

import com.elribex.combat.PartyScaling;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "elribex")
public class BossMechanics {

	private static final int SLAM_COOLDOWN_TICKS = 70;
	private static final double SLAM_RADIUS = 4.0;
	private static final float SLAM_DAMAGE = 8;

	private static final Identifier ENRAGE_DAMAGE_BONUS = Identifier.fromNamespaceAndPath("elribex", "boss_enrage");

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		if (event.getEntity().level().isClientSide()) return;
		if (!(event.getEntity() instanceof Mob boss) || !boss.hasData(ModDungeonAttachments.BOSS_STATE) || !boss.isAlive()) return;
		// The client-side check above means this level is server-side, so the cast holds.
		ServerLevel level = (ServerLevel) boss.level();

		if (boss.tickCount % 40 == 0) PartyScaling.apply(boss, 32);

		// Handbuilt bosses (elribex_boss tag) run their own phases in BossFight
		// instead of the generic mechanics below.
		if (boss.entityTags().contains("elribex_boss")) {
			BossFight.tick(level, boss);
			return;
		}

		BossMechanicState state = boss.getData(ModDungeonAttachments.BOSS_STATE);
		float healthFraction = boss.getHealth() / boss.getMaxHealth();

		// The count drops by one per tick, so slams land at most every 70 ticks. Without a target
		// it keeps falling below zero, and the slam fires on the first tick a target appears.
		int cooldown = state.slamCooldown() - 1;
		if (cooldown <= 0 && boss.getTarget() != null) {
			slam(level, boss);
			cooldown = SLAM_COOLDOWN_TICKS;
		}

		boolean addsSummoned = state.addsSummoned();
		// Example: a 200-health boss at 120 has a fraction of 0.6 and summons; one hit from above
		// 60% to below 30% fires both summon and enrage in the same tick.
		if (!addsSummoned && healthFraction <= 0.6f) {
			summonAdds(level, boss);
			addsSummoned = true;
		}

		boolean enraged = state.enraged();
		if (!enraged && healthFraction <= 0.3f) {
			enrage(boss);
			enraged = true;
		}

		boss.setData(ModDungeonAttachments.BOSS_STATE, new BossMechanicState(cooldown, addsSummoned, enraged));
	}

	private static void slam(ServerLevel level, Mob boss) {
		// The box grows 4 blocks on every side, so the slam also hits other mobs near the boss,
		// not only players.
		AABB area = boss.getBoundingBox().inflate(SLAM_RADIUS);
		List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, area,
				e -> e != boss && e.isAlive());

		for (LivingEntity target : targets) {
			target.hurtServer(level, level.damageSources().mobAttack(boss), SLAM_DAMAGE);
			Vec3 knockback = target.position().subtract(boss.position()).normalize().scale(1.2);
			// Knockback is horizontal, away from the boss, at strength 1.2, with a fixed 0.4
			// upward lift.
			target.push(knockback.x, 0.4, knockback.z);
		}

		level.playSound(null, boss.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2f, 0.8f);
		level.sendParticles(ParticleTypes.EXPLOSION, boss.getX(), boss.getY() + 0.2, boss.getZ(),
				1, 0, 0, 0, 0);
	}

	private static void summonAdds(ServerLevel level, Mob boss) {
		for (int i = 0; i < 2; i++) {
			Zombie add = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.MOB_SUMMONED);
			if (add == null) continue;
			// Angles 0 and π place the two adds 2 blocks east and west of the boss.
			double angle = 2 * Math.PI * i / 2;
			double x = boss.getX() + Math.cos(angle) * 2.0;
			double z = boss.getZ() + Math.sin(angle) * 2.0;
			add.snapTo(x, boss.getY(), z, 0, 0);
			add.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0);
			add.setHealth((float) add.getAttributeValue(Attributes.MAX_HEALTH));
			add.setCustomName(Component.literal("Adorateur des ombres"));
			add.setCustomNameVisible(true);
			add.setPersistenceRequired();
			level.addFreshEntity(add);
		}
		level.playSound(null, boss.blockPosition(), SoundEvents.ZOMBIE_AMBIENT, SoundSource.HOSTILE, 1.0f, 0.6f);
	}

	static void enrage(Mob boss) {
		AttributeInstance damage = boss.getAttribute(Attributes.ATTACK_DAMAGE);
		if (damage != null) {
			// The fixed id replaces this modifier on repeat calls instead of stacking it; the
			// total attack damage is multiplied by 1.75, so 10 becomes 17.5.
			damage.addOrReplacePermanentModifier(new AttributeModifier(
					ENRAGE_DAMAGE_BONUS, 0.75, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
		}
		// The effects last 999999 ticks with particles and icon hidden; amplifier 1 gives Speed
		// II.
		boss.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0, false, false));
		boss.addEffect(new MobEffectInstance(MobEffects.SPEED, 999999, 1, false, false));
		boss.level().playSound(null, boss.blockPosition(), SoundEvents.RAVAGER_STUNNED, SoundSource.HOSTILE, 1.0f, 0.5f);
	}
}
