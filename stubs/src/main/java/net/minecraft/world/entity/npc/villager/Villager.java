// Stand-in for Minecraft's villager: only what the mod calls.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    private VillagerData villagerData = VillagerData.DEFAULT;
    private boolean villagerDataFinalized;

    public VillagerData getVillagerData() { return villagerData; }
    /**
     * Unlike Minecraft, a change of profession here does not drop the current trade offers.
     */
    public void setVillagerData(VillagerData data) { villagerData = data; }
    public void setVillagerDataFinalized(boolean finalized) { villagerDataFinalized = finalized; }
}
