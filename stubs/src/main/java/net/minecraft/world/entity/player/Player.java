// Stand-in for Minecraft's player: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public record GameProfile(UUID id, String name) {}

    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean creative, spectator;
    public FishingHook fishing;
    public final List<Component> systemMessages = new ArrayList<>();
    public final List<Component> overlayMessages = new ArrayList<>();

    protected Player(Level level, GameProfile profile) {
        super(EntityTypes.PLAYER, level);
        this.profile = profile;
        setUUID(profile.id());
    }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
        abilities.instabuild = creative;
        abilities.mayfly = creative || spectator;
        if (!abilities.mayfly) abilities.flying = false;
    }

    public boolean isCreative() { return creative; }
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
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
