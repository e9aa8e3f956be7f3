// Stand-in for Minecraft's arrow: only what the mod calls.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private ItemStack pickupItem;
    private ItemStack weapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
            ItemStack pickupItem, ItemStack weapon) {
        this(type, level);
        this.pickupItem = pickupItem.copy();
        this.weapon = weapon;
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
            ItemStack pickupItem, ItemStack weapon) {
        this(type, owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ(), level, pickupItem, weapon);
        setOwner(owner);
        if (owner instanceof net.minecraft.world.entity.player.Player) pickup = Pickup.ALLOWED;
    }

    public void setBaseDamage(double damage) { baseDamage = damage; }
    public double getBaseDamage() { return baseDamage; }
    public ItemStack getWeaponItem() { return weapon; }

    public ItemStack getPickupItem() {
        return pickupItem != null ? pickupItem.copy() : getDefaultPickupItem();
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected void doPostHurtEffects(LivingEntity target) {}

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
