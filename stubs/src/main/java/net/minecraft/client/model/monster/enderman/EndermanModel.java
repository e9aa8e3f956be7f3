// Stand-in for Minecraft's enderman model.
package net.minecraft.client.model.monster.enderman;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EndermanRenderState;

public class EndermanModel<S extends EndermanRenderState> extends EntityModel<S> {
    /**
     * Unlike Minecraft, which fetches named child parts from the root and throws if one is absent,
     * this accepts any root.
     */
    public EndermanModel(ModelPart root) {
        super(root);
    }
}
