package com.elribex.block;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.Test;

class DecorAurasTest {

    @Test
    void decorWithinSixBlocksGivesItsAuraOnTheTwoSecondScan() {
        Main.World world = Main.start();
        BlockPos at = world.player.blockPosition();
        world.overworld.setBlockAndUpdate(at.offset(6, 0, 0), ModBlocks.CRYSTAL_LAMP.get().defaultBlockState());
        world.overworld.setBlockAndUpdate(at.offset(-6, 0, 0), ModBlocks.SUNFORGED_BRAZIER.get().defaultBlockState());
        world.overworld.setBlockAndUpdate(at.offset(0, 0, 6), CreatureContent.FIREFLY_JAR.get().defaultBlockState());
        // Seven blocks off is out of reach.
        world.overworld.setBlockAndUpdate(at.offset(0, 0, -7), ModBlocks.COIN_PILE.get().defaultBlockState());

        world.tick(39);
        assertNull(world.player.getEffect(MobEffects.HASTE));
        world.tick(1);
        assertNotNull(world.player.getEffect(MobEffects.HASTE));
        assertNotNull(world.player.getEffect(MobEffects.REGENERATION));
        assertNotNull(world.player.getEffect(MobEffects.NIGHT_VISION));
        assertNull(world.player.getEffect(MobEffects.LUCK));
    }

    @Test
    void aBrokenRunicLanternAndSpikeTrapDropWhatTheirLootTablesGive() {
        Main.World world = Main.start();
        BlockPos lantern = world.player.blockPosition().offset(2, 0, 2), trap = world.player.blockPosition().offset(-2, 0, 2);
        world.overworld.setBlockAndUpdate(lantern, ModBlocks.RUNIC_LANTERN.get().defaultBlockState());
        world.overworld.setBlockAndUpdate(trap, CreatureContent.SPIKE_TRAP.get().defaultBlockState());
        world.player.gameMode.destroyBlock(lantern);
        world.player.gameMode.destroyBlock(trap);
        List<ItemEntity> drops = world.overworld.getEntitiesOfClass(ItemEntity.class, world.player.getBoundingBox().inflate(4));
        assertTrue(drops.stream().anyMatch(i -> i.getItem().is(ModItems.RUNIC_LANTERN.get())));
        assertTrue(drops.stream().anyMatch(i -> i.getItem().is(CreatureContent.SPIKE_TRAP_ITEM.get())));
    }
}
