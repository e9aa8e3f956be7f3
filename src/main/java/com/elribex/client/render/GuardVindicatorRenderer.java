/*
 * Renders vindicators on the client with the vanilla illager model and an optional guard skin,
 * read from the GUARD_SKIN attachment during extraction. A negative index keeps the vanilla
 * texture, and any other index wraps modulo the three guard skins. The constructor also adds a
 * held-item layer that draws only while the render state marks the mob as aggressive.
 */
package com.elribex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elribex.dungeon.ModDungeonAttachments;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.illager.IllagerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.illager.Vindicator;

/** Vindicator guards; the held item is only drawn while aggressive. */
public class GuardVindicatorRenderer extends IllagerRenderer<Vindicator, GuardVindicatorRenderState> {
    private static final Identifier VANILLA =
            Identifier.withDefaultNamespace("textures/entity/illager/vindicator.png");

    private static final Identifier[] SKINS = {
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/illager/vindicator_guard_1.png"),
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/illager/vindicator_guard_2.png"),
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/illager/vindicator_guard_3.png")
    };

    public GuardVindicatorRenderer(EntityRendererProvider.Context context) {
        // The 0.5F is the shadow radius passed on to the base mob renderer.
        super(context, new IllagerModel<>(context.bakeLayer(ModelLayers.VINDICATOR)), 0.5F);

        addLayer(new ItemInHandLayer<>(this) {
            @Override
            public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int lightCoords,
                               GuardVindicatorRenderState state, float yRot, float xRot) {
                // isAggressive is filled by the base extraction from the entity, so skipping
                // super.submit here hides the item for that frame only.
                if (state.isAggressive) {
                    super.submit(poseStack, submitNodeCollector, lightCoords, state, yRot, xRot);
                }
            }
        });
    }

    @Override
    public GuardVindicatorRenderState createRenderState() {
        return new GuardVindicatorRenderState();
    }

    @Override
    public void extractRenderState(Vindicator entity, GuardVindicatorRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.skinIndex = entity.getData(ModDungeonAttachments.GUARD_SKIN);
    }

    @Override
    public Identifier getTextureLocation(GuardVindicatorRenderState state) {
        // Example: index 4 gives 4 % 3 = 1, the second guard skin; the negative check comes first,
        // so the modulo never sees a negative value.
        return state.skinIndex < 0 ? VANILLA : SKINS[state.skinIndex % SKINS.length];
    }
}
