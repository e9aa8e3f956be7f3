/*
 * Builds and animates a six-part humanoid mesh that is posed from an IronGolemRenderState.
 * createBodyLayer defines body, head, two arms and two legs as named children of the root, and the
 * constructor looks each one up by that exact name, so renaming a part in one place means renaming
 * it in the other. setupAnim swings the arms and legs with the walk cycle, raises the arms while
 * an attack counts down, turns the head to the look angles and adds a slow vertical bob.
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

/**
 * The foreman is driven by the iron golem render state with a golem-like
 * animation; this model gives it a miner's look (hat on the head, lantern,
 * satchel straps) and is drawn from a 128x128 sheet.
 */
public class ForemanModel extends EntityModel<IronGolemRenderState> {
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public ForemanModel(ModelPart root) {
        super(root);
        // These strings must match the addOrReplaceChild names in createBodyLayer.
        this.body = root.getChild("body");
        this.head = root.getChild("head");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Box coordinates are relative to each part's pivot from its PartPose, and texOffs gives
        // the top-left pixel on the 128x128 sheet. The body pivot sits 2 units down, so the torso
        // spans y -10 to 4 in model space.
        root.addOrReplaceChild("body",
            CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0F, -12.0F, -6.0F, 16.0F, 14.0F, 12.0F) // torso
                .texOffs(0, 26).addBox(-8.5F, -5.0F, -6.5F, 17.0F, 3.0F, 13.0F) // hip belt
                .texOffs(80, 42).addBox(-6.0F, 2.0F, -4.0F, 12.0F, 6.0F, 8.0F)
                .texOffs(36, 83).addBox(-2.5F, -9.0F, -7.0F, 5.0F, 5.0F, 1.0F) // chest pocket
                .texOffs(64, 42).addBox(-2.0F, -21.0F, 5.0F, 4.0F, 12.0F, 4.0F)
                .texOffs(10, 83).addBox(-2.5F, -23.0F, 4.5F, 5.0F, 2.0F, 5.0F)
                .texOffs(56, 58).addBox(-9.5F, -11.0F, 1.0F, 1.0F, 12.0F, 1.0F) // satchel strap
                .texOffs(60, 58).addBox(8.5F, -11.0F, 1.0F, 1.0F, 12.0F, 1.0F), // satchel strap
            PartPose.offset(0.0F, 2.0F, 0.0F));

