/*
 * Registers client-side drawing for the mod's creatures and projectiles on the client event bus.
 * onRegisterLayers binds each ModelLayerLocation constant to its model's layer definition, and
 * onRegisterRenderers maps each entity type to a renderer factory whose constructor bakes that
 * same location, so a constant, its definition and its renderer must stay in step. Most creatures
 * share CreatureRenderer, which copies the entity's shearing flag into a CreatureRenderState each
 * frame and picks the skin from it. Arrows use CreatureArrowRenderer with a fixed texture, and the
 * piglin merchant reuses the vanilla piglin models, armor and skin.
 */
package com.elribex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elribex.creature.Capybara;
import com.elribex.creature.ModCreatures;
import com.elribex.creature.NetherCreatures;
import com.elribex.creature.PiglinMerchant;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.piglin.AdultPiglinModel;
import net.minecraft.client.model.monster.piglin.BabyPiglinModel;
import net.minecraft.client.model.monster.piglin.PiglinModel;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.PiglinRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.entity.state.PiglinRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Entity renderers + model layers for the mod's creatures and their
 * projectiles, registered through the client event bus subscriber.
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public final class CreatureRenderers {
    /**
     * Holds only static members and nested types, and the private constructor keeps it from being
     * instantiated.
     */
    private CreatureRenderers() {}

    /**
     * Every layer lives in the "elribex" namespace under the layer name "main". Each constant below
     * needs a matching definition in onRegisterLayers before a renderer can bake it.
     */
    private static ModelLayerLocation layer(String path) {
        return new ModelLayerLocation(Identifier.fromNamespaceAndPath("elribex", path), "main");
    }

    /**
     * Package-visible so other renderers here can resolve creature skins. For example,
     * skin("capybara_sheared") gives elribex:textures/entity/creature/capybara_sheared.png.
     */
    static Identifier skin(String path) {
        return Identifier.fromNamespaceAndPath("elribex", "textures/entity/creature/" + path + ".png");
    }

    /**
     * Each path here matches the name string that the same creature's renderer uses to find its
     * skin, so the hedgehog's layer and its texture both come from "hedgehog".
     */
    public static final ModelLayerLocation HEDGEHOG = layer("hedgehog");
    public static final ModelLayerLocation DEER = layer("deer");
    public static final ModelLayerLocation CAPYBARA = layer("capybara");
    public static final ModelLayerLocation GIANT_SNAIL = layer("giant_snail");
    public static final ModelLayerLocation FIREFLIES = layer("fireflies");
    public static final ModelLayerLocation ASH_SALAMANDER = layer("ash_salamander");
    public static final ModelLayerLocation GOLDEN_SCARAB = layer("golden_scarab");
    public static final ModelLayerLocation ASH_SHEEP = layer("ash_sheep");
    public static final ModelLayerLocation EMBER_JELLY = layer("ember_jelly");
    public static final ModelLayerLocation ASTRAL_JELLY = layer("astral_jelly");
    public static final ModelLayerLocation VOID_RAY = layer("void_ray");
    public static final ModelLayerLocation SHULKLING = layer("shulkling");

    /** Render state with the shearing flag, used by capybara and ash sheep. */
    public static class CreatureRenderState extends LivingEntityRenderState {
        /**
         * Defaults to false and is rewritten by extractRenderState every frame, so a reused state
         * object never keeps a stale value.
         */
        public boolean sheared;
    }

    /**
     * Shared renderer: extracts the shearing state for capybaras/ash sheep
     * (picking the "_sheared" skin), scales the whole model when requested,
     * and optionally adds an emissive "_glow" overlay via {@link RenderTypes#eyes}.
     */
    public static class CreatureRenderer<T extends Mob, M extends EntityModel<CreatureRenderState>>
        extends MobRenderer<T, CreatureRenderState, M> {
        /**
         * Base texture name; the sheared and glow skins are built from it by adding a suffix.
         */
        private final String name;
        /**
         * Uniform model scale; 1f leaves the pose untouched.
         */
        private final float scale;

        public CreatureRenderer(EntityRendererProvider.Context ctx, Function<ModelPart, M> model, ModelLayerLocation layer, String name, float shadow, float scale, boolean glow) {
            // The layer is baked here, when the renderer is built, and passed to the model
            // factory. The third argument is the shadow radius, and 0f draws no shadow.
            super(ctx, model.apply(ctx.bakeLayer(layer)), shadow);
            this.name = name;
            this.scale = scale;
            if (glow) {
                // Built once per renderer and captured by the anonymous layer below, so every
                // frame reuses the same render type. For example, name "void_ray" gives
                // elribex:textures/entity/creature/void_ray_glow.png, drawn as an emissive overlay
                // with the eyes type.
                final RenderType glowType = RenderTypes.eyes(skin(name + "_glow"));
                addLayer(new EyesLayer<>(this) {
                    @Override
                    public RenderType renderType() {
                        return glowType;
                    }
                });
            }
        }

        @Override
        public CreatureRenderState createRenderState() {
            return new CreatureRenderState();
        }

        @Override
        public void extractRenderState(T entity, CreatureRenderState state, float partialTicks) {
            // The base extraction runs first so the shared living-entity fields are filled before
            // the mod's flag is added.
            super.extractRenderState(entity, state, partialTicks);
            // Only capybaras and ash sheep can report true, and every other mob using this
            // renderer gets false. For example, a sheared capybara sets true, so
            // getTextureLocation asks for capybara_sheared.png, while an unsheared one uses
            // capybara.png.
            state.sheared = (entity instanceof Capybara capy && capy.isSheared())
                || (entity instanceof NetherCreatures.AshSheep sheep && sheep.isSheared());
        }

        @Override
        public Identifier getTextureLocation(CreatureRenderState state) {
            return skin(state.sheared ? name + "_sheared" : name);
        }

        @Override
        protected void scale(CreatureRenderState state, PoseStack poseStack) {
            // The check skips the pose multiply when scale is 1f, which every registration below
            // passes. A value such as 1.5f would enlarge all three axes equally.
            if (scale != 1f) {
                poseStack.scale(scale, scale, scale);
            }
        }
    }

    /** Plain arrow renderer for modded arrows, with a dedicated projectile skin. */
    public static class CreatureArrowRenderer<T extends AbstractArrow> extends ArrowRenderer<T, ArrowRenderState> {
        /**
         * Fixed for the renderer's lifetime, so every arrow drawn by it uses the same skin
         * whatever its state.
         */
        private final Identifier texture;

        public CreatureArrowRenderer(EntityRendererProvider.Context ctx, String name) {
            super(ctx);
            // Arrow skins live in the projectiles folder, not the creature folder. For example,
            // "flare_arrow" gives elribex:textures/entity/projectiles/flare_arrow.png. The path is
            // built once per renderer.
            this.texture = Identifier.fromNamespaceAndPath("elribex", "textures/entity/projectiles/" + name + ".png");
        }

        @Override
        protected Identifier getTextureLocation(ArrowRenderState state) {
            return texture;
        }

        @Override
        public ArrowRenderState createRenderState() {
            // A plain ArrowRenderState is enough because the texture does not depend on any
            // per-arrow data.
            return new ArrowRenderState();
        }
    }

    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each registration pairs a layer constant with the static method that builds its mesh. A
        // renderer that bakes a location not registered here cannot find its definition.
        event.registerLayerDefinition(HEDGEHOG, HedgehogModel::createBodyLayer);
        event.registerLayerDefinition(DEER, DeerModel::createBodyLayer);
        event.registerLayerDefinition(CAPYBARA, CapybaraModel::createBodyLayer);
        event.registerLayerDefinition(GIANT_SNAIL, GiantSnailModel::createBodyLayer);
        event.registerLayerDefinition(FIREFLIES, FirefliesModel::createBodyLayer);
        event.registerLayerDefinition(ASH_SALAMANDER, AshSalamanderModel::createBodyLayer);
        event.registerLayerDefinition(GOLDEN_SCARAB, GoldenScarabModel::createBodyLayer);
        event.registerLayerDefinition(ASH_SHEEP, AshSheepModel::createBodyLayer);
        event.registerLayerDefinition(EMBER_JELLY, EmberJellyModel::createBodyLayer);
        event.registerLayerDefinition(ASTRAL_JELLY, AstralJellyModel::createBodyLayer);
        event.registerLayerDefinition(VOID_RAY, VoidRayModel::createBodyLayer);
        event.registerLayerDefinition(SHULKLING, ShulklingModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The arguments after the layer are skin name, shadow radius, model scale and glow flag.
        // For example, the hedgehog gets a 0.3f shadow, no scaling and no glow layer, so only
        // hedgehog.png is read.
        event.registerEntityRenderer(ModCreatures.HEDGEHOG.get(), ctx -> new CreatureRenderer<>(ctx, HedgehogModel::new, HEDGEHOG, "hedgehog", 0.3f, 1f, false));
        event.registerEntityRenderer(ModCreatures.DEER.get(), ctx -> new CreatureRenderer<>(ctx, DeerModel::new, DEER, "deer", 0.6f, 1f, false));
        event.registerEntityRenderer(ModCreatures.CAPYBARA.get(), ctx -> new CreatureRenderer<>(ctx, CapybaraModel::new, CAPYBARA, "capybara", 0.6f, 1f, false));
        event.registerEntityRenderer(ModCreatures.GIANT_SNAIL.get(), ctx -> new CreatureRenderer<>(ctx, GiantSnailModel::new, GIANT_SNAIL, "giant_snail", 0.5f, 1f, false));
        // The glowing creatures (fireflies, ember jelly, astral jelly and void ray) all pass a 0f
        // shadow and true glow. They cast no shadow, and each needs a matching _glow texture next
        // to its base skin.
        event.registerEntityRenderer(ModCreatures.FIREFLIES.get(), ctx -> new CreatureRenderer<>(ctx, FirefliesModel::new, FIREFLIES, "fireflies", 0f, 1f, true));
        event.registerEntityRenderer(ModCreatures.ASH_SALAMANDER.get(), ctx -> new CreatureRenderer<>(ctx, AshSalamanderModel::new, ASH_SALAMANDER, "ash_salamander", 0.4f, 1f, false));
        event.registerEntityRenderer(ModCreatures.GOLDEN_SCARAB.get(), ctx -> new CreatureRenderer<>(ctx, GoldenScarabModel::new, GOLDEN_SCARAB, "golden_scarab", 0.35f, 1f, false));
        event.registerEntityRenderer(ModCreatures.ASH_SHEEP.get(), ctx -> new CreatureRenderer<>(ctx, AshSheepModel::new, ASH_SHEEP, "ash_sheep", 0.6f, 1f, false));
        event.registerEntityRenderer(ModCreatures.EMBER_JELLY.get(), ctx -> new CreatureRenderer<>(ctx, EmberJellyModel::new, EMBER_JELLY, "ember_jelly", 0f, 1f, true));
        event.registerEntityRenderer(ModCreatures.ASTRAL_JELLY.get(), ctx -> new CreatureRenderer<>(ctx, AstralJellyModel::new, ASTRAL_JELLY, "astral_jelly", 0f, 1f, true));
        event.registerEntityRenderer(ModCreatures.VOID_RAY.get(), ctx -> new CreatureRenderer<>(ctx, VoidRayModel::new, VOID_RAY, "void_ray", 0f, 1f, true));
        event.registerEntityRenderer(ModCreatures.SHULKLING.get(), ctx -> new CreatureRenderer<>(ctx, ShulklingModel::new, SHULKLING, "shulkling", 0.35f, 1f, false));
        // The constructor reference fits the provider signature directly because this renderer
        // takes only the context.
        event.registerEntityRenderer(ModCreatures.PIGLIN_MERCHANT.get(), PiglinMerchantRenderer::new);
        // The grenade uses the stock thrown-item renderer, which shows the entity's item sprite
        // instead of a model.
        event.registerEntityRenderer(ModCreatures.GEL_GRENADE.get(), ThrownItemRenderer::new);
        // Both arrows share one renderer class and differ only in the projectile texture name.
        event.registerEntityRenderer(ModCreatures.BARBED_ARROW.get(), ctx -> new CreatureArrowRenderer<>(ctx, "barbed_arrow"));
        event.registerEntityRenderer(ModCreatures.FLARE_ARROW.get(), ctx -> new CreatureArrowRenderer<>(ctx, "flare_arrow"));
    }

    /** Humanoid renderer reusing the vanilla piglin model + layer definitions + armor. */
    public static class PiglinMerchantRenderer
        extends HumanoidMobRenderer<PiglinMerchant, PiglinRenderState, PiglinModel> {
        /**
         * Vanilla piglin skin in the default namespace. The adult and baby models both read it, so
         * merchants look like ordinary piglins.
         */
        private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/piglin/piglin.png");

        public PiglinMerchantRenderer(EntityRendererProvider.Context ctx) {
            // Adult and baby models are baked from the vanilla piglin layers, with a 0.5f shadow
            // radius and the piglin transforms for items worn on the head.
            super(
                ctx,
                new AdultPiglinModel(ctx.bakeLayer(ModelLayers.PIGLIN)),
                new BabyPiglinModel(ctx.bakeLayer(ModelLayers.PIGLIN_BABY)),
                0.5f,
                PiglinRenderer.PIGLIN_CUSTOM_HEAD_TRANSFORMS
            );
            // Armor models are baked from the vanilla piglin armor layers, one set for each age,
            // so worn equipment fits the piglin body shape.
            addLayer(new HumanoidArmorLayer<>(
                this,
                ArmorModelSet.bake(ModelLayers.PIGLIN_ARMOR, ctx.getModelSet(), AdultPiglinModel::new),
                ArmorModelSet.bake(ModelLayers.PIGLIN_BABY_ARMOR, ctx.getModelSet(), BabyPiglinModel::new),
                ctx.getEquipmentRenderer()
            ));
        }

        @Override
        public Identifier getTextureLocation(PiglinRenderState state) {
            return TEXTURE;
        }

        @Override
        public PiglinRenderState createRenderState() {
            // A PiglinRenderState matches the state type that both piglin models animate from.
            return new PiglinRenderState();
        }
    }
}
