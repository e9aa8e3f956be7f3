/*
 * Builds the hedgehog's layer for QuadrupedCreatureModel. The quills are a wider, flatter cube in
 * the body part, and the snout is a cube in the head, so the base class's look and walk animation
 * drive them.
 */
package com.elribex.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Hedgehog model: a round quilled back over short legs. */
public class HedgehogModel extends QuadrupedCreatureModel {
    public HedgehogModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The body's box spans y 18 to 23 about pivot 21. The quill cube, from 17 to 20, overhangs
        // the body by half a unit at each side.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.5F, -3.0F, -4.5F, 7.0F, 5.0F, 9.0F)
                .texOffs(0, 14).addBox(-4.0F, -4.0F, -4.0F, 8.0F, 3.0F, 8.0F), // quills
                PartPose.offset(0.0F, 21.0F, 0.0F));
        // The snout's box, from z −5 to −3, juts ahead of the 3-deep head.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-2.0F, -2.0F, -3.0F, 4.0F, 4.0F, 3.0F)
                .texOffs(46, 0).addBox(-1.0F, 0.0F, -5.0F, 2.0F, 2.0F, 2.0F), // snout
                PartPose.offset(0.0F, 20.5F, -4.5F));
        // Legs 2 wide and 2 tall run from y 22 to the ground at 24, at x ±2, with the front legs
        // at z −3 and the hind legs at z 3.
        legs(root, 32, 14, 2.0F, 2.0F, 2.0F, 22.0F, -3.0F, 3.0F);
        return LayerDefinition.create(mesh, 64, 32);
    }
}
