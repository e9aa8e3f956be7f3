/*
 * Defines a flat ray-like creature model and animates it. It has a body with two wing parts
 * attached as children of the body. createBodyLayer builds the geometry on a 128x64 texture sheet.
 * The constructor looks the parts up by the same names. setupAnim flaps the wings in mirror image
 * and bobs the body. The wings are children, so they ride along with the bob.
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

/**
 * Void ray model.
 */
public class VoidRayModel extends EntityModel<CreatureRenderers.CreatureRenderState>
{
	private final ModelPart body;
	private final ModelPart leftWing;
	private final ModelPart rightWing;

	public VoidRayModel(ModelPart root)
	{
		super(root);

		// These names must match those given in createBodyLayer. The wings are fetched from the
		// body because they were added under it, not under the root.
		this.body = root.getChild("body");
		this.rightWing = this.body.getChild("right_wing");
		this.leftWing = this.body.getChild("left_wing");
	}
	
	public static LayerDefinition createBodyLayer()
	{
		MeshDefinition meshDefinition = new MeshDefinition();
		PartDefinition partDefinition = meshDefinition.getRoot();

		// Body
        PartDefinition body = partDefinition.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-5.0F, -1.5F, -8.0F, 10.0F, 3.0F, 15.0F)
                .texOffs(50, 18)
                .addBox(-3.2F, -1.5F, -8.3F, 2.0F, 1.0F, 1.0F)
                .texOffs(56, 18)
                .addBox(1.2F, -1.5F, -8.3F, 2.0F, 1.0F, 1.0F)
                .texOffs(50, 0)
                .addBox(-1, -1.0F, 7.0F, 2, 1, 12),
                PartPose.offset(0.0F, 21.0F, 0.0F));

		// Right wing
        body.addOrReplaceChild("right_wing", CubeListBuilder.create()
                .texOffs(78, 0)
                .addBox(-14.0F, -0.5F, -6.0F, 14.0F, 1.0F, 11.0F),
                PartPose.offset(-5.0F, 0.0F, -1.0F));

		// Left wing
        body.addOrReplaceChild("left_wing", CubeListBuilder.create()
                .texOffs(0, 18)
                .addBox(0.0F, -0.5F, -6.0F, 14.0F, 1.0F, 11.0F),
                PartPose.offset(5.0F, 0.0F, -1.0F));

		// All texOffs values above are resolved against this 128x64 sheet size.
		return LayerDefinition.create(meshDefinition, 128, 64);
	}

	@Override
	public void setupAnim(CreatureRenderers.CreatureRenderState state)
    {
		// The base call restores the default pose first, which is why body.y can be adjusted with
		// += each frame without drifting.
		super.setupAnim(state);

		float time = state.ageInTicks;
		// The wing angle swings between -0.45 and 0.45 radians, with a period of about 52.4 ticks
		// (2π/0.12). For example, at 13.09 ticks the sine is 1, giving 0.45.
		float wing = Mth.sin(time * 0.12f) * 0.45f;

		// Opposite signs mirror the two wings, so both tips rise and fall together instead of
		// tilting the same way.
		this.rightWing.zRot = wing;
		this.leftWing.zRot = -wing;
		// The bob has an amplitude of 0.8 units and lags the flap by 0.5 radians, so the body dips
		// slightly after the wings move.
		this.body.y += Mth.sin(time * 0.12f - 0.5f) * 0.8f;
	}
}
