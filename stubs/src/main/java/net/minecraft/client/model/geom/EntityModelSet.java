// Stand-in for Minecraft's baked model layers: bakes the registered layer definitions.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        layers.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = layers.get(location);
        // An unregistered layer gives an empty part in this stub, while Minecraft throws instead.
        return definition == null ? new ModelPart(java.util.List.of(), Map.of()) : definition.bakeRoot();
    }
}
