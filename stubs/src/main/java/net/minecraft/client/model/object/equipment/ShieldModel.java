// Stand-in for Minecraft's shield model.
package net.minecraft.client.model.object.equipment;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Unit;

public class ShieldModel extends Model<Unit> {
    /**
     * Unlike Minecraft, which fetches its named parts from the root and throws if one is absent,
     * this accepts any root.
     */
    public ShieldModel(ModelPart root) {
        super(root);
    }
}
