// Stand-in for Minecraft's illager renderer base.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.illager.IllagerModel;
import net.minecraft.client.renderer.entity.state.IllagerRenderState;
import net.minecraft.world.entity.Mob;

public abstract class IllagerRenderer<T extends Mob, S extends IllagerRenderState> extends MobRenderer<T, S, IllagerModel<S>> {
    protected IllagerRenderer(EntityRendererProvider.Context context, IllagerModel<S> model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Minecraft reads the mob's own aggressive flag here; this stub counts any mob with a
        // target as aggressive.
        state.isAggressive = entity.getTarget() != null;
    }
}
