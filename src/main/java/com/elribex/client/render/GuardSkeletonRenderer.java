/*
 * Chooses each skeleton's texture on the client from its GUARD_SKIN attachment, which
 * extractRenderState copies into the render state before getTextureLocation runs. Indices 0 to 2
 * select one of three guard skins. Anything else, negative or too large, falls back to the vanilla
 * skeleton texture, so unlike the husk and vindicator renderers nothing wraps around.
 */
package com.elribex.client.render;

import com.elribex.dungeon.ModDungeonAttachments;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.AbstractSkeletonRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.skeleton.Skeleton;

/** Skeleton guards: a guard skin when the index is in range, otherwise the vanilla skin. */
public class GuardSkeletonRenderer extends AbstractSkeletonRenderer<Skeleton, GuardSkeletonRenderState> {
    private static final Identifier[] SKINS = {
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/skeleton/guard_1.png"),
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/skeleton/guard_2.png"),
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/skeleton/guard_3.png")
    };
    private static final Identifier VANILLA =
            Identifier.withDefaultNamespace("textures/entity/skeleton/skeleton.png");

    public GuardSkeletonRenderer(EntityRendererProvider.Context context) {
        // Uses the vanilla skeleton model and armor layers, so only the texture differs from a
        // plain skeleton.
        super(context, ModelLayers.SKELETON, ModelLayers.SKELETON_ARMOR);
    }

    @Override
    public GuardSkeletonRenderState createRenderState() {
        return new GuardSkeletonRenderState();
    }

    @Override
    public void extractRenderState(Skeleton entity, GuardSkeletonRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.skinIndex = entity.getData(ModDungeonAttachments.GUARD_SKIN);
    }

    @Override
    public Identifier getTextureLocation(GuardSkeletonRenderState state) {
        // Example: index 1 gives guard_2 and index 3 gives the vanilla skin; the bounds check
        // keeps the array access from throwing.
        if (state.skinIndex < 0 || state.skinIndex >= SKINS.length) {
            return VANILLA;
        }
        return SKINS[state.skinIndex];
    }
}
