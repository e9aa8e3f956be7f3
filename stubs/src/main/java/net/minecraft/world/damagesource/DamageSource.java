// Stand-in for Minecraft's damage source: its type and the entities behind it.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(ResourceKey<DamageType> type, Entity getDirectEntity, Entity getEntity, Set<TagKey<DamageType>> tags) {
    public boolean is(ResourceKey<DamageType> key) { return type == key; }
    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
}
