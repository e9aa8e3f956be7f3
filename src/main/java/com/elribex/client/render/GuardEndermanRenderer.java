/*
 * Draws endermen with one of four grade skins, chosen by a per-entity GUARD_SKIN attachment value,
 * and falls back to the vanilla texture and eyes otherwise. A static block builds two arrays, body
 * textures and eye render types, indexed the same way as GRADES. extractRenderState copies the
 * attachment into State.grade, turning anything outside 0 to 3 into -1, and both
 * getTextureLocation and GradeEyesLayer index those arrays with it. The constructor swaps the
 * stock eyes layer for the grade-aware one.
 */
package com.elribex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elribex.dungeon.ModDungeonAttachments;

import net.minecraft.client.model.monster.enderman.EndermanModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EndermanRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EnderEyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EndermanRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.Enderman;

/**
 * Endermen skinned by guard grade: they reuse the vanilla enderman model
 * and only swap the skin and eyes (the GUARD_SKIN attachment picks the grade).
 * Endermen without a valid grade keep the vanilla look.
 */
public class GuardEndermanRenderer extends EndermanRenderer {
    /**
     * The array position is the attachment value: 0 is guard, 1 elite, 2 watcher and 3 guardian.
     */
    private static final String[] GRADES = {"guard", "elite", "watcher", "guardian"};
    /**
     * Filled once at class load. For example, "elite" gives enderman_elite.png and
     * enderman_elite_eyes.png under elribex:textures/entity/enderman.
     */
    private static final Identifier[] BODIES = new Identifier[GRADES.length];
    /**
     * Parallel to BODIES, so one grade index selects both the skin and its eyes.
     */
    private static final RenderType[] EYES = new RenderType[GRADES.length];
    private static final RenderType VANILLA_EYES = RenderTypes.eyes(
        Identifier.withDefaultNamespace("textures/entity/enderman/enderman_eyes.png"));

    static {
        for (int i = 0; i < GRADES.length; i++) {
            BODIES[i] = Identifier.fromNamespaceAndPath("elribex",
                "textures/entity/enderman/enderman_" + GRADES[i] + ".png");
            EYES[i] = RenderTypes.eyes(Identifier.fromNamespaceAndPath("elribex",
                "textures/entity/enderman/enderman_" + GRADES[i] + "_eyes.png"));
        }
    }

    /** Render state carrying the grade skin index; -1 means vanilla. */
    public static class State extends EndermanRenderState {
        /**
         * Starts at -1 so a state that has not yet been filled from an entity shows the vanilla
         * look.
         */
        public int grade = -1;
    }

    public GuardEndermanRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The vanilla eyes layer is removed so the eyes are not drawn twice. GradeEyesLayer draws
        // the vanilla eyes itself when no grade applies.
        this.layers.removeIf(layer -> layer instanceof EnderEyesLayer);
        this.addLayer(new GradeEyesLayer(this));
    }

    @Override
    public EndermanRenderState createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Enderman entity, EndermanRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        if (state instanceof State s) {
            int skin = entity.getData(ModDungeonAttachments.GUARD_SKIN);
            // Values outside the array become -1, so the lookups below never go out of range. For
            // example, 1 selects elite, while 4 or -2 fall back to vanilla.
            s.grade = skin >= 0 && skin < GRADES.length ? skin : -1;
        }
    }

    @Override
    public Identifier getTextureLocation(EndermanRenderState state) {
        if (state instanceof State s && s.grade >= 0) return BODIES[s.grade];
        return super.getTextureLocation(state);
    }

    /** Eyes layer matching the grade; plain endermen keep the vanilla eyes. */
    private static class GradeEyesLayer extends RenderLayer<EndermanRenderState, EndermanModel<EndermanRenderState>> {
        GradeEyesLayer(RenderLayerParent<EndermanRenderState, EndermanModel<EndermanRenderState>> parent) {
            super(parent);
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, EndermanRenderState state,
                           float yRot, float xRot) {
            RenderType eyes = state instanceof State s && s.grade >= 0 ? EYES[s.grade] : VANILLA_EYES;
            // The parent model is already posed for this state, so the eyes follow the body.
            // NO_OVERLAY skips the hurt tint, and the outline colour is passed through for glowing
            // entities.
            collector.order(1).submitModel(getParentModel(), state, poseStack, eyes, lightCoords, OverlayTexture.NO_OVERLAY, state.outlineColor);
        }
    }
}
