// Stand-in for Minecraft's registry access: hands out the built-in and dynamic registries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> r = registries.get(key);
        if (r == null) r = BuiltInRegistries.REGISTRY.getValue(key.identifier());
        // An unknown key gets a new, cached empty registry; Minecraft's lookupOrThrow throws
        // instead.
        if (r == null) registries.put(key, r = new MappedRegistry<>((ResourceKey<Registry<T>>) key));
        return (Registry<T>) r;
    }
}
