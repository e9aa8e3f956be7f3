// Stand-in for Minecraft's piglin model.
package net.minecraft.client.model.monster.piglin;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.PiglinRenderState;

public class PiglinModel extends EntityModel<PiglinRenderState> {
    /**
     * Unlike Minecraft, which fetches named child parts from the root and throws if one is absent,
     * this accepts any root.
     */
    public PiglinModel(ModelPart root) {
        super(root);
    }
}
