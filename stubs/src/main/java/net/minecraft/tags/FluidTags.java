// Stand-in for Minecraft's fluid tag keys: only those the mod names.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private static final ResourceKey<Registry<Fluid>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("fluid"));
    public static final TagKey<Fluid> WATER = TagKey.create(REGISTRY, Identifier.withDefaultNamespace("water"));
}
