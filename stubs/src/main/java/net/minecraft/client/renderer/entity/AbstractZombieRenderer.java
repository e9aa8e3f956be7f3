// Stand-in for Minecraft's zombie renderer base.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public abstract class AbstractZombieRenderer<T extends Mob, S extends ZombieRenderState, M extends ZombieModel<S>>
        extends MobRenderer<T, S, M> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/zombie/zombie.png");
    protected final M babyModel;
    protected final ArmorModelSet<M> armor;
    protected final ArmorModelSet<M> babyArmor;

    protected AbstractZombieRenderer(EntityRendererProvider.Context context, M model, M babyModel, ArmorModelSet<M> armor,
            ArmorModelSet<M> babyArmor) {
        super(context, model, 0.5F);
        this.babyModel = babyModel;
        this.armor = armor;
        // Minecraft adds an armour layer drawn with these sets, while this stub only stores them.
        this.babyArmor = babyArmor;
    }

    @Override
    public Identifier getTextureLocation(S state) {
        return TEXTURE;
    }
}
