// Stand-in for Minecraft's worn armour layer: holds the armour models; armour is not drawn.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class HumanoidArmorLayer<S extends LivingEntityRenderState, M extends EntityModel<? super S>, A> extends RenderLayer<S, M> {
    private final ArmorModelSet<A> armor;
    private final ArmorModelSet<A> babyArmor;

    public HumanoidArmorLayer(RenderLayerParent<S, M> parent, ArmorModelSet<A> armor, ArmorModelSet<A> babyArmor,
            EquipmentLayerRenderer equipment) {
        super(parent);
        this.armor = armor;
        this.babyArmor = babyArmor;
    }

    public A model(S state) {
        return state.isBaby ? babyArmor.model() : armor.model();
    }

    /**
     * This draws nothing, and the constructor drops the equipment renderer it is given, whereas
     * Minecraft draws each worn armour piece here.
     */
    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, float yRot, float xRot) {
    }
}
