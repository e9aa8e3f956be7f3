/*
 * Builds the ash sheep's layer for QuadrupedCreatureModel, which animates the "head" part and the
 * four legs made by legs(). The horns are cubes within "head", so they turn with the look.
 */
package com.elribex.client.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Ash sheep model: a woolly body and a dark head, as a Nether sheep. */
public class AshSheepModel extends QuadrupedCreatureModel {
    public AshSheepModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The pivot at y 12 with a box from −5 to 5 spans y 7 to 17, which is the top of the legs.
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.5F, -5.0F, -8.0F, 9.0F, 10.0F, 16.0F),
                PartPose.offset(0.0F, 12.0F, 0.0F));
        // The head pivots at z −8, the body's front face. Both horns use the texture patch at (28,
        // 26), so they share one drawing.
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-3.0F, -4.0F, -6.0F, 6.0F, 6.0F, 8.0F)
                .texOffs(28, 26).addBox(-4.0F, -5.0F, -1.0F, 2.0F, 3.0F, 2.0F) // horn
                .texOffs(28, 26).addBox(2.0F, -5.0F, -1.0F, 2.0F, 3.0F, 2.0F), // horn
                PartPose.offset(0.0F, 8.0F, -8.0F));
        // Legs 4 wide and 7 tall reach from y 17 to 24, the ground, at x ±2.5, with the front legs
        // at z −5 and the hind legs at z 6.
        legs(root, 0, 40, 4.0F, 7.0F, 2.5F, 17.0F, -5.0F, 6.0F);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
