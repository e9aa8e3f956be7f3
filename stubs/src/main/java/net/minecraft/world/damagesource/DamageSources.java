// Stand-in for Minecraft's damage source factory: only the sources the mod asks for.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private DamageSource source(ResourceKey<DamageType> type, Entity direct, Entity causing, Set<TagKey<DamageType>> tags) { return new DamageSource(type, direct, causing, tags); }
    public DamageSource generic() { return source(DamageTypes.GENERIC, null, null, Set.of()); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player, Set.of()); }
    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob, Set.of()); }
    public DamageSource thorns(Entity entity) { return source(DamageTypes.THORNS, entity, entity, Set.of()); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing, Set.of()); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT, null, null, Set.of()); }
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE, null, null, Set.of()); }
}
