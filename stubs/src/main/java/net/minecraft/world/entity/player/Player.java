// Stand-in for Minecraft's player: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    public record GameProfile(UUID id, String name) {}

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean creative, spectator;
    private int sleepCounter;
    public FishingHook fishing;
    public List<Component> systemMessages = new ArrayList<>();
    public List<Component> overlayMessages = new ArrayList<>();

    protected Player(Level level, GameProfile profile) {
        super(EntityTypes.PLAYER, level);
        this.profile = profile;
        setUUID(profile.id());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
    }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
        abilities.instabuild = creative;
        // Minecraft's spectator mode also sets flying and invulnerability; neither happens here.
        abilities.mayfly = creative || spectator;
        if (!abilities.mayfly) abilities.flying = false;
    }

    public boolean isCreative() { return creative; }
    public int getSleepTimer() { return sleepCounter; }
    @Override
    public boolean isSpectator() { return spectator; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public double blockInteractionRange() { return creative ? 5.0 : 4.5; }

    @Override
    public Component getName() { return Component.literal(profile.name()); }

    @Override
    public void sendSystemMessage(Component message) { systemMessages.add(message); }
    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(inventory.slotIndex(slot)); }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(inventory.slotIndex(slot), stack); }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (throwRandomly) item.setDeltaMovement(random.nextFloat() * 0.5 - 0.25, 0.2, random.nextFloat() * 0.5 - 0.25);
        else item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        return item;
    }

    /** Right-clicking an entity: the interact event, then the entity's own handling, then the held item's. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (isSpectator() || NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled()) {
            // A cancelled event gives PASS here; NeoForge returns the cancellation result the
            // listener set.
            return InteractionResult.PASS;
        }
        InteractionResult result = target.interact(this, hand, target.position());
        if (result.consumesAction()) return result;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            return stack.getItem().interactLivingEntity(stack, this, living, hand);
        }
        return InteractionResult.PASS;
    }

    /** A melee hit with whatever is in the main hand. */
    public void attack(Entity target) {
        if (!(level() instanceof ServerLevel level) || !target.isAlive() || target == this) return;
        collectEquipmentChanges();
        // Unlike Minecraft, no attack event is posted and the damage ignores attack cooldown,
        // critical hits, enchantments, knockback and sweeping.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (target.hurtServer(level, damageSources().playerAttack(this), damage) && target instanceof LivingEntity) {
            getMainHandItem().hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
        }
    }

    @Override
    public void tick() {
        super.tick();
        sleepCounter = isSleeping() ? Math.min(sleepCounter + 1, 100) : 0;
        cooldowns.tick();
        // Each carried stack ticks, told the equipment slot it sits in (none for the pack).
        if (level() instanceof ServerLevel level) {
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (stack.isEmpty()) continue;
                EquipmentSlot slot = null;
                for (EquipmentSlot s : EquipmentSlot.values()) if (inventory.slotIndex(s) == i) slot = s;
                stack.getItem().inventoryTick(stack, level, this, slot);
            }
        }
        // NeoForge also posts a Pre tick event at the start, which this stub never does.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isSpectator() || !isAlive()) return;
        for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
            item.playerTouch(this);
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        // Drops even under keepInventory, and Curse of Vanishing items drop too, unlike Minecraft.
        inventory.dropAll();
    }

    /** A dead player stays in the level until it respawns. */
    @Override
    protected void tickDeath() {}
}
