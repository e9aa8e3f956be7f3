// Stand-in for Minecraft's armour model set: the model baked from an armour layer.
package net.minecraft.client.renderer.entity;

import java.util.function.Function;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

public record ArmorModelSet<T>(T model) {
    public static <T> ArmorModelSet<T> bake(ModelLayerLocation layer, EntityModelSet models, Function<ModelPart, T> factory) {
        return new ArmorModelSet<>(factory.apply(models.bakeLayer(layer)));
    }
}
