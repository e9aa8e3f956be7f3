// Stand-in for Minecraft's lightning bolt: strikes what stands near it on its first tick; only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setVisualOnly(boolean b) { visualOnly = b; }

    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft's bolt, this one lights no fire blocks where it lands.
        if (tickCount == 1 && !visualOnly && level() instanceof ServerLevel level) {
            for (Entity e : level.getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) {
                if (!NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(e)).isCanceled()) e.thunderHit(level, this);
            }
        }
        if (--life < 0) discard();
    }
}
