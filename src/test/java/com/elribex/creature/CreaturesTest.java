/*
 * Smoke-tests the mod's living creatures and three of their interactions in a started world. The
 * first test spawns each listed type beside the player and ticks the world. It then kills each one
 * with a player-attributed blow and waits for it to be removed. The other tests check a hedgehog's
 * counter-damage, shearing an ash sheep, and the drops of a deer and a giant snail. Drops are
 * found by querying item entities around each creature's bounding box straight after the action,
 * with no tick in between.
 */
package com.elribex.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CreaturesTest {

    @Test
    void everyCreatureLivesThroughItsTicksAndIsGoneSoonAfterAKillingBlow() {
        Main.World world = Main.start();
        // The list holds twelve types, and only the types named here are covered.
        List<EntityType<? extends LivingEntity>> types = List.of(ModCreatures.HEDGEHOG.get(), ModCreatures.DEER.get(),
                ModCreatures.GIANT_SNAIL.get(), ModCreatures.CAPYBARA.get(), ModCreatures.FIREFLIES.get(),
                ModCreatures.ASH_SALAMANDER.get(), ModCreatures.GOLDEN_SCARAB.get(), ModCreatures.ASH_SHEEP.get(),
                ModCreatures.EMBER_JELLY.get(), ModCreatures.VOID_RAY.get(), ModCreatures.ASTRAL_JELLY.get(),
                ModCreatures.SHULKLING.get());
        // All twelve creatures share one spot six blocks from the player.
        List<LivingEntity> creatures = types.stream()
                .map(t -> (LivingEntity) t.spawn(world.overworld, world.player.blockPosition().offset(6, 0, 0), EntitySpawnReason.SPAWN_ITEM_USE)).toList();
        world.tick(40);
        for (LivingEntity c : creatures) {
            // A tickCount of exactly 40 shows the creature was ticked on every one of the 40
            // ticks. The creature's own string is the failure message, so a failure names the
            // creature.
            assertTrue(c.isAlive() && c.tickCount == 40, c.toString());
            // A 1000-point player attack is meant to kill each creature in one blow.
            c.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), 1000f);
        }
        // A dead living entity is removed once its 20-tick death animation ends, so 20 ticks are
        // enough for every creature to be gone.
        world.tick(20);
        assertTrue(creatures.stream().allMatch(LivingEntity::isRemoved));
    }

    @Test
    void aHedgehogPricksWhoeverStrikesItAndAnAshSheepGivesWoolToShears() {
        Main.World world = Main.start();
        Hedgehog hedgehog = ModCreatures.HEDGEHOG.get().spawn(world.overworld, world.player.blockPosition().offset(1, 0, 0), EntitySpawnReason.SPAWN_ITEM_USE);
        // Starting from a full bar, the player's swing must cost exactly one health point.
        world.player.attack(hedgehog);
        assertEquals(world.player.getMaxHealth() - 1f, world.player.getHealth());

        NetherCreatures.AshSheep sheep = ModCreatures.ASH_SHEEP.get().spawn(world.overworld, world.player.blockPosition().offset(-1, 0, 0), EntitySpawnReason.SPAWN_ITEM_USE);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHEARS));
        // interactOn takes the same path as a right-click with the held shears.
        world.player.interactOn(sheep, InteractionHand.MAIN_HAND);
        assertTrue(sheep.isSheared());
        // Inflating the sheep's box by 2 also catches wool that landed a little away from it.
        assertTrue(world.overworld.getEntitiesOfClass(ItemEntity.class, sheep.getBoundingBox().inflate(2))
                .stream().anyMatch(i -> i.getItem().is(CreatureContent.ASH_WOOL.get())));
    }

    @Test
    void aKilledDeerDropsVenisonAndAKilledGiantSnailItsShell() {
        Main.World world = Main.start();
        // The deer and the snail stand eight blocks apart, so each drop search, two blocks around
        // one creature, looks at that creature's own loot.
        Deer deer = ModCreatures.DEER.get().spawn(world.overworld, world.player.blockPosition().offset(-8, 0, 0), EntitySpawnReason.SPAWN_ITEM_USE);
        GiantSnail snail = ModCreatures.GIANT_SNAIL.get().spawn(world.overworld, world.player.blockPosition().offset(-8, 0, 8), EntitySpawnReason.SPAWN_ITEM_USE);
        deer.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), 1000f);
        snail.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), 1000f);
        assertTrue(world.overworld.getEntitiesOfClass(ItemEntity.class, deer.getBoundingBox().inflate(2))
                .stream().anyMatch(i -> i.getItem().is(CreatureContent.VENISON.get())));
        assertTrue(world.overworld.getEntitiesOfClass(ItemEntity.class, snail.getBoundingBox().inflate(2))
                .stream().anyMatch(i -> i.getItem().is(CreatureContent.SNAIL_SHELL.get())));
    }
}
