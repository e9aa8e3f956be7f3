// Stand-in for Minecraft's damage source factory: only the sources the mod asks for.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Every source but fall gets an empty tag set, so a check such as
     * is(DamageTypeTags.IS_PROJECTILE) is false for it, while Minecraft gives each type the tags
     * its data lists.
     */
    private DamageSource of(String type, Entity direct, Entity causing) {
        return new DamageSource(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(type)), direct, causing, Set.of());
    }

    public DamageSource generic() { return of("generic", null, null); }
    public DamageSource playerAttack(Player player) { return of("player_attack", player, player); }
    public DamageSource mobAttack(LivingEntity mob) { return of("mob_attack", mob, mob); }
    public DamageSource thorns(Entity entity) { return of("thorns", entity, entity); }
    public DamageSource indirectMagic(Entity direct, Entity causing) { return of("indirect_magic", direct, causing); }
    public DamageSource lightningBolt() { return of("lightning_bolt", null, null); }
    public DamageSource inFire() { return of("in_fire", null, null); }
    public DamageSource fall() { return new DamageSource(ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace("fall")), null, null, Set.of(DamageTypeTags.IS_FALL)); }
}
