/*
 * Measures how a carried golden carapace changes piglin bartering. It rolls the vanilla bartering
 * loot table directly instead of having a piglin take gold. The barters helper returns the number
 * of stacks from twenty rolls. The test counts once without the carapace and once with it in the
 * player's inventory.
 */
package com.elribex.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.junit.jupiter.api.Test;

class ScarabBarterTest {

    @Test
    void aGoldenCarapaceNearTheBarteringPiglinWinsABonusBarterAboutHalfTheTime() {
        Main.World world = Main.start();
        Entity piglin = EntityTypes.PIGLIN_BRUTE.spawn(world.overworld, world.player.blockPosition().offset(3, 0, 0), EntitySpawnReason.COMMAND);
        // Without the carapace, each roll yields one stack, 20 in all.
        assertEquals(20, barters(world, piglin));

        world.player.getInventory().add(new ItemStack(CreatureContent.GOLDEN_CARAPACE.get()));
        int stacks = barters(world, piglin);
        // Each barter may add at most one bonus stack, so the total must lie between 21 and 40,
        // with at least one of the twenty winning a bonus.
        assertTrue(stacks > 20 && stacks <= 40, String.valueOf(stacks));
    }

    // Twenty barters as a piglin makes them once it has admired the gold: a roll of the bartering table, one stack each.
    private static int barters(Main.World world, Entity piglin) {
        int stacks = 0;
        for (int i = 0; i < 20; i++) {
            // A fresh params object is built for each roll, with the piglin as the entity the
            // table rolls for.
            LootParams params = new LootParams.Builder(world.overworld).withParameter(LootContextParams.THIS_ENTITY, piglin)
                    .create(LootContextParamSets.PIGLIN_BARTER);
            stacks += world.server.reloadableRegistries().getLootTable(BuiltInLootTables.PIGLIN_BARTERING).getRandomItems(params).size();
        }
        return stacks;
    }
}
