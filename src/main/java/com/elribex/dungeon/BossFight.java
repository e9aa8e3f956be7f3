/*
 * Runs a boss encounter one server tick at a time: `tick` is the only entry point and drives
 * everything else through a per-boss `Fight` record kept in a weak map. Each tick it first
 * enforces the room leash, then the health-based phase, then trims levitation on foes. After that
 * it either advances the current move or counts down the cooldown and draws a new move from a
 * distance-weighted pool. A move runs a wind-up of telegraph ticks and then per-tick action code
 * until it calls `done` (or `pull` resets itself), which clears the move and sets the next
 * cooldown.
 */
package com.elribex.dungeon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * A combat toolkit for the dungeon boss. The boss picks its attacks (melee,
 * charges, projectile salvos, ground stomps, effect fields, summons…) by
 * distance to its target, telegraphed with particles/sounds before they land.
 * The fight escalates in phases as the boss's life drains: more moves, shorter
 * windups and a phase shift that shoves the players back. The boss never
 * chases past its room and returns home if the players flee it.
 */
final class BossFight {
	/**
	 * Fixed modifier ids, so that `prepare` running again replaces these modifiers instead of
	 * stacking a second copy.
	 */
	private static final Identifier SPEED_BONUS = Identifier.fromNamespaceAndPath("elribex", "boss_fight_speed");
	private static final Identifier STEADY = Identifier.fromNamespaceAndPath("elribex", "boss_fight_steady");
	/**
	 * Tag put on summoned vexes; `foes` skips entities carrying it and `shades` counts them.
	 */
	private static final String SHADE_TAG = "elribex_boss_shade";
	/**
	 * Key in the boss's persistent data holding its home block as a packed long.
	 */
	private static final String HOME_KEY = "elribex_boss_home";

	/** Radius of the boss room around the boss's home. */
	private static final double ARENA = 40.0D;
	/**
	 * Distance from home past which the boss starts counting ticks away from home while it has no
	 * foe to fight.
	 */
	private static final double LEASH = 20.0D;
	/**
	 * Ticks away past `LEASH` before the boss is sent home.
	 */
	private static final int LEASH_TICKS = 100;

	/**
	 * Each move has a wind-up length in `windUpTicks`, a sound in `windUp`, particles in
	 * `telegraph` and an action in `run`; a new constant needs a case in each of these switches.
	 */
	private enum Move {
		DASH, SLAM, COMBO, BLINK, BOLTS, LEAP, PULL, DARKNESS, SHADES
	}

	/**
	 * Per-boss mutable fight state. `timer` counts ticks since the move began, `step` counts hits
	 * or shots inside a move, `dir` is the locked dash heading, and `hit` holds the UUIDs already
	 * struck by the current move so that each victim is hit at most once. `away` counts ticks for
	 * the leash.
	 */
	private static final class Fight {
		int cooldown = 40;
		int phase = 1;
		Move move;
		Move last;
		int timer;
		int step;
		Vec3 dir = Vec3.ZERO;
		final Set<UUID> hit = new HashSet<>();
		boolean prepared;
		int away;
	}

	/**
	 * Weak keys let a removed boss's state be dropped with it. Unlike the home, none of this is
	 * written to the entity, so a freshly loaded boss starts with a new `Fight` and `prepared`
	 * false.
	 */
	private static final Map<Mob, Fight> FIGHTS = new WeakHashMap<>();

	private BossFight() {
	}

