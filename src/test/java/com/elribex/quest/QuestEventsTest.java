/*
 * Drives everyday play on a server player and checks three counters it feeds: side quest progress,
 * steps on adventurer chains, and category XP. The first test accepts seven side quests and sets
 * up three chains. It then crafts, smelts, mines, brews, enchants, eats, trades, fishes, tames,
 * breeds and takes damage, reading the counters along the way. The other two tests check that
 * picking up items completes a collect quest with its rewards and counts only the items that fit.
 */
package com.elribex.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventureLog;
import com.elribex.adventure.AdventurerChainState;
import com.elribex.adventure.AdventurerHelper;
import com.elribex.creature.Deer;
import com.elribex.creature.ModCreatures;
import com.elribex.item.ModItems;
import com.elribex.progression.AttributePoints;
import com.elribex.progression.ModAttachments;
import com.elribex.progression.PlayerProgression;
import com.elribex.progression.ProgressionHelper;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class QuestEventsTest {

    @Test
    void playAdvancesMatchingQuestsAndAdventurerSteps() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        ServerLevel level = world.overworld;
        // Level 8 opens the tier-2 side quests.
        player.setData(ModAttachments.PLAYER_PROGRESSION,
                new PlayerProgression(8, 0, AttributePoints.EMPTY, AttributePoints.EMPTY, AttributePoints.EMPTY, 0));
        for (String id : List.of("side_road_provisions", "side_bubbling_cauldron", "side_arcane_sparks",
                "side_golden_feast", "side_village_barter", "side_quiet_fishing", "side_the_pack")) {
            // Every accept must succeed; the quest id is the failure message.
            assertTrue(QuestHelper.accept(player, id), id);
        }
        // Smelting, mining and exploring are followed through adventurer steps.
        UUID smith = UUID.randomUUID(), mason = UUID.randomUUID(), scout = UUID.randomUUID();
        // Each chain follows one step, so the counters below show which events reach which step.
        AdventurerHelper.set(player, AdventureLog.EMPTY
                .withChain(smith, new AdventurerChainState("Smith", 1, List.of("b_furnace_fire"), 0, 0))
                .withChain(mason, new AdventurerChainState("Mason", 1, List.of("b_stonemason"), 0, 0))
                .withChain(scout, new AdventurerChainState("Scout", 3, List.of("e_nether_gates"), 0, 0)));

        // Two rations crafted add 2 to the provisions quest.
        player.takeCrafted(new ItemStack(ModItems.TRAVELER_RATION.get(), 2));
        // Five smelted ingots bring the furnace step to 5.
        player.takeSmelted(new ItemStack(Items.IRON_INGOT, 5));
        BlockPos stone = player.blockPosition().offset(2, 0, 0);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        // One broken stone moves the stonemason step by 1.
        player.gameMode.destroyBlock(stone);
        player.takeBrewed(new ItemStack(ModItems.POTION_VIGOR.get()));
        player.enchantItem(new ItemStack(Items.DIAMOND_SWORD),
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SHARPNESS), 1);

        // The stand-in's vanilla items carry no food, so the carrot gets its consumable part here.
        ItemStack carrot = new ItemStack(Items.GOLDEN_CARROT);
        carrot.set(DataComponents.CONSUMABLE, Consumable.builder().build());
        player.setItemInHand(InteractionHand.MAIN_HAND, carrot);
        player.gameMode.useItem(InteractionHand.MAIN_HAND);
        // The default consumable takes 1.6 seconds, 32 ticks, so 40 ticks let the eating finish.
        world.tick(40);

        Villager villager = EntityTypes.VILLAGER.create(level, EntitySpawnReason.EVENT);
        // The trading player is set so the trade is credited to this player.
        villager.setTradingPlayer(player);
        villager.notifyTrade(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.BREAD), 8, 1, 0f));

        // A cast into the pond ahead, reeled in once a fish bites.
        BlockPos feet = player.blockPosition();
        // A water block 5 wide, 2 deep and 7 long starting two blocks ahead.
        for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-2, -2, 2), feet.offset(2, -1, 8))) {
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        player.gameMode.useItem(InteractionHand.MAIN_HAND);
        // 140 ticks are allowed for a bite before reeling in.
        world.tick(140);
        player.gameMode.useItem(InteractionHand.MAIN_HAND);

        // A bone wins a wolf over one time in three.
        Wolf wolf = EntityTypes.WOLF.create(level, EntitySpawnReason.EVENT);
        wolf.snapTo(player.getX() - 1, player.getY(), player.getZ(), 0f, 0f);
        level.addFreshEntity(wolf);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 64));
        // At most 64 tries, one per bone in the stack.
        for (int i = 0; i < 64 && !wolf.isTame(); i++) player.interactOn(wolf, InteractionHand.MAIN_HAND);

        var progress = QuestHelper.get(player).progress();
        assertEquals(2, progress.get("side_road_provisions"));
        assertEquals(1, progress.get("side_bubbling_cauldron"));
        assertEquals(1, progress.get("side_arcane_sparks"));
        assertEquals(1, progress.get("side_golden_feast"));
        assertEquals(1, progress.get("side_village_barter"));
        assertEquals(1, progress.get("side_quiet_fishing"));
        assertEquals(1, progress.get("side_the_pack"));
        // The furnace step counts each smelted ingot, so five ingots give 5.
        assertEquals(5, AdventurerHelper.get(player).chains().get(smith).progress());
        assertEquals(1, AdventurerHelper.get(player).chains().get(mason).progress());
        // Crafting, brewing and enchanting train magic: 1 + 3 + 8; trading, fishing and taming train agility: 2 + 3 + 10.
        assertEquals(12, ProgressionHelper.get(player).categoryXp().magic());
        assertEquals(15, ProgressionHelper.get(player).categoryXp().agility());

        // Breeding and taking damage train agility and endurance even without a quest.
        Deer deer = ModCreatures.DEER.get().create(level, EntitySpawnReason.EVENT);
        Deer mate = ModCreatures.DEER.get().create(level, EntitySpawnReason.EVENT);
        // setInLove names the player, so the birth is credited to them.
        deer.setInLove(player);
        deer.spawnChildFromBreeding(level, mate);
        player.hurtServer(level, player.damageSources().generic(), 4f);
        // Breeding adds 3 agility XP (15 to 18), and the 4-point hit gives 2 endurance XP.
        assertEquals(18, ProgressionHelper.get(player).categoryXp().agility());
        assertEquals(2, ProgressionHelper.get(player).categoryXp().endurance());

        // Time spent in the overworld did not count; the Nether does.
        assertEquals(0, AdventurerHelper.get(player).chains().get(scout).progress());
        player.teleportTo(world.server.getLevel(Level.NETHER), 0.5, 40, 0.5, Set.of(), 0f, 0f, true);
        world.tick(40);
        // Forty ticks in the Nether move the step by one.
        assertEquals(1, AdventurerHelper.get(player).chains().get(scout).progress());
    }

    @Test
    void pickingUpTheLastItemsCompletesAQuestWithItsRewards() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        assertTrue(QuestHelper.accept(player, "gather_iron"));
        // Accepting again is refused while the quest is active.
        assertFalse(QuestHelper.accept(player, "gather_iron"));

        // Ten ingots dropped at the player's feet are picked up within the next ticks.
        world.overworld.addFreshEntity(new ItemEntity(world.overworld, player.getX(), player.getY(), player.getZ(),
                new ItemStack(Items.IRON_INGOT, 10)));
        world.tick(2);

        PlayerQuestLog log = QuestHelper.get(player);
        assertTrue(log.isCompleted("gather_iron"));
        assertFalse(log.isActive("gather_iron"));
        QuestReward reward = QuestRegistry.byId("gather_iron").rewards().getFirst();
        assertEquals(reward.count(), QuestHelper.countInInventory(player, reward.itemId()));
        // A title packet sent to the player announces the completion.
        assertTrue(player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket));
        // 40 XP, and half of it is one endurance point, the collect category's.
        assertEquals(40, ProgressionHelper.get(player).xp());
        assertEquals(1, ProgressionHelper.get(player).available().endurance());
        // A completed quest cannot be taken again.
        assertFalse(QuestHelper.accept(player, "gather_iron"));
    }

    @Test
    void aPartialPickupCountsOnlyTheItemsThatFit() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        assertTrue(QuestHelper.accept(player, "gather_iron"));
        // One slot has room for 4 more ingots; the others are full.
        for (int i = 0; i < 35; i++) player.getInventory().setItem(i, new ItemStack(Items.EMERALD, 64));
        player.getInventory().setItem(35, new ItemStack(Items.IRON_INGOT, 60));

        world.overworld.addFreshEntity(new ItemEntity(world.overworld, player.getX(), player.getY(), player.getZ(),
                new ItemStack(Items.IRON_INGOT, 10)));
        world.tick(2);
        // Only 4 of the 10 ingots fit beside the 60 already held, and only those count.
        assertEquals(4, QuestHelper.get(player).progress().get("gather_iron"));
    }
}
