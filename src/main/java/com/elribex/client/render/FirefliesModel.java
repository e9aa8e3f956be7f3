/*
 * Draws five one-unit cubes named fly_0 to fly_4, each with its own rest pose at (0, 20, 0).
 * setupAnim places each one every frame on a circle of its own radius and speed, with a vertical
 * bob.
 */
package com.elribex.client.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/** Fireflies model: five single-pixel lights circling one another, each on its own beat. */
public class FirefliesModel extends EntityModel<CreatureRenderers.CreatureRenderState> {
    private static final int COUNT = 5;
    private final ModelPart[] flies = new ModelPart[COUNT];

    public FirefliesModel(ModelPart root) {
        super(root);
        for (int i = 0; i < COUNT; i++) {
            // These names must match the "fly_" + i parts built in createBodyLayer, or getChild
            // finds nothing for that index.
            this.flies[i] = root.getChild("fly_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        for (int i = 0; i < COUNT; i++) {
            root.addOrReplaceChild("fly_" + i, CubeListBuilder.create()
                    .texOffs(0, 0).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F), PartPose.offset(0.0F, 20.0F, 0.0F));
        }
        return LayerDefinition.create(mesh, 16, 16);
    }

    @Override
    public void setupAnim(CreatureRenderers.CreatureRenderState state) {
        super.setupAnim(state);
        for (int i = 0; i < COUNT; i++) {
            // Each light circles at its own speed and radius, a fifth of a turn apart.
            float t = state.ageInTicks * (0.08F + i * 0.015F) + i * 1.2566F;
            // x and z are replaced outright on a circle of radius 2 + i, so the radii run from 2
            // to 6 units.
            this.flies[i].x = Mth.cos(t) * (2.0F + i);
            this.flies[i].z = Mth.sin(t) * (2.0F + i);
            // y adds to the rest height of 20, so each light bobs ±2 around it, 1.7 times as fast
            // as it circles.
            this.flies[i].y += Mth.sin(t * 1.7F) * 2.0F;
        }
    }
}
