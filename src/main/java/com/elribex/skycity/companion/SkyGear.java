/*
 * Gives Sky artifacts their right-click effects and the steam armor its reaction to incoming hits.
 * The Tesla gun and Piston Hammer do nothing on the client. On the server they first call
 * spendMana, which reads and rewrites the player's CombatState attachment. Only if that succeeds
 * do they put the held item on cooldown and deal beam or area damage. spare is the shared filter
 * the target searches and beam hits use to skip the user, other players and companion automatons.
 * onHurt runs from the event bus and limits its own rate through a game-time stamp kept in the
 * player's persistent data.
 */
package com.elribex.skycity.companion;

import com.elribex.combat.CombatState;
import com.elribex.combat.ModCombatAttachments;
import com.elribex.item.ModItems;
import com.elribex.skycity.mob.SkyLasers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Active Sky artifacts: each fires on right-click, spends the shared mana pool (CombatState), has a
 * cooldown, and never hits players or companion automatons. Also holds the steam-set burst.
 */
@EventBusSubscriber(modid = "elribex")
public final class SkyGear {
	private SkyGear() {
	}

	/** Spend Sky mana for a gear use; returns false (with a hint) if short. */
	static boolean spendMana(final ServerPlayer player, final int cost) {
		// Reads current mana from the player's COMBAT_STATE attachment; nothing is deducted unless
		// the full cost is there, so a player with 11 mana cannot fire the 12-cost Tesla gun at
		// all.
		final CombatState state = player.getData(ModCombatAttachments.COMBAT_STATE);
		if (state.mana() < cost) {
			player.sendOverlayMessage(
					Component.translatable("elribex.gear.no_mana", cost).withStyle(ChatFormatting.AQUA));
			return false;
		}
		// Writes back the state returned by withMana; e.g. 30 mana minus the hammer's 10 leaves
		// 20, and a cost of 0 always passes.
		player.setData(ModCombatAttachments.COMBAT_STATE, state.withMana(state.mana() - cost));
		return true;
	}

	/**
	 * True for the user, any other player and any CompanionAutomaton; callers negate it to choose
	 * what may be hit or pushed.
	 */
	private static boolean spare(final LivingEntity e, final Player user) {
		return e == user || e instanceof Player || e instanceof CompanionAutomaton;
	}

	/** Tesla gun — a chaining lightning beam. */
	public static class TeslaGunItem extends Item {
		private static final int COST = 12;
		private static final double RANGE = 24.0;

		public TeslaGunItem(final Properties properties) {
			super(properties);
		}

		@Override
		public InteractionResult use(final Level level, final Player player, final InteractionHand hand) {
			// On the client, or for a player that isn't a server player, this reports success
			// without spending mana, dealing damage or starting a cooldown; the real work runs
			// only on the server.
			if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer user)) {
				return InteractionResult.SUCCESS;
			}
			if (!spendMana(user, COST))
				return InteractionResult.FAIL;
			// The 12-tick cooldown is set only after mana was paid, so a failed attempt leaves the
			// item ready.
			player.getCooldowns().addCooldown(player.getItemInHand(hand), 12);

