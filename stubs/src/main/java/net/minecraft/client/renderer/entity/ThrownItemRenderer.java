// Stand-in for Minecraft's thrown item renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T, EntityRenderState> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Minecraft returns a thrown-item state holding the item here.
     */
    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
