/*
 * Checks the piglin merchant in two ways. Talking to one must make the player its trading partner
 * and list nine offers. A camp marked in a Nether chunk must be built, with a campfire and two
 * merchants, once a player comes near. Both tests read their results straight from the level after
 * interacting or ticking.
 */
package com.elribex.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PiglinMerchantTest {

    @Test
    void aPiglinMerchantTradesItsNineNetherWaresWithWhoeverTalksToIt() {
        Main.World world = Main.start();
        PiglinMerchant merchant = ModCreatures.PIGLIN_MERCHANT.get().spawn(world.overworld, world.player.blockPosition().offset(1, 0, 0), EntitySpawnReason.COMMAND);

        world.player.interactOn(merchant, InteractionHand.MAIN_HAND);
        assertEquals(world.player, merchant.getTradingPlayer());
        // Only each offer's result item is compared, so the count of nine includes any duplicate
        // items.
        List<Item> wares = merchant.getOffers().stream().map(o -> o.getResult().getItem()).toList();
        assertEquals(9, wares.size());
        assertTrue(wares.containsAll(List.of(ModItems.TREASURE_MAP.get(), CreatureContent.NETHER_COMPASS.get(), CreatureContent.LAVA_WALKER_BOOTS.get())));
    }

    @Test
    void aCampMarkedOnANewNetherChunkIsBuiltWithTwoMerchantsWhenAPlayerComesNear() {
        Main.World world = Main.start();
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        // With the world's seed, chunk (-5, -7) is marked; its middle is (-73, -105). A ledge at y 40 gives a floor.
        world.player.teleportTo(nether, -72.5, 40, -104.5, Set.of(), 0f, 0f, true);
        // The solid block under the chunk's middle gives the campfire a floor one block above it.
        nether.setBlockAndUpdate(new BlockPos(-73, 39, -105), Blocks.NETHERRACK.defaultBlockState());

        world.tick(40);
        assertTrue(nether.getBlockState(new BlockPos(-73, 40, -105)).is(Blocks.SOUL_CAMPFIRE));
        // Two merchants must stand within eight blocks of the player's box around the camp.
        assertEquals(2, nether.getEntities(ModCreatures.PIGLIN_MERCHANT.get(), world.player.getBoundingBox().inflate(8), e -> true).size());
    }
}
