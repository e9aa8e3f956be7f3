/*
 * Two game-start tests. The first opens a world, lets it run, sends the mod's commands and matches
 * the French replies a fresh player should get. The second checks that after start-up the amulet
 * and shadow ring are known to Curios, the ring as an ender mask, and that Rlc lists the mod's
 * level-up event and world-event action.
 */
package com.elribex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;
import com.rlc.api.RlcApi;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class StartTest {
    @Test
    void theLauncherOpensAWorldWhereTheModsCommandsAnswerThePlayer() {
        Main.World world = Main.start();
        // Runs 20 ticks, one second, before any command is sent.
        world.tick(20);

        List<String> stats = world.command("/elribex stats");
        // A fresh player: level 1, 0 of 50 XP, no points, and every stat at 0.
        assertTrue(stats.contains("Niveau 1 | XP 0/50 | Points a depenser: 0 | FOR 0 AGI 0 END 0 MAG 0"), stats.toString());

        // A fresh player has no point to spend, so allocating fails.
        List<String> allocate = world.command("elribex allocate strength");
        // Asserts the refusal text, not just that some reply came back.
        assertTrue(allocate.contains("Aucun point de compétence disponible."), allocate.toString());
    }

    @Test
    void commonSetupHandsTheCuriosToCuriosAndTheModsEventsToRlc() {
        Main.start();
        assertTrue(CuriosApi.getCurio(ModItems.AURORA_AMULET.get()).isPresent());
        ItemStack ring = new ItemStack(CreatureContent.SHADOW_RING.get());
        // The ring acts as an ender mask even with null arguments.
        assertTrue(CuriosApi.getCurio(ring.getItem()).orElseThrow().isEnderMask(null, null, ring));
        assertTrue(RlcApi.EVENTS.containsKey(Identifier.fromNamespaceAndPath("elribex", "level_up")));
        assertTrue(RlcApi.ACTIONS.containsKey(Identifier.fromNamespaceAndPath("elribex", "world_event")));
    }
}
