/*
 * Once per second on the server, counts worn Colossus pieces and sets a single armour-toughness
 * modifier under a fixed id. Zero or one piece gives 0. Two, three or four pieces give 3, 6 or 9.
 */
package com.elribex.item;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Colossus armour set bonus — each additional piece beyond the first adds +3 Armour Toughness,
 * rewarding full-set dedication. Refreshed on a 1-second tick to avoid per-frame overhead.
 */
@EventBusSubscriber(modid = "elribex")
public class LegendarySetBonus {

    /**
     * A fixed id lets each refresh replace the previous modifier instead of stacking a new one.
     */
    private static final Identifier COLOSSUS_SET_BONUS =
            Identifier.fromNamespaceAndPath("elribex", "colossus_set_bonus");

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Runs every 20 ticks, so a change of armour can take up to 19 ticks to show.
        if (player.tickCount % 20 != 0) return;

        int pieces = 0;
        if (player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.COLOSSUS_HELM.get())) pieces++;
        if (player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.COLOSSUS_AEGIS.get())) pieces++;
        if (player.getItemBySlot(EquipmentSlot.LEGS).is(ModItems.COLOSSUS_LEGGINGS.get())) pieces++;
        if (player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.COLOSSUS_BOOTS.get())) pieces++;

        AttributeInstance toughness = player.getAttribute(Attributes.ARMOR_TOUGHNESS);
        if (toughness != null) {
            // (pieces - 1) * 3: 2 pieces give 3.0, 3 give 6.0 and 4 give 9.0.
            double bonus = pieces >= 2 ? (pieces - 1) * 3.0 : 0.0;
            // Still writes a 0-valued modifier when the set is broken, which clears any earlier
            // bonus.
            toughness.addOrReplacePermanentModifier(new AttributeModifier(
                    COLOSSUS_SET_BONUS, bonus, AttributeModifier.Operation.ADD_VALUE));
        }
    }
}
