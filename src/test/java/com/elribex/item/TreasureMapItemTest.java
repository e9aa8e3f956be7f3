/*
 * Tests the treasure map item from loot to use. The map can turn up in shipwreck map chests.
 * Reading it in the overworld trades it for a compass whose lodestone tracker points at the
 * nearest Adventurer's home. With no Adventurer known, the compass points at a new camp that
 * AdventurerRegistry lists as pending. Outside the overworld the map fails and stays in hand. hit
 * builds a top-face click used to open chests, and compass finds the compass the map leaves.
 */
package com.elribex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventurerRegistry;
import com.elribex.adventure.AdventurerSpawner;
import com.elribex.quest.QuestHelper;

import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TreasureMapItemTest {

    @Test
    void shipwreckMapChestsSometimesHoldATreasureMap() {
        Main.World world = Main.start();
        ServerLevel level = world.overworld;
        BlockPos below = world.player.blockPosition().below();
        int maps = 0;
        // Half of these chests get a map, so thirty of them all missing it is out of reach.
        for (int i = 0; i < 30; i++) {
            // Every round reuses the same block east of the block under the player.
            BlockPos pos = below.offset(1, 0, 0);
            level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
            ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
            // The loop index is the loot seed, so the thirty chests roll different but repeatable
            // contents.
            chest.setLootTable(BuiltInLootTables.SHIPWRECK_MAP, i);
            // Opening the chest with a use on it fills it from its loot table.
            world.player.gameMode.useItemOn(InteractionHand.MAIN_HAND, hit(pos));
            for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                if (chest.getItem(slot).is(ModItems.TREASURE_MAP.get())) maps++;
            }
            // Clearing the block lets the next round place a fresh chest with a table not yet
            // rolled.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
        assertTrue(maps > 0);
    }

    @Test
    void readingTheMapTradesItForACompassToTheNearestAdventurer() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        // An Adventurer reports to the registry as they tick.
        BlockPos home = player.blockPosition().offset(30, 0, 0);
        Villager adventurer = EntityTypes.VILLAGER.create(world.overworld, EntitySpawnReason.EVENT);
        adventurer.snapTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 0f, 0f);
        // The villager is made an Adventurer before it joins the level.
        AdventurerSpawner.makeAdventurer(adventurer, world.overworld.getRandom());
        world.overworld.addFreshEntity(adventurer);
        world.tick(100);

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TREASURE_MAP.get()));
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(InteractionHand.MAIN_HAND));
        // No map left in the inventory shows it was used up on success.
        assertEquals(0, QuestHelper.countInInventory(player, "elribex:treasure_map"));
        ItemStack compass = compass(player);
        // The compass points at the overworld block where the Adventurer was placed.
        assertEquals(GlobalPos.of(Level.OVERWORLD, home), compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow());
        assertEquals("elribex.treasure_map.found",
                ((TranslatableContents) player.overlayMessages.getLast().getContents()).getKey());

        // Outside the overworld the map finds nothing and stays in hand.
        player.teleportTo(world.server.getLevel(Level.NETHER), 0.5, 40, 0.5, Set.of(), 0f, 0f, true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TREASURE_MAP.get()));
        // The map fails here, and the count check below shows it was not used.
        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(InteractionHand.MAIN_HAND));
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals("elribex.treasure_map.nothing",
                ((TranslatableContents) player.overlayMessages.getLast().getContents()).getKey());
    }

    @Test
    void withNoAdventurerAroundTheMapPromisesACampFurtherOut() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TREASURE_MAP.get()));
        // No Adventurer was ever added, so the map has to fall back to a camp.
        player.gameMode.useItem(InteractionHand.MAIN_HAND);

        BlockPos target = compass(player).get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();
        // The compass target must be the same position the registry holds as a pending camp.
        assertTrue(AdventurerRegistry.get(world.overworld).pendingCamps().contains(target));
        // Measured from the world origin, not from the player.
        double distance = Math.sqrt(target.distSqr(new BlockPos(0, 0, 0)));
        // The camp must sit between 240 and 460 blocks out; the distance is the failure message.
        assertTrue(distance > 240 && distance < 460, "" + distance);
    }

    /**
     * Hits the top face at the block's centre, the way a click on it would.
     */
    private static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /**
     * Returns the first compass in any inventory slot and fails the test if there is none.
     */
    private static ItemStack compass(ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(Items.COMPASS)) return player.getInventory().getItem(slot);
        }
        throw new AssertionError("no compass");
    }
}
