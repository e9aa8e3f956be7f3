/*
 * Tests right-click gear through the server game mode: the grapple hook, the recall charm, the
 * storm scepter and the archmage staff. Most calls go through use, which puts a new stack of the
 * item in the main hand and returns the game mode's result. Cooldowns and mana left by one use
 * therefore show on the next use of the same item. Mana is read from CombatHelper; messages,
 * sounds and packets are read from what the player and levels recorded.
 */
package com.elribex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.combat.CombatHelper;

import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GearUseTest {

    @Test
    void theGrappleHookPullsTowardTheBlockAimedAtThenCoolsDown() {
        Main.World world = Main.start();
        Vec3 look = world.player.getLookAngle();
        // A stone block ten blocks along the look direction gives the hook something to pull
        // toward.
        BlockPos wall = BlockPos.containing(world.player.getEyePosition().add(look.scale(10)));
        world.overworld.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());

        assertEquals(InteractionResult.SUCCESS, use(world, ModItems.GRAPPLE_HOOK.get()));
        // A dot product above 1 means the player now moves more than one block per tick toward
        // where they look.
        assertTrue(world.player.getDeltaMovement().dot(look) > 1.0);
        // The velocity is set on the server, so a motion packet has to carry it to the client.
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetEntityMotionPacket));
        // An immediate second use is refused with PASS while the hook cools down.
        assertEquals(InteractionResult.PASS, world.player.gameMode.useItem(InteractionHand.MAIN_HAND));
    }

    @Test
    void theRecallCharmTakesThePlayerBackAcrossDimensionsToTheAttunedPoint() {
        Main.World world = Main.start();
        // With no point stored, the charm only tells the player how to set one.
        use(world, ModItems.RECALL_CHARM.get());
        assertTrue(world.news().contains("No recall point. Sneak and use the charm to set one."));

        world.player.setShiftKeyDown(true);
        use(world, ModItems.RECALL_CHARM.get());
        assertTrue(world.news().contains("Recall point set."));
        world.player.setShiftKeyDown(false);
        BlockPos home = world.player.blockPosition();

        ServerLevel nether = world.server.getLevel(Level.NETHER);
        // Moving to the Nether makes the recall a cross-dimension trip.
        world.player.teleportTo(nether, 40.5, 40, 40.5, Set.of(), 0f, 0f, true);
        // Both sound logs are cleared so only sounds from the recall itself are checked.
        nether.sounds.clear();
        world.overworld.sounds.clear();
        use(world, ModItems.RECALL_CHARM.get());
        assertEquals(world.overworld, world.player.level());
        // The player arrives on the block where the point was set.
        assertEquals(home, world.player.blockPosition());
        // The arrival sound is heard where the player arrives, not in the level left behind.
        assertTrue(world.overworld.sounds.contains(SoundEvents.ENDERMAN_TELEPORT));
        assertFalse(nether.sounds.contains(SoundEvents.ENDERMAN_TELEPORT));
    }

    @Test
    void theStormScepterStrikesMobsWhereAimedForEighteenManaAndRefusesWhenShort() {
        Main.World world = Main.start();
        // Looking straight down, the bolt lands at the player's feet; the zombie stands two blocks off.
        world.player.setXRot(90f);
        Zombie zombie = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(2, 0, 0), EntitySpawnReason.COMMAND);
        float health = world.player.getHealth();

        use(world, ModItems.STORM_SCEPTER.get());
        // The bolt deals 12 and sets the zombie alight, but leaves the caster's health unchanged.
        assertEquals(zombie.getMaxHealth() - 12f, zombie.getHealth(), 0.01f);
        assertTrue(zombie.getRemainingFireTicks() > 0);
        assertEquals(health, world.player.getHealth());
        // A new player holds 20 mana, and 20 - 18 leaves 2.
        assertEquals(2, CombatHelper.get(world.player).mana());

        world.tick(30);
        // Thirty ticks later the pool is still short of 18, so the cast fails.
        assertEquals(InteractionResult.FAIL, use(world, ModItems.STORM_SCEPTER.get()));
        assertEquals("Not enough mana (18 needed).", world.player.overlayMessages.getLast().getString());
    }

    @Test
    void theArchmageStaffChargesWhileHeldAndBlastsWhatItAimsAtOnRelease() {
        Main.World world = Main.start();
        // The zombie is placed six blocks along the look direction from the player's feet.
        Vec3 ahead = world.player.position().add(world.player.getLookAngle().scale(6));
        Zombie zombie = EntityTypes.ZOMBIE.spawn(world.overworld, BlockPos.containing(ahead), EntitySpawnReason.COMMAND);

        // CONSUME means holding the staff starts a charge rather than firing.
        assertEquals(InteractionResult.CONSUME, use(world, ModItems.ARCHMAGE_STAFF.get()));
        world.tick(20);
        // Releasing after 20 ticks of charging fires the blast.
        world.player.releaseUsingItem();
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        // A full charge costs 24; with the 20 a new player has, the blast shrinks to what 20 pays.
        assertEquals(0, CombatHelper.get(world.player).mana());

        world.tick(10);
        // Ten ticks later the empty pool refuses a new charge.
        assertEquals(InteractionResult.FAIL, use(world, ModItems.ARCHMAGE_STAFF.get()));
        assertEquals("Not enough mana.", world.player.overlayMessages.getLast().getString());

        // A creature right against the caster, its widened box around the eye, is struck too.
        world = Main.start();
        Zombie close = EntityTypes.ZOMBIE.create(world.overworld, EntitySpawnReason.COMMAND);
        // Half a block ahead puts the zombie's box around the caster's eye.
        Vec3 at = world.player.position().add(world.player.getLookAngle().scale(0.5));
        close.snapTo(at.x, at.y, at.z, 0f, 0f);
        world.overworld.addFreshEntity(close);
        use(world, ModItems.ARCHMAGE_STAFF.get());
        world.player.releaseUsingItem();
        assertTrue(close.getHealth() < close.getMaxHealth());
    }

    /**
     * Each call puts a new stack in hand and returns the game mode's result for it.
     */
    private static InteractionResult use(Main.World world, Item item) {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return world.player.gameMode.useItem(InteractionHand.MAIN_HAND);
    }
}
