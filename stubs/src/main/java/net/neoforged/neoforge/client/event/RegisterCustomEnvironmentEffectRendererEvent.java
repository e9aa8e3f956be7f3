// Stand-in for NeoForge's register custom environment effect renderer event: only what the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;

public class RegisterCustomEnvironmentEffectRendererEvent extends Event implements IModBusEvent {
    private final Map<Identifier, CustomSkyboxRenderer> skyboxRenderers = new LinkedHashMap<>();

    public void registerSkyboxRenderer(Identifier id, CustomSkyboxRenderer renderer) {
        skyboxRenderers.put(id, renderer);
    }

    public Map<Identifier, CustomSkyboxRenderer> getSkyboxRenderers() {
        return skyboxRenderers;
    }
}
