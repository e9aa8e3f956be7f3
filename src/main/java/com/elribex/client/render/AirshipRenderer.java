/*
 * Renders the airship entity on the client. Each frame, extractRenderState copies the ship's
 * heading, hurt and damage timers and propeller angle into an AirshipRenderState, interpolated by
 * partialTicks. submit then turns, rocks, flips and shifts the pose and hands AirshipModel to the
 * collector. Every transform sits between pushPose and popPose, so none of it reaches the base
 * class's submit, which runs last.
 */
package com.elribex.client.render;

import com.elribex.skycity.airship.Airship;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/** Draws the airship with {@link AirshipModel}, turned to its heading and rocking when hit. */
public class AirshipRenderer extends EntityRenderer<Airship, AirshipRenderState> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/airship.png");
    private final AirshipModel model;

    public AirshipRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The shadow is drawn 1.5 blocks in radius under the hull.
        this.shadowRadius = 1.5F;
        // The model is baked once, here, from the layer registered as AIRSHIP_LAYER, so that layer
        // must exist by the time renderers are created.
        this.model = new AirshipModel(context.bakeLayer(SkyMobRenderers.AIRSHIP_LAYER));
    }

    @Override
    public AirshipRenderState createRenderState() {
        return new AirshipRenderState();
    }

    @Override
    public void extractRenderState(Airship ship, AirshipRenderState state, float partialTicks) {
        super.extractRenderState(ship, state, partialTicks);
        state.yRot = ship.getYRot(partialTicks);
        // Subtracting partialTicks lets the rocking count down smoothly between ticks; once the
        // result drops to zero or below, submit skips the rock.
        state.hurtTime = ship.getHurtTime() - partialTicks;
        state.hurtDir = ship.getHurtDir();
        // Damage also falls within the tick and is clamped at 0, so it never flips the rocking's
        // sign; for example, damage 4 at partialTicks 0.5 gives 3.5.
        state.damageTime = Math.max(ship.getDamage() - partialTicks, 0.0F);
        state.propellerRot = ship.getPropellerRot(partialTicks);
    }

    @Override
    public void submit(AirshipRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        poseStack.pushPose();
        // A heading of yRot 90 becomes a turn of 90 degrees about +Y here, and a heading of 0
        // becomes 180.
        poseStack.rotateDegrees(Axis.YP, 180.0F - state.yRot);
        // A hit rocks the hull about its length, fading as the hurt time runs out.
        if (state.hurtTime > 0.0F) {
            // The angle is in degrees, and hurtDir picks the side; for example, hurtTime 5,
            // damageTime 10 and dir 1 give sin(5) × 5 × 10 / 10 ≈ −4.8 degrees.
            poseStack.rotateDegrees(Axis.XP,
                    Mth.sin(state.hurtTime) * state.hurtTime * state.damageTime / 10.0F * state.hurtDir);
        }
        // Model space is upside down, as for every entity model.
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        // After the flip, −1.5 moves the model up 1.5 blocks, so a part at model y 24 (24/16 =
        // 1.5) meets the entity's feet.
        poseStack.translate(0.0F, -1.5F, 0.0F);
        collector.submitModel(model, state, poseStack, RenderTypes.entityCutout(TEXTURE), state.lightCoords,
                OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
        // The base call comes after popPose, so it sees the pose without the ship's turn, rock or
        // flip.
        super.submit(state, poseStack, collector);
    }
}
