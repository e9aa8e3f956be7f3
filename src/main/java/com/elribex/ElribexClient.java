/*
 * Client-only entry point, loaded just on the physical client; its single static handler listens
 * for client setup and only writes a log line.
 */
package com.elribex;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@Mod(value = Elribex.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = Elribex.MODID, value = Dist.CLIENT)
public class ElribexClient {
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        Elribex.LOGGER.info("ELRIBEX client setup");
    }
}
