package com.elribex.client.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Base of the four-legged creature models: the head follows the look, and the legs swing in
 * diagonal pairs with the walk. Subclasses build a "head" and four "*_leg" parts under root.
 */
abstract class QuadrupedCreatureModel extends EntityModel<CreatureRenderers.CreatureRenderState> {
    private final ModelPart head;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;

    protected QuadrupedCreatureModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.rightHindLeg = root.getChild("right_hind_leg");
        this.leftHindLeg = root.getChild("left_hind_leg");
        this.rightFrontLeg = root.getChild("right_front_leg");
        this.leftFrontLeg = root.getChild("left_front_leg");
    }

    /**
     * Adds the four legs, each {@code size} wide and deep and {@code height} tall from its pivot at
     * y {@code top}, at x ±{@code x} and z {@code frontZ} / {@code hindZ}.
     */
    protected static void legs(PartDefinition root, int u, int v, float size, float height, float x, float top,
            float frontZ, float hindZ) {
        CubeListBuilder leg = CubeListBuilder.create().texOffs(u, v)
                .addBox(-size / 2, 0.0F, -size / 2, size, height, size);
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-x, top, hindZ));
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(x, top, hindZ));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-x, top, frontZ));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(x, top, frontZ));
    }

    @Override
    public void setupAnim(CreatureRenderers.CreatureRenderState state) {
        // The super call resets every part to its rest pose first.
        super.setupAnim(state);
        // State angles are in degrees, part rotations in radians.
        this.head.yRot = state.yRot * (float) (Math.PI / 180.0);
        this.head.xRot = state.xRot * (float) (Math.PI / 180.0);
        // Diagonal pairs move together; standing still (speed 0) leaves the legs straight.
        float swing = Mth.cos(state.walkAnimationPos * 0.6662F) * 1.4F * state.walkAnimationSpeed;
        this.rightHindLeg.xRot = swing;
        this.leftFrontLeg.xRot = swing;
        this.leftHindLeg.xRot = -swing;
        this.rightFrontLeg.xRot = -swing;
    }
}
