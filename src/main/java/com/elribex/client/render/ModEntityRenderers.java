/*
 * Registers the guard renderers on the client for the vanilla zombie, skeleton, husk, vindicator
 * and enderman types, in place of their default renderers. Registration is per entity type, so
 * every mob of these types goes through these renderers. The shown ones fall back to vanilla
 * textures when the skin index calls for it.
 */
package com.elribex.client.render;

import net.minecraft.world.entity.EntityTypes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public class ModEntityRenderers {
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityTypes.ZOMBIE, GuardZombieRenderer::new);
        event.registerEntityRenderer(EntityTypes.SKELETON, GuardSkeletonRenderer::new);
        event.registerEntityRenderer(EntityTypes.HUSK, GuardHuskRenderer::new);
        event.registerEntityRenderer(EntityTypes.VINDICATOR, GuardVindicatorRenderer::new);
        event.registerEntityRenderer(EntityTypes.ENDERMAN, GuardEndermanRenderer::new);
    }
}
