// Stand-in for Minecraft's living entity: only what the mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand swingingArm;
    public float xxa, zza, yBodyRot;
    public int hurtTime;
    private int deathTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER).add(Attributes.MOVEMENT_EFFICIENCY)
                .add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.SCALE).add(Attributes.STEP_HEIGHT);
    }

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0f, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public boolean isBaby() { return false; }
    public float getScale() { return attributes != null && attributes.hasAttribute(Attributes.SCALE) ? (float) attributes.getValue(Attributes.SCALE) : 1f; }
    @Override
    public float getBbWidth() { return super.getBbWidth() * getScale(); }
    @Override
    public float getBbHeight() { return super.getBbHeight() * getScale(); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying() || amount <= 0) return false;
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)) instanceof ICancellableEvent c
                && c.isCanceled()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            attacker.lastHurtMob = this;
        }
        hurtTime = 10;
        setHealth(health - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (!dead && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) dead = true;
    }
    public boolean canAttack(LivingEntity target) { return target.isAlive() && target != this; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); }
    public ItemStack getUseItem() { return useItem; }
    public void swing(InteractionHand hand) { swingingArm = hand; }
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) { swingingArm = hand; }
    public boolean isFallFlying() { return false; }
    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }
    public boolean isSleeping() { return sleepingPos != null; }
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    public float getVoicePitch() { return 1.0f; }
    public boolean isSensitiveToWater() { return false; }
    protected void playStepSound(BlockPos pos, BlockState state) {}

    @Override
    public void setYBodyRot(float r) { yBodyRot = r; }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(e -> !e.tickDown());
        aiStep();
        if (isDeadOrDying() && ++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public void aiStep() {
        Vec3 d = getDeltaMovement();
        if (!onGround() && !isNoGravity()) d = d.add(0, -0.08, 0);
        if (d.lengthSqr() < 1.0E-7) return;
        setDeltaMovement(d);
        move(MoverType.SELF, d);
        setDeltaMovement(getDeltaMovement().multiply(0.91, 0.98, 0.91));
    }
}
