// Stand-in for Minecraft's baby piglin model.
package net.minecraft.client.model.monster.piglin;

import net.minecraft.client.model.geom.ModelPart;

public class BabyPiglinModel extends PiglinModel {
    public BabyPiglinModel(ModelPart root) {
        super(root);
    }
}
