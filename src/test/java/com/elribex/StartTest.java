package com.elribex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theLauncherOpensAWorldWhereTheModsCommandsAnswerThePlayer() {
        Main.World world = Main.start();
        world.tick(20);

        List<String> stats = world.command("/elribex stats");
        assertTrue(stats.contains("Niveau 1 | XP 0/50 | Points a depenser: 0 | FOR 0 AGI 0 END 0 MAG 0"), stats.toString());

        // A fresh player has no point to spend, so allocating fails.
        List<String> allocate = world.command("elribex allocate strength");
        assertTrue(allocate.contains("Aucun point de compétence disponible."), allocate.toString());
    }
}
