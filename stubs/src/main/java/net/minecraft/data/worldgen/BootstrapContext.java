// Stand-in for Minecraft's registry bootstrap context: registers entries and looks up other registries.
package net.minecraft.data.worldgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface BootstrapContext<T> {
    void register(ResourceKey<T> key, T value);
    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry);
}
