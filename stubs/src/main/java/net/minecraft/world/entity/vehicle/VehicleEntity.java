// Stand-in for Minecraft's vehicle entity: only what the mod calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
    private int hurtTime;
    private int hurtDir = 1;
    private float damage;

    public VehicleEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    protected abstract Item getDropItem();

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || isInvulnerableTo(level, source)) return false;
        setHurtDir(-getHurtDir());
        setHurtTime(10);
        setDamage(getDamage() + amount * 10.0f);
        boolean creative = source.getEntity() instanceof Player p && p.getAbilities().instabuild;
        if (creative || getDamage() > 40.0f) {
            // The drop here ignores the entity-drops game rule, while the game drops the item only
            // when that rule is on.
            if (!creative) spawnAtLocation(level, new ItemStack(getDropItem()));
            discard();
        }
        return true;
    }

    public int getHurtTime() { return hurtTime; }
    public void setHurtTime(int ticks) { hurtTime = ticks; }
    public int getHurtDir() { return hurtDir; }
    public void setHurtDir(int dir) { hurtDir = dir; }
    public float getDamage() { return damage; }
    public void setDamage(float damage) { this.damage = damage; }
}
