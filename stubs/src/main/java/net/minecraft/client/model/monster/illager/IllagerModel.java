// Stand-in for Minecraft's illager model.
package net.minecraft.client.model.monster.illager;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.IllagerRenderState;

public class IllagerModel<S extends IllagerRenderState> extends EntityModel<S> {
    /**
     * Unlike Minecraft, which fetches named child parts from the root and throws if one is absent,
     * this accepts any root.
     */
    public IllagerModel(ModelPart root) {
        super(root);
    }
}
