/*
 * Picks the texture for every husk on the client: extractRenderState copies the entity's
 * GUARD_SKIN attachment into the render state each frame, and getTextureLocation reads it back.
 * Babies and negative indices get the vanilla husk textures. Any other index wraps into the skin
 * table, so with a single skin every non-negative index draws the same guard skin. The models are
 * the vanilla husk and baby husk layers with their matching armor sets.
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

/** Husk guards: adult husks with a guard skin, babies and unskinned husks stay vanilla. */
public class GuardHuskRenderer
        extends AbstractZombieRenderer<Zombie, GuardZombieRenderState,
                ZombieModel<GuardZombieRenderState>> {
    private static final Identifier VANILLA =
            Identifier.withDefaultNamespace("textures/entity/zombie/husk.png");
    private static final Identifier VANILLA_BABY =
            Identifier.withDefaultNamespace("textures/entity/zombie/husk_baby.png");

    /**
     * Looked up by skinIndex modulo its length, so any non-negative index lands on an entry
     * without a range check; with one entry, index 2 gives 2 % 1 = 0.
     */
    private static final Identifier[] SKINS = {
            Identifier.fromNamespaceAndPath("elribex", "textures/entity/zombie/husk_guard_1.png")
    };

    public GuardHuskRenderer(EntityRendererProvider.Context context) {
        super(context,
                new ZombieModel<>(context.bakeLayer(ModelLayers.HUSK)),
                new BabyZombieModel(context.bakeLayer(ModelLayers.HUSK_BABY)),
                ArmorModelSet.bake(ModelLayers.HUSK_ARMOR, context.getModelSet(), ZombieModel::new),
                ArmorModelSet.bake(ModelLayers.HUSK_BABY_ARMOR, context.getModelSet(), BabyZombieModel::new));
    }

    @Override
    public GuardZombieRenderState createRenderState() {
        return new GuardZombieRenderState();
    }

    @Override
    public void extractRenderState(Zombie entity,
                                   GuardZombieRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Read on every extraction, so a change to the attachment shows on the next frame.
        state.skinIndex = entity.getData(ModDungeonAttachments.GUARD_SKIN);
    }

    @Override
    public Identifier getTextureLocation(GuardZombieRenderState state) {
        // Baby is tested first, so a baby with a valid guard index still keeps the vanilla baby
        // skin, and negatives never reach the modulo.
        if (state.isBaby || state.skinIndex < 0) {
            return state.isBaby ? VANILLA_BABY : VANILLA;
        }
        return SKINS[state.skinIndex % SKINS.length];
    }
}
