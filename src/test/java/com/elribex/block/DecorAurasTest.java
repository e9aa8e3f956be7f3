/*
 * Covers two behaviours of decor blocks. The first test places three decor blocks exactly six
 * blocks from the player and a coin pile at seven. It expects haste, regeneration and night vision
 * to appear on the fortieth tick, with no luck effect. The second test breaks blocks through the
 * player's game mode with different tools in hand and compares what lands on the ground. A
 * lantern, a trap and a slab drop themselves, a door drops only from its lower half, and a steel
 * beam drops with a diamond pickaxe but not by hand.
 */
package com.elribex.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;
import com.elribex.skycity.SkyDecorBlocks;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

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

        // Haste is still absent after 39 ticks and appears on the fortieth, which fixes the first
        // scan at tick 40, two seconds in.
        world.tick(39);
        assertNull(world.player.getEffect(MobEffects.HASTE));
        world.tick(1);
        assertNotNull(world.player.getEffect(MobEffects.HASTE));
        assertNotNull(world.player.getEffect(MobEffects.REGENERATION));
        assertNotNull(world.player.getEffect(MobEffects.NIGHT_VISION));
        assertNull(world.player.getEffect(MobEffects.LUCK));
    }

    @Test
    void brokenBlocksDropWhatTheirLootTablesGiveWhenTheToolIsRight() {
        Main.World world = Main.start();
        BlockPos at = world.player.blockPosition();
        // An empty hand is enough for these two blocks to drop themselves.
        assertEquals(List.of("1 elribex:runic_lantern"), broken(world, at.offset(2, 0, 2), ModBlocks.RUNIC_LANTERN.get().defaultBlockState(), ItemStack.EMPTY));
        assertEquals(List.of("1 elribex:spike_trap"), broken(world, at.offset(-2, 0, 2), CreatureContent.SPIKE_TRAP.get().defaultBlockState(), ItemStack.EMPTY));

        ItemStack runic = new ItemStack(ModItems.RUNIC_PICKAXE.get());
        assertEquals(List.of("1 elribex:brass_slab"), broken(world, at.offset(2, 0, -2), SkyDecorBlocks.BRASS_SLAB.get().defaultBlockState(), runic));
        BlockState door = SkyDecorBlocks.BRASS_DOOR.get().defaultBlockState();
        assertEquals(List.of("1 elribex:brass_door"), broken(world, at.offset(-2, 0, -2), door.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER), runic));
        // Broken on its own, the upper half drops nothing, so a door yields one item rather than
        // one per half.
        assertEquals(List.of(), broken(world, at.offset(-2, 1, -2), door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), runic));

        BlockState beam = SkyDecorBlocks.STEEL_BEAM.get().defaultBlockState();
        assertEquals(List.of("1 elribex:steel_beam"), broken(world, at.offset(3, 0, 0), beam, new ItemStack(Items.DIAMOND_PICKAXE)));
        // Broken by hand, the beam drops nothing, so its drop depends on a proper tool.
        assertEquals(List.of(), broken(world, at.offset(-3, 0, 0), beam, ItemStack.EMPTY));
    }

    // What breaking the block with the tool in hand leaves on the ground, as "count item".
    private static List<String> broken(Main.World world, BlockPos pos, BlockState state, ItemStack tool) {
        world.overworld.setBlockAndUpdate(pos, state);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, tool);
        // The block is broken as the player would break it, so the held tool decides what the loot
        // table yields.
        world.player.gameMode.destroyBlock(pos);
        // Drops are gathered within half a block of the broken block and then discarded, so a
        // later call does not count them again.
        List<ItemEntity> drops = world.overworld.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(0.5));
        drops.forEach(ItemEntity::discard);
        // Each drop is reported as "count id", for example "1 elribex:spike_trap". An empty list
        // means nothing dropped.
        return drops.stream().map(i -> i.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(i.getItem().getItem())).toList();
    }
}
