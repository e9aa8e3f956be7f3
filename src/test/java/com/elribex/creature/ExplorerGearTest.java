/*
 * Covers the mod's explorer items in a started world: boots, a grenade, carried charms, a slime
 * finder, landmark compasses, a stable pearl and a glider. Each test equips, carries or uses an
 * item, advances the world with tick, and then reads blocks, effects, positions or the player's
 * last overlay message. The use helper puts a fresh stack in the main hand and runs the game-mode
 * use call. Afterwards the item in hand is that new stack, which the compass test relies on when
 * it reads the stack's components and cooldown.
 */
package com.elribex.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ExplorerGearTest {

    @Test
    void lavaWalkerBootsCrustTheLavaUnderfootUntilThePlayerWalksOff() {
        Main.World world = Main.start();
        BlockPos under = world.player.blockPosition().below();
        // Lays a 5 by 5 lava sheet under the player, from two blocks back to two blocks ahead on
        // both axes, so that untouched lava at its corners shows how far the crust reaches.
        for (BlockPos pos : BlockPos.betweenClosed(under.offset(-2, 0, -2), under.offset(2, 0, 2))) {
            world.overworld.setBlockAndUpdate(pos, Blocks.LAVA.defaultBlockState());
        }
        world.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(CreatureContent.LAVA_WALKER_BOOTS.get()));
        // A single tick with the boots worn must be enough for the crust to form.
        world.tick(1);
        assertTrue(world.overworld.getBlockState(under).is(CreatureContent.COOLING_CRUST.get()));
        // The corner two blocks off on both axes must still be lava, so the crust covers less than
        // that diagonal.
        assertTrue(world.overworld.getBlockState(under.offset(2, 0, 2)).is(Blocks.LAVA));

        // Teleporting far away leaves the crust with no wearer above it, and within 120 ticks it
        // must melt back to lava.
        world.player.teleportTo(40.5, 64, 40.5);
        world.tick(120);
        assertTrue(world.overworld.getBlockState(under).is(Blocks.LAVA));
    }

    @Test
    void aGelGrenadeTurnsLavaWhereItLandsToObsidian() {
        Main.World world = Main.start();
        BlockPos lava = world.player.blockPosition().offset(1, -1, 0);
        world.overworld.setBlockAndUpdate(lava, Blocks.LAVA.defaultBlockState());
        // Pitch 90 throws straight down at the player's feet, while the lava lies one block east
        // of the block beneath. The test expects the conversion to reach that neighbouring block.
        world.player.setXRot(90f);
        use(world, CreatureContent.GEL_GRENADE.get());
        world.tick(10);
        assertTrue(world.overworld.getBlockState(lava).is(Blocks.OBSIDIAN));
    }

    @Test
    void carriedCharmsWorkFromTheInventory() {
        Main.World world = Main.start();
        // The talisman is only added to the inventory, yet fire resistance must appear within 20
        // ticks.
        world.player.getInventory().add(new ItemStack(CreatureContent.EMBER_TALISMAN.get()));
        world.tick(20);
        assertNotNull(world.player.getEffect(MobEffects.FIRE_RESISTANCE));

        // An enderman in a pit, its eyes level with the player's, is stared at; the ring keeps it calm.
        Vec3 ahead = world.player.position().add(world.player.getLookAngle().scale(6));
        // BlockPos.containing floors the point six blocks along the look to a block. The block
        // below that point is cleared, and the enderman is spawned into the hole.
        BlockPos pit = BlockPos.containing(ahead).below();
        world.overworld.setBlockAndUpdate(pit, Blocks.AIR.defaultBlockState());
        Enderman calm = EntityTypes.ENDERMAN.spawn(world.overworld, pit, EntitySpawnReason.COMMAND);
        world.player.getInventory().add(new ItemStack(CreatureContent.SHADOW_RING.get()));
        // The enderman is stared at for two ticks while the ring is carried, and it must not take
        // the player as its target.
        world.tick(2);
        assertNull(calm.getTarget());
        // Every slot holding the ring is emptied, so no other copy can keep the enderman calm.
        for (int i = 0; i < world.player.getInventory().getContainerSize(); i++) {
            if (world.player.getInventory().getItem(i).is(CreatureContent.SHADOW_RING.get())) world.player.getInventory().setItem(i, ItemStack.EMPTY);
        }
        world.tick(2);
        // With the ring gone, the same stare must make the player its target within two ticks.
        assertEquals(world.player, calm.getTarget());
    }

    @Test
    void theSlimeFinderTellsSlimeChunksInTheOverworldOnly() {
        Main.World world = Main.start();
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreatureContent.SLIME_FINDER.get()));
        // The finder works from the hand and reports through the overlay within 20 ticks. The
        // starting chunk is not a slime chunk.
        world.tick(20);
        assertEquals("No slimes here.", world.player.overlayMessages.getLast().getString());
        // With the world's seed, chunk (0, 3) is a slime chunk.
        world.player.teleportTo(8.5, 64, 56.5);
        // Block x 8 and z 56 fall in chunk x 0 and z 3, since each chunk spans 16 blocks and 56
        // divided by 16 floors to 3.
        world.tick(20);
        assertEquals("Slime chunk!", world.player.overlayMessages.getLast().getString());
        // The Nether check follows a change of dimension, so the message depends on the level and
        // not on the coordinates.
        world.player.teleportTo(world.server.getLevel(Level.NETHER), 0.5, 32, 0.5, Set.of(), 0f, 0f, true);
        world.tick(20);
        assertEquals("Only works in the Overworld.", world.player.overlayMessages.getLast().getString());
    }

    @Test
    void aLandmarkCompassPointsAtAPlacedLandmarkOfItsTagAndRests() {
        Main.World world = Main.start();
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        // The player is placed at the Nether's motion-blocking height over column 0, 0, giving the
        // place command a surface at the player's position.
        world.player.teleportTo(nether, 0.5, nether.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, Set.of(), 0f, 0f, true);
        world.command("/place structure minecraft:fortress");
        // The fortress position is recorded as the player's block, where the place command ran.
        BlockPos fortress = world.player.blockPosition();
        // From 30.5, 40.5 the horizontal distance to the origin is the square root of 900 plus
        // 1600, which is 50, the figure the message must report.
        world.player.teleportTo(30.5, world.player.getY(), 40.5);
        use(world, CreatureContent.NETHER_COMPASS.get());
        assertEquals("Nearest Nether landmark: 50 blocks away.", world.player.overlayMessages.getLast().getString());
        // The compass must store the landmark it found as a lodestone target on the stack in hand.
        assertEquals(fortress, world.player.getMainHandItem().get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos());
        assertTrue(world.player.getCooldowns().isOnCooldown(world.player.getMainHandItem()));
        // Still in the Nether, the End compass must find no landmark of its tag.
        use(world, CreatureContent.END_COMPASS.get());
        assertEquals("No landmark found nearby.", world.player.overlayMessages.getLast().getString());
    }

    @Test
    void aStablePearlTeleportsWithoutHurtingAndTheVoidGliderSlowsAFall() {
        Main.World world = Main.start();
        Vec3 start = world.player.position();
        world.player.setXRot(45f);
        // Pitch 45 throws the pearl forward and down so that it lands within 10 ticks.
        use(world, CreatureContent.STABLE_PEARL.get());
        world.tick(10);
        assertTrue(world.player.position().distanceTo(start) > 1.0);
        // Health must still be full, so the landing dealt no damage.
        assertEquals(world.player.getMaxHealth(), world.player.getHealth());

        // Y 120 gives a long drop. After 30 ticks with the glider in hand, the player must fall no
        // faster than 0.12 blocks a tick and have a fall distance of zero.
        world.player.teleportTo(0.5, 120, 0.5);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreatureContent.VOID_GLIDER.get()));
        world.tick(30);
        assertTrue(world.player.getDeltaMovement().y >= -0.12);
        assertEquals(0.0, world.player.fallDistance);
    }

    private static void use(Main.World world, Item item) {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
    }
}
