package com.elribex.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Astral jelly model: the ember jelly's pulsing bell, smaller, with longer tentacles. */
public class AstralJellyModel extends EmberJellyModel {
    public AstralJellyModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return jelly(8, 12);
    }
}
