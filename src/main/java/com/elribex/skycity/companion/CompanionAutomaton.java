/*
 * Defines the companion mob, an iron golem subclass that keeps an owner UUID, a stay flag and a
 * bit set of installed modules, all saved to and restored from entity data. Owner interactions
 * repair it, install modules, toggle stay or show status. Installed BLADE, PLATING and BOOSTER
 * become permanent attribute modifiers through applyModules, while LENS only enables the laser
 * goal. Its movement goals rank melee above following, and its target goals prefer whoever fought
 * the owner, then its own attacker, then non-creeper hostiles. On death each installed module
 * drops as an item.
 */
package com.elribex.skycity.companion;

import com.elribex.item.ModItems;
import com.elribex.skycity.mob.SkyLasers;
import com.elribex.sound.ModSounds;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The companion automaton: a reprogrammed guard that follows and defends its owner.
 *
 * <p>It is derived from the vanilla {@link IronGolem}. What is added is
 * ownership, stay / follow, and modules that the player installs on it.
 * The owner is saved as a UUID, the modules as set bits.
 */
public class CompanionAutomaton extends IronGolem {
    /** Distance to the owner beyond which it starts following. */
    private static final double FOLLOW_START = 8.0;
    /** Distance to the owner beyond which it teleports to them. */
    private static final double TELEPORT_DISTANCE = 24.0;

    /**
     * Null until setOwner runs or a saved owner is loaded.
     */
    private UUID owner;
    /**
     * While true, the follow goal neither starts nor continues.
     */
    private boolean staying;
    /**
     * Each installed module ORs its bit() in here; has() tests it and the status message counts
     * set bits.
     */
    private int modules;

    /**
     * Both flags are set in the constructor, so freshly spawned and loaded instances carry them
     * alike.
     */
    public CompanionAutomaton(EntityType<? extends CompanionAutomaton> type, Level level) {
        super(type, level);
        setPlayerCreated(true);
        setPersistenceRequired();
    }

