// Stand-in for Minecraft's damage source: its type and the entities behind it.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Set<TagKey<DamageType>> tags;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity, Set<TagKey<DamageType>> tags) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.tags = tags;
    }

    public boolean is(ResourceKey<DamageType> key) { return type == key; }
    public boolean is(TagKey<DamageType> tag) { return tags.contains(tag); }
    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
}
