// Stand-in for Minecraft's adult piglin model.
package net.minecraft.client.model.monster.piglin;

import net.minecraft.client.model.geom.ModelPart;

public class AdultPiglinModel extends PiglinModel {
    public AdultPiglinModel(ModelPart root) {
        super(root);
    }
}