    /**
     * Later add calls for an attribute the golem already defines replace its base value, for
     * example 80 maximum health here.
     */
    public static AttributeSupplier.Builder createCompanionAttributes() {
        return IronGolem.createAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    public void setOwner(Player player) {
        owner = player.getUUID();
        // The visible name embeds the owner's display name as it is at the time of this call.
        setCustomName(Component.translatable("elribex.companion.name", player.getDisplayName()));
        setCustomNameVisible(true);
    }

    /**
     * Also null when the owner is not a player in this level, such as while offline, so callers
     * must handle null.
     */
    public Player getOwner() {
        return owner == null ? null : level().getPlayerByUUID(owner);
    }

    public boolean isOwnedBy(LivingEntity entity) {
        // False for every entity while there is no owner.
        return owner != null && entity.getUUID().equals(owner);
    }

    public boolean has(CompanionModule module) {
        // For a module whose bit is 4 and modules = 5 (binary 101), 5 & 4 = 4, which is nonzero,
        // so the module counts as installed.
        return (modules & module.bit()) != 0;
    }

    /**
     * For example, id("blade") gives elribex:companion_blade.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("elribex", "companion_" + path);
    }

    private void modifier(Holder<Attribute> attribute,
            String name, double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = getAttribute(attribute);
        // Entities without the attribute are skipped. The id check keeps each modifier to one
        // copy, because permanent modifiers are stored with the attributes and come back on load.
        if (instance != null && !instance.hasModifier(id(name))) {
            instance.addPermanentModifier(new AttributeModifier(id(name), amount, op));
        }
    }

    /**
     * Adds the attribute modifiers of every installed module. Modifiers that
     * are already present are skipped, so this is safe to call again.
     */
    private void applyModules() {
        if (has(CompanionModule.BLADE)) {
            modifier(Attributes.ATTACK_DAMAGE, "blade", 8.0, AttributeModifier.Operation.ADD_VALUE);
        }
        if (has(CompanionModule.PLATING)) {
            modifier(Attributes.ARMOR, "plating_armor", 10.0, AttributeModifier.Operation.ADD_VALUE);
            // Raises maximum health from 80 to 120. Installing a module heals fully afterwards, so
            // the new health is filled at once.
            modifier(Attributes.MAX_HEALTH, "plating_health", 40.0, AttributeModifier.Operation.ADD_VALUE);
        }
        if (has(CompanionModule.BOOSTER)) {
            // ADD_MULTIPLIED_BASE scales the base value: 0.3 * 0.4 = 0.12 is added, giving 0.42.
            modifier(Attributes.MOVEMENT_SPEED, "booster", 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            modifier(Attributes.STEP_HEIGHT, "booster_step", 0.5, AttributeModifier.Operation.ADD_VALUE);
        }
        // LENS is not an attribute — it gates LaserGoal below.
    }

    // ---- persistence ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // With no owner the key is omitted, and loading then leaves the owner null.
        if (owner != null) {
            output.putString("ElribexOwner", owner.toString());
        }
        output.putBoolean("ElribexStaying", staying);
        output.putInt("ElribexModules", modules);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        input.getString("ElribexOwner").ifPresent(uuid -> owner = UUID.fromString(uuid));
        // Missing keys default to following and to no modules.
        staying = input.getBooleanOr("ElribexStaying", false);
        modules = input.getIntOr("ElribexModules", 0);
        // Runs after modules is read so installed modules have their modifiers. Modifiers restored
        // with the attributes are skipped by id.
        applyModules();
    }

    // ---- AI ----

    @Override
    protected void registerGoals() {
        // Lower numbers win. Melee and follow both claim movement, and follow also refuses while a
        // target is set. The laser goal sets no flags, so it runs alongside melee.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.1, true));
        goalSelector.addGoal(2, new LaserGoal());
        goalSelector.addGoal(3, new FollowOwnerGoal());
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Defends the owner, hits back, and hunts hostile mobs other than creepers.
        targetSelector.addGoal(1, new DefendOwnerGoal());
        // Retaliates against whatever last hurt the companion.
        targetSelector.addGoal(2, new HurtByTargetGoal(this));
        // Checks roughly every 5 ticks for a visible hostile mob, without requiring a reachable
        // path. Creepers are skipped.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Mob.class, 5, true, false,
                (entity, level) -> entity instanceof Enemy && !(entity instanceof Creeper)));
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Never a player, never another companion.
        return !(target instanceof Player) && !(target instanceof CompanionAutomaton)
                && super.canAttack(target);
    }

    // Tamed things do not despawn.
    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        // Returning false keeps it loaded at any distance from players.
        return false;
    }

    // ---- sound ----

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.AUTOMATON_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.AUTOMATON_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.AUTOMATON_DEATH.get();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(ModSounds.AUTOMATON_STEP.get(), 0.7f, 1.0f);
    }

    @Override
    public int getAmbientSoundInterval() {
        // Value in ticks.
        return 160;
    }

    // ---- interaction ----

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Non-owners get default handling. Order matters below: repair, then module install, then
        // the sneak toggle, then status.
        if (!isOwnedBy(player)) {
            return InteractionResult.PASS;
        }
        // The client reports success; all effects and state changes happen on the server.
        if (!(level() instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        ItemStack stack = player.getItemInHand(hand);

        // Scrap metal repairs it.
        if (stack.is((Item) ModItems.SCRAP_METAL.get()) && getHealth() < getMaxHealth()) {
            // heal is capped at maximum health. Scrap used at full health skips this branch and
            // falls through to the status message.
            heal(15.0f);
            stack.consume(1, player);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    getX(), getY() + 1.5, getZ(), 12, 0.5, 0.6, 0.5, 0.1);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_USE, SoundSource.NEUTRAL, 0.6f, 1.4f);
            return InteractionResult.SUCCESS;
        }

        if (stack.getItem() instanceof ModuleItem moduleItem) {
            CompanionModule module = moduleItem.module();
            // A duplicate module is refused and the item is kept.
            if (has(module)) {
                serverPlayer.sendOverlayMessage(Component.translatable("elribex.companion.module.already")
                        .withStyle(ChatFormatting.GRAY));
                return InteractionResult.FAIL;
            }
            modules |= module.bit();
            applyModules();
            // Full heal after applying modules, so plating's extra maximum health starts filled.
            heal(getMaxHealth());
            stack.consume(1, player);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    getX(), getY() + 1.5, getZ(), 12, 0.5, 0.6, 0.5, 0.0);
            level.playSound(null, getX(), getY(), getZ(), SoundEvents.SMITHING_TABLE_USE,
                    SoundSource.NEUTRAL, 1.0f, 1.0f);
            serverPlayer.sendOverlayMessage(Component.translatable("elribex.companion.module.installed",
                    Component.translatable("item.elribex.module_" + module.id())).withStyle(ChatFormatting.GOLD));
            return InteractionResult.SUCCESS;
        }

        // Sneaking with an empty hand toggles stay / follow.
        if (player.isShiftKeyDown() && stack.isEmpty()) {
            staying = !staying;
            // Stops any current path, so a switch to stay halts it at once.
            getNavigation().stop();
            serverPlayer.sendOverlayMessage(Component.translatable(staying
                    ? "elribex.companion.stay" : "elribex.companion.follow").withStyle(ChatFormatting.GOLD));
            return InteractionResult.SUCCESS;
        }

        // Health is truncated to whole numbers. The last argument is the number of installed
        // modules.
        serverPlayer.sendOverlayMessage(Component.translatable("elribex.companion.status",
                        (int) getHealth(), (int) getMaxHealth(), Integer.bitCount(modules))
                .withStyle(ChatFormatting.GRAY));
        return InteractionResult.SUCCESS;
    }

    @Override
    public void die(DamageSource source) {
        // Installed modules drop on death.
        if (level() instanceof ServerLevel level) {
            for (CompanionModule module : CompanionModule.values()) {
                if (has(module)) {
                    spawnAtLocation(level, new ItemStack(ModuleItem.of(module)));
                }
            }
            Player player = getOwner();
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.sendSystemMessage(Component.translatable("elribex.companion.destroyed")
                        .withStyle(ChatFormatting.RED));
            }
        }
        super.die(source);
    }

    // ---- goals ----

    private class FollowOwnerGoal extends Goal {
        FollowOwnerGoal() {
            // Claims only movement, so looking and targeting goals can run at the same time.
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            Player player = getOwner();
            // Starts only beyond 8 blocks, compared squared as 64. It does not start while
            // staying, while the owner is a spectator, or while a target is set.
            return !staying && player != null && !player.isSpectator()
                    && getTarget() == null && distanceToSqr(player) > FOLLOW_START * FOLLOW_START;
        }

        @Override
        public boolean canContinueToUse() {
            Player player = getOwner();
            // Keeps going until within 3 blocks. This gap between 8 and 3 stops it toggling on and
            // off at a single distance. Spectator status is not rechecked here.
            return !staying && player != null && getTarget() == null
                    && distanceToSqr(player) > 3.0 * 3.0;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            Player player = getOwner();
            if (player == null) {
                return;
            }
            getLookControl().setLookAt(player, 10.0f, 30.0f);
            // Beyond 24 blocks, with the owner on the ground, it lands 2 blocks behind the owner's
            // horizontal facing. An owner looking along +x puts it at the owner's x minus 2.
            if (distanceToSqr(player) > TELEPORT_DISTANCE * TELEPORT_DISTANCE && player.onGround()) {
                teleportTo(player.getX() - player.getLookAngle().x * 2.0, player.getY(),
                        player.getZ() - player.getLookAngle().z * 2.0);
                getNavigation().stop();
            } else if (tickCount % 10 == 0) {
                getNavigation().moveTo(player, 1.1);
            }
        }

        @Override
        public void stop() {
            getNavigation().stop();
        }
    }

    private class DefendOwnerGoal extends TargetGoal {
        /**
         * Chosen in canUse and handed to start, which runs only after canUse returns true.
         */
        private LivingEntity candidate;

        DefendOwnerGoal() {
            super(CompanionAutomaton.this, false);
            setFlags(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            Player player = getOwner();
            if (player == null) {
                return false;
            }
            LivingEntity attacker = player.getLastHurtByMob();
            LivingEntity attacked = player.getLastHurtMob();
            // A living attacker of the owner is preferred; otherwise the mob the owner last hit is
            // used.
            candidate = attacker != null && attacker.isAlive() ? attacker : attacked;
            // Checks the companion's own rule, which excludes players and companions, and the
            // target goal's default targeting conditions.
            return candidate != null && candidate.isAlive() && CompanionAutomaton.this.canAttack(candidate)
                    && canAttack(candidate, TargetingConditions.DEFAULT);
        }

        @Override
        public void start() {
            // Sets the target before super.start, which reads the mob's target.
            mob.setTarget(candidate);
            super.start();
        }
    }

    /**
     * The lens: while the lens module is installed, fires a laser at the
     * current target within 16 blocks and in sight, every 60 ticks.
     */
    private class LaserGoal extends Goal {
        /**
         * The first shot waits 40 ticks. The value is not reset when the goal stops, so any
         * remaining wait carries over to the next target.
         */
        private int cooldown = 40;

        @Override
        public boolean canUse() {
            return has(CompanionModule.LENS) && getTarget() != null && getTarget().isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            if (target == null || !(level() instanceof ServerLevel level)) {
                return;
            }
            // Counts down once per tick, because the goal asks for an update every tick.
            if (--cooldown > 0) {
                return;
            }
            // 16 blocks is compared squared as 256. The shot starts at 85% of the entity's height
            // and aims at the centre of the target's bounding box.
            if (distanceToSqr(target) < 16.0 * 16.0 && getSensing().hasLineOfSight(target)) {
                Vec3 eye = new Vec3(getX(), getY() + getBbHeight() * 0.85, getZ());
                SkyLasers.fire(level, CompanionAutomaton.this, eye, target.getBoundingBox().getCenter(),
                        0xFFC040, 8.0f, 0.5,
                        entity -> entity instanceof Player || entity instanceof CompanionAutomaton);
                level.playSound(null, getX(), getY(), getZ(),
                        SoundEvents.BLAZE_SHOOT, SoundSource.NEUTRAL, 0.8f, 1.8f);
            }
            // Reset whether or not it fired, so an out-of-range or hidden target is retried 60
            // ticks later.
            cooldown = 60;
        }
    }
}
