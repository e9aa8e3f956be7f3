// Stand-in for NeoForge's registration event, fired once per registry: only what the stand-in needs.
package net.neoforged.neoforge.registries;

import java.util.function.BiConsumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final BiConsumer<Identifier, Object> sink;

    // The loader fires one per registry, in the vanilla order; the sink puts each entry into that registry.
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, BiConsumer<Identifier, Object> sink) {
        this.registryKey = registryKey;
        this.sink = sink;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier id, T value) {
        if (key == registryKey) sink.accept(id, value);
    }
}
