/*
 * Checks that using the Adventurer egg on a block uses up the held egg and places exactly one
 * villager on the block above the clicked one. That villager must be marked as an Adventurer and
 * carry its profile's display name as its custom name. The click is sent to the server player's
 * game mode as a hit on the block's top face.
 */
package com.elribex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventurerSpawner;
import com.elribex.adventure.ModAdventureAttachments;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AdventurerEggItemTest {

    @Test
    void theEggSetsAnAdventurerDownOnTheClickedBlock() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ADVENTURER_EGG.get()));
        // Three blocks along x and one level below the player, so the egg's result should stand on
        // top of it.
        BlockPos ground = player.blockPosition().offset(3, -1, 0);
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false));

        assertTrue(player.getMainHandItem().isEmpty());
        // An AABB built from one BlockPos covers just that block, so only a villager in the space
        // above the clicked face is counted.
        List<Villager> placed = world.overworld.getEntitiesOfClass(Villager.class, new AABB(ground.above()));
        assertEquals(1, placed.size());
        Villager adventurer = placed.getFirst();
        assertTrue(AdventurerSpawner.isAdventurer(adventurer));
        // The name key is swapped for the Adventurer's own name.
        assertEquals(adventurer.getData(ModAdventureAttachments.ADVENTURER_PROFILE).displayName().getString(),
                adventurer.getCustomName().getString());
    }
}
