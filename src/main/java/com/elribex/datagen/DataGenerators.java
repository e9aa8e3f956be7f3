/*
 * Registers ModRecipeProvider as the recipe registry bootstrap when client data is gathered, so
 * the recipes it builds are generated as reloadable registry objects for the elribex and minecraft
 * namespaces.
 */
package com.elribex.datagen;

import java.util.Set;

import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.recipes.RecipeProvider;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = "elribex")
public class DataGenerators {
    @SubscribeEvent
    public static void onGatherData(GatherDataEvent.Client event) {
        event.createReloadableRegistryObjects(
            new RegistrySetBuilder().add(RecipeProvider.asBootstrap(ModRecipeProvider::new)),
            Set.of("elribex", "minecraft")
        );
    }
}
