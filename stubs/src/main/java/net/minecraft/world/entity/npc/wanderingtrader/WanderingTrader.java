// Stand-in for Minecraft's wandering trader: only what the mod calls.
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    /**
     * Never counts down here, while Minecraft's trader decrements it and despawns when it reaches
     * zero.
     */
    private int despawnDelay;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    public void setDespawnDelay(int ticks) { despawnDelay = ticks; }
    public int getDespawnDelay() { return despawnDelay; }
}
