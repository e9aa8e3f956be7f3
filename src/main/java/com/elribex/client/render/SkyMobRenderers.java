/*
 * Sets up client rendering for the sky-city mobs: it declares model layer locations, registers
 * their definitions, and registers a renderer for each sky entity type. Textures come from skin(),
 * which maps a name into the sky texture folder. Drones and the golem-shaped robots add an
 * emissive eyes layer whose texture is the base name plus _glow. Prisoners and resistance people
 * reuse the vanilla villager model, with a texture that is fixed, picked per entity through a
 * function, or toggled by an unhappy-face timer. bakeLayer in the renderer constructors finds the
 * custom locations only through the definitions registered here.
 */
package com.elribex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.elribex.skycity.mob.Drone;
import com.elribex.skycity.mob.ModSkyEntities;
import com.elribex.skycity.mob.Prisoner;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.npc.VillagerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.client.renderer.entity.WanderingTraderRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.state.IronGolemRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.VillagerRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class SkyMobRenderers {
    public static final ModelLayerLocation FOREMAN_LAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("elribex", "foreman"), "main");
    public static final ModelLayerLocation AUTOMATON_LAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("elribex", "automaton"), "main");
    public static final ModelLayerLocation DRONE_LAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("elribex", "drone"), "main");
    public static final ModelLayerLocation AIRSHIP_LAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("elribex", "airship"), "main");
    public static final ModelLayerLocation TITAN_LAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("elribex", "brass_titan"), "main");

    private SkyMobRenderers() {
    }

    /**
     * For example, "drone" gives elribex:textures/entity/sky/drone.png.
     */
    private static Identifier skin(String name) {
        return Identifier.fromNamespaceAndPath("elribex", "textures/entity/sky/" + name + ".png");
    }

    /** Drones: enlarged drone model with a glowing eyes layer. */
    public static class DroneRenderer extends MobRenderer<Drone, LivingEntityRenderState, DroneModel> {
        /**
         * Resolved once for the class and returned for every drone.
         */
        private static final Identifier TEXTURE = skin("drone");

        public DroneRenderer(EntityRendererProvider.Context context) {
            // 0.5F is the shadow radius.
            super(context, new DroneModel(context.bakeLayer(DRONE_LAYER)), 0.5F);
            // The glow render type is built once per renderer and captured by the anonymous layer
            // rather than rebuilt for each draw.
            RenderType glow = RenderTypes.eyes(skin("drone_glow"));
            addLayer(new EyesLayer<>(this) {
                @Override
                public RenderType renderType() {
                    return glow;
                }
            });
        }

        @Override
        public Identifier getTextureLocation(LivingEntityRenderState state) {
            return TEXTURE;
        }

        @Override
        public LivingEntityRenderState createRenderState() {
            return new LivingEntityRenderState();
        }

        @Override
        protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
            // Uniform 1.4 scale on all three axes, applied to the pose before the model is drawn,
            // so the drone appears 40% larger than its baked layer.
            poseStack.scale(1.4F, 1.4F, 1.4F);
        }
    }

    /** Constructs and wandering metal machines: golem anatomy, arbitrary skins. */
    public static class RobotRenderer<M extends EntityModel<IronGolemRenderState>>
            extends MobRenderer<IronGolem, IronGolemRenderState, M> {
        /**
         * Built from the name given to the constructor, one texture per renderer instance; the
         * automaton and the companion share model and layer but differ here.
         */
        private final Identifier texture;

        public RobotRenderer(EntityRendererProvider.Context context, Function<ModelPart, M> model,
                             ModelLayerLocation layer, String name, float shadow) {
            super(context, model.apply(context.bakeLayer(layer)), shadow);
            this.texture = skin(name);
            // Example: the name foreman gives the glow texture
            // elribex:textures/entity/sky/foreman_glow.png.
            RenderType glow = RenderTypes.eyes(skin(name + "_glow"));
            addLayer(new EyesLayer<>(this) {
                @Override
                public RenderType renderType() {
                    return glow;
                }
            });
        }

        @Override
        public Identifier getTextureLocation(IronGolemRenderState state) {
            return texture;
        }

        @Override
        public IronGolemRenderState createRenderState() {
            return new IronGolemRenderState();
        }

        @Override
        public void extractRenderState(IronGolem entity, IronGolemRenderState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            // Interpolates the attack countdown between ticks: an animation tick of 5 at
            // partialTicks 0.25 gives 4.75, and a tick of 0 gives 0, so the model sees no attack.
            state.attackTicksRemaining = entity.getAttackAnimationTick() > 0 ? entity.getAttackAnimationTick() - partialTicks : 0F;
        }

        // Sways the body side to side while walking, like the iron golem.
        @Override
        protected void setupRotations(IronGolemRenderState state, PoseStack poseStack, float bodyRot, float entityScale) {
            super.setupRotations(state, poseStack, bodyRot, entityScale);
            // Below 0.01 walk speed the body stays upright, so a standing robot does not sway.
            if (state.walkAnimationSpeed >= 0.01F) {
                // Triangle wave of period 13 in the walk position, from -1 to 1 for non-negative
                // positions. At position 7, 13 % 13 - 6.5 = -6.5, abs 6.5, minus 3.25, over 3.25
                // gives 1, a 4 degree tilt. At position 0.5 it gives -1.
                float wave = (Math.abs((state.walkAnimationPos + 6.0F) % 13.0F - 6.5F) - 3.25F) / 3.25F;
                poseStack.rotateDegrees(Axis.ZP, 4.0F * wave);
            }
        }
    }

    /** Prisoners: villager anatomy, own skin, an unhappy face now and then until freed. */
    public static class PrisonerRenderer extends MobRenderer<Prisoner, VillagerRenderState, VillagerModel> {
        private static final Identifier TEXTURE = skin("prisoner");

        public PrisonerRenderer(EntityRendererProvider.Context context) {
            // Uses the vanilla villager layer, so no custom layer definition is needed for
            // prisoners.
            super(context, new VillagerModel(context.bakeLayer(ModelLayers.VILLAGER)), 0.5F);
        }

        @Override
        public Identifier getTextureLocation(VillagerRenderState state) {
            return TEXTURE;
        }

        @Override
        public VillagerRenderState createRenderState() {
            return new VillagerRenderState();
        }

        /**
         * Example of the unhappy timer: an id of 2 adds 74. At tickCount 170 the sum 244 % 240 = 4
         * is under 30, so the face is unhappy; at tickCount 100 the sum 174 is not.
         */
        @Override
        public void extractRenderState(Prisoner entity, VillagerRenderState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            // Unhappy for 30 of every 240 ticks, offset per entity, until freed.
            state.isUnhappy = !entity.isFreed() && (entity.tickCount + entity.getId() * 37) % 240 < 30;
        }
    }

    /**
     * Villager state plus the texture chosen for this entity during extraction.
     */
    public static class SkinnedVillagerState extends VillagerRenderState {
        /**
         * Null until extractRenderState fills it; getTextureLocation returns it directly.
         */
        public Identifier texture;
    }

    /** Resistance people: villager anatomy in a per-entity skin function. */
    public static class ResistanceRenderer<T extends PathfinderMob>
            extends MobRenderer<T, SkinnedVillagerState, VillagerModel> {
        private final Function<T, Identifier> skins;

        public ResistanceRenderer(EntityRendererProvider.Context context, Function<T, Identifier> skins) {
            super(context, new VillagerModel(context.bakeLayer(ModelLayers.VILLAGER)), 0.5F);
            this.skins = skins;
        }

        @Override
        public Identifier getTextureLocation(SkinnedVillagerState state) {
            return state.texture;
        }

        @Override
        public SkinnedVillagerState createRenderState() {
            return new SkinnedVillagerState();
        }

        @Override
        public void extractRenderState(T entity, SkinnedVillagerState state, float partialTicks) {
            super.extractRenderState(entity, state, partialTicks);
            // The skin function runs on every extraction, so an entity whose variant changes picks
            // up the new skin on the next frame.
            state.texture = skins.apply(entity);
        }
    }

    /** Vanilla wandering trader with the resistance trader skin. */
    public static class QuartermasterRenderer extends WanderingTraderRenderer {
        /**
         * Only the texture differs from the vanilla wandering trader; model and layers come from
         * the base renderer.
         */
        private static final Identifier TEXTURE = skin("resistance_trader");

        public QuartermasterRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public Identifier getTextureLocation(VillagerRenderState state) {
            return TEXTURE;
        }
    }

    /**
     * Indexed directly by a citizen's variant, so that value must be 0, 1 or 2.
     */
    private static final Identifier[] CITIZEN_SKINS = {
            skin("citizen_0"), skin("citizen_1"), skin("citizen_2")
    };

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(FOREMAN_LAYER, ForemanModel::createBodyLayer);
        event.registerLayerDefinition(TITAN_LAYER, BrassTitanModel::createBodyLayer);
        event.registerLayerDefinition(AUTOMATON_LAYER, AutomatonModel::createBodyLayer);
        event.registerLayerDefinition(DRONE_LAYER, DroneModel::createBodyLayer);
        event.registerLayerDefinition(AIRSHIP_LAYER, AirshipModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Three robot types share RobotRenderer and differ in model, layer, skin name and shadow
        // radius: 0.6F, 0.9F and 1.2F.
        event.registerEntityRenderer(ModSkyEntities.AUTOMATON.get(),
                ctx -> new RobotRenderer<>(ctx, AutomatonModel::new, AUTOMATON_LAYER, "automaton", 0.6F));
        event.registerEntityRenderer(ModSkyEntities.FOREMAN.get(),
                ctx -> new RobotRenderer<>(ctx, ForemanModel::new, FOREMAN_LAYER, "foreman", 0.9F));
        event.registerEntityRenderer(ModSkyEntities.BRASS_TITAN.get(),
                ctx -> new RobotRenderer<>(ctx, BrassTitanModel::new, TITAN_LAYER, "brass_titan", 1.2F));
        event.registerEntityRenderer(ModSkyEntities.DRONE.get(), DroneRenderer::new);
        event.registerEntityRenderer(ModSkyEntities.PRISONER.get(), PrisonerRenderer::new);
        // Computed once at registration and returned for every leader, whatever the entity.
        Identifier leaderSkin = skin("resistance_leader");
        event.registerEntityRenderer(ModSkyEntities.RESISTANCE_LEADER.get(),
                ctx -> new ResistanceRenderer<>(ctx, e -> leaderSkin));
        event.registerEntityRenderer(ModSkyEntities.CITIZEN.get(),
                ctx -> new ResistanceRenderer<>(ctx, e -> CITIZEN_SKINS[e.variant()]));
        event.registerEntityRenderer(ModSkyEntities.RESISTANCE_TRADER.get(), QuartermasterRenderer::new);
        event.registerEntityRenderer(ModSkyEntities.AIRSHIP.get(), AirshipRenderer::new);
        // Wisps reuse the vanilla vex renderer and its textures.
        event.registerEntityRenderer(ModSkyEntities.WISP.get(), VexRenderer::new);
        // The companion reuses the automaton model and layer but gets its own companion and
        // companion_glow textures.
        event.registerEntityRenderer(ModSkyEntities.COMPANION.get(),
                ctx -> new RobotRenderer<>(ctx, AutomatonModel::new, AUTOMATON_LAYER, "companion", 0.6F));
    }
}
