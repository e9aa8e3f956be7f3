/*
 * Intercepts player clicks on villagers marked as adventurers and cancels them for both hands, so
 * the vanilla trade screen never opens. Only main-hand clicks by a server-side player reach
 * AdventurerHelper.interact.
 */
package com.elribex.adventure;

import com.elribex.Elribex;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Routes interaction with adventurers to AdventurerHelper instead of the villager trade screen. */
@EventBusSubscriber(modid = Elribex.MODID)
public class AdventurerEvents {

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Villager villager) || !AdventurerSpawner.isAdventurer(villager)) {
            return;
        }
        // Cancelled before the hand check so the off-hand click is swallowed too.
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        // The ServerPlayer check keeps the helper on the server side.
        if (event.getEntity() instanceof ServerPlayer player) {
            AdventurerHelper.interact(player, villager);
        }
    }
}
