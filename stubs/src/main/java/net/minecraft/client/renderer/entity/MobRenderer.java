// Stand-in for Minecraft's mob renderer: model, layers, and a submit pass that poses and records them.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    @Override
    public M getModel() {
        return model;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
        state.isBaby = entity.isBaby();
    }

    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float entityScale) {
    }

    protected void scale(S state, PoseStack poseStack) {
    }

    /**
     * Unlike Minecraft's living renderer, this does not flip the pose with a negative scale or
     * shift it down before drawing, and the setupRotations it calls is empty here, so the body is
     * never turned.
     */
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        poseStack.pushPose();
        setupRotations(state, poseStack, state.yRot, 1F);
        scale(state, poseStack);
        model.setupAnim(state);
        collector.submitModel(model, state, poseStack, RenderTypes.entityCutout(getTextureLocation(state)), state.lightCoords,
                OverlayTexture.NO_OVERLAY, state.outlineColor);
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
    }
}
