// Stand-in for Minecraft's lightning bolt: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setVisualOnly(boolean b) { visualOnly = b; }

    @Override
    public void tick() {
        super.tick();
        if (--life < 0) discard();
    }
}
