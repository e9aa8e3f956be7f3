package com.elribex.block;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elribex.creature.CreatureContent;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;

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
}
