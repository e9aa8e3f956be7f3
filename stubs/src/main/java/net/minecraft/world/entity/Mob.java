// Stand-in for Minecraft's mob: only what the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    private final LookControl lookControl;
    private final MoveControl moveControl;
    private final PathNavigation navigation;
    private final Sensing sensing;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired, noAi, leashed;
    private BlockPos homePosition = BlockPos.ZERO;
    private int homeRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        navigation = new PathNavigation(this);
        sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {}

    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public PathNavigation getNavigation() { return navigation; }
    public Sensing getSensing() { return sensing; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }

    /**
     * Returns data untouched, unlike Minecraft, which also gives the mob a random follow-range
     * bonus and may make it left-handed.
     */
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason,
                                        SpawnGroupData data) {
        return data;
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public boolean removeWhenFarAway(double distanceSqr) { return true; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }
    public boolean isLeashed() { return leashed; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty() && random.nextFloat() < dropChances.getOrDefault(slot, 0.085f)) {
                spawnAtLocation(level, stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    public void setHomeTo(BlockPos pos, int radius) {
        homePosition = pos;
        homeRadius = radius;
    }
    public boolean hasHome() { return homeRadius != -1; }
    public BlockPos getHomePosition() { return homePosition; }
    public boolean isWithinHome(BlockPos pos) {
        return !hasHome() || homePosition.distSqr(pos) < (double) homeRadius * homeRadius;
    }

    protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // Goes straight to mobInteract, whereas Minecraft first handles leashes and certain held
        // items before calling it.
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        var a = getAttribute(Attributes.ATTACK_DAMAGE);
        return target.hurtServer(level, damageSources().mobAttack(this), a == null ? 0f : (float) a.getValue());
    }

    protected void customServerAiStep(ServerLevel level) {}

    @Override
    public void aiStep() {
        // A mob without AI stays where it was put.
        if (noAi) return;
        super.aiStep();
        if (!(level() instanceof ServerLevel server)) return;
        if (target != null && !target.isAlive()) target = null;
        targetSelector.tick();
        goalSelector.tick();
        moveControl.tick();
        lookControl.tick();
        customServerAiStep(server);
    }
}
