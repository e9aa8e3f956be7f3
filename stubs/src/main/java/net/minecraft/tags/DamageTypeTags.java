// Stand-in for Minecraft's damage-type tag keys: only those the mod names.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Builds its own damage_type registry key, while Minecraft's tags take Registries.DAMAGE_TYPE.
     */
    private static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.create(REGISTRY, Identifier.withDefaultNamespace("is_projectile"));
    public static final TagKey<DamageType> IS_FALL = TagKey.create(REGISTRY, Identifier.withDefaultNamespace("is_fall"));
    public static final TagKey<DamageType> BYPASSES_SHIELD = TagKey.create(REGISTRY, Identifier.withDefaultNamespace("bypasses_shield"));
}
