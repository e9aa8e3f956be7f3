/*
 * Models the drone directly on EntityModel with plain living-entity state, not on the quadruped
 * base. The rotor is built as a child of the core, so the core's bob and turn carry the rotor with
 * them. setupAnim then adds the rotor's own spin.
 */
package com.elribex.client.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

/** Drone model: a brass core with a lens eye, hovering under a spinning rotor. */
public class DroneModel extends EntityModel<LivingEntityRenderState> {
    private final ModelPart core;
    private final ModelPart rotor;

    public DroneModel(ModelPart root) {
        super(root);
        this.core = root.getChild("core");
        // The rotor is looked up under core, not under root, because createBodyLayer adds it
        // there.
        this.rotor = this.core.getChild("rotor");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        PartDefinition core = root.addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F)
                .texOffs(32, 0).addBox(-1.5F, -1.5F, -5.0F, 3.0F, 3.0F, 1.0F), // lens
                PartPose.offset(0.0F, 16.0F, 0.0F));
        // The two crossed 14-long bars sit 5 units above the core's centre, just over its top face
        // at −4.
        core.addOrReplaceChild("rotor", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-7.0F, -0.5F, -1.0F, 14.0F, 1.0F, 2.0F)
                .texOffs(0, 19).addBox(-1.0F, -0.5F, -7.0F, 2.0F, 1.0F, 14.0F),
                PartPose.offset(0.0F, -5.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        // The rotor turns a little over a quarter turn a tick; the core bobs every 3 s or so.
        this.rotor.yRot = state.ageInTicks * 1.6F;
        // The += builds on core.y, which super.setupAnim has just reset to 16; without that reset,
        // the offset would pile up every frame. The swing is ±0.8 units.
        this.core.y += Mth.sin(state.ageInTicks * 0.1F) * 0.8F;
        // Degrees become radians, so a yaw of 90 gives about 1.571.
        this.core.yRot = state.yRot * (float) (Math.PI / 180.0);
    }
}
