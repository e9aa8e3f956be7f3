// Stand-in for NeoForge's gather data event: only what the mod calls.
package net.neoforged.neoforge.data.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.RegistrySetBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class GatherDataEvent extends Event implements IModBusEvent {
    private final List<RegistrySetBuilder> registryBuilders = new ArrayList<>();
    private final List<Set<String>> registryNamespaces = new ArrayList<>();

    public void createReloadableRegistryObjects(RegistrySetBuilder builder, Set<String> namespaces) {
        registryBuilders.add(builder);
        registryNamespaces.add(namespaces);
    }

    public List<RegistrySetBuilder> getRegistryBuilders() {
        return registryBuilders;
    }

    public List<Set<String>> getRegistryNamespaces() {
        return registryNamespaces;
    }

    public static class Client extends GatherDataEvent {
    }
}