        root.addOrReplaceChild("head",
            CubeListBuilder.create()
                .texOffs(60, 26).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F) // head
                .texOffs(60, 83).addBox(-3.5F, -5.0F, -4.6F, 7.0F, 2.0F, 1.0F) // goggles
                .texOffs(0, 72).addBox(-4.5F, -9.0F, -4.5F, 9.0F, 2.0F, 9.0F) // hat brim
                .texOffs(56, 83).addBox(-0.5F, -12.0F, -0.5F, 1.0F, 3.0F, 1.0F) // hat stalk
                .texOffs(48, 83).addBox(-1.0F, -14.0F, -1.0F, 2.0F, 2.0F, 2.0F), // hat light
            PartPose.offset(0.0F, -10.0F, -1.0F));

        // The arm pivots sit 9 units either side of centre at shoulder height. Their shoulder
        // boxes mirror each other: x -5 to 1 on the right arm, and -1 to 5 on the left.
        root.addOrReplaceChild("right_arm",
            CubeListBuilder.create()
                .texOffs(0, 58).addBox(-5.0F, -3.0F, -4.0F, 6.0F, 6.0F, 8.0F) // shoulder
                .texOffs(24, 42).addBox(-3.5F, 3.0F, -2.5F, 5.0F, 11.0F, 5.0F) // forearm
                .texOffs(30, 83).addBox(-2.0F, 6.0F, -3.0F, 2.0F, 6.0F, 1.0F)
                .texOffs(56, 0).addBox(-6.0F, 14.0F, -5.0F, 10.0F, 7.0F, 10.0F),
            PartPose.offset(-9.0F, -8.0F, 0.0F));

        root.addOrReplaceChild("left_arm",
            CubeListBuilder.create()
                .texOffs(28, 58).addBox(-1.0F, -3.0F, -4.0F, 6.0F, 6.0F, 8.0F) // shoulder
                .texOffs(44, 42).addBox(-0.5F, 3.0F, -2.5F, 5.0F, 11.0F, 5.0F) // forearm
                .texOffs(92, 72).addBox(0.0F, 14.0F, -3.0F, 4.0F, 3.0F, 6.0F)
                .texOffs(112, 72).addBox(-1.0F, 17.0F, -3.5F, 2.0F, 6.0F, 3.0F)
                .texOffs(0, 83).addBox(3.0F, 17.0F, -3.5F, 2.0F, 6.0F, 3.0F),
            PartPose.offset(9.0F, -8.0F, 0.0F));

        root.addOrReplaceChild("right_leg",
            CubeListBuilder.create()
                .texOffs(92, 26).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 10.0F, 6.0F) // leg
                .texOffs(36, 72).addBox(-3.5F, 2.0F, -3.5F, 7.0F, 2.0F, 7.0F) // strap
                .texOffs(64, 58).addBox(-3.5F, 10.0F, -5.0F, 7.0F, 4.0F, 8.0F), // boot
            PartPose.offset(-4.5F, 10.0F, 0.0F));

        root.addOrReplaceChild("left_leg",
            CubeListBuilder.create()
                .texOffs(0, 42).addBox(-3.0F, 0.0F, -3.0F, 6.0F, 10.0F, 6.0F) // leg
                .texOffs(64, 72).addBox(-3.5F, 2.0F, -3.5F, 7.0F, 2.0F, 7.0F) // strap
                .texOffs(94, 58).addBox(-3.5F, 10.0F, -5.0F, 7.0F, 4.0F, 8.0F), // boot
            PartPose.offset(4.5F, 10.0F, 0.0F));

        // The sheet size must match the texture file so that the texOffs coordinates land on the
        // right pixels.
        return LayerDefinition.create(mesh, 128, 128);
    }

    /** Golem-style attack/walk pose plus an idle breathing bob. */
    @Override
    public void setupAnim(IronGolemRenderState state) {
        // The base call comes first. The += on y further down relies on each part's pose being
        // reset before this frame; without that, the breathing offset would build up across
        // frames.
        super.setupAnim(state);
        float attack = state.attackTicksRemaining;
        float walk = state.walkAnimationPos;
        float speed = state.walkAnimationSpeed;
        // triangleWave with period 13 runs between -1 and 1. At walk position 0 it returns 1, so
        // at speed 1 the right arm gets 0.95, the left arm -1.25, and the legs -1.2 and 1.2,
        // swinging in opposite phase.
        float swing = Mth.triangleWave(walk, 13.0F);

        if (attack > 0.0F) {
            // While the attack counter is positive, both arms follow a period-10 wave. With 10
            // ticks left the wave is 1, giving -0.2 and -0.3 radians; with 5 ticks left it is -1,
            // giving -4.6 and -1.5, so the right arm is raised furthest.
            this.rightArm.xRot = -2.4F + 2.2F * Mth.triangleWave(attack, 10.0F);
            this.leftArm.xRot = -0.9F + 0.6F * Mth.triangleWave(attack, 10.0F);
        } else {
            // Multiplying by walk speed keeps the arms at rest when the foreman stands still.
            this.rightArm.xRot = (-0.15F + 1.1F * swing) * speed;
            this.leftArm.xRot = (-0.15F - 1.1F * swing) * speed;
        }
        this.rightArm.zRot = 0.08F; // arms angled slightly outward
        this.leftArm.zRot = -0.08F;
        // Look angles arrive in degrees and are converted to radians, so a 90 degree turn becomes
        // about 1.571.
        this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
        this.head.xRot = state.xRot * (float) (Math.PI / 180.0);
        this.rightLeg.xRot = -1.2F * swing * speed;
        this.leftLeg.xRot = 1.2F * swing * speed;

        // Slow breathing bob raises the torso and head together.
        float breath = Mth.sin(state.ageInTicks * 0.12F) * 0.4F;
        // Scaling sin by 0.4 moves both parts up to 0.4 units either way, with one cycle about
        // every 52 ticks.
        this.body.y += breath;
        this.head.y += breath;
    }
}
