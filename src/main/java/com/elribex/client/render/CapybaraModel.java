/*
 * Builds the capybara's layer for QuadrupedCreatureModel, which turns the "head" part with the
 * look and swings the four legs made by legs(). The ears are cubes in the head, so they follow it.
 */
package com.elribex.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Capybara model: a barrel body with a blunt square head on short legs. */
public class CapybaraModel extends QuadrupedCreatureModel {
    public CapybaraModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The box from −5 to 4 about pivot 17 spans y 12 to 21, overlapping the legs' tops at y 20
        // so no gap shows.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0F, -5.0F, -8.0F, 10.0F, 9.0F, 16.0F),
                PartPose.offset(0.0F, 17.0F, 0.0F));
        // The head pivots at the body's front, z −8. Both ears read the same 2×2×1 patch at (32,
        // 26).
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-3.5F, -4.0F, -8.0F, 7.0F, 7.0F, 9.0F)
                .texOffs(32, 26).addBox(-3.5F, -6.0F, -2.0F, 2.0F, 2.0F, 1.0F) // ear
                .texOffs(32, 26).addBox(1.5F, -6.0F, -2.0F, 2.0F, 2.0F, 1.0F), // ear
                PartPose.offset(0.0F, 15.0F, -8.0F));
        // Legs 3 wide and 4 tall run from y 20 to the ground at 24, at x ±3, with the front legs
        // at z −5 and the hind legs at z 5.
        legs(root, 0, 44, 3.0F, 4.0F, 3.0F, 20.0F, -5.0F, 5.0F);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
