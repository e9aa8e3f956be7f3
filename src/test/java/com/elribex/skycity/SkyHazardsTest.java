package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.skycity.mob.BrassTitan;
import com.elribex.skycity.mob.ModSkyEntities;
import com.elribex.skycity.mob.SkyMachine;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class SkyHazardsTest {

    @Test
    void aSteamVentLaunchesWhoeverStandsOnItDuringABurstUnlessTheySneak() {
        Main.World world = Main.start();
        world.overworld.setBlockAndUpdate(new BlockPos(0, 63, 0), SkyCityBlocks.STEAM_VENT.get().defaultBlockState());
        // A full cycle is 80 ticks, so each stance sees one burst.
        world.player.setShiftKeyDown(true);
        assertTrue(highest(world) < 64.1);
        world.player.setShiftKeyDown(false);
        assertTrue(highest(world) > 65.0);
    }

    @Test
    void aSteamVentHissesOnceAtTheStartOfEachBurst() {
        Main.World world = Main.start();
        BlockPos pos = new BlockPos(0, 63, 0);
        BlockState vent = SkyCityBlocks.STEAM_VENT.get().defaultBlockState();
        world.overworld.setBlockAndUpdate(pos, vent);
        int hisses = 0;
        // The client animates the blocks near the player every tick; one cycle is 80 ticks.
        for (int i = 0; i < 80; i++) {
            world.tick(1);
            world.overworld.sounds.clear();
            vent.getBlock().animateTick(vent, world.overworld, pos, world.overworld.getRandom());
            if (world.overworld.sounds.contains(SoundEvents.LAVA_EXTINGUISH)) hisses++;
        }
        assertEquals(1, hisses);
    }

    @Test
    void patrolsOfMachinesComeToPlayersInTheSkyCity() {
        Main.World world = Main.start();
        ServerLevel sky = SkyGround.stand(world, 34);
        int before = machines(world, sky);
        // Each patrol check comes every 400 player ticks and may roll nothing, so several are run.
        for (int i = 0; i < 40 && machines(world, sky) == before; i++) {
            world.player.tickCount = 399;
            world.tick(1);
        }
        assertTrue(machines(world, sky) > before);
    }

    @Test
    void burningDebrisRainedByTheTitanBlastsWhatItLandsBeside() {
        Main.World world = Main.start();
        ServerLevel sky = SkyGround.stand(world, 30);
        // The titan stands on its own floor, in sight of the player's boss bar but out of its follow range.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(150, 199, 80), new BlockPos(158, 199, 88))) {
            sky.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState());
        }
        BrassTitan titan = ModSkyEntities.BRASS_TITAN.get().create(sky, EntitySpawnReason.COMMAND);
        titan.snapTo(154.5, 200, 84.5, 0f, 0f);
        sky.addFreshEntity(titan);
        FallingBlockEntity piece = null;
        for (int i = 0; i < 400 && piece == null; i++) {
            world.tick(1);
            piece = sky.getEntitiesOfClass(FallingBlockEntity.class, world.player.getBoundingBox().inflate(30, 60, 30)).stream()
                    .findFirst().orElse(null);
        }
        assertNotNull(piece);
        assertTrue(piece.getRemainingFireTicks() > 0, "it burns on the way down");
        // The city's airships may hover under it: the air below is cleared so it falls to the floor.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(piece.getX() - 10, 200, piece.getZ() - 10),
                BlockPos.containing(piece.getX() + 10, piece.getY() - 1, piece.getZ() + 10))) {
            sky.removeBlock(p, false);
        }
        // When it is about to land, a villager stands where it falls.
        Villager villager = null;
        for (int i = 0; i < 100 && !piece.isRemoved(); i++) {
            if (villager == null && piece.getY() < 204) {
                villager = EntityTypes.VILLAGER.create(sky, EntitySpawnReason.COMMAND);
                villager.snapTo(piece.getX(), 200, piece.getZ(), 0f, 0f);
                sky.addFreshEntity(villager);
            }
            world.tick(1);
        }
        assertTrue(piece.isRemoved());
        assertNotNull(villager);
        assertTrue(villager.getHealth() < villager.getMaxHealth());
        // Its theme plays on the client until it is gone.
        titan.discard();
    }

    private static double highest(Main.World world) {
        double top = 0;
        for (int i = 0; i < 80; i++) {
            world.tick(1);
            top = Math.max(top, world.player.getY());
        }
        return top;
    }

    private static int machines(Main.World world, ServerLevel sky) {
        return sky.getEntitiesOfClass(LivingEntity.class, world.player.getBoundingBox().inflate(40), e -> e instanceof SkyMachine).size();
    }
}
