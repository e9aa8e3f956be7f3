/*
 * Collects the entity types into one deferred register under the "elribex" namespace. Each static
 * holder hands a configured builder to register, which builds the type with its registry key only
 * when the register asks for the entry. onAttributes listens for attribute creation and pairs each
 * living type with its attribute map. The holders' get() is called there and by other code, so it
 * is usable only after registration has filled them.
 */
package com.elribex.skycity.mob;

import com.elribex.events.Wisp;
import com.elribex.skycity.airship.Airship;
import com.elribex.skycity.companion.CompanionAutomaton;
import com.elribex.skycity.rebellion.Citizen;
import com.elribex.skycity.rebellion.ResistanceLeader;
import com.elribex.skycity.rebellion.ResistanceTrader;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Vex;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types of the sky city: its machines and bosses, the prisoners and the resistance, the
 * companion, the airship, and the aurora event's wisp. Gives each living type its attributes.
 */
@EventBusSubscriber(modid = "elribex")
public final class ModSkyEntities {
    /**
     * Holds only static registrations; never instantiated.
     */
    private ModSkyEntities() {
    }

    /**
     * Static fields start in textual order, and every holder below calls register, which uses this
     * register, so it must stay declared above them.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "elribex");

    /**
     * sized() takes width then height in blocks; the robots share the golem's frame and grow with
     * their SCALE attribute.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AutomatonGuard>> AUTOMATON =
            register("automaton", EntityType.Builder.of(AutomatonGuard::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.7f).clientTrackingRange(10));
    /**
     * A small 0.8 cube that does not burn.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Drone>> DRONE =
            register("drone", EntityType.Builder.of(Drone::new, MobCategory.MONSTER)
                    .sized(0.8f, 0.8f).fireImmune().clientTrackingRange(10));
    /**
     * Same frame as the automaton; its SCALE of 1.3 from createForemanAttributes makes it larger
     * in play.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Foreman>> FOREMAN =
            register("foreman", EntityType.Builder.of(Foreman::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.7f).clientTrackingRange(10));
    /**
     * MISC keeps it out of the monster category; player-sized at 0.6 by 1.95.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Prisoner>> PRISONER =
            register("prisoner", EntityType.Builder.of(Prisoner::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).clientTrackingRange(10));
    /**
     * Tracked from farther than the others (16 against 10), so clients keep the titan in view at a
     * greater distance.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BrassTitan>> BRASS_TITAN =
            register("brass_titan", EntityType.Builder.of(BrassTitan::new, MobCategory.MONSTER)
                    .sized(1.4f, 2.7f).fireImmune().clientTrackingRange(16));
    /**
     * The resistance's people all share the prisoner's player-sized box and MISC category.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ResistanceLeader>> RESISTANCE_LEADER =
            register("resistance_leader", EntityType.Builder.of(ResistanceLeader::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<ResistanceTrader>> RESISTANCE_TRADER =
            register("resistance_trader", EntityType.Builder.of(ResistanceTrader::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<Citizen>> CITIZEN =
            register("citizen", EntityType.Builder.of(Citizen::new, MobCategory.MISC)
                    .sized(0.6f, 1.95f).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<CompanionAutomaton>> COMPANION =
            register("companion", EntityType.Builder.of(CompanionAutomaton::new, MobCategory.MISC)
                    .sized(1.4f, 2.7f).clientTrackingRange(10));
    /**
     * A wide, low box of 3.5 by 2 blocks, and no loot table is given.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Airship>> AIRSHIP =
            register("airship", EntityType.Builder.<Airship>of(Airship::new, MobCategory.MISC)
                    .noLootTable().sized(3.5f, 2.0f).clientTrackingRange(10));
    /**
     * The smallest box here, fire immune, and tracked at the shortest range, 8.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Wisp>> WISP =
            register("wisp", EntityType.Builder.of(Wisp::new, MobCategory.MONSTER)
                    .sized(0.4f, 0.8f).fireImmune().clientTrackingRange(8));

    /**
     * The builder is kept and built inside the supplier, so build runs when the register creates
     * the entry, with a key made from the id it passes.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String name,
            EntityType.Builder<T> builder) {
        return ENTITY_TYPES.register(name, id -> builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
    }

    /** Every living type needs an entry here or spawning it fails; the airship has none. */
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(AUTOMATON.get(), AutomatonGuard.createAutomatonAttributes().build());
        event.put(DRONE.get(), Drone.createDroneAttributes().build());
        // The foreman's builder starts from the automaton's attributes and overrides health,
        // damage, armour and scale.
        event.put(FOREMAN.get(), Foreman.createForemanAttributes().build());
        event.put(PRISONER.get(), Prisoner.createPrisonerAttributes().build());
        event.put(BRASS_TITAN.get(), BrassTitan.createTitanAttributes().build());
        event.put(RESISTANCE_LEADER.get(), ResistanceLeader.createLeaderAttributes().build());
        // The trader has no builder of its own: base mob attributes, as the piglin merchant.
        event.put(RESISTANCE_TRADER.get(), Mob.createMobAttributes().build());
        event.put(CITIZEN.get(), Citizen.createCitizenAttributes().build());
        event.put(COMPANION.get(), CompanionAutomaton.createCompanionAttributes().build());
        // The wisp borrows the vex's attribute set.
        event.put(WISP.get(), Vex.createAttributes().build());
    }
}
