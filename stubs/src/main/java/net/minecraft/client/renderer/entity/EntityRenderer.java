// Stand-in for Minecraft's entity renderer: makes and fills render states.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRendererProvider.Context context;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.context = context;
    }

    public abstract S createRenderState();

    /**
     * Only ageInTicks is filled in this stub, while Minecraft also copies position and more.
     */
    public void extractRenderState(T entity, S state, float partialTicks) {
        state.ageInTicks = entity.tickCount + partialTicks;
    }

    public final S createRenderState(T entity, float partialTicks) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTicks);
        return state;
    }

    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
    }
}
