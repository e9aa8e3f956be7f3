/*
 * Draws a shulkling as a base, a lid and a head. The lid and the head share the pivot at y 20, and
 * at rest the head's box (y 15 to 20) lies inside the lid's box (y 14 to 20). setupAnim raises
 * only the lid, which shows the head; the base and the head never move.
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

/** Shulkling model: a small shell whose lid lifts to show the head, and opens wider as it walks. */
public class ShulklingModel extends EntityModel<CreatureRenderers.CreatureRenderState> {
    private final ModelPart lid;

    public ShulklingModel(ModelPart root) {
        super(root);
        this.lid = root.getChild("lid");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The base spans y 20 to 24, so it sits on the ground line.
        root.addOrReplaceChild("base", CubeListBuilder.create()
                .texOffs(0, 14).addBox(-4.0F, -4.0F, -4.0F, 8.0F, 4.0F, 8.0F), PartPose.offset(0.0F, 24.0F, 0.0F));
        root.addOrReplaceChild("lid", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -6.0F, -4.0F, 8.0F, 6.0F, 8.0F), PartPose.offset(0.0F, 20.0F, 0.0F));
        root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-2.5F, -5.0F, -2.5F, 5.0F, 5.0F, 5.0F), PartPose.offset(0.0F, 20.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(CreatureRenderers.CreatureRenderState state) {
        super.setupAnim(state);
        // Up to two pixels of peeking at rest, four while walking.
        this.lid.y -= 1.0F + Mth.sin(state.ageInTicks * 0.1F) + 2.0F * state.walkAnimationSpeed;
    }
}
