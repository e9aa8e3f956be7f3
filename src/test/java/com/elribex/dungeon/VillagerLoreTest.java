/*
 * Checks that villagers in the Nether and in the End answer the player with lore from that
 * dimension's theme, infernal and void. Both checks share one world: assertLore moves the player
 * to the dimension, adds a villager one block away, and interacts until a new system message
 * arrives.
 */
package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class VillagerLoreTest {

    @Test
    void villagersInTheNetherAndTheEndShareTheirOwnLore() {
        Main.World world = Main.start();
        assertLore(world, Level.NETHER, "infernal");
        assertLore(world, Level.END, "void");
    }

    private static void assertLore(Main.World world, ResourceKey<Level> dimension, String theme) {
        ServerLevel level = world.server.getLevel(dimension);
        world.player.teleportTo(level, 0.5, 80, 0.5, Set.of(), 0f, 0f, true);
        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.EVENT);
        villager.snapTo(1.5, 80, 0.5, 0f, 0f);
        level.addFreshEntity(villager);

        // About one talk in three shares a line.
        List<Component> messages = world.player.systemMessages;
        int before = messages.size();
        // Up to 100 interactions are tried, stopping at the first new message; at about one in
        // three, all 100 failing is very unlikely.
        for (int i = 0; i < 100 && messages.size() == before; i++) {
            world.player.interactOn(villager, InteractionHand.MAIN_HAND);
        }
        // The newest message is a translatable whose second argument is itself the lore line; in
        // the End, for example, its key must start with "elribex.lore.villager.void.".
        Component line = (Component) ((TranslatableContents) messages.getLast().getContents()).getArgs()[1];
        String key = ((TranslatableContents) line.getContents()).getKey();
        assertTrue(key.startsWith("elribex.lore.villager." + theme + "."), key);
    }
}
