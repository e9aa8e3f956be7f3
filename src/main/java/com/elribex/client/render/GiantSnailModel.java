/*
 * Builds the giant snail from a foot, a shell and one part holding both eye stalks. setupAnim
 * animates only the foot and the stalks, so only those two are kept as fields; the shell stays at
 * its rest pose.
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

/** Giant snail model: a foot that stretches as it creeps, a spiral shell and two eye stalks. */
public class GiantSnailModel extends EntityModel<CreatureRenderers.CreatureRenderState> {
    private final ModelPart foot;
    private final ModelPart stalks;

    public GiantSnailModel(ModelPart root) {
        super(root);
        this.foot = root.getChild("foot");
        this.stalks = root.getChild("stalks");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The foot sits on the ground line: the pivot is at y 24 and the box rises 3 above it.
        root.addOrReplaceChild("foot", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.5F, -3.0F, -8.0F, 7.0F, 3.0F, 16.0F),
                PartPose.offset(0.0F, 24.0F, 0.0F));
        // The shell's box spans z −4 to 6, so it sits toward the back of the foot, which runs from
        // −8 to 8.
        root.addOrReplaceChild("shell", CubeListBuilder.create()
                .texOffs(0, 19).addBox(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 10.0F),
                PartPose.offset(0.0F, 21.0F, 0.0F));
        // Both stalks are in one part, so a single xRot tilts them together. It pivots near the
        // front at z −7.
        root.addOrReplaceChild("stalks", CubeListBuilder.create()
                .texOffs(36, 19).addBox(-2.5F, -5.0F, 0.0F, 1.0F, 5.0F, 1.0F)
                .texOffs(36, 19).addBox(1.5F, -5.0F, 0.0F, 1.0F, 5.0F, 1.0F),
                PartPose.offset(0.0F, 21.0F, -7.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(CreatureRenderers.CreatureRenderState state) {
        super.setupAnim(state);
        // The foot stretches by up to 10% while moving; the stalks sway all the time.
        this.foot.zScale = 1.0F + Mth.sin(state.walkAnimationPos * 0.5F) * 0.1F * state.walkAnimationSpeed;
        // The stalks sway ±0.15 radians, with a period near 63 ticks.
        this.stalks.xRot = Mth.sin(state.ageInTicks * 0.1F) * 0.15F;
    }
}
