// Stand-in for Minecraft's living entity: only what the mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemAttributeModifiers> appliedModifiers = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private float lastHurt;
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
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) return false;
        // Only the held item's blocking component is checked here; Minecraft also requires the
        // attack to come from in front and lets some damage types pass a raised shield.
        if (getUseItem().has(DataComponents.BLOCKS_ATTACKS)) {
            // A raised shield stops whatever has an entity behind it.
            boolean blocked = source.getDirectEntity() != null;
            NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, source, blocked ? amount : 0f, blocked));
            if (blocked) return false;
        }
        // Nothing reduces the damage here; Minecraft first cuts it by armor, armor toughness, the
        // resistance effect and enchantments, and absorption soaks it before health.
        float dealt = amount;
        if (invulnerableTime > 10) {
            // Still reeling from the last hit: only what exceeds it gets through.
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            attacker.lastHurtMob = this;
        }
        setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        if (isDeadOrDying()) die(source);
        return true;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingFallEvent(this)).isCanceled()) return false;
        // The 3-block threshold is fixed here; Minecraft subtracts the safe fall distance
        // attribute and multiplies by the fall damage multiplier attribute. A 5.5-block fall with
        // modifier 1 gives ceil(2.5) = 3.
        int damage = (int) Math.ceil((fallDistance - 3.0) * damageModifier);
        return damage > 0 && level() instanceof ServerLevel level && hurtServer(level, source, damage);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof ServerLevel level) {
            dropFromLootTable(level);
            dropCustomDeathLoot(level, source, lastHurtByMob instanceof Player);
        }
    }

    // The type's loot table, data/<ns>/loot_table/entities/<path>.json; the game's own creatures have none here.
    protected void dropFromLootTable(ServerLevel level) {
        Identifier id = EntityType.getKey(getType());
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, this).create(LootContextParamSets.ENTITY);
        for (ItemStack stack : level.getServer().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()))).getRandomItems(params)) spawnAtLocation(level, stack);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {}

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public boolean canAttack(LivingEntity target) { return target.isAlive() && target != this; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * A weaker effect, or an equal one that lasts no longer, is simply refused here; Minecraft
     * keeps a longer, weaker effect hidden under the stronger one to resume later, and applies the
     * effect's attribute modifiers on adding it.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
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
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }
    public ItemStack getUseItem() { return useItem; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }
    /** Letting go of the use key before the use is done, as a bow or staff is released. */
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }
    private void updateUsingItem() {
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining != 0 || level().isClientSide()) return;
        ItemStack used = useItem.copy();
        ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
        NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used));
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }
    public void swing(InteractionHand hand) { swingingArm = hand; }
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) { swingingArm = hand; }
    public boolean isFallFlying() { return false; }
    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }
    public boolean isSleeping() { return sleepingPos != null; }
    public void stopSleeping() { sleepingPos = null; }
    /**
     * No distance limit applies here; Minecraft gives false when the two eye positions are more
     * than 128 blocks apart.
     */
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
    public float maxUpStep() { return attributes.hasAttribute(Attributes.STEP_HEIGHT) ? (float) getAttributeValue(Attributes.STEP_HEIGHT) : 0.6f; }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (level() instanceof ServerLevel level) {
            for (MobEffectInstance e : List.copyOf(effects.values())) {
                if (!e.tickServer(level, this)) effects.remove(e.getEffect(), e);
            }
        }
        collectEquipmentChanges();
        if (isUsingItem()) updateUsingItem();
        aiStep();
        if (isDeadOrDying()) tickDeath();
        // A sleeper whose block is no bed wakes.
        if (isSleeping()) {
            BlockState bed = level().getBlockState(sleepingPos);
            if (!bed.getBlock().isBed(bed, level(), sleepingPos, this)) stopSleeping();
        }
    }

    /** Worn and held items lend their attribute modifiers while in a slot they name. */
    protected void collectEquipmentChanges() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemAttributeModifiers now = getItemBySlot(slot).getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
            ItemAttributeModifiers before = appliedModifiers.getOrDefault(slot, ItemAttributeModifiers.EMPTY);
            if (now.equals(before)) continue;
            for (ItemAttributeModifiers.Entry e : before.modifiers()) {
                AttributeInstance a = getAttribute(e.attribute());
                if (a != null && e.slot().test(slot)) a.removeModifier(e.modifier().id());
            }
            for (ItemAttributeModifiers.Entry e : now.modifiers()) {
                AttributeInstance a = getAttribute(e.attribute());
                if (a != null && e.slot().test(slot)) a.addOrReplacePermanentModifier(e.modifier());
            }
            appliedModifiers.put(slot, now);
        }
    }

    /**
     * Movement input in xxa and zza and the movement speed attribute go unused here, and ground
     * friction is fixed at 0.546 (0.6 × 0.91), where Minecraft takes the 0.6 from the block
     * underneath and also slows movement in water and lava.
     */
    public void aiStep() {
        if (isPassenger()) return;
        move(MoverType.SELF, getDeltaMovement());
        Vec3 d = getDeltaMovement();
        double gravity = 0.08;
        if (d.y <= 0 && getEffect(MobEffects.SLOW_FALLING) != null) {
            gravity = 0.01;
            resetFallDistance();
        }
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(d.x * friction, (d.y - (isNoGravity() ? 0 : gravity)) * 0.98, d.z * friction);
    }
}