			final Vec3 eye = player.getEyePosition();
			Vec3 end = eye.add(player.getLookAngle().scale(RANGE));
			// The beam reaches 24 blocks but stops at the first solid block; fluids are ignored,
			// so it passes through water.
			final BlockHitResult block = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE, player));
			end = block.getLocation();

			// First target: nearest live entity along the look line (before the block).
			LivingEntity first = null;
			// Holds the distance along the beam of the closest candidate so far; the smallest
			// wins.
			double best = Double.MAX_VALUE;
			final Vec3 dir = end.subtract(eye).normalize();
			for (final LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
					new AABB(eye, end).inflate(1.5), entity -> entity.isAlive() && !spare(entity, player))) {
				final Vec3 c = e.getBoundingBox().getCenter();
				// along projects the mob's center onto the beam; mobs behind the eye or more than
				// one block past the stopping point are skipped.
				final double along = c.subtract(eye).dot(dir);
				if (along < 0 || along > eye.distanceTo(end) + 1)
					continue;
				// off is the sideways gap from the beam; a mob counts only within half its width
				// plus 0.6, e.g. 0.3 + 0.6 = 0.9 blocks for a 0.6-wide mob.
				final double off = c.distanceTo(eye.add(dir.scale(along)));
				if (off < e.getBbWidth() / 2 + 0.6 && along < best) {
					best = along;
					first = e;
				}
			}

			// The visual start point is 0.8 blocks ahead of the eye and 0.25 blocks lower.
			final Vec3 muzzle = eye.add(dir.scale(0.8)).add(0, -0.25, 0);
			server.playSound(null, player.getX(), player.getY(), player.getZ(),
					SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.6F, 1.8F);
			// With no target, only a line and sparks are drawn to the end point; no damage is
			// dealt, yet the mana and cooldown stay spent.
			if (first == null) {
				SkyLasers.line(server, muzzle, end, 0x60E8FF, 0.9F, 0.3);
				server.sendParticles(ParticleTypes.ELECTRIC_SPARK, end.x, end.y, end.z, 10, 0.2, 0.2, 0.2, 0.2);
				return InteractionResult.SUCCESS;
			}

			final List<LivingEntity> hit = new ArrayList<>();
			Vec3 from = muzzle;
			LivingEntity current = first;
			// Damage drops by 2 per link and the loop stops after 3 hits, so a full chain deals 8,
			// then 6, then 4.
			float damage = 8.0F;
			while (current != null && hit.size() < 3) {
				SkyLasers.fire(server, player, from, current.getBoundingBox().getCenter(), 0x60E8FF, damage,
						0.4, e -> spare(e, player));
				hit.add(current);
				from = current.getBoundingBox().getCenter();
				damage -= 2;
				// Chain to the nearest hostile not yet struck.
				LivingEntity next = null;
				// 36 is a squared distance, so a link only jumps to a mob within 6 blocks of the
				// last target, even at the corners of the 6-block search box.
				double nearest = 36;
				// This search checks for Enemy and the hit list instead of spare, so the chain
				// never returns to a mob it already struck.
				for (final LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
						current.getBoundingBox().inflate(6.0),
						entity -> entity.isAlive() && entity instanceof Enemy && !hit.contains(entity))) {
					final double d = e.distanceToSqr(current);
					if (d < nearest) {
						nearest = d;
						next = e;
					}
				}
				// A null next ends the chain early, e.g. after one hit when no other enemy is
				// near.
				current = next;
			}
			return InteractionResult.SUCCESS;
		}
	}

	/** Piston Hammer — a piston boost plus a ground slam shockwave. */
	public static class PistonHammerItem extends Item {
		private static final int COST = 10;

		public PistonHammerItem(final Properties properties) {
			super(properties);
		}

		@Override
		public InteractionResult use(final Level level, final Player player, final InteractionHand hand) {
			if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer user)) {
				return InteractionResult.SUCCESS;
			}
			if (!spendMana(user, COST))
				return InteractionResult.FAIL;
			// The 60-tick cooldown, three seconds at 20 ticks per second, is set only after mana
			// is paid.
			player.getCooldowns().addCooldown(player.getItemInHand(hand), 60);

			// The look direction is flattened to the horizontal plane, so pitch changes neither
			// the dash nor where the slam lands.
			final Vec3 look = player.getLookAngle().multiply(1, 0, 1).normalize();
			// Replaces the player's velocity with a horizontal dash of 1.5 and a small 0.25 lift.
			player.setDeltaMovement(look.x * 1.5, 0.25, look.z * 1.5);
			player.syncVelocity = true;

			final Vec3 front = player.position().add(look.scale(2.5));
			// A 5 by 3 by 5 box centered 2.5 blocks ahead; inflating by 1.5 vertically and then
			// moving up 1 spans from 0.5 below to 2.5 above the player's foot level.
			final AABB zone = new AABB(front, front).inflate(2.5, 1.5, 2.5).move(0, 1, 0);
			for (final LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, zone,
					entity -> entity.isAlive() && !spare(entity, player))) {
				// Each target takes 8 damage counted as a player attack, then is knocked along the
				// dash direction with 0.5 of lift.
				e.hurtServer(server, server.damageSources().playerAttack(player), 8.0F);
				e.push(look.x * 1.6, 0.5, look.z * 1.6);
				e.syncVelocity = true;
			}
			server.sendParticles(ParticleTypes.CLOUD, front.x, front.y + 0.5, front.z, 30, 1.2, 0.4, 1.2, 0.05);
			server.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PISTON_EXTEND,
					SoundSource.PLAYERS, 1.2F, 0.6F);
			server.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ANVIL_LAND,
					SoundSource.PLAYERS, 0.6F, 0.8F);
			return InteractionResult.SUCCESS;
		}
	}

	/**
	 * All four steam pieces must be worn at once; any missing piece disables the burst.
	 */
	private static boolean fullSteamSet(final Player player) {
		return player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.STEAM_HELMET.get())
				&& player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.STEAM_CHESTPLATE.get())
				&& player.getItemBySlot(EquipmentSlot.LEGS).is(ModItems.STEAM_LEGGINGS.get())
				&& player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.STEAM_BOOTS.get());
	}

	/** Full steam set: being struck by a living attacker bursts steam that shoves nearby foes away and speeds you off. */
	@SubscribeEvent
	public static void onHurt(final LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)
				|| !(player.level() instanceof ServerLevel level)) {
			return;
		}
		// Only hits whose source entity is living qualify, so environmental damage never triggers
		// a burst.
		if (!(event.getSource().getEntity() instanceof LivingEntity) || !fullSteamSet(player)) {
			return;
		}
		final long now = level.getGameTime();
		// The stored value is the next game time a burst is allowed; a missing key reads as 0, so
		// the first qualifying hit always passes.
		if (now < player.getPersistentData().getLongOr("ElribexSteamBurst", 0L))
			return;
		// Sets a 100-tick lockout before the shove runs; e.g. a burst at time 5000 blocks further
		// bursts until 5100.
		player.getPersistentData().putLong("ElribexSteamBurst", now + 100);

		for (final LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
				player.getBoundingBox().inflate(3.5), entity -> !spare(entity, player))) {
			// Each nearby mob that isn't spared is pushed horizontally away from the player with
			// strength 1.3 plus 0.45 upward; one at exactly the player's x and z gets no
			// horizontal push.
			final Vec3 push = e.position().subtract(player.position()).multiply(1, 0, 1).normalize().scale(1.3);
			e.push(push.x, 0.45, push.z);
			e.syncVelocity = true;
		}
		// Amplifier 1 means Speed II, lasting 60 ticks.
		player.addEffect(new MobEffectInstance(MobEffects.SPEED, 60, 1));
		level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 1, player.getZ(), 40, 1.2, 0.8,
				1.2, 0.08);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LAVA_EXTINGUISH,
				SoundSource.PLAYERS, 1.2F, 0.7F);
	}

	/** Wraps an item in a single-item stack. */
	public static ItemStack stack(final Item item) {
		return new ItemStack(item);
	}
}
