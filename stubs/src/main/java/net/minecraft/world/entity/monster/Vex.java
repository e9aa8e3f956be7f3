// Stand-in for Minecraft's vex: only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    private Mob owner;
    private boolean limitedLife;
    private int lifeTicks;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 14.0)
                .add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    public Mob getOwner() { return owner; }
    public void setOwner(Mob owner) { this.owner = owner; }

    public void setLimitedLife(int ticks) {
        limitedLife = true;
        lifeTicks = ticks;
    }

    @Override
    public void tick() {
        noPhysics = true;
        super.tick();
        noPhysics = false;
        // Minecraft's vex does not vanish when its time runs out but takes one starving damage
        // every 20 ticks until it dies.
        if (limitedLife && --lifeTicks <= 0) discard();
    }
}
