// Stand-in for Minecraft's render submission collector: records what it was asked to draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;

public class SubmitNodeCollector {
    public record Submit(int order, Model<?> model, Object state, RenderType renderType, Object sprite, int light, int overlay) {
    }

    public final List<Submit> submits;
    private final int order;

    public SubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeCollector(List<Submit> submits, int order) {
        this.submits = submits;
        this.order = order;
    }

    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(submits, order);
    }

    /**
     * This stub only records the call and ignores the pose, colour and outline, while Minecraft
     * queues the model to be drawn with that pose.
     */
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light,
            int overlay, int outlineColor) {
        submits.add(new Submit(order, model, state, renderType, null, light, overlay));
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light,
            int overlay, int color, TextureAtlasSprite sprite, int outlineColor) {
        submits.add(new Submit(order, model, state, renderType, sprite, light, overlay));
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, int light, int overlay, int color,
            SpriteId sprite, SpriteGetter sprites, int outlineColor) {
        submits.add(new Submit(order, model, state, null, sprites.get(sprite), light, overlay));
    }
}
