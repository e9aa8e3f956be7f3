/*
 * Declares the mod's entity types through one deferred register, then uses two event handlers to
 * supply their attribute maps and natural-spawn rules. Each static holder is filled by register(),
 * which waits to build the type until the register fires and keys it by the registry id.
 * onAttributes reads each living creature's holder and pairs it with an attribute set.
 * onSpawnPlacements attaches a surface type, heightmap and location predicate to each naturally
 * spawning creature. Both handlers call get() on the holders, so they rely on the entity-type
 * registry already being populated.
 */
package com.elribex.creature;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static SubscribeEvent methods here are picked up automatically for the "elribex" mod id, and the
 * private constructor keeps the class from being instantiated.
 */
@EventBusSubscriber(modid = "elribex")
public final class ModCreatures {
    private ModCreatures() {
    }

    /**
     * Must stay declared above every holder: static fields initialise in source order and
     * register() reads this field, so a holder placed earlier would see null.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "elribex");

    /**
     * Creature entries give sized(width, height) in blocks for the hitbox and clientTrackingRange
     * in chunks; the same pattern repeats for the CREATURE and AMBIENT entries below.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Hedgehog>> HEDGEHOG =
            register("hedgehog", EntityType.Builder.of(Hedgehog::new, MobCategory.CREATURE)
                    .sized(0.55f, 0.45f).clientTrackingRange(10));
    /**
     * eyeHeight puts the deer's eye at 1.45 within its 1.6-block-tall box rather than leaving it
     * to the builder's default.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Deer>> DEER =
            register("deer", EntityType.Builder.of(Deer::new, MobCategory.CREATURE)
                    .sized(0.9f, 1.6f).eyeHeight(1.45f).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<Capybara>> CAPYBARA =
            register("capybara", EntityType.Builder.of(Capybara::new, MobCategory.CREATURE)
                    .sized(0.9f, 0.9f).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<GiantSnail>> GIANT_SNAIL =
            register("giant_snail", EntityType.Builder.of(GiantSnail::new, MobCategory.CREATURE)
                    .sized(0.8f, 0.8f).clientTrackingRange(10));
    /**
     * Fireflies are registered as AMBIENT rather than CREATURE, so they fall under the ambient
     * spawn category, and they use a shorter tracking range of 8.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Fireflies>> FIREFLIES =
            register("fireflies", EntityType.Builder.of(Fireflies::new, MobCategory.AMBIENT)
                    .sized(0.6f, 0.6f).clientTrackingRange(8));

    /**
     * The four Nether creatures and the merchant add fireImmune(), so fire and lava do not damage
     * them.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NetherCreatures.AshSalamander>> ASH_SALAMANDER =
            register("ash_salamander", EntityType.Builder.of(NetherCreatures.AshSalamander::new, MobCategory.CREATURE)
                    .sized(0.7f, 0.5f).fireImmune().clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<NetherCreatures.GoldenScarab>> GOLDEN_SCARAB =
            register("golden_scarab", EntityType.Builder.of(NetherCreatures.GoldenScarab::new, MobCategory.CREATURE)
                    .sized(0.6f, 0.4f).fireImmune().clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<NetherCreatures.AshSheep>> ASH_SHEEP =
            register("ash_sheep", EntityType.Builder.of(NetherCreatures.AshSheep::new, MobCategory.CREATURE)
                    .sized(0.9f, 1.3f).fireImmune().clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<NetherCreatures.EmberJelly>> EMBER_JELLY =
            register("ember_jelly", EntityType.Builder.of(NetherCreatures.EmberJelly::new, MobCategory.CREATURE)
                    .sized(0.8f, 0.9f).fireImmune().clientTrackingRange(10));
    /**
     * The merchant is MISC and gets no spawn placement below; NetherCamps.build creates it
     * directly when a camp is placed.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PiglinMerchant>> PIGLIN_MERCHANT =
            register("piglin_merchant", EntityType.Builder.of(PiglinMerchant::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).fireImmune().clientTrackingRange(10));
    /**
     * Projectile-style entry: noLootTable() gives it no loot table, it has a 0.25 box and a
     * tracking range of 4, and updateInterval sets the ticks between position updates sent to
     * clients. The explicit type argument on of() lets the constructor reference resolve to the
     * right generic type.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NetherGear.GelGrenade>> GEL_GRENADE =
            register("gel_grenade", EntityType.Builder.<NetherGear.GelGrenade>of(
                            NetherGear.GelGrenade::new, MobCategory.MISC)
                    .noLootTable().sized(0.25f, 0.25f).clientTrackingRange(4).updateInterval(10));

    /**
     * The Void Ray box is wide and flat at 2.2 by 0.6, and it has the longest tracking range here,
     * 12.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<EndCreatures.VoidRay>> VOID_RAY =
            register("void_ray", EntityType.Builder.of(EndCreatures.VoidRay::new, MobCategory.CREATURE)
                    .sized(2.2f, 0.6f).clientTrackingRange(12));
    public static final DeferredHolder<EntityType<?>, EntityType<EndCreatures.AstralJelly>> ASTRAL_JELLY =
            register("astral_jelly", EntityType.Builder.of(EndCreatures.AstralJelly::new, MobCategory.CREATURE)
                    .sized(0.7f, 0.9f).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<EndCreatures.Shulkling>> SHULKLING =
            register("shulkling", EntityType.Builder.of(EndCreatures.Shulkling::new, MobCategory.CREATURE)
                    .sized(0.6f, 0.6f).clientTrackingRange(10));

    /**
     * Both arrow types share identical settings: eyeHeight 0.13 keeps the eye low in the 0.5 box,
     * and they update every 20 ticks, half as often as the grenade.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CreatureArrows.BarbedArrow>> BARBED_ARROW =
            register("barbed_arrow", EntityType.Builder.<CreatureArrows.BarbedArrow>of(
                            CreatureArrows.BarbedArrow::new, MobCategory.MISC)
                    .noLootTable().sized(0.5f, 0.5f).eyeHeight(0.13f).clientTrackingRange(4).updateInterval(20));
    public static final DeferredHolder<EntityType<?>, EntityType<CreatureArrows.FlareArrow>> FLARE_ARROW =
            register("flare_arrow", EntityType.Builder.<CreatureArrows.FlareArrow>of(
                            CreatureArrows.FlareArrow::new, MobCategory.MISC)
                    .noLootTable().sized(0.5f, 0.5f).eyeHeight(0.13f).clientTrackingRange(4).updateInterval(20));

    /**
     * Registers the name under ENTITY_TYPES and returns the holder at once. The lambda keeps the
     * builder and calls build only when the registry fires, passing a ResourceKey made from the
     * full id, so "hedgehog" is built with the key for elribex:hedgehog. Holders are therefore
     * read only in the handlers below, after registration.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String name,
                                                                                           EntityType.Builder<T> builder) {
        return ENTITY_TYPES.register(name, id -> builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
    }

    /**
     * Gives each living type its attribute map, thirteen puts in all; the grenade and the two
     * arrow types get none.
     */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(HEDGEHOG.get(), Hedgehog.createAttributes().build());
        event.put(DEER.get(), Deer.createAttributes().build());
        event.put(CAPYBARA.get(), Capybara.createAttributes().build());
        event.put(GIANT_SNAIL.get(), GiantSnail.createAttributes().build());
        event.put(FIREFLIES.get(), Fireflies.createAttributes().build());
        event.put(ASH_SALAMANDER.get(), NetherCreatures.AshSalamander.createAttributes().build());
        event.put(GOLDEN_SCARAB.get(), NetherCreatures.GoldenScarab.createAttributes().build());
        event.put(ASH_SHEEP.get(), NetherCreatures.AshSheep.createAttributes().build());
        event.put(EMBER_JELLY.get(), NetherCreatures.EmberJelly.createAttributes().build());
        event.put(VOID_RAY.get(), EndCreatures.VoidRay.createAttributes().build());
        event.put(ASTRAL_JELLY.get(), EndCreatures.AstralJelly.createAttributes().build());
        event.put(SHULKLING.get(), EndCreatures.Shulkling.createAttributes().build());
        // The merchant uses no createAttributes of its own here: it takes the base mob attributes
        // and sets movement speed to 0.5.
        event.put(PIGLIN_MERCHANT.get(), Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.5d).build());
    }

    /**
     * Every registration uses Operation.REPLACE, so it overrides any placement already registered
     * for that type. MOTION_BLOCKING_NO_LEAVES picks the spawn height from the highest
     * motion-blocking block, ignoring leaves.
     */
    @SubscribeEvent
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        event.register(HEDGEHOG.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Animal::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(DEER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Animal::checkAnimalSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // Reads the block under the spawn position and accepts the animal-spawnable tag, mud, or
        // any block in the sand tag; this lambda applies no light check of its own.
        event.register(CAPYBARA.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> level.getBlockState(pos.below()).is(BlockTags.ANIMALS_SPAWNABLE_ON)
                        || level.getBlockState(pos.below()).is(Blocks.MUD)
                        || level.getBlockState(pos.below()).is(BlockTags.SAND),
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(GIANT_SNAIL.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> {
                    // Reads the block below once, then tests it against the animal tag and three
                    // extra blocks: moss, mud and clay.
                    var below = level.getBlockState(pos.below());
                    return below.is(BlockTags.ANIMALS_SPAWNABLE_ON) || below.is(Blocks.MOSS_BLOCK)
                            || below.is(Blocks.MUD) || below.is(Blocks.CLAY);
                }, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // NO_RESTRICTIONS lets the position be in air or inside any block, leaving the whole
        // decision to Fireflies::checkSpawnRules.
        event.register(FIREFLIES.get(), SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Fireflies::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);

        // All three Nether ground creatures share NetherCreatures::netherGround as their
        // predicate.
        event.register(ASH_SALAMANDER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NetherCreatures::netherGround, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(GOLDEN_SCARAB.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NetherCreatures::netherGround, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ASH_SHEEP.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NetherCreatures::netherGround, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // Void Ray and Astral Jelly both use NO_RESTRICTIONS, with EndCreatures::anywhere as the
        // predicate.
        event.register(VOID_RAY.get(), SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                EndCreatures::anywhere, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(ASTRAL_JELLY.get(), SpawnPlacementTypes.NO_RESTRICTIONS, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                EndCreatures::anywhere, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        // A Shulkling needs end stone or a purpur block directly under it, with no tag fallback.
        event.register(SHULKLING.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> level.getBlockState(pos.below()).is(Blocks.END_STONE)
                        || level.getBlockState(pos.below()).is(Blocks.PURPUR_BLOCK),
                RegisterSpawnPlacementsEvent.Operation.REPLACE);

        // Ember Jelly is the one Nether creature placed with NO_RESTRICTIONS and its own check
        // instead of netherGround.
        event.register(EMBER_JELLY.get(), SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NetherCreatures.EmberJelly::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
