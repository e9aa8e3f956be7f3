/*
 * Checks three pieces of sky-city gear in a freshly started world: the tesla gun's chained bolt
 * and its mana cost, the piston hammer's dash and slam, and the full steam armour set's burst and
 * rest. Each test starts its own world with Main.start and places zombies through
 * SkyMachinesTest.spawn. It then acts through the player's game mode or hurtServer. Finally it
 * reads health, motion, effects and the mana held in the player's combat-state attachment.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.combat.ModCombatAttachments;
import com.elribex.item.ModItems;

import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class SkyGearTest {

    @Test
    void theTeslaGunChainsItsBoltForManaAndFailsWithoutIt() {
        Main.World world = Main.start();
        // The player faces +Z; the bolt hits the zombie ahead, then leaps to the one beside it.
        Zombie first = SkyMachinesTest.spawn(world.overworld, EntityTypes.ZOMBIE, 0.5, 64, 6.5);
        // The second zombie stands about 3.2 blocks from the first (3 along X, 1 along Z), so only
        // the leap from the first can reach it.
        Zombie second = SkyMachinesTest.spawn(world.overworld, EntityTypes.ZOMBIE, 3.5, 64, 7.5);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TESLA_GUN.get()));
        // Mana is read before use so that the cost is checked as a difference, whatever amount the
        // player starts with.
        int mana = world.player.getData(ModCombatAttachments.COMBAT_STATE).mana();
        assertEquals(InteractionResult.SUCCESS, world.player.gameMode.useItem(InteractionHand.MAIN_HAND));
        // The direct hit takes 8 health and the chained hit 6.
        assertEquals(first.getMaxHealth() - 8, first.getHealth());
        assertEquals(second.getMaxHealth() - 6, second.getHealth());
        // One shot that reaches both zombies costs 12 mana in all.
        assertEquals(mana - 12, world.player.getData(ModCombatAttachments.COMBAT_STATE).mana());

        // 5 mana is below the 12 a shot needs.
        world.player.setData(ModCombatAttachments.COMBAT_STATE, world.player.getData(ModCombatAttachments.COMBAT_STATE).withMana(5));
        world.tick(12);
        // With too little mana the use fails, and the player is told the cost in an overlay
        // message; getLast reads the newest one.
        assertEquals(InteractionResult.FAIL, world.player.gameMode.useItem(InteractionHand.MAIN_HAND));
        assertEquals("Not enough mana (12 needed).", world.player.overlayMessages.getLast().getString());
    }

    @Test
    void thePistonHammerDashesTheUserAndSlamsWhatIsAhead() {
        Main.World world = Main.start();
        // The zombie stands 3 blocks along +Z, and the test requires it to be within the dash's
        // reach.
        Zombie zombie = SkyMachinesTest.spawn(world.overworld, EntityTypes.ZOMBIE, 0.5, 64, 3.0);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PISTON_HAMMER.get()));
        assertEquals(InteractionResult.SUCCESS, world.player.gameMode.useItem(InteractionHand.MAIN_HAND));
        assertEquals(zombie.getMaxHealth() - 8, zombie.getHealth());
        // Motion is in blocks per tick, so the slam throws the zombie forward faster than one
        // block each tick.
        assertTrue(zombie.getDeltaMovement().z > 1.0);
        // The dash sets the player's Z speed to exactly 1.5, checked within 1e-6.
        assertEquals(1.5, world.player.getDeltaMovement().z, 1e-6);
    }

    @Test
    void aFullSteamSetBurstsWhenStruckByAFoeThenRestsFiveSeconds() {
        Main.World world = Main.start();
        // The zombie only serves as the attacker of each hit; standing 2 blocks ahead, it is the
        // foe the burst shoves.
        Zombie zombie = SkyMachinesTest.spawn(world.overworld, EntityTypes.ZOMBIE, 0.5, 64, 2.0);
        world.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.STEAM_HELMET.get()));
        world.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.STEAM_CHESTPLATE.get()));
        world.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.STEAM_LEGGINGS.get()));
        world.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.STEAM_BOOTS.get()));
        // A mob attack from the zombie sets off the full set; 1 damage is enough.
        world.player.hurtServer(world.overworld, world.overworld.damageSources().mobAttack(zombie), 1f);
        // Amplifier 1 is the effect's second level, Speed II.
        assertEquals(1, world.player.getEffect(MobEffects.SPEED).getAmplifier());
        assertTrue(zombie.getDeltaMovement().z > 1.0, "shoved away");

        // Speed is removed by hand, so only a new burst can bring it back.
        world.player.removeEffect(MobEffects.SPEED);
        // 30 ticks is 1.5 seconds at 20 ticks per second, inside the five-second rest, so the next
        // hit gives no Speed.
        world.tick(30);
        world.player.hurtServer(world.overworld, world.overworld.damageSources().mobAttack(zombie), 1f);
        assertNull(world.player.getEffect(MobEffects.SPEED));
        // 80 more ticks makes 110 in all, 5.5 seconds, past the rest, so the third hit bursts
        // again.
        world.tick(80);
        world.player.hurtServer(world.overworld, world.overworld.damageSources().mobAttack(zombie), 1f);
        assertNotNull(world.player.getEffect(MobEffects.SPEED));
    }
}
