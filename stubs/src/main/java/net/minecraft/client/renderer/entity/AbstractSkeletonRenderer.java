// Stand-in for Minecraft's skeleton renderer base.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.state.SkeletonRenderState;
import net.minecraft.world.entity.Mob;

public abstract class AbstractSkeletonRenderer<T extends Mob, S extends SkeletonRenderState>
        extends MobRenderer<T, S, EntityModel<S>> {
    protected final ArmorModelSet<EntityModel<S>> armor;

    public AbstractSkeletonRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer, ModelLayerLocation armorLayer) {
        super(context, new EntityModel<>(context.bakeLayer(layer)), 0.5F);
        // Minecraft adds an armour layer drawn with this set, while this stub does not.
        this.armor = ArmorModelSet.bake(armorLayer, context.getModelSet(), EntityModel::new);
    }
}
