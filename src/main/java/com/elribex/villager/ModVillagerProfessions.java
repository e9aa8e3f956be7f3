/*
 * Registers one villager profession, adventurer, in the "elribex" namespace through a deferred
 * register, and exposes it as a holder that other code can read once registration has run.
 */
package com.elribex.villager;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModVillagerProfessions {
    /**
     * Entries are created only after this register is added to the mod event bus; the "elribex"
     * namespace gives the id elribex:adventurer.
     */
    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.VILLAGER_PROFESSION, "elribex");

    /**
     * Both job-site predicates are PoiType.NONE, so no point of interest counts as its
     * workstation. The empty item and block sets, null work sound and empty level-to-trades map
     * leave it with no items to collect and no trades.
     */
    public static final DeferredHolder<VillagerProfession, VillagerProfession> ADVENTURER =
            PROFESSIONS.register("adventurer", () ->
                    new VillagerProfession(
                            Component.translatable("entity.elribex.villager.adventurer"),
                            PoiType.NONE,
                            PoiType.NONE,
                            ImmutableSet.of(),
                            ImmutableSet.of(),
                            null,
                            Int2ObjectMaps.emptyMap()
                    ));
}
