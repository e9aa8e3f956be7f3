// Stand-in for Minecraft's villager model.
package net.minecraft.client.model.npc;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;

public class VillagerModel extends EntityModel<VillagerRenderState> {
    /**
     * Unlike Minecraft, which fetches named child parts from the root and throws if one is absent,
     * this accepts any root.
     */
    public VillagerModel(ModelPart root) {
        super(root);
    }
}
