/*
 * Builds and animates a titan model from iron golem render state: a body with a chest gear as its
 * child, plus a head, two arms and two legs as separate root parts. setupAnim resets the pose
 * through the base call, then sets arm, leg and head rotations from the attack, walk and look
 * values. It finally adds a breathing bob to the body, head and arms. The legs get no bob, so the
 * feet stay put while the upper parts rise and fall.
 */
package com.elribex.client.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;
import net.minecraft.util.Mth;

public class BrassTitanModel extends EntityModel<IronGolemRenderState> {
	private final ModelPart body;
	private final ModelPart gear;
	private final ModelPart head;
	private final ModelPart rightArm;
	private final ModelPart leftArm;
	private final ModelPart rightLeg;
	private final ModelPart leftLeg;

	public BrassTitanModel(ModelPart root) {
		super(root);
		this.body = root.getChild("body");
		this.gear = this.body.getChild("gear");
		this.head = root.getChild("head");
		this.rightArm = root.getChild("right_arm");
		this.leftArm = root.getChild("left_arm");
		this.rightLeg = root.getChild("right_leg");
		this.leftLeg = root.getChild("left_leg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The chassis pieces sit under "body", with the chest gear as its child.
		// Texture is 256x128.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(0, 44).addBox(-6.0F, -4.0F, -4.0F, 12.0F, 5.0F, 8.0F)      // belly_core
				.texOffs(0, 0).addBox(-10.0F, -19.0F, -7.0F, 20.0F, 15.0F, 13.0F)   // chassis_core
				.texOffs(92, 57).addBox(-3.0F, -15.0F, -7.5F, 6.0F, 6.0F, 1.0F)     // boiler_plate
				.texOffs(190, 57).addBox(-4.0F, -16.0F, -8.0F, 8.0F, 1.0F, 1.0F)    // boiler_rim_top
				.texOffs(208, 57).addBox(-4.0F, -9.0F, -8.0F, 8.0F, 1.0F, 1.0F)     // boiler_rim_bottom
				.texOffs(106, 57).addBox(-4.0F, -15.0F, -8.0F, 1.0F, 6.0F, 1.0F)    // boiler_rim_left
				.texOffs(110, 57).addBox(3.0F, -15.0F, -8.0F, 1.0F, 6.0F, 1.0F)     // boiler_rim_right
				.texOffs(196, 28).addBox(-10.5F, -17.0F, -3.0F, 1.0F, 8.0F, 6.0F)   // shoulder_brace_left
				.texOffs(210, 28).addBox(9.5F, -17.0F, -3.0F, 1.0F, 8.0F, 6.0F)     // shoulder_brace_right
				.texOffs(28, 28).addBox(-8.0F, -29.0F, 5.0F, 4.0F, 12.0F, 4.0F)     // smokestack_left
				.texOffs(44, 28).addBox(4.0F, -29.0F, 5.0F, 4.0F, 12.0F, 4.0F)      // smokestack_right
				.texOffs(52, 57).addBox(-8.5F, -30.0F, 4.5F, 5.0F, 2.0F, 5.0F)      // smokestack_left_cap
				.texOffs(72, 57).addBox(3.5F, -30.0F, 4.5F, 5.0F, 2.0F, 5.0F)       // smokestack_right_cap
				.texOffs(40, 44).addBox(-5.0F, -8.0F, -4.5F, 10.0F, 4.0F, 9.0F),    // lower_waist
				PartPose.offset(0.0F, 6.0F, 0.0F));

		// The body offset of y 6 plus this -12 puts the gear pivot at y -6, and z 6.5 is half a
		// pixel behind the chassis back face at z 6. The wheel therefore turns flat against the
		// titan's back.
		body.addOrReplaceChild("gear", CubeListBuilder.create()
				.texOffs(184, 44).addBox(-6.0F, -6.0F, 0.0F, 12.0F, 12.0F, 1.0F)    // boiler_wheel
				.texOffs(150, 57).addBox(-1.5F, -1.5F, -0.5F, 3.0F, 3.0F, 2.0F),    // pipe_flange
				PartPose.offset(0.0F, -12.0F, 6.5F));

		partdefinition.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(60, 28).addBox(-4.0F, -7.0F, -5.0F, 8.0F, 7.0F, 8.0F)      // goggle_core
				.texOffs(170, 57).addBox(-4.5F, -5.0F, -5.6F, 9.0F, 2.0F, 1.0F)     // flat_band
				.texOffs(210, 44).addBox(-1.0F, -10.0F, -5.0F, 2.0F, 3.0F, 9.0F)    // ventilation_frill
				.texOffs(28, 57).addBox(-3.0F, 0.0F, -5.5F, 6.0F, 2.0F, 6.0F),      // chin
				PartPose.offset(0.0F, -13.0F, -2.0F));

		// The arms pivot 12 units out from the centre at shoulder height y -9, and their boxes
		// hang below the pivot, so xRot swings the whole arm about the shoulder.
		partdefinition.addOrReplaceChild("right_arm", CubeListBuilder.create()
				.texOffs(100, 0).addBox(-5.0F, -4.0F, -5.0F, 8.0F, 7.0F, 10.0F)     // shoulder_box
				.texOffs(92, 28).addBox(-4.0F, 3.0F, -3.5F, 6.0F, 8.0F, 7.0F)        // forearm
				.texOffs(66, 0).addBox(-5.0F, 11.0F, -4.5F, 8.0F, 9.0F, 9.0F)        // hammer_drum
				.texOffs(154, 44).addBox(-4.5F, 20.0F, -4.0F, 7.0F, 5.0F, 8.0F),     // sledge_base
				PartPose.offset(-12.0F, -9.0F, 0.0F));

