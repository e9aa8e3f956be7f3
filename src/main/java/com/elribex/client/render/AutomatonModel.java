package com.elribex.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The automaton guard (and the companion built from one): the foreman's golem frame and motion in
 * a plainer riveted body with a boiler on the back and a single lens for a face.
 */
public class AutomatonModel extends ForemanModel {
    public AutomatonModel(ModelPart root) {
        super(root);
    }

    /** The part names and pivots match ForemanModel, whose animation drives them. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, -12.0F, -5.0F, 16.0F, 14.0F, 10.0F) // torso
                .texOffs(0, 24).addBox(-4.0F, -10.0F, 5.0F, 8.0F, 10.0F, 4.0F) // boiler
                .texOffs(24, 24).addBox(-5.0F, 2.0F, -3.5F, 10.0F, 6.0F, 7.0F), // hips
                PartPose.offset(0.0F, 2.0F, 0.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(52, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F)
                .texOffs(84, 0).addBox(-1.5F, -5.5F, -5.0F, 3.0F, 3.0F, 1.0F), // lens
                PartPose.offset(0.0F, -10.0F, -1.0F));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create()
                .texOffs(60, 16).addBox(-5.0F, -3.0F, -3.0F, 5.0F, 24.0F, 6.0F),
                PartPose.offset(-9.0F, -8.0F, 0.0F));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create()
                .texOffs(82, 16).addBox(0.0F, -3.0F, -3.0F, 5.0F, 24.0F, 6.0F),
                PartPose.offset(9.0F, -8.0F, 0.0F));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create()
                .texOffs(0, 40).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 14.0F, 6.0F),
                PartPose.offset(-4.5F, 10.0F, 0.0F));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create()
                .texOffs(24, 40).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 14.0F, 6.0F),
                PartPose.offset(4.5F, 10.0F, 0.0F));
        return LayerDefinition.create(mesh, 128, 64);
    }
}
