/*
 * Builds the salamander's layer for QuadrupedCreatureModel, which reads its "head" and four leg
 * parts and animates them. The tail is a second cube in the "body" part, so it moves only with the
 * body and has no motion of its own.
 */
package com.elribex.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Ash salamander model: a long low body with a tail, a flat head and splayed legs. */
public class AshSalamanderModel extends QuadrupedCreatureModel {
    public AshSalamanderModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // With the pivot at y 21, the 3-tall box spans y 19 to 22. The tail box begins at z 6,
        // where the body ends.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2.5F, -2.0F, -6.0F, 5.0F, 3.0F, 12.0F)
                .texOffs(0, 15).addBox(-1.0F, -1.5F, 6.0F, 2.0F, 2.0F, 9.0F), // tail
                PartPose.offset(0.0F, 21.0F, 0.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(34, 0).addBox(-2.5F, -1.5F, -5.0F, 5.0F, 3.0F, 5.0F),
                PartPose.offset(0.0F, 20.5F, -6.0F));
        // Legs 2 wide and 3 tall hang from y 21 down to 24, the ground line, at x ±3.5, with the
        // front legs at z −4 and the hind legs at z 4.
        legs(root, 34, 10, 2.0F, 3.0F, 3.5F, 21.0F, -4.0F, 4.0F);
        return LayerDefinition.create(mesh, 64, 32);
    }
}
