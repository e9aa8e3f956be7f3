/*
 * Defines a hostile mob that reuses the iron golem's body and base attributes but replaces its
 * goals so it hunts players. It refuses to target other SkyMachine mobs, ignores player
 * interaction and despawns like ordinary hostiles. It uses its own sounds. On the client it may
 * call emitSteam each tick, which places smoke through modelParticle by turning a model-space
 * pixel offset into world coordinates using the body yaw and the mob's scale.
 */
package com.elribex.skycity.mob;

import com.elribex.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The Sky City's hostile machine guard: an iron-golem body that hunts players. */
public class AutomatonGuard extends IronGolem implements Enemy, SkyMachine {
	public AutomatonGuard(final EntityType<? extends AutomatonGuard> type, final Level level) {
		super(type, level);
		// Experience dropped when it is killed by a player.
		this.xpReward = 15;
	}

	public static AttributeSupplier.Builder createAutomatonAttributes() {
		// Starts from the iron golem's attribute set and overrides six values; FOLLOW_RANGE 32
		// matches the 32-block reach given to MoveTowardsTargetGoal.
		return IronGolem.createAttributes()
				.add(Attributes.MAX_HEALTH, 60.0)
				.add(Attributes.ATTACK_DAMAGE, 9.0)
				.add(Attributes.ARMOR, 8.0)
				.add(Attributes.MOVEMENT_SPEED, 0.27)
				.add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
				.add(Attributes.FOLLOW_RANGE, 32.0);
	}

	@Override
	protected void registerGoals() {
		// Melee has priority 1 so it wins over wandering; the true flag keeps it chasing a target
		// it can no longer see.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
		this.goalSelector.addGoal(2, new MoveTowardsTargetGoal(this, 0.9, 32.0F));
		this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
		this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
		this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		// Retaliation comes first and alerts others to join; otherwise it targets the nearest
		// player, which it must be able to see.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	/** Never attacks other Sky machines. */
	@Override
	public boolean canAttack(final LivingEntity target) {
		// Short-circuits before the golem's own check, so a SkyMachine target is refused whatever
		// the parent would allow.
		return !(target instanceof SkyMachine) && super.canAttack(target);
	}

	/** Interacting does nothing (no iron-golem repair). */
	@Override
	protected InteractionResult mobInteract(final Player player, final InteractionHand hand) {
		// Returns PASS without calling super, so the iron golem's own interaction never runs.
		return InteractionResult.PASS;
	}

	/** Despawns when far away, like other hostiles. */
	@Override
	public boolean removeWhenFarAway(final double distanceSqr) {
		// Ignores distanceSqr; returning true lets the normal hostile despawn checks apply.
		return true;
	}

	// --- Sounds ---------------------------------------------------------------------------------
	@Override
	protected SoundEvent getAmbientSound() {
		return ModSounds.AUTOMATON_AMBIENT.get();
	}

	@Override
	protected SoundEvent getHurtSound(final DamageSource source) {
		return ModSounds.AUTOMATON_HURT.get();
	}

	@Override
	protected SoundEvent getDeathSound() {
		return ModSounds.AUTOMATON_DEATH.get();
	}

	@Override
	protected void playStepSound(final BlockPos pos, final BlockState state) {
		this.playSound(ModSounds.AUTOMATON_STEP.get(), 0.7F, 1.0F);
	}

	@Override
	public int getAmbientSoundInterval() {
		// Ambient sound interval in ticks, eight seconds at 20 ticks per second.
		return 160;
	}

	/** On the client, occasional steam puffs vent from the shoulders. */
	@Override
	public void aiStep() {
		super.aiStep();
		if (this.level().isClientSide()) {
			this.emitSteam();
		}
	}

	protected void emitSteam() {
		// Only one client tick in eight emits a puff, about 2.5 puffs per second on average.
		if (this.random.nextInt(8) != 0) {
			return;
		}
		// The side is chosen at random as +6.5 or -6.5 pixels, 35 pixels up, with no back offset,
		// and the smoke rises at 0.06.
		this.modelParticle(ParticleTypes.WHITE_SMOKE, this.random.nextBoolean() ? 6.5 : -6.5, 35.0, 0.0, 0.06);
	}

	/** Spawns a particle at a model-local offset (px, y-up, toward-the-back, from the feet), rotated to the body and scaled to the mob. */
	protected void modelParticle(final ParticleOptions particle, final double side, final double up,
			final double back, final double speedY) {
		final float yaw = this.yBodyRot * Mth.DEG_TO_RAD;
		// Converts model pixels to blocks; at scale 1.0, 35 pixels is 35 / 16 = 2.1875 blocks up.
		final double s = this.getScale() / 16.0;
		// fx and fz form the horizontal facing vector for the body yaw; (-fz, fx) is the sideways
		// axis, and the negated facing vector points back.
		final double fx = -Mth.sin(yaw);
		final double fz = Mth.cos(yaw);
		// Example: yaw 0 gives fx = 0 and fz = 1, so a side of 6.5 at scale 1 lands 0.40625 blocks
		// toward negative x, and a back offset moves toward negative z.
		final double x = this.getX() + (-fz * side - fx * back) * s;
		final double z = this.getZ() + (fx * side - fz * back) * s;
		// The particle's velocity is purely vertical; horizontal placement comes only from the
		// rotated offset.
		this.level().addParticle(particle, x, this.getY() + up * s, z, 0.0, speedY, 0.0);
	}
}
