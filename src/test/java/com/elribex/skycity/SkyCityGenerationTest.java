/*
 * Checks that the Sky City dimension is generated from its SkyCityLayout. Layout columns are
 * scanned to find a state code expected to become a steam vent, one expected to become an X-axis
 * copper pipe, and a chest height. The blocks at those spots in the live level are then compared
 * with what is expected. Chests must carry the sky city loot table. Generating a chunk that has a
 * layout automaton spawn must create one persistent AutomatonGuard there.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.skycity.mob.AutomatonGuard;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class SkyCityGenerationTest {

    @Test
    void theSkyDimensionIsBuiltFromItsLayoutWithChestsAndResidents() {
        Main.World world = Main.start();
        ServerLevel sky = world.server.getLevel(SkyCityTravel.SKY_CITY);
        // The dimension's data names the mod's generator; its layout decides every column.
        SkyCityLayout layout = ((SkyCityChunkGenerator) sky.getChunkSource().getGenerator()).layout();
        BlockPos vent = null;
        BlockPos pipe = null;
        BlockPos chest = null;
        // The outer loop stops once a vent, a pipe and a chest have all been found. The scan
        // covers only the first district, from 0 to DISTRICT on x and z, with a height of 256.
        for (int x = 0; x < SkyCityLayout.DISTRICT && (vent == null || pipe == null || chest == null); x++) {
            for (int z = 0; z < SkyCityLayout.DISTRICT; z++) {
                SkyCityLayout.Column column = layout.column(x, z, 256);
                // A chestY above zero marks the column's chest. Columns without a chest report -1.
                if (chest == null && column.chestY() > 0) chest = new BlockPos(x, column.chestY(), z);
                for (int y = 0; y < 256; y++) {
                    // Codes 5 and 21 are the ones the checks below expect to become a steam vent
                    // and an X-axis copper pipe.
                    if (vent == null && column.states()[y] == 5) vent = new BlockPos(x, y, z);
                    if (pipe == null && column.states()[y] == 21) pipe = new BlockPos(x, y, z);
                }
            }
        }
        assertTrue(sky.getBlockState(vent).is(SkyCityBlocks.STEAM_VENT.get()));
        BlockState pipeState = sky.getBlockState(pipe);
        assertTrue(pipeState.is(SkyCityBlocks.COPPER_PIPE.get()));
        assertEquals(Direction.Axis.X, pipeState.getValue(RotatedPillarBlock.AXIS));
        // Position (0, TOP, 0) lies at a district corner, where the layout holds no island, so the
        // block there is air.
        assertTrue(sky.getBlockState(new BlockPos(0, SkyCityLayout.TOP, 0)).isAir(), "the void between islands");

        // Chests get the sky city's loot table, to be rolled when opened.
        assertTrue(sky.getBlockState(chest).is(Blocks.CHEST));
        assertEquals(SkyCityChunkGenerator.CHEST_LOOT, ((ChestBlockEntity) sky.getBlockEntity(chest)).getLootTable());

        // A new chunk brings its original residents, who stay for good.
        SkyCityLayout.Spawn guard = null;
        // Up to 121 chunks are searched, in an 11 by 11 grid, with c / 11 as the chunk x and c %
        // 11 as the chunk z, until the first automaton spawn is found.
        for (int c = 0; c < 121 && guard == null; c++) {
            guard = layout.spawnsInChunk(c / 11, c % 11).stream()
                    .filter(s -> s.type() == SkyCityLayout.SPAWN_AUTOMATON).findFirst().orElse(null);
        }
        BlockPos at = new BlockPos(guard.x(), guard.y(), guard.z());
        // Loading the chunk that holds the spawn is what should place the guard there.
        sky.getChunk(at);
        List<AutomatonGuard> guards = sky.getEntitiesOfClass(AutomatonGuard.class, new AABB(at).inflate(1));
        // Exactly one guard must be found within a block of the spot, and it must be marked as
        // persistent.
        assertEquals(1, guards.size());
        assertTrue(guards.get(0).isPersistenceRequired());
    }
}
