// Stand-in for Minecraft's item-carrying thrown projectile: only what the mod calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner,
            Level level, ItemStack stack) {
        this(type, level);
        setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
        setOwner(owner);
        setItem(stack);
    }

    protected abstract Item getDefaultItem();

    @Override
    protected double getDefaultGravity() { return 0.03; }

    /**
     * Keeps the whole stack count, while Minecraft stores a copy holding one item.
     */
    public void setItem(ItemStack stack) { item = stack.copy(); }

    public ItemStack getItem() { return item != null ? item : new ItemStack(getDefaultItem()); }
}
