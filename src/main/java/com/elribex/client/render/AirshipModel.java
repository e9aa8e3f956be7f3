/*
 * Defines the airship mesh on a 512x256 texture: one body part holds every hull and frame box, and
 * a propeller hangs under it as a child. setupAnim copies the propeller angle from the render
 * state and bobs the body. Because the propeller is a child, it rises and falls with the body.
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

public class AirshipModel extends EntityModel<AirshipRenderState> {
	private final ModelPart body;
	private final ModelPart propeller;

	public AirshipModel(ModelPart root) {
		super(root);
		this.body = root.getChild("body");
		this.propeller = this.body.getChild("propeller");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// All parts under "body" so one animated root bobs the whole airship.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(196, 108).addBox(-12.0F, 22.0F, -24.0F, 24.0F, 2.0F, 48.0F)  // bottom_plate
				.texOffs(0, 108).addBox(-12.0F, 16.0F, -24.0F, 1.0F, 6.0F, 48.0F)     // left_side
				.texOffs(98, 108).addBox(11.0F, 16.0F, -24.0F, 1.0F, 6.0F, 48.0F)     // right_side
				.texOffs(148, 162).addBox(-11.0F, 16.0F, -24.0F, 22.0F, 6.0F, 1.0F)   // front_side
				.texOffs(194, 162).addBox(-11.0F, 16.0F, 23.0F, 22.0F, 6.0F, 1.0F)    // back_side
				.texOffs(394, 108).addBox(-4.0F, 14.0F, 24.0F, 8.0F, 8.0F, 5.0F)      // engine
				.texOffs(140, 162).addBox(-1.0F, 6.0F, 25.0F, 2.0F, 8.0F, 2.0F)       // tail
				.texOffs(372, 108).addBox(-11.0F, -8.0F, -22.0F, 1.0F, 24.0F, 1.0F)   // left_front_leg
				.texOffs(376, 108).addBox(10.0F, -8.0F, -22.0F, 1.0F, 24.0F, 1.0F)    // right_front_leg
				.texOffs(380, 108).addBox(-11.0F, -8.0F, 21.0F, 1.0F, 24.0F, 1.0F)    // left_back_leg
				.texOffs(384, 108).addBox(10.0F, -8.0F, 21.0F, 1.0F, 24.0F, 1.0F)     // right_back_leg
				.texOffs(0, 0).addBox(-20.0F, -36.0F, -40.0F, 40.0F, 28.0F, 80.0F)    // main_center
				.texOffs(240, 0).addBox(-21.0F, -24.0F, -41.0F, 42.0F, 2.0F, 82.0F)   // bottom_center
				.texOffs(340, 108).addBox(-1.0F, -50.0F, 30.0F, 2.0F, 14.0F, 14.0F)   // fan_base
				.texOffs(0, 162).addBox(-30.0F, -24.0F, 38.0F, 60.0F, 2.0F, 10.0F)    // middle_wing
				.texOffs(240, 162).addBox(-3.0F, -3.0F, -26.0F, 6.0F, 3.0F, 2.0F),    // sign_hanger
				PartPose.offset(0.0F, 0.0F, 0.0F));

		// The pivot at y 18, z 30 sits on the engine's centre line just behind its rear face (the
		// engine spans y 14-22, z 24-29). The two crossed 18-long blades therefore spin about the
		// z axis at that point.
		body.addOrReplaceChild("propeller", CubeListBuilder.create()
				.texOffs(266, 162).addBox(-9.0F, -1.0F, 0.0F, 18.0F, 2.0F, 1.0F)      // blade_a
				.texOffs(388, 108).addBox(-1.0F, -9.0F, 0.0F, 2.0F, 18.0F, 1.0F)      // blade_b
				.texOffs(256, 162).addBox(-1.5F, -1.5F, -1.0F, 3.0F, 3.0F, 2.0F),     // propeller_base
				PartPose.offset(0.0F, 18.0F, 30.0F));

		// The 512x256 size must cover every texOffs region used above, such as the 394,108 engine
		// patch.
		return LayerDefinition.create(meshdefinition, 512, 256);
	}

	@Override
	public void setupAnim(AirshipRenderState state) {
		// The base call restores the rest pose first, so the += on body.y offsets from the default
		// each frame instead of piling up.
		super.setupAnim(state);
		// The ship adds each tick's turn to the angle, so a change of speed never jumps it.
		this.propeller.zRot = state.propellerRot;
		// One bob cycle lasts 2π/0.05, about 126 ticks, and moves the body up and down by at most
		// 0.6 units.
		this.body.y += Mth.sin(state.ageInTicks * 0.05F) * 0.6F;
	}
}
