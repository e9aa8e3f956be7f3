// Stand-in for Minecraft's special item model renderer.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.world.item.ItemStack;

public interface SpecialModelRenderer<T> {
    T extractArgument(ItemStack stack);

    void submit(T argument, PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, boolean glint, int tint);

    interface Unbaked<T> {
        SpecialModelRenderer<T> bake(BakingContext context);
    }

    record BakingContext(EntityModelSet entityModelSet, SpriteGetter sprites) {
    }
}
