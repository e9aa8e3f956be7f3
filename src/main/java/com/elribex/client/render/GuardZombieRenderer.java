/*
 * Chooses each zombie's texture on the client, copying the GUARD_SKIN attachment into the render
 * state during extraction and reading it in getTextureLocation. Adults with an index from 0 to 2
 * get one of three guard skins. Babies and any out-of-range index fall back to the base zombie
 * renderer's own texture. Models and armor are the vanilla zombie and baby zombie layers.
 */
package com.elribex.client.render;

import com.elribex.dungeon.ModDungeonAttachments;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.zombie.BabyZombieModel;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.AbstractZombieRenderer;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.zombie.Zombie;

/** Zombie guards: adult zombies with an in-range skin index get a guard skin. */
public class GuardZombieRenderer
        extends AbstractZombieRenderer<Zombie, GuardZombieRenderState,
                ZombieModel<GuardZombieRenderState>> {
    private static final Identifier[] SKINS = {
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/zombie/guard_1.png"),
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/zombie/guard_2.png"),
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/zombie/guard_3.png")
    };

    public GuardZombieRenderer(EntityRendererProvider.Context context) {
        super(context,
                new ZombieModel<>(context.bakeLayer(ModelLayers.ZOMBIE)),
                new BabyZombieModel(context.bakeLayer(ModelLayers.ZOMBIE_BABY)),
                ArmorModelSet.bake(ModelLayers.ZOMBIE_ARMOR, context.getModelSet(), ZombieModel::new),
                ArmorModelSet.bake(ModelLayers.ZOMBIE_BABY_ARMOR, context.getModelSet(), BabyZombieModel::new));
    }

    @Override
    public GuardZombieRenderState createRenderState() {
        return new GuardZombieRenderState();
    }

    @Override
    public void extractRenderState(Zombie entity,
                                   GuardZombieRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Overwrites the state's -1 default on every extraction, so the texture follows the
        // attachment's current value.
        state.skinIndex = entity.getData(ModDungeonAttachments.GUARD_SKIN);
    }

    @Override
    public Identifier getTextureLocation(GuardZombieRenderState state) {
        // Example: index 2 on an adult gives guard_3, while index 3, index -1 or any baby defers
        // to super, so out-of-range values never reach the array.
        if (state.isBaby || state.skinIndex < 0 || state.skinIndex >= SKINS.length) {
            return super.getTextureLocation(state);
        }
        return SKINS[state.skinIndex];
    }
}
