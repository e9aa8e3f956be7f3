/*
 * Checks the mod's hooks into the optional APIs: the RlcApi listener, state, action and value
 * registries, the Curios slots, and the Waystones check. The listener is added only around the
 * quest command and removed in finally, because the list is static and the listener would
 * otherwise stay for later tests. The regenerated helper measures one regeneration step from zero
 * mana, so the curio test can compare mana with and without the amulet.
 */
package com.elribex.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.combat.CombatState;
import com.elribex.combat.ModCombatAttachments;
import com.elribex.creature.CreatureContent;
import com.elribex.dungeon.DungeonTheme;
import com.elribex.item.ModItems;
import com.elribex.quest.QuestRegistry;
import com.rlc.api.RlcApi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class CompatTest {

    private static Identifier id(String path) {
        // Ids in the elribex namespace, under which the mod's RlcApi entries are looked up.
        return Identifier.fromNamespaceAndPath("elribex", path);
    }

    @Test
    void rlcHearsTheModsEventsReadsItsStatesAndValuesAndPullsItsLevers() {
        Main.World world = Main.start();
        BlockPos block = world.player.blockPosition();
        List<RlcApi.Fired> fired = new ArrayList<>();
        Consumer<RlcApi.Fired> listener = fired::add;
        RlcApi.LISTENERS.add(listener);
        try {
            String quest = QuestRegistry.all().get(0).id();
            world.command("/elribex quest accept " + quest);
            // The event carries the quest id as its data and the accepting player as its actor.
            assertTrue(fired.stream().anyMatch(f -> f.event().equals(id("quest_accepted")) && f.data().equals(quest)
                    && f.actor() == world.player), fired.toString());
        } finally {
            RlcApi.LISTENERS.remove(listener);
        }

        RlcApi.StateTest eventActive = RlcApi.STATES.get(id("world_event_active")).test();
        assertFalse(eventActive.test(world.overworld, block, ""));
        // The action is given a loosely written name, in mixed case with a trailing space. The
        // state test below matches the event by the fragment "blood" but not by "eruption".
        RlcApi.ACTIONS.get(id("world_event")).action().accept(new RlcApi.ActionContext(world.overworld, block, world.player, "Blood_Moon "));
        assertTrue(eventActive.test(world.overworld, block, "blood"));
        assertFalse(eventActive.test(world.overworld, block, "eruption"));
        RlcApi.ACTIONS.get(id("world_event_stop")).action().accept(new RlcApi.ActionContext(world.overworld, block, world.player, ""));
        // After the stop action, no event is active for the empty argument.
        assertFalse(eventActive.test(world.overworld, block, ""));

        // Comparators read the nearest player's mana; the lever spends it.
        RlcApi.ACTIONS.get(id("mana")).action().accept(new RlcApi.ActionContext(world.overworld, block, world.player, "-15"));
        // Spending 15 leaves 5, so the player had 20 mana.
        assertEquals(5, RlcApi.VALUES.get(id("mana")).reader().read(world.overworld, block));
        // The level reader gives 1 for a fresh player.
        assertEquals(1, RlcApi.VALUES.get(id("level")).reader().read(world.overworld, block));
    }

    // Mana gained at the next once-a-second regeneration, starting from none.
    private static int regenerated(Main.World world) {
        // Resets mana to zero, so that the first rise in mana is exactly one regeneration step.
        world.player.setData(ModCombatAttachments.COMBAT_STATE, CombatState.DEFAULT.withMana(0));
        // Ticks one at a time until mana rises, for at most 21 ticks. That is enough to pass one
        // once-a-second step wherever the step counter stands.
        for (int i = 0; i < 21 && world.player.getData(ModCombatAttachments.COMBAT_STATE).mana() == 0; i++) world.tick(1);
        return world.player.getData(ModCombatAttachments.COMBAT_STATE).mana();
    }

    @Test
    void anAmuletWornInACurioSlotQuickensManaAndWaystonesStayAbsent() {
        Main.World world = Main.start();
        int plain = regenerated(world);
        CuriosApi.getCuriosInventory(world.player).orElseThrow().setEquipped("necklace", new ItemStack(ModItems.AURORA_AMULET.get()));
        // Worn in the necklace slot, the amulet adds 2 to each step.
        assertEquals(plain + 2, regenerated(world));
        // The mod's other wearables are curios too.
        for (Item item : List.of(ModItems.AERONAUT_HARNESS.get(), CreatureContent.SHADOW_RING.get(),
                CreatureContent.ASH_CLOAK.get(), CreatureContent.EMBER_TALISMAN.get())) {
            assertTrue(CuriosApi.getCurio(item).isPresent(), item.toString());
        }

        // Waystones is not installed, so no dungeon waystone is placed.
        assertFalse(WaystonesCompat.loaded());
        // With Waystones absent, the call reports that nothing was placed.
        assertFalse(WaystonesCompat.placeDungeonWaystone(world.overworld, BlockPos.ZERO, DungeonTheme.CASTLE, Component.literal("Castle")));
    }
}
