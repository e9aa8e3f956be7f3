// Stand-in for NeoForge's common setup event: only what the mod calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    // Setup runs on the main thread here, so queued work runs at once.
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
