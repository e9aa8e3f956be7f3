/*
 * Exercises the adventurer quest chain kept in the player's adventure log. The first test talks to
 * a new adventurer and expects a tier-one chain toward the castle dungeon whose last quest id
 * starts with "f_". It also expects the dialogue screen to be open and the meet_adventurer
 * advancement to be done. The second test sets up a two-step chain directly and walks through it.
 * First comes an iron turn-in that is refused below the required count and pays runic fragments
 * once the count is met. Then comes a kill step counted as skeletons die, ending with a compass
 * bound to the castle.
 */
package com.elribex.adventure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.client.gui.AdventurerDialogScreen;
import com.elribex.dungeon.DungeonTheme;
import com.elribex.quest.QuestHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AdventurerHelperTest {

    @Test
    void talkingToAnAdventurerStartsAChainTowardTheNextDungeonInADialogue() {
        Main.World world = Main.start();
        Villager adventurer = adventurer(world);
        world.player.interactOn(adventurer, InteractionHand.MAIN_HAND);

        AdventurerChainState chain = AdventurerHelper.get(world.player).chains().get(adventurer.getUUID());
        assertEquals(1, chain.tier());
        assertEquals(DungeonTheme.CASTLE.id(), chain.dungeon());
        assertTrue(chain.questIds().getLast().startsWith("f_"), chain.questIds().toString());
        assertInstanceOf(AdventurerDialogScreen.class, Minecraft.getInstance().gui.screen());
        var met = world.server.getAdvancements().get(Identifier.fromNamespaceAndPath("elribex", "meet_adventurer"));
        assertTrue(world.player.getAdvancements().getOrStartProgress(met).isDone());
    }

    @Test
    void stepsPayOutWhenDoneAndTheLastOneHandsOverTheDungeonCompass() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        Villager adventurer = adventurer(world);
        UUID id = adventurer.getUUID();
        // Writing the log directly skips the dialogue, so the chain starts at its first step, the
        // iron turn-in, with nothing done yet.
        AdventurerHelper.set(player, AdventureLog.EMPTY.withChain(id,
                new AdventurerChainState("Aldo", 1, List.of("b_more_iron", "f_night_watch"), 0, 0, DungeonTheme.CASTLE.id())));

        // Too few ingots: the adventurer waits and takes nothing.
        player.getInventory().add(new ItemStack(Items.IRON_INGOT, 4));
        player.interactOn(adventurer, InteractionHand.MAIN_HAND);
        assertEquals(0, AdventurerHelper.get(player).chains().get(id).stage());
        // The count goes by registry id string, and all four ingots are still held after the
        // refusal.
        assertEquals(4, QuestHelper.countInInventory(player, "minecraft:iron_ingot"));

        // Enough: exactly ten are taken and the step pays out.
        player.getInventory().add(new ItemStack(Items.IRON_INGOT, 8));
        player.interactOn(adventurer, InteractionHand.MAIN_HAND);
        assertEquals(1, AdventurerHelper.get(player).chains().get(id).stage());
        // Four plus eight makes twelve ingots held; ten are taken, which leaves two.
        assertEquals(2, QuestHelper.countInInventory(player, "minecraft:iron_ingot"));
        assertTrue(QuestHelper.countInInventory(player, "elribex:runic_fragment") > 0);
        assertEquals("elribex.adventurer.step_complete", key(player.systemMessages.getLast()));

        // The finale's kills are counted as they happen, then the adventurer closes the chain.
        for (int i = 0; i < 10; i++) {
            // Each skeleton is spawned two blocks from the player and takes a 100-damage player
            // attack, far more than its health. Each death is therefore credited to the player.
            Skeleton skeleton = EntityTypes.SKELETON.create(world.overworld, EntitySpawnReason.EVENT);
            skeleton.snapTo(player.getX() + 2, player.getY(), player.getZ(), 0f, 0f);
            world.overworld.addFreshEntity(skeleton);
            skeleton.hurtServer(world.overworld, player.damageSources().playerAttack(player), 100f);
        }
        // All ten kills show in the chain's progress before the player speaks to the adventurer
        // again.
        assertEquals(10, AdventurerHelper.get(player).chains().get(id).progress());
        player.interactOn(adventurer, InteractionHand.MAIN_HAND);

        AdventureLog log = AdventurerHelper.get(player);
        assertTrue(log.chains().get(id).finished());
        assertEquals(1, log.adventurersCompleted());
        ItemStack compass = compass(player);
        assertEquals(DungeonTheme.CASTLE, DungeonGuide.compassTheme(compass));
        assertTrue(compass.has(DataComponents.LODESTONE_TRACKER));
    }

    /**
     * Creates a villager one block along x from the player and makes it an adventurer with a
     * random source seeded with 1, so its random choices repeat from run to run. It then adds the
     * villager to the overworld. AbandonChainTest also uses this helper.
     */
    static Villager adventurer(Main.World world) {
        Villager villager = EntityTypes.VILLAGER.create(world.overworld, EntitySpawnReason.EVENT);
        villager.snapTo(world.player.getX() + 1, world.player.getY(), world.player.getZ(), 0f, 0f);
        AdventurerSpawner.makeAdventurer(villager, RandomSource.create(1));
        world.overworld.addFreshEntity(villager);
        return villager;
    }

    /**
     * Scans every inventory slot in order and returns the first compass found, or fails the test
     * if there is none.
     */
    static ItemStack compass(ServerPlayer player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(Items.COMPASS)) return player.getInventory().getItem(slot);
        }
        throw new AssertionError("no compass");
    }

    /**
     * The cast assumes a translatable message; any other content type throws ClassCastException.
     */
    private static String key(net.minecraft.network.chat.Component c) {
        return ((TranslatableContents) c.getContents()).getKey();
    }
}