	/** Tunes the boss once and runs the current attack (or picks a new one). */
	static void tick(ServerLevel level, Mob boss) {
		// The default `cooldown` of 40 gives a fresh fight two seconds of grace before the first
		// move.
		Fight f = FIGHTS.computeIfAbsent(boss, b -> new Fight());
		if (!f.prepared) {
			prepare(boss);
			f.prepared = true;
		}

		// The fight is confined to the boss room: straying too far, or staying
		// away from home too long without a visible foe in the room, sends the
		// boss back home and drops its target.
		BlockPosHome home = home(boss);
		double fromHome = boss.position().distanceTo(home.center());
		LivingEntity foe = boss.getTarget();
		// A foe only counts as fought if it is alive, in this level, inside the room and visible.
		// A target hiding behind walls therefore lets the `away` counter run.
		boolean fighting = foe != null && foe.isAlive() && foe.level() == level
				&& inRoom(level, home, foe.position()) && boss.hasLineOfSight(foe);
		// The counter resets on any tick the boss is within 20 blocks of home or has a foe to
		// fight. It only grows while both conditions fail. For example, at 25 blocks from home and
		// chasing nobody, the counter reaches 101 after 101 ticks and the boss is recalled.
		f.away = fromHome > LEASH && !fighting ? f.away + 1 : 0;
		// Being more than 44 blocks from home recalls the boss at once, without waiting for the
		// counter.
		if (fromHome > ARENA + 4.0D || f.away > LEASH_TICKS) {
			f.away = 0;
			level.sendParticles(ParticleTypes.LARGE_SMOKE, boss.getX(), boss.getY() + 1.0D, boss.getZ(), 30,
					0.5D, 1.0D, 0.5D, 0.02D);
			boss.teleportTo(home.center().x, home.center().y, home.center().z);
			boss.setTarget(null);
			boss.getNavigation().stop();
			// Dropping the move and setting a cooldown keeps a half-run attack from resuming at
			// the home spot.
			f.move = null;
			f.cooldown = 30;
			return;
		}

		float health = boss.getHealth() / boss.getMaxHealth();
		// Example: 50 of 150 health gives 0.333…, which is not above 0.33, so phase 2.
		int phase = health > 0.66F ? 1 : health > 0.33F ? 2 : 3;
		// The phase only ever rises, so healing never lowers it. Dropping from above 66% straight
		// to below 33% calls `phaseShift` once, with phase 3.
		if (phase > f.phase) {
			f.phase = phase;
			phaseShift(level, boss, phase);
			f.move = null;
			f.cooldown = 20;
			return;
		}

		// Long levitation on foes is cut short so they come back down.
		if (boss.tickCount % 5 == 0) {
			// `foes` only returns players and the current target, so other mobs keep their
			// levitation. Replacing an effect that has more than 40 ticks left with a fresh
			// 40-tick one caps its remaining time.
			for (LivingEntity e : foes(level, boss, boss.getBoundingBox().inflate(ARENA, LEASH, ARENA))) {
				MobEffectInstance lift = e.getEffect(MobEffects.LEVITATION);
				if (lift != null && lift.getDuration() > 40) {
					e.removeEffect(MobEffects.LEVITATION);
					e.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 40, 0));
				}
			}
		}

		LivingEntity target = boss.getTarget();
		if (target == null || !target.isAlive() || target.level() != level) {
			f.move = null;
			return;
		}
		// Line of sight is measured from the boss here, while `inRoom` also traces from home. Both
		// must hold.
		boolean inArena = inRoom(level, home, target.position()) && boss.hasLineOfSight(target);
		if (!inArena) {
			// With the target out of the room, a move still winding up is
			// cancelled; a move already past its wind-up plays out.
			if (f.move != null && f.timer <= windUpTicks(f.move, f.phase)) {
				f.move = null;
				f.cooldown = 20;
			}
			if (f.move == null) {
				return;
			}
		}

		if (f.move != null) {
			run(level, boss, target, f);
			return;
		}

		// The cooldown only drains while a valid target is in the room and no move is active.
		if (--f.cooldown > 0) {
			return;
		}
		Move next = choose(boss, target, f, level.getRandom());
		f.move = next;
		// `last` feeds `choose` on the next pick, so the same move is not drawn twice in a row.
		f.last = next;
		f.timer = 0;
		f.step = 0;
		// Clearing `hit` here lets each new move strike the same players again.
		f.hit.clear();
		windUp(level, boss, next);
	}

	// ---- The boss room ----

	private record BlockPosHome(Vec3 center) {
	}

	/** True for positions within the room: close to home with a clear line. */
	private static boolean inRoom(ServerLevel level, BlockPosHome home, Vec3 pos) {
		// The distance check comes first and spares the ray trace for far positions.
		if (pos.distanceTo(home.center()) > ARENA) {
			return false;
		}
		// The trace runs from 1.6 blocks above home to 1.2 above the position and only counts
		// solid block colliders, ignoring fluids. Any block in between makes the position count as
		// outside the room.
		Vec3 from = home.center().add(0.0D, 1.6D, 0.0D);
		Vec3 to = pos.add(0.0D, 1.2D, 0.0D);
		return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, CollisionContext.empty())).getType() == HitResult.Type.MISS;
	}

	private static BlockPosHome home(Mob boss) {
		CompoundTag data = boss.getPersistentData();
		// The first call fixes home at the boss's current block, so it must run while the boss
		// stands at its spawn. Later calls read the stored value.
		if (!data.contains(HOME_KEY)) {
			data.putLong(HOME_KEY, boss.blockPosition().asLong());
		}
		BlockPos pos = BlockPos.of(data.getLongOr(HOME_KEY, boss.blockPosition().asLong()));
		// Home is the bottom center of that block, so distances are measured at foot level.
		return new BlockPosHome(Vec3.atBottomCenterOf(pos));
	}

	// ---- Tuning and choice ----

	private static void prepare(Mob boss) {
		AttributeInstance speed = boss.getAttribute(Attributes.MOVEMENT_SPEED);
		if (speed != null) {
			// `ADD_MULTIPLIED_TOTAL` multiplies the final speed by 1.35, while knockback
			// resistance gets a flat +0.7.
			speed.addOrReplacePermanentModifier(new AttributeModifier(SPEED_BONUS, 0.35D,
					AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
		}
		AttributeInstance knock = boss.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
		if (knock != null) {
			knock.addOrReplacePermanentModifier(new AttributeModifier(STEADY, 0.7D,
					AttributeModifier.Operation.ADD_VALUE));
		}
	}

	/**
	 * Picks a move at random from a list in which each move appears as many times as its weight.
	 * Example: at 5 blocks in phase 2 with fewer than 3 shades, the pool is DASH×3, BOLTS×2,
	 * SLAM×2, PULL×2, LEAP×2, BLINK×1, DARKNESS×1 and SHADES×1, 14 entries in all. If DASH was
	 * last, its 3 copies are removed and the draw is over 11.
	 */
	private static Move choose(Mob boss, LivingEntity target, Fight f, RandomSource random) {
		double d = boss.distanceTo(target);
		List<Move> pool = new ArrayList<>();
		if (d < 3.5D) {
			add(pool, Move.COMBO, 4);
			add(pool, Move.SLAM, 2);
		} else if (d < 11.0D) {
			add(pool, Move.DASH, 3);
			add(pool, Move.BOLTS, 2);
			if (d < 7.0D) {
				add(pool, Move.SLAM, 2);
			}
			if (f.phase >= 2) {
				add(pool, Move.PULL, 2);
				add(pool, Move.LEAP, 2);
			}
		} else {
			add(pool, Move.BOLTS, 3);
			add(pool, Move.BLINK, 3);
			if (f.phase >= 2) {
				add(pool, Move.LEAP, 2);
			}
		}
		// BLINK also gets one entry in the middle band, alongside the far band's weight of 3.
		if (d >= 3.5D && d < 11.0D) {
			add(pool, Move.BLINK, 1);
		}
		if (f.phase >= 2) {
			add(pool, Move.DARKNESS, 1);
			if (shades((ServerLevel) boss.level(), boss) < 3) {
				add(pool, Move.SHADES, 1);
			}
		}
		// `removeIf` removes every copy of the last move, unless it is the only move left in the
		// pool. The pool is never empty, because each band adds at least one move, so `nextInt`
		// always gets a positive bound.
		pool.removeIf(m -> m == f.last && pool.stream().anyMatch(o -> o != f.last));
		return pool.get(random.nextInt(pool.size()));
	}

	private static void add(List<Move> pool, Move move, int weight) {
		for (int i = 0; i < weight; i++) {
			pool.add(move);
		}
	}

	/**
	 * Ranges in ticks are 45–64 in phase 1, 28–44 in phase 2 and 14–27 in phase 3.
	 */
	private static int nextCooldown(Fight f, RandomSource random) {
		return switch (f.phase) {
			case 1 -> 45 + random.nextInt(20);
			case 2 -> 28 + random.nextInt(17);
			default -> 14 + random.nextInt(14);
		};
	}

	private static void done(Fight f, Mob boss) {
		f.move = null;
		f.cooldown = nextCooldown(f, boss.getRandom());
	}

	// ---- Wind-ups ----

	private static void windUp(ServerLevel level, Mob boss, Move move) {
		SoundEvent sound = switch (move) {
			case DASH, LEAP -> SoundEvents.RAVAGER_ATTACK;
			case SLAM -> SoundEvents.WARDEN_ATTACK_IMPACT;
			case COMBO -> SoundEvents.PLAYER_ATTACK_SWEEP;
			case BLINK -> SoundEvents.ENDERMAN_TELEPORT;
			case BOLTS -> SoundEvents.EVOKER_PREPARE_ATTACK;
			case PULL -> SoundEvents.EVOKER_PREPARE_WOLOLO;
			case DARKNESS -> SoundEvents.WARDEN_HEARTBEAT;
			case SHADES -> SoundEvents.EVOKER_PREPARE_SUMMON;
		};
		// Played at the boss's block, with a null player, so every nearby client hears it.
		level.playSound(null, boss.blockPosition(), sound, SoundSource.HOSTILE, 1.4F, 0.7F);
	}

	private static int windUpTicks(Move move, int phase) {
		int base = switch (move) {
			case DASH -> 14;
			case SLAM -> 16;
			case COMBO -> 4;
			case BLINK -> 10;
			case BOLTS -> 12;
			case LEAP -> 10;
			case PULL -> 14;
			case DARKNESS -> 22;
			case SHADES -> 16;
		};
		// Phase 3 shortens the wind-up to three quarters, rounded down, with a floor of 3. For
		// example DASH goes from 14 to 10 and COMBO from 4 to 3.
		return phase == 3 ? Math.max(3, base * 3 / 4) : base;
	}

	// ---- Execution ----

	private static void run(ServerLevel level, Mob boss, LivingEntity target, Fight f) {
		int wind = windUpTicks(f.move, f.phase);
		// The timer is incremented before the check, so ticks 1 to `wind` are wind-up and `t` is 1
		// on the first action tick.
		f.timer++;
		if (f.timer <= wind) {
			hold(boss, target);
			telegraph(level, boss, target, f, f.timer, wind);
			return;
		}
		int t = f.timer - wind;
		switch (f.move) {
			case DASH -> dash(level, boss, f, t);
			case SLAM -> slam(level, boss, f, t);
			case COMBO -> combo(level, boss, target, f, t);
			case BLINK -> blink(level, boss, target, f);
			case BOLTS -> bolts(level, boss, target, f, t);
			case LEAP -> leap(level, boss, target, f, t);
			case PULL -> pull(level, boss, f);
			case DARKNESS -> darkness(level, boss, f);
			case SHADES -> summonShades(level, boss, f);
		}
	}

	/** Freezes the boss in place while it telegraphs, facing its target. */
	private static void hold(Mob boss, LivingEntity target) {
		boss.getNavigation().stop();
		// Vertical speed is kept so the boss still falls while frozen.
		boss.setDeltaMovement(0.0D, boss.getDeltaMovement().y, 0.0D);
		boss.getLookControl().setLookAt(target, 60.0F, 60.0F);
	}

	private static void telegraph(ServerLevel level, Mob boss, LivingEntity target, Fight f,
			int tick, int wind) {
		double x = boss.getX();
		double y = boss.getY();
		double z = boss.getZ();
		switch (f.move) {
			case DASH -> {
				// The dash heading is recomputed on every wind-up tick, so it locks toward where
				// the target stood on the last telegraph tick. The smoke marks 1, 3, 5 and 7
				// blocks along it.
				f.dir = horizontal(target.position().subtract(boss.position()));
				for (int i = 1; i <= 8; i += 2) {
					level.sendParticles(ParticleTypes.SMOKE, x + f.dir.x * i, y + 0.3D,
							z + f.dir.z * i, 2, 0.1D, 0.05D, 0.1D, 0.0D);
				}
			}
			case SLAM, LEAP -> level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.2D, z,
					6, 1.2D, 0.1D, 1.2D, 0.01D);
			case COMBO -> level.sendParticles(ParticleTypes.CRIT, x, y + 1.5D, z, 4, 0.5D, 0.5D, 0.5D, 0.1D);
			case BLINK -> level.sendParticles(ParticleTypes.PORTAL, x, y + 1.2D, z, 12, 0.6D, 1.0D, 0.6D, 0.3D);
			case BOLTS -> level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y + 2.4D, z, 4, 0.5D, 0.3D, 0.5D, 0.02D);
			// The ring shrinks toward the boss as the pull nears. With a wind-up of 14, it goes
			// from 11.2 blocks on tick 1 to 6.0 on tick 14.
			case PULL -> ring(level, boss, 6.0D + (wind - tick) * 0.4D, ParticleTypes.REVERSE_PORTAL);
			case DARKNESS -> level.sendParticles(ParticleTypes.SCULK_SOUL, x, y + 1.5D, z, 3, 1.5D, 1.0D, 1.5D, 0.02D);
			case SHADES -> level.sendParticles(ParticleTypes.SOUL, x, y + 1.0D, z, 4, 1.0D, 0.6D, 1.0D, 0.02D);
		}
	}

	private static Vec3 horizontal(Vec3 v) {
		Vec3 h = new Vec3(v.x, 0.0D, v.z);
		// A near-zero horizontal offset, such as a victim straight above, falls back to +Z. This
		// avoids normalizing a zero vector.
		return h.lengthSqr() < 1.0E-4D ? new Vec3(0.0D, 0.0D, 1.0D) : h.normalize();
	}

	private static float attack(Mob boss) {
		return (float) boss.getAttributeValue(Attributes.ATTACK_DAMAGE);
	}

	private static void strike(ServerLevel level, Mob boss, LivingEntity victim, float damage, double push, double lift) {
		victim.hurtServer(level, level.damageSources().mobAttack(boss), damage);
		// The knockback direction runs from the boss to the victim on the flat, with `lift` added
		// straight up.
		Vec3 away = horizontal(victim.position().subtract(boss.position())).scale(push);
		victim.push(away.x, lift, away.z);
		victim.needsSync = true;
	}

	private static List<LivingEntity> foes(ServerLevel level, Mob boss, AABB box) {
		Vec3 home = home(boss).center();
		// Filters to living entities other than the boss, within 42 blocks of home, visible to the
		// boss, not shades, and not creative or spectator players.
		return level.getEntitiesOfClass(LivingEntity.class, box, e -> e != boss && e.isAlive()
				&& e.position().distanceTo(home) <= ARENA + 2.0D && boss.hasLineOfSight(e)
				&& !e.entityTags().contains(SHADE_TAG)
				&& (!(e instanceof Player p) || (!p.isCreative() && !p.isSpectator()))
				// Non-player entities only count when they are the boss's
				// current target.
				&& (e instanceof Player || e == boss.getTarget()));
	}

	/** A lunging charge that hits everyone in its path. */
	private static void dash(ServerLevel level, Mob boss, Fight f, int t) {
		// The dash moves the boss on action ticks 1 to 8 and ends on tick 9. At 1.6 blocks per
		// tick that covers roughly 13 blocks before friction.
		if (t > 8) {
			done(f, boss);
			return;
		}
		double speed = f.phase == 3 ? 1.9D : 1.6D;
		boss.setDeltaMovement(f.dir.x * speed, boss.getDeltaMovement().y, f.dir.z * speed);
		boss.needsSync = true;
		level.sendParticles(ParticleTypes.LARGE_SMOKE, boss.getX(), boss.getY() + 0.8D, boss.getZ(), 3, 0.3D, 0.4D, 0.3D, 0.0D);
		for (LivingEntity e : foes(level, boss, boss.getBoundingBox().inflate(0.8D))) {
			// `add` returns false for a UUID already struck, so a victim is hit once per dash.
			if (f.hit.add(e.getUUID())) {
				strike(level, boss, e, attack(boss) * 0.8F, 1.6D, 0.5D);
				level.playSound(null, e.blockPosition(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.HOSTILE, 1.2F, 0.6F);
			}
		}
	}

	/** An expanding shockwave ring around the boss. */
	private static void slam(ServerLevel level, Mob boss, Fight f, int t) {
		if (t == 1) {
			level.playSound(null, boss.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.0F, 0.6F);
			level.sendParticles(ParticleTypes.EXPLOSION, boss.getX(), boss.getY() + 0.2D, boss.getZ(), 2, 0.5D, 0.0D, 0.5D, 0.0D);
		}
		// The radius grows one block per tick, from 2 on the first action tick to 8, and ends when
		// it would reach 9.
		double radius = 1 + t;
		if (radius > 8.0D) {
			done(f, boss);
			return;
		}
		ring(level, boss, radius, ParticleTypes.CLOUD);
		for (LivingEntity e : foes(level, boss, boss.getBoundingBox().inflate(radius + 1.0D, 2.0D, radius + 1.0D))) {
			// Dotting the offset with its own flat unit vector gives the horizontal distance to
			// the boss. A foe is hit when it is within 0.9 of the ring's radius and standing on
			// the ground, so jumping over the wave avoids it.
			double d = horizontal(e.position().subtract(boss.position())).dot(e.position().subtract(boss.position()));
			if (Math.abs(d - radius) < 0.9D && e.onGround() && f.hit.add(e.getUUID())) {
				strike(level, boss, e, attack(boss) * 0.85F, 1.0D, 0.6D);
			}
		}
	}

	private static void ring(ServerLevel level, Mob boss, double radius, ParticleOptions particle) {
		// Eight points per block of radius, but never fewer than 12.
		int points = Math.max(12, (int) (radius * 8.0D));
		for (int i = 0; i < points; i++) {
			double a = Math.PI * 2.0D * i / points;
			level.sendParticles(particle, boss.getX() + Math.cos(a) * radius, boss.getY() + 0.2D,
					boss.getZ() + Math.sin(a) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
		}
	}

	/** A combo of quick melee hits while the target stays close. */
	private static void combo(ServerLevel level, Mob boss, LivingEntity target, Fight f, int t) {
		int hits = f.phase == 3 ? 5 : f.phase == 2 ? 4 : 3;
		// Hits land on action ticks 1, 7, 13 and so on. Between hits the boss just keeps facing
		// the target.
		if (t % 6 != 1) {
			boss.getLookControl().setLookAt(target, 60.0F, 60.0F);
			return;
		}
		// Checked before a new hit, so phase 1 strikes at ticks 1, 7 and 13 and ends at 19. The
		// combo stops early once the target is over 4 blocks away.
		if (f.step >= hits || boss.distanceTo(target) > 4.0D) {
			done(f, boss);
			return;
		}
		f.step++;
		boss.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + 1.0D, target.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
		level.playSound(null, boss.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.HOSTILE, 1.0F, 0.7F + f.step * 0.08F);
		strike(level, boss, target, attack(boss) * 0.55F, 0.35D, 0.1D);
	}

	/** A short teleport to a spot behind the target, striking if it lands close. */
	private static void blink(ServerLevel level, Mob boss, LivingEntity target, Fight f) {
		// Picks the spot 2.2 blocks behind where the target faces, on the flat.
		Vec3 back = horizontal(target.getLookAngle()).scale(-2.2D);
		Vec3 spot = target.position().add(back);
		// If the spot is outside the room or the boss's box would collide there, the move ends
		// with no teleport and no hit.
		if (!inRoom(level, home(boss), spot)
				|| !level.noCollision(boss, boss.getBoundingBox().move(spot.subtract(boss.position())))) {
			done(f, boss);
			return;
		}
		level.sendParticles(ParticleTypes.LARGE_SMOKE, boss.getX(), boss.getY() + 1.2D, boss.getZ(), 25, 0.5D, 1.0D, 0.5D, 0.02D);
		boss.teleportTo(spot.x, spot.y, spot.z);
		boss.getLookControl().setLookAt(target, 180.0F, 180.0F);
		level.sendParticles(ParticleTypes.LARGE_SMOKE, boss.getX(), boss.getY() + 1.2D, boss.getZ(), 25, 0.5D, 1.0D, 0.5D, 0.02D);
		level.playSound(null, boss.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.2F, 0.5F);
		if (boss.distanceTo(target) < 4.0D) {
			strike(level, boss, target, attack(boss) * 0.9F, 0.6D, 0.2D);
		}
		done(f, boss);
	}

	/** A volley of shulker bullets, larger in phase 3. */
	private static void bolts(ServerLevel level, Mob boss, LivingEntity target, Fight f, int t) {
		int count = f.phase == 3 ? 5 : 3;
		// Bullets go out on action ticks 1, 6, 11 and so on. In phase 1 the three shots are done
		// by tick 16.
		if (t % 5 != 1) {
			return;
		}
		if (f.step >= count) {
			done(f, boss);
			return;
		}
		f.step++;
		// The bullet starts on a random axis out of the three.
		ShulkerBullet bolt = new ShulkerBullet(level, boss, target, Direction.Axis.values()[level.getRandom().nextInt(3)]);
		bolt.setPos(boss.getX(), boss.getY() + boss.getBbHeight() + 0.3D, boss.getZ());
		level.addFreshEntity(bolt);
		level.playSound(null, boss.blockPosition(), SoundEvents.SHULKER_SHOOT, SoundSource.HOSTILE, 1.0F, 0.6F);
	}

	/** A leap at the target's location, exploding on landing. */
	private static void leap(ServerLevel level, Mob boss, LivingEntity target, Fight f, int t) {
		if (t == 1) {
			Vec3 to = target.position().subtract(boss.position());
			double flat = Math.sqrt(to.x * to.x + to.z * to.z);
			// Horizontal speed scales with flat distance, clamped to 0.4–1.4. For example 7 blocks
			// gives 0.5 and 28 blocks gives 1.4.
			double reach = Mth.clamp(flat / 14.0D * 1.0D, 0.4D, 1.4D);
			Vec3 dir = horizontal(to);
			boss.setDeltaMovement(dir.x * reach, 0.95D, dir.z * reach);
			boss.needsSync = true;
			return;
		}
		// Landing is not checked before action tick 6, so the take-off tick still on the ground is
		// not read as a landing. Tick 50 forces the impact if the boss never touches down.
		if (t >= 6 && (boss.onGround() || t >= 50)) {
			level.playSound(null, boss.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.2F, 0.5F);
			level.sendParticles(ParticleTypes.EXPLOSION, boss.getX(), boss.getY() + 0.2D, boss.getZ(), 3, 1.0D, 0.1D, 1.0D, 0.0D);
			ring(level, boss, 4.5D, ParticleTypes.CAMPFIRE_COSY_SMOKE);
			for (LivingEntity e : foes(level, boss, boss.getBoundingBox().inflate(4.5D, 2.0D, 4.5D))) {
				strike(level, boss, e, attack(boss) * 0.9F, 1.2D, 0.7D);
			}
			done(f, boss);
			return;
		}
		level.sendParticles(ParticleTypes.SMOKE, boss.getX(), boss.getY(), boss.getZ(), 2, 0.3D, 0.1D, 0.3D, 0.0D);
	}

	/** Everyone nearby gets pulled toward the boss; a follow-up comes quickly. */
	private static void pull(ServerLevel level, Mob boss, Fight f) {
		for (LivingEntity e : foes(level, boss, boss.getBoundingBox().inflate(13.0D, 4.0D, 13.0D))) {
			Vec3 toward = horizontal(boss.position().subtract(e.position()));
			// The pull grows with distance, at 0.18 per block, capped at 1.8. A foe 5 blocks away
			// gets 0.9, one 10 or more blocks away gets 1.8.
			double d = Math.min(1.8D, e.distanceTo(boss) * 0.18D);
			e.push(toward.x * d, 0.35D, toward.z * d);
			e.needsSync = true;
		}
		level.playSound(null, boss.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 1.4F, 0.5F);
		// Instead of `done`, a fixed 10-tick cooldown is set, so the next move follows while foes
		// are still drawn in.
		f.move = null;
		f.cooldown = 10;
		f.last = Move.PULL;
	}

	/** Plunges the arena into darkness and slows everyone inside. */
	private static void darkness(ServerLevel level, Mob boss, Fight f) {
		for (LivingEntity e : foes(level, boss, boss.getBoundingBox().inflate(15.0D, 6.0D, 15.0D))) {
			e.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0));
			// Darkness lasts 80 ticks. Slowness lasts 50 ticks at amplifier 1.
			e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 1));
		}
		ring(level, boss, 6.0D, ParticleTypes.SCULK_SOUL);
		level.playSound(null, boss.blockPosition(), SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.HOSTILE, 1.5F, 0.6F);
		done(f, boss);
	}

	private static int shades(ServerLevel level, Mob boss) {
		// Counts tagged mobs near the boss. `choose` only offers SHADES while fewer than 3 exist,
		// so a summon from 2 can leave 4.
		return level.getEntitiesOfClass(Mob.class, boss.getBoundingBox().inflate(ARENA),
				e -> e.entityTags().contains(SHADE_TAG)).size();
	}

	/** Two short-lived vexes serving the boss. */
	private static void summonShades(ServerLevel level, Mob boss, Fight f) {
		for (int i = 0; i < 2; i++) {
			Vex shade = EntityTypes.VEX.create(level, EntitySpawnReason.MOB_SUMMONED);
			if (shade == null) {
				continue;
			}
			// Angles 0 and π put the two vexes 1.5 blocks on either side of the boss along the X
			// axis.
			double a = Math.PI * i;
			shade.snapTo(boss.getX() + Math.cos(a) * 1.5D, boss.getY() + 1.5D, boss.getZ() + Math.sin(a) * 1.5D, 0.0F, 0.0F);
			shade.setOwner(boss);
			// Limited life is 300 to 399 ticks.
			shade.setLimitedLife(300 + level.getRandom().nextInt(100));
			shade.addTag(SHADE_TAG);
			shade.setCustomName(Component.literal("Ombre"));
			level.addFreshEntity(shade);
			level.sendParticles(ParticleTypes.SOUL, shade.getX(), shade.getY(), shade.getZ(), 10, 0.3D, 0.3D, 0.3D, 0.02D);
		}
		done(f, boss);
	}

	/** Entering phase 2/3: a roar, brief resistance, knockback, and enrage in phase 3. */
	private static void phaseShift(ServerLevel level, Mob boss, int phase) {
		level.playSound(null, boss.blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2.0F, 0.6F);
		ring(level, boss, 3.0D, ParticleTypes.SOUL_FIRE_FLAME);
		ring(level, boss, 5.0D, ParticleTypes.SOUL_FIRE_FLAME);
		// Resistance at amplifier 4 for 30 ticks covers the roar, and the effect's particles are
		// hidden.
		boss.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 30, 4, false, false));
		// Foes within 7 blocks are pushed outward by 1.6 and lifted by 0.6.
		for (LivingEntity e : foes(level, boss, boss.getBoundingBox().inflate(7.0D, 3.0D, 7.0D))) {
			Vec3 away = horizontal(e.position().subtract(boss.position())).scale(1.6D);
			e.push(away.x, 0.6D, away.z);
			e.needsSync = true;
		}
		if (phase == 3) {
			BossMechanics.enrage(boss);
		}
	}
}
