/*
 * Gives a server player a chance to get a chat line of local lore when they right-click a
 * villager. The interact handler filters the click and rolls the chance. It then asks
 * DungeonGenerator for the theme at the villager's block position and picks one of that theme's
 * translation keys at random. The chosen line is sent inside a styled prefix message.
 */
package com.elribex.dungeon;

import com.elribex.adventure.AdventurerSpawner;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Villagers occasionally share a line of lore about the dungeon theme of the area they live in
 * when a player talks to them.
 */
@EventBusSubscriber(modid = "elribex")
public class VillagerLore {
    /**
     * Compared against nextFloat, which lies in [0, 1), so about 35 of every 100 qualifying clicks
     * pass.
     */
    private static final float CHANCE = 0.35f;
    /**
     * Each theme maps to three translation keys, and the index roll below draws evenly from
     * whichever list the detected theme selects.
     */
    private static final Map<DungeonTheme, List<String>> LORE_KEYS = Map.of(
            DungeonTheme.CASTLE, List.of(
                    "elribex.lore.villager.castle.1", "elribex.lore.villager.castle.2",
                    "elribex.lore.villager.castle.3"),
            DungeonTheme.DESERT, List.of(
                    "elribex.lore.villager.desert.1", "elribex.lore.villager.desert.2",
                    "elribex.lore.villager.desert.3"),
            DungeonTheme.CAVERN, List.of(
                    "elribex.lore.villager.cavern.1", "elribex.lore.villager.cavern.2",
                    "elribex.lore.villager.cavern.3"),
            DungeonTheme.FROZEN, List.of(
                    "elribex.lore.villager.frozen.1", "elribex.lore.villager.frozen.2",
                    "elribex.lore.villager.frozen.3"),
            DungeonTheme.INFERNAL, List.of(
                    "elribex.lore.villager.infernal.1", "elribex.lore.villager.infernal.2",
                    "elribex.lore.villager.infernal.3"),
            DungeonTheme.VOID, List.of(
                    "elribex.lore.villager.void.1", "elribex.lore.villager.void.2",
                    "elribex.lore.villager.void.3"));

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // The interact event can fire once per hand, so only the main-hand pass goes on and one
        // click rolls at most once.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof Villager villager)) return;
        // Sneaking clicks and villagers that AdventurerSpawner reports as adventurers never get
        // lore.
        if (player.isShiftKeyDown() || AdventurerSpawner.isAdventurer(villager)) return;

        // A roll of 0.2 passes, while a roll of 0.5 is above 0.35 and ends here.
        if (player.getRandom().nextFloat() > CHANCE) return;

        DungeonTheme theme = DungeonGenerator.detectTheme(player.level(), villager.blockPosition());
        List<String> keys = LORE_KEYS.get(theme);
        // With three keys, nextInt(3) gives 0, 1 or 2.
        String key = keys.get(player.getRandom().nextInt(keys.size()));
        // The prefix key takes two arguments, the villager's name and the translated lore line,
        // and the grey italic style covers the whole message.
        player.sendSystemMessage(Component.translatable("elribex.lore.villager.prefix",
                        villager.getName(), Component.translatable(key))
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
