// Stand-in for Minecraft's glowing eyes layer: submits the parent model with its render type.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

public abstract class EyesLayer<S extends EntityRenderState, M extends EntityModel<? super S>> extends RenderLayer<S, M> {
    public EyesLayer(RenderLayerParent<S, M> parent) {
        super(parent);
    }

    public abstract RenderType renderType();

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, float yRot, float xRot) {
        // This passes the entity's own light, whereas Minecraft's eyes layer draws at full
        // brightness.
        collector.order(1).submitModel(getParentModel(), state, poseStack, renderType(), lightCoords, OverlayTexture.NO_OVERLAY,
                state.outlineColor);
    }
}
