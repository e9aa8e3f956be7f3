package com.elribex.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.dungeon.DungeonTheme;
import com.elribex.dungeon.HandbuiltDungeon;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class WildlifeSpawnerTest {

    @Test
    void anInfernalHallGetsAnEmberJellyOnARegularTurn() {
        Main.World world = Main.start();
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        // Inside an infernal hall, each regular turn brings an Ember Jelly.
        BlockPos entrance = HandbuiltDungeon.build(nether, 0, 0, DungeonTheme.INFERNAL, 1, false, nether.getRandom());
        BlockPos centre = HandbuiltDungeon.center(nether, DungeonTheme.INFERNAL, entrance);
        world.player.teleportTo(nether, centre.getX() + 0.5, centre.getY(), centre.getZ() + 0.5, Set.of(), 0f, 0f, true);
        int before = jellies(world, nether);

        world.tick(99);
        assertEquals(before, jellies(world, nether));
        // A turn finds a free spot in the hall more often than not; the first that does brings exactly one.
        for (int turn = 0; turn < 10 && jellies(world, nether) == before; turn++) world.tick(100);
        assertEquals(before + 1, jellies(world, nether));
    }

    @Test
    void regularTurnsAlsoComeBetweenRainTurns() {
        Main.World world = Main.start();
        loadAround(world);
        // Ticks 100, 300, 500... are regular turns but no rain turns; wildlife from the turns at
        // 200, 400... is cleared just before each.
        boolean spawned = false;
        for (int turn = 0; turn < 5 && !spawned; turn++) {
            world.tick(99);
            wildlife(world).forEach(Entity::discard);
            world.tick(1);
            spawned = !wildlife(world).isEmpty();
            world.tick(100);
        }
        assertTrue(spawned);
    }

    @Test
    void thePlainsGetTheModsWildlifeFromItsBiomeModifiers() {
        Main.World world = Main.start();
        loadAround(world);
        world.tick(500);
        // Plains list hedgehogs, fireflies and giant snails; only the biome spawn fix makes them count.
        assertFalse(wildlife(world).isEmpty());
        assertTrue(wildlife(world).stream().noneMatch(e -> e.entityTags().contains("elribex_rain_snail")));
    }

    @Test
    void rainBringsGroupsOfGiantSnailsEveryFortyTicks() {
        Main.World world = Main.start();
        loadAround(world);
        world.overworld.setRaining(true);
        world.tick(40);
        List<Entity> snails = wildlife(world).stream().filter(e -> e.entityTags().contains("elribex_rain_snail")).toList();
        assertTrue(!snails.isEmpty() && snails.size() <= 5, snails.toString());
        assertTrue(snails.stream().allMatch(e -> e.getType() == ModCreatures.GIANT_SNAIL.get()));
    }

    // The chunks a player's view keeps loaded, out past the spawner's 56-block reach.
    private static void loadAround(Main.World world) {
        for (int cx = -4; cx <= 4; cx++) for (int cz = -4; cz <= 4; cz++) world.overworld.getChunk(cx, cz);
    }

    private static List<Entity> wildlife(Main.World world) {
        return world.overworld.getEntities((Entity) null, world.player.getBoundingBox().inflate(64.0),
                e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getNamespace().equals("elribex"));
    }

    private static int jellies(Main.World world, ServerLevel level) {
        return level.getEntities(ModCreatures.EMBER_JELLY.get(), world.player.getBoundingBox().inflate(40.0), e -> true).size();
    }
}
