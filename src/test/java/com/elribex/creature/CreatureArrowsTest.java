/*
 * Checks two arrow items end to end in a started world. Each test builds its arrow through the
 * item's own createArrow, with a bow as the weapon, and launches it with shoot. It then advances
 * the world with tick and reads the result. The barbed test reads the zombie's effects and health.
 * The flare test counts light blocks with lights, which scans a fixed box around the player, so
 * the flare must land inside that box.
 */
package com.elribex.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CreatureArrowsTest {

    @Test
    void aBarbedArrowLeavesItsTargetBleedingOneHealthASecond() {
        Main.World world = Main.start();
        Zombie zombie = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(0, 0, 5), EntitySpawnReason.COMMAND);
        shoot(world, CreatureContent.BARBED_ARROW.get().createArrow(world.overworld, new ItemStack(CreatureContent.BARBED_ARROW.get()), world.player, new ItemStack(Items.BOW)));
        world.tick(5);
        assertNotNull(zombie.getEffect(CreatureContent.BLEEDING));

        float health = zombie.getHealth();
        // At 20 ticks a second, 40 ticks are two seconds, so bleeding at one health a second must
        // take at least 2 from the health read just before.
        world.tick(40);
        assertTrue(zombie.getHealth() <= health - 2f);
    }

    @Test
    void aFlareArrowLightsTheSpotItStrikesForThirtySeconds() {
        Main.World world = Main.start();
        // The downward pitch makes the flare strike ground close enough to the player for its
        // light block to fall inside the box that lights scans.
        world.player.setXRot(45f);
        shoot(world, CreatureContent.FLARE_ARROW.get().createArrow(world.overworld, new ItemStack(CreatureContent.FLARE_ARROW.get()), world.player, new ItemStack(Items.BOW)));
        world.tick(5);
        assertEquals(1, lights(world));
        // At 20 ticks a second, 600 ticks are thirty seconds, after which the flare's light block
        // must be gone.
        world.tick(600);
        assertEquals(0, lights(world));

        // A flare still burning when the server stops is put out before the world closes.
        shoot(world, CreatureContent.FLARE_ARROW.get().createArrow(world.overworld, new ItemStack(CreatureContent.FLARE_ARROW.get()), world.player, new ItemStack(Items.BOW)));
        world.tick(5);
        assertEquals(1, lights(world));
        // The next assertion reads blocks of the first world, so it relies on this second start
        // having shut that world down.
        Main.start();
        assertEquals(0, lights(world));
    }

    // What a bow does on release with the arrow the item made.
    private static void shoot(Main.World world, AbstractArrow arrow) {
        // Pitch and yaw come from the player, and a power of 3 with zero inaccuracy sends the
        // arrow straight along the player's look.
        arrow.shootFromRotation(world.player, world.player.getXRot(), world.player.getYRot(), 0f, 3f, 0f);
        world.overworld.addFreshEntity(arrow);
    }

    private static int lights(Main.World world) {
        BlockPos at = world.player.blockPosition();
        int n = 0;
        // The box runs 9 by 5 by 9 blocks, 405 positions around the player's block, and
        // betweenClosed includes both corners.
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-4, -2, -4), at.offset(4, 2, 4))) {
            if (world.overworld.getBlockState(pos).is(Blocks.LIGHT)) n++;
        }
        return n;
    }
}
