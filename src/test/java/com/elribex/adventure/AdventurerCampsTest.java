/*
 * Checks that camps are built lazily. Loading a marked chunk only queues its middle column in the
 * level's adventurer registry as a pending camp. After the player is teleported 60 blocks away
 * along z and a second of ticks runs, the test expects a campfire on the surface and an empty
 * pending list. It also expects exactly one adventurer villager within eight blocks, whose
 * camp-home attachment is the campfire's position.
 */
package com.elribex.adventure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class AdventurerCampsTest {

    @Test
    void aMarkedChunkGetsItsCampBuiltWhenAPlayerComesNear() {
        Main.World world = Main.start();
        ServerLevel level = world.overworld;
        // With the launcher's seed, new chunk (8, 11) is one in 300 that marks a camp at its middle.
        ChunkPos chunk = new ChunkPos(8, 11);
        BlockPos site = new BlockPos(chunk.getMiddleBlockX(), 0, chunk.getMiddleBlockZ());
        // Reading a block state forces the chunk to load, and loading is what marks the camp. The
        // y of 0 only selects the column.
        level.getBlockState(site);
        assertTrue(AdventurerRegistry.get(level).pendingCamps().contains(site));
        // The campfire is expected at the surface height that MOTION_BLOCKING_NO_LEAVES gives. The
        // same y is used for the teleport and for every later position check.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, site.getX(), site.getZ());

        world.player.teleportTo(site.getX(), y, site.getZ() - 60);
        world.tick(20);

        assertTrue(level.getBlockState(site.atY(y)).is(Blocks.CAMPFIRE));
        assertEquals(List.of(), AdventurerRegistry.get(level).pendingCamps());
        List<Villager> keepers = level.getEntitiesOfClass(Villager.class, new AABB(site.atY(y)).inflate(8));
        assertEquals(1, keepers.size());
        assertTrue(AdventurerSpawner.isAdventurer(keepers.getFirst()));
        assertEquals(site.atY(y), keepers.getFirst().getData(ModAdventureAttachments.CAMP_HOME).orElseThrow());
    }
}
