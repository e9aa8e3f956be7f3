package com.elribex.egg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CatIslandTest {

    @Test
    void anOverworldPlayerNearingTheIslandGetsItBuilt() {
        Main.World world = Main.start();
        BlockPos centre = new BlockPos(0, 305, 0);

        // At spawn, far below the island, nothing is built.
        world.tick(40);
        assertFalse(world.overworld.getBlockState(centre).is(Blocks.WOOL.white()));

        // Within reach of it, the island appears with Nuage asleep on it.
        world.player.teleportTo(0.5, 290, 0.5);
        world.tick(20);
        assertTrue(world.overworld.getBlockState(centre).is(Blocks.WOOL.white()));
        assertTrue(world.overworld.getAllEntities().stream().anyMatch(e -> e instanceof Cat
                && e.getCustomName() != null && e.getCustomName().getString().equals("Nuage")));
    }
}
