/*
 * Checks the airship item and entity from start to finish in a fresh world from Main.start(). The
 * item is placed only where there is clearance. Ember gel boosts the placed ship. The player rides
 * it forward and then picks it back up with a sneaking interaction. The second test fills the
 * inventory so the picked-up ship has to be dropped as an item entity instead. Both tests share
 * the use helper, which clicks the top face of a block with the main hand.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;
import com.elribex.skycity.airship.Airship;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AirshipTest {

    @Test
    void theAirshipIsSetDownWhereItFitsFlownByItsPilotAndPickedBackUp() {
        Main.World world = Main.start();
        // Each world starts with a single airship in the main hand, so the stack count works as
        // the test of whether the item was used.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AIRSHIP.get()));
        // Under a low roof there is no room, and the item is kept.
        world.overworld.setBlockAndUpdate(new BlockPos(0, 65, 4), Blocks.STONE.defaultBlockState());
        // Clicking the top face of (0,63,4) aims the ship at y 64. The stone at y 65 sits just
        // above that spot, so placement fails and the count stays at 1.
        assertEquals(InteractionResult.FAIL, use(world, new BlockPos(0, 63, 4)));
        assertEquals(1, world.player.getMainHandItem().getCount());
        // At z 12 no block has been set overhead, so the same click succeeds and uses up the
        // stack.
        assertEquals(InteractionResult.SUCCESS, use(world, new BlockPos(0, 63, 12)));
        assertTrue(world.player.getMainHandItem().isEmpty());
        // Only one ship should be found within 16 blocks of the player's box, which proves a
        // single entity was spawned.
        List<Airship> ships = world.overworld.getEntitiesOfClass(Airship.class, world.player.getBoundingBox().inflate(16));
        assertEquals(1, ships.size());
        Airship ship = ships.get(0);

        // Ember gel boosts it and hands back the bottle.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreatureContent.EMBER_GEL.get()));
        world.player.interactOn(ship, InteractionHand.MAIN_HAND);
        assertTrue(ship.isBoosted());
        assertTrue(world.player.getInventory().contains(s -> s.is(Items.GLASS_BOTTLE)));

        // A second interaction, with the gel already used, seats the player on the ship.
        world.player.interactOn(ship, InteractionHand.MAIN_HAND);
        assertSame(ship, world.player.getVehicle());
        // Forward thrust along the ship's heading (+Z).
        double z = ship.getZ();
        world.player.zza = 1f;
        // Twenty ticks of forward input must carry the ship more than two blocks along +Z. If it
        // doesn't, the failure message prints the ship's position.
        world.tick(20);
        assertTrue(ship.getZ() > z + 2, ship.position().toString());

        world.player.zza = 0f;
        // The player has to get off before the sneaking interaction counts as a pick-up and not as
        // boarding.
        world.player.stopRiding();
        world.player.setShiftKeyDown(true);
        // Only an empty hand picks it up.
        assertEquals(InteractionResult.PASS, world.player.interactOn(ship, InteractionHand.MAIN_HAND));
        // Clearing the hand turns the same sneaking interaction from PASS into a pick-up.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertEquals(InteractionResult.SUCCESS, world.player.interactOn(ship, InteractionHand.MAIN_HAND));
        assertTrue(ship.isRemoved());
        assertTrue(world.player.getInventory().contains(s -> s.is(ModItems.AIRSHIP.get())));
    }

    @Test
    void anAirshipPickedUpIntoAFullInventoryIsDroppedAtThePlayersFeet() {
        Main.World world = Main.start();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AIRSHIP.get()));
        use(world, new BlockPos(0, 63, 12));
        Airship ship = world.overworld.getEntitiesOfClass(Airship.class, world.player.getBoundingBox().inflate(16)).get(0);
        // Slots 0 to 35 hold full stacks of emeralds, so no slot can take the airship item.
        for (int i = 0; i < 36; i++) world.player.getInventory().setItem(i, new ItemStack(Items.EMERALD, 64));

        world.player.setShiftKeyDown(true);
        // The off hand was never filled, so the pick-up is made with it.
        assertEquals(InteractionResult.SUCCESS, world.player.interactOn(ship, InteractionHand.OFF_HAND));
        assertTrue(ship.isRemoved());
        // The ship has to appear as an item entity within two blocks of the player.
        assertTrue(world.overworld.getEntitiesOfClass(ItemEntity.class, world.player.getBoundingBox().inflate(2)).stream()
                .anyMatch(e -> e.getItem().is(ModItems.AIRSHIP.get())));
    }

    /**
     * The click lands on the centre of the block, on its top face, and is marked as not coming
     * from inside the block.
     */
    private static InteractionResult use(Main.World world, BlockPos pos) {
        return world.player.gameMode.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }
}
