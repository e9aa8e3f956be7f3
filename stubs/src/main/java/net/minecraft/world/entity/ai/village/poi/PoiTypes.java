// Stand-in for Minecraft's point-of-interest types: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class PoiTypes {
    public static final ResourceKey<PoiType> MEETING = ResourceKey.create(
            ResourceKey.<PoiType>createRegistryKey(Identifier.withDefaultNamespace("point_of_interest_type")), Identifier.withDefaultNamespace("meeting"));

    private PoiTypes() {}
}
