/*
 * Server-side game-bus handlers for combat. Every 20 ticks per server player, a handler triggers
 * mana regeneration. When a wolf is tamed, a handler gives it a flat attack damage bonus from the
 * tamer's Strength points.
 */
package com.elribex.combat;

import com.elribex.progression.ProgressionHelper;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.AnimalTameEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "elribex")
public class CombatEvents {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The ServerPlayer check skips client copies of players, and the modulo limits
        // regeneration to one call per 20 ticks, about once a second.
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 20 == 0) {
            CombatHelper.regenMana(player);
        }
    }

    /**
     * Tamed wolves gain attack damage from the taming player's Strength.
     */
    @SubscribeEvent
    public static void onAnimalTame(AnimalTameEvent event) {
        if (!(event.getAnimal() instanceof Wolf wolf)
                || !(event.getTamer() instanceof Player owner)) {
            return;
        }
        // A tamer that is not a server player counts as 0 Strength, which yields a 0 bonus.
        int strength = owner instanceof ServerPlayer serverPlayer
                ? ProgressionHelper.get(serverPlayer).points().strength() : 0;
        var damageAttr = wolf.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damageAttr != null) {
            // A fixed modifier id means taming the same wolf again replaces the bonus rather than
            // stacking it. For example, Strength 10 gives +3.0 attack damage.
            damageAttr.addOrReplacePermanentModifier(new AttributeModifier(
                    COMPANION_DAMAGE_BONUS, strength * 0.3, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    private static final Identifier COMPANION_DAMAGE_BONUS =
            Identifier.fromNamespaceAndPath("elribex", "companion_damage_bonus");
}
