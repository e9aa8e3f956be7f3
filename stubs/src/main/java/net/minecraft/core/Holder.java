// Stand-in for Minecraft's registry holder: only what the mod calls.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }
    default boolean is(TagKey<T> tag) { return false; }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }

        /**
         * Returns null when no value is bound, whereas Minecraft's reference throws
         * IllegalStateException on an unbound value.
         */
        @Override
        public T value() { return value; }
        public void bindValue(T value) { this.value = value; }
        public void bindTag(TagKey<T> tag) { tags.add(tag); }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }

        @Override
        public boolean is(TagKey<T> tag) { return tags.contains(tag) || key != null && MappedRegistry.inTag(tag, key.identifier()); }
    }
}
