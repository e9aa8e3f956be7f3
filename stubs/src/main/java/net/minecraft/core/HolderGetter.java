// Stand-in for Minecraft's holder look-up: only what the mod calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> { Optional<Holder.Reference<T>> get(ResourceKey<T> key); }
