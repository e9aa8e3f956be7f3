// Stand-in for Minecraft's arrow: only what the mod calls.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private ItemStack pickupItem;
    private ItemStack weapon;
    private boolean inGround;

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

    @Override
    protected double getDefaultGravity() { return 0.05; }

    @Override
    protected boolean isStuck() { return inGround; }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // This stub adds no random critical bonus, unlike the game's critical arrows.
        int damage = (int) Math.ceil(Math.clamp(getDeltaMovement().length() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (level() instanceof ServerLevel level && target.hurtServer(level, projectileDamage("arrow"), damage)) {
            if (target instanceof LivingEntity living) doPostHurtEffects(living);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // A stuck arrow stops ticking and stays for good in this stub, while the game despawns
        // arrows that have lain in the ground for some time.
        inGround = true;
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
