// Stand-in for Minecraft's model: a root part whose pose resets before each animation.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class Model<S> {
    protected final ModelPart root;

    public Model(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    public void setupAnim(S state) {
        root.resetPose();
    }
}
