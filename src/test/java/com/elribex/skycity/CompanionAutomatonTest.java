/*
 * Shows how a weakened automaton guard becomes a player's companion and how that companion takes
 * upgrade modules. The aether programmer only works once the guard's health is low enough. Using
 * it removes the guard and spawns a CompanionAutomaton owned by the player. Modules raise the
 * companion's stats and are refused if a second of the same kind is offered. When the companion
 * dies, it drops its modules and its owner gets a message.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;
import com.elribex.skycity.companion.CompanionAutomaton;
import com.elribex.skycity.mob.AutomatonGuard;
import com.elribex.skycity.mob.ModSkyEntities;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CompanionAutomatonTest {

    @Test
    void aWeakenedGuardIsReprogrammedIntoACompanionThatTakesModules() {
        Main.World world = Main.start();
        ServerLevel level = world.overworld;
        // The guard is spawned next to the player at full health, so the first programming attempt
        // fails with a hint.
        AutomatonGuard guard = SkyMachinesTest.spawn(level, ModSkyEntities.AUTOMATON.get(), 2.5, 64, 0.5);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.AETHER_PROGRAMMER.get()));
        assertEquals(InteractionResult.FAIL, world.player.interactOn(guard, InteractionHand.MAIN_HAND));
        assertEquals("Weaken the automaton first.", world.player.overlayMessages.getLast().getString());

        // At 40% of its health or less, it can be reprogrammed.
        guard.setHealth(guard.getMaxHealth() * 0.4f);
        // Health set to exactly 40% of the maximum is accepted, so that limit is inclusive.
        assertEquals(InteractionResult.SUCCESS, world.player.interactOn(guard, InteractionHand.MAIN_HAND));
        assertTrue(guard.isRemoved());
        assertTrue(world.player.getMainHandItem().isEmpty(), "the programmer is spent");
        // The new companion should be the only one within five blocks of the player, and it should
        // be owned by that player.
        List<CompanionAutomaton> companions = level.getEntitiesOfClass(CompanionAutomaton.class, world.player.getBoundingBox().inflate(5));
        assertEquals(1, companions.size());
        CompanionAutomaton companion = companions.get(0);
        assertTrue(companion.isOwnedBy(world.player));
        assertEquals("The automaton is now your companion!", world.player.overlayMessages.getLast().getString());

        // A module goes in once; a second of the same kind is refused and kept.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MODULE_BLADE.get(), 2));
        assertEquals(InteractionResult.SUCCESS, world.player.interactOn(companion, InteractionHand.MAIN_HAND));
        // After the first blade, attack damage reads exactly 18.0.
        assertEquals(18.0, companion.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // The repeat attempt keeps the remaining blade, which is why the count still reads 1.
        world.player.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals("That module is already installed.", world.player.overlayMessages.getLast().getString());
        assertEquals(1, world.player.getMainHandItem().getCount());
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MODULE_PLATING.get()));
        // The plating module takes the companion's health to 120.
        world.player.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals(120.0f, companion.getHealth());

        // Its modules drop when it is destroyed, and its owner is told.
        companion.hurtServer(level, level.damageSources().generic(), 10_000f);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, companion.getBoundingBox().inflate(3));
        assertTrue(drops.stream().anyMatch(d -> d.getItem().is(ModItems.MODULE_BLADE.get())));
        assertTrue(drops.stream().anyMatch(d -> d.getItem().is(ModItems.MODULE_PLATING.get())));
        // The owner's message is read from the world's news list, not from the overlay.
        assertTrue(world.news().contains("Your companion was destroyed."));
    }
}