		partdefinition.addOrReplaceChild("left_arm", CubeListBuilder.create()
				.texOffs(136, 0).addBox(-3.0F, -4.0F, -5.0F, 8.0F, 7.0F, 10.0F)      // shoulder_box
				.texOffs(118, 28).addBox(-2.0F, 3.0F, -3.5F, 6.0F, 8.0F, 7.0F)       // forearm
				.texOffs(172, 0).addBox(-3.0F, 11.0F, -4.5F, 8.0F, 8.0F, 9.0F)       // hammer_drum
				.texOffs(232, 44).addBox(-1.5F, 14.0F, -10.5F, 5.0F, 5.0F, 6.0F)     // head_box
				.texOffs(160, 57).addBox(-1.0F, 14.5F, -11.0F, 4.0F, 4.0F, 1.0F)     // head_top
				.texOffs(0, 57).addBox(-2.5F, 19.0F, -3.5F, 7.0F, 3.0F, 7.0F),       // cradle
				PartPose.offset(12.0F, -9.0F, 0.0F));

		partdefinition.addOrReplaceChild("right_leg", CubeListBuilder.create()
				.texOffs(144, 28).addBox(-3.0F, -1.0F, -3.5F, 6.0F, 8.0F, 7.0F)      // upper_joint
				.texOffs(114, 57).addBox(-3.5F, 6.0F, -4.5F, 7.0F, 4.0F, 2.0F)       // front_shin
				.texOffs(206, 0).addBox(-3.5F, 7.0F, -3.5F, 7.0F, 9.0F, 7.0F)        // back_shin
				.texOffs(78, 44).addBox(-4.5F, 15.0F, -6.0F, 9.0F, 3.0F, 10.0F),     // boot_base
				PartPose.offset(-5.5F, 6.0F, 0.0F));

		partdefinition.addOrReplaceChild("left_leg", CubeListBuilder.create()
				.texOffs(170, 28).addBox(-3.0F, -1.0F, -3.5F, 6.0F, 8.0F, 7.0F)      // upper_joint
				.texOffs(132, 57).addBox(-3.5F, 6.0F, -4.5F, 7.0F, 4.0F, 2.0F)       // front_shin
				.texOffs(0, 28).addBox(-3.5F, 7.0F, -3.5F, 7.0F, 9.0F, 7.0F)         // back_shin
				.texOffs(116, 44).addBox(-4.5F, 15.0F, -6.0F, 9.0F, 3.0F, 10.0F),    // boot_base
				PartPose.offset(5.5F, 6.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 256, 128);
	}

	@Override
	public void setupAnim(IronGolemRenderState state) {
		// The base call resets the pose, so the y += bob lines below start from the rest offsets
		// each frame.
		super.setupAnim(state);

		float attackTicks = state.attackTicksRemaining;
		float walkPos = state.walkAnimationPos;
		float walkSpeed = state.walkAnimationSpeed;
		// triangleWave yields a value from -1 to 1 that repeats every 16 units of walk position.
		// Arms and legs share it, so they stay in step.
		float swing = Mth.triangleWave(walkPos, 16.0F);

		if (attackTicks > 0.0F) {
			// While attack ticks remain, both arms share one angle: a slam of 1 gives -0.6 radians
			// and a slam of -1 gives -4.6, a sweep that repeats every 10 ticks of the countdown.
			float slam = Mth.triangleWave(attackTicks, 10.0F);
			this.rightArm.xRot = -2.6F + 2.0F * slam;
			this.leftArm.xRot = -2.6F + 2.0F * slam;
		} else {
			// Arms swing against the legs while walking; the left arm rests slightly raised.
			this.rightArm.xRot = (-0.1F + 0.9F * swing) * walkSpeed;
			// Unlike the right arm's offset, the -0.35 is not scaled by walk speed. At speed 0 the
			// right arm hangs at 0 while the left stays at -0.35.
			this.leftArm.xRot = -0.35F - 0.9F * swing * walkSpeed;
		}
		// Both branches rely on this roll being set each frame, which tilts each arm 0.1 radians
		// away from the body.
		this.rightArm.zRot = 0.1F;
		this.leftArm.zRot = -0.1F;

		// The render state gives head angles in degrees, and multiplying by π/180 converts them to
		// radians for ModelPart.
		this.head.yRot = state.yRot * ((float) Math.PI / 180F);
		this.head.xRot = state.xRot * ((float) Math.PI / 180F);
		// The two legs take opposite signs of the same swing, and each arm's swing term has the
		// opposite sign to its own leg's.
		this.rightLeg.xRot = -1.0F * swing * walkSpeed;
		this.leftLeg.xRot = 1.0F * swing * walkSpeed;

		// The chest gear slowly rotates; body, head and arms bob with a breathing motion.
		this.gear.zRot = state.ageInTicks * 0.05F;
		// A breath cycle lasts 2π/0.08, about 79 ticks, with a rise and fall of 0.5 units. The
		// gear turns 0.05 radians per tick, which is a full turn about every 126 ticks.
		float breathe = Mth.sin(state.ageInTicks * 0.08F) * 0.5F;
		// The same offset goes to the body, head and both arms so they stay aligned. The gear
		// follows the body as its child.
		this.body.y += breathe;
		this.head.y += breathe;
		this.rightArm.y += breathe;
		this.leftArm.y += breathe;
	}
}
