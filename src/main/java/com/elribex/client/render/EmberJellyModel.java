/*
 * Draws a jelly as a bell cube over a single part holding four tentacles. jelly(size, length)
 * builds the mesh and is shared with AstralJellyModel. setupAnim resizes the bell and swings the
 * tentacles with the same wave, offset in phase.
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

/** Ember jelly model: a pulsing bell over four trailing tentacles. */
public class EmberJellyModel extends EntityModel<CreatureRenderers.CreatureRenderState> {
    private final ModelPart bell;
    private final ModelPart tentacles;

    public EmberJellyModel(ModelPart root) {
        super(root);
        this.bell = root.getChild("bell");
        this.tentacles = root.getChild("tentacles");
    }

    /** The bell is {@code size} wide; the tentacles hang {@code length} below it. */
    static LayerDefinition jelly(int size, int length) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // For size 10, half is 5.
        float half = size / 2.0F;
        // The box runs from −size to 0 about pivot 14, so the bell sits above y 14; at size 10 it
        // spans y 4 to 14.
        root.addOrReplaceChild("bell", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-half, -size, -half, size, size, size), PartPose.offset(0.0F, 14.0F, 0.0F));
        CubeListBuilder tentacles = CubeListBuilder.create();
        // The loop fills the corners in turn: i = 0 gives (−, −), 1 gives (+, −), 2 gives (−, +)
        // and 3 gives (+, +), each inset 1.5 from the bell's edge, so size 10 puts them at ±3.5.
        for (int i = 0; i < 4; i++) {
            float x = (i % 2 == 0 ? -1 : 1) * (half - 1.5F);
            float z = (i < 2 ? -1 : 1) * (half - 1.5F);
            // A cube of side s unwraps to a patch 2s tall, so v = 2s is the first row below the
            // bell's patch; for size 10 that is v 20.
            tentacles.texOffs(0, size * 2).addBox(x - 0.5F, 0.0F, z - 0.5F, 1.0F, length, 1.0F);
        }
        // Sharing the bell's pivot at y 14, the tentacles hang from the bell's base down to y 14 +
        // length.
        root.addOrReplaceChild("tentacles", tentacles, PartPose.offset(0.0F, 14.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    public static LayerDefinition createBodyLayer() {
        return jelly(10, 8);
    }

    @Override
    public void setupAnim(CreatureRenderers.CreatureRenderState state) {
        super.setupAnim(state);
        // The bell swells and narrows about every 2.5 s while the tentacles trail behind the beat.
        float pulse = 1.0F + Mth.sin(state.ageInTicks * 0.125F) * 0.08F;
        this.bell.xScale = pulse;
        this.bell.zScale = pulse;
        // The height moves against the width, so at pulse 1.08 the bell is 0.92 tall.
        this.bell.yScale = 2.0F - pulse;
        // Subtracting 1 radian of phase makes the tentacles swing behind the bell's beat, by ±0.2
        // radians.
        this.tentacles.xRot = Mth.sin(state.ageInTicks * 0.125F - 1.0F) * 0.2F;
    }
}
