// Stand-in for Minecraft's registry: look-ups by key both ways.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends HolderGetter<T>, Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    Identifier getKey(T value);
    T getValue(Identifier id);

    default Optional<T> getOptional(Identifier id) { return Optional.ofNullable(getValue(id)); }
    default T getValue(ResourceKey<T> key) { return getValue(key.identifier()); }
    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) { return get(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
}
