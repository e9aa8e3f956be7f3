/*
 * Builds the deer's layer for QuadrupedCreatureModel. The neck, head and both antlers are cubes in
 * the single "head" part, so the base class's look rotation swings them all together about the
 * neck's base.
 */
package com.elribex.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Deer model: a slender body, a raised neck and head with antlers, long legs. */
public class DeerModel extends QuadrupedCreatureModel {
    public DeerModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The pivot at y 10 with a box from −4 to 4 puts the body between y 6 and 14, which is
        // where the legs begin.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.0F, -8.0F, 8.0F, 8.0F, 16.0F),
                PartPose.offset(0.0F, 10.0F, 0.0F));
        // The pivot is at y 8 and the antlers' boxes start at −19, so their tips reach y −11,
        // above the model origin.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 24).addBox(-2.0F, -10.0F, -2.0F, 4.0F, 10.0F, 4.0F) // neck
                .texOffs(16, 24).addBox(-2.5F, -13.0F, -6.0F, 5.0F, 4.0F, 7.0F) // head
                .texOffs(40, 24).addBox(-5.0F, -19.0F, -1.0F, 3.0F, 6.0F, 1.0F) // antler
                .texOffs(40, 24).addBox(2.0F, -19.0F, -1.0F, 3.0F, 6.0F, 1.0F), // antler
                PartPose.offset(0.0F, 8.0F, -7.0F));
        // Legs 10 tall from y 14 end at 24, the ground, at x ±2.5, with the front legs at z −6 and
        // the hind legs at z 6.
        legs(root, 0, 40, 3.0F, 10.0F, 2.5F, 14.0F, -6.0F, 6.0F);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
