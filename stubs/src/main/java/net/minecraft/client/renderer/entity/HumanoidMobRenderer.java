// Stand-in for Minecraft's humanoid mob renderer: adult and baby models.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<S>>
        extends MobRenderer<T, S, M> {
    protected final M babyModel;
    protected final HeadTransforms headTransforms;

    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, M babyModel, float shadowRadius,
            HeadTransforms headTransforms) {
        super(context, model, shadowRadius);
        this.babyModel = babyModel;
        // Minecraft adds head, wings and held-item layers here, while this stub adds none.
        this.headTransforms = headTransforms;
    }

    public record HeadTransforms(float yOffset, float scale) {
    }
}
