package com.elribex.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

/**
 * Passive effect hooks for legendary items:
 *  - Shadow Sword  — lifesteal (20% of damage dealt healed back; 30% w/ Archmage Orb offhand)
 *  - Wind Boots    — fall damage fully negated
 *  - Wind Bow      — arrows shot have a base damage of 8 and travel 50% faster
 */
@EventBusSubscriber(modid = "elribex")
public class LegendaryEffects {

    private static final float LIFESTEAL_RATIO = 0.20F;

    // ── Shadow Sword lifesteal ───────────────────────────────────────────────

    @SubscribeEvent
    public static void onDamageDealt(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        if (!attacker.getMainHandItem().is(ModItems.SHADOW_SWORD.get())) return;
        // Only damage that reached health counts, so fully absorbed hits heal nothing.
        if (event.getHealthDamage() <= 0) return;

        // For 10 health damage this heals 2, or 3 with the orb in the off hand.
        float ratio = attacker.getOffhandItem().is(ModItems.ARCHMAGE_ORB.get())
                ? 0.3F : LIFESTEAL_RATIO;
        attacker.heal(event.getHealthDamage() * ratio);
    }

    // ── Wind Boots — full fall damage immunity ───────────────────────────────

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Applies to any living entity wearing the boots, not just players. Cancelling drops the
        // whole fall.
        if (!(event.getEntity() instanceof LivingEntity entity)) return;
        ItemStack boots = entity.getItemBySlot(EquipmentSlot.FEET);
        if (boots.is(ModItems.WIND_BOOTS.get())) {
            event.setCanceled(true);
        }
    }

    // ── Wind Bow — arrow buff on spawn ───────────────────────────────────────

    @SubscribeEvent
    public static void onArrowSpawn(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        // The buff is applied whenever an arrow joins while its owner holds the bow in the main
        // hand. A bow in the off hand does not count.
        if (!(arrow.getOwner() instanceof Player shooter)) return;
        if (!shooter.getMainHandItem().is(ModItems.WIND_BOW.get())) return;

        arrow.setBaseDamage(8.0);
        // The arrow moves 50% faster, e.g. 3.0 becomes 4.5 blocks per tick.
        arrow.setDeltaMovement(arrow.getDeltaMovement().scale(1.5));
    }
}
