/*
 * Follows a dungeon site revealed by the site command through its life. A player nearby gets it
 * built at surface height with a ladder shaft, dropping down the shaft counts as entering once,
 * the boss's death clears it, and after a long absence it becomes unbuilt again at the same x and
 * z. The second test checks that an unbuilt desert site on the all-plains world moves once and
 * that the player's compass is retargeted to it. After each step the site is read again from
 * DungeonSites.get rather than reusing the earlier value.
 */
package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventurerHelper;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

class DungeonSitesTest {

    @Test
    void aRevealedSiteIsBuiltWhenNearedEnteredByItsShaftClearedByItsBossAndResetLater() {
        Main.World world = Main.start();
        List<String> said = world.command("/elribex site castle");
        DungeonSites.Site site = DungeonSites.get(world.server).site(DungeonTheme.CASTLE);
        // The reply must name the theme, the dimension and the site's coordinates; for example, a
        // site at x 120, z -40 gives "castle : minecraft:overworld 120 -40".
        assertTrue(said.contains("castle : minecraft:overworld " + site.x() + " " + site.z()), said.toString());
        assertFalse(site.built());

        // Within 112 blocks of the site, the next check (every 40 ticks) builds it.
        world.player.teleportTo(site.x() + 60.5, 64, site.z() + 0.5);
        // Forty ticks cover exactly one check interval, so one check has run by the assertion.
        world.tick(40);
        site = DungeonSites.get(world.server).site(DungeonTheme.CASTLE);
        assertTrue(site.built());
        // The site's y must equal the world-surface height at its x and z, and the block three
        // below it must be the shaft's ladder.
        assertEquals(world.overworld.getHeight(Heightmap.Types.WORLD_SURFACE, site.x(), site.z()), site.y());
        assertTrue(world.overworld.getBlockState(new BlockPos(site.x(), site.y() - 3, site.z())).is(Blocks.LADDER));
        // Natural monsters never spawn underground in the footprint, even outside the hall itself.
        BlockPos deep = new BlockPos(site.x() + 100, site.y() - 20, site.z());
        // A spot 100 blocks east and 20 below the surface is outside the hall but must still
        // refuse a zombie; the same column at surface height must allow one.
        assertFalse(SpawnPlacements.checkSpawnRules(EntityTypes.ZOMBIE, world.overworld, EntitySpawnReason.NATURAL, deep, world.overworld.getRandom()));
        assertTrue(SpawnPlacements.checkSpawnRules(EntityTypes.ZOMBIE, world.overworld, EntitySpawnReason.NATURAL, deep.atY(site.y()), world.overworld.getRandom()));

        // Dropping down the shaft counts as entering, once.
        world.player.teleportTo(site.x() + 0.5, site.y() - 10, site.z() + 0.5);
        // Eighty ticks span two 40-tick checks, yet the count must be 1, so staying in the shaft
        // does not count a second entry.
        world.tick(80);
        assertEquals(1, AdventurerHelper.get(world.player).dungeons().entered());

        // The boss's death clears the site.
        LivingEntity boss = (LivingEntity) world.overworld.getAllEntities().stream()
                .filter(e -> e.entityTags().contains("elribex_boss")).findFirst().orElseThrow();
        // A 10,000-damage player attack kills the boss in one hit; the site is read without
        // ticking, so it is already cleared when the death has been handled.
        boss.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), 10_000f);
        site = DungeonSites.get(world.server).site(DungeonTheme.CASTLE);
        assertTrue(site.cleared());

        // Left alone for two days, it is made ready to build again at the same spot.
        world.player.teleportTo(site.x() + 1000.5, 64, site.z() + 0.5);
        // The player is 1000 blocks away, outside the 112-block range; 47,960 ticks is 40 short of
        // two 24,000-tick days, so the site is still built, and the next 80 ticks pass that mark
        // with a check that resets it.
        world.tick(47_960);
        assertTrue(DungeonSites.get(world.server).site(DungeonTheme.CASTLE).built());
        world.tick(80);
        DungeonSites.Site reset = DungeonSites.get(world.server).site(DungeonTheme.CASTLE);
        assertFalse(reset.built());
        assertEquals(List.of(site.x(), site.z()), List.of(reset.x(), reset.z()));
    }

    @Test
    void anUnbuiltSiteInAForeignBiomeMovesAndItsCompassFollows() {
        Main.World world = Main.start();
        // The flat overworld is all plains, no place for a desert dungeon.
        world.command("/elribex site desert");
        DungeonSites.Site first = DungeonSites.get(world.server).site(DungeonTheme.DESERT);
        // One check is enough to see that the plains do not suit the desert theme and to move the
        // site.
        world.tick(40);
        DungeonSites.Site moved = DungeonSites.get(world.server).site(DungeonTheme.DESERT);
        assertNotEquals(List.of(first.x(), first.z()), List.of(moved.x(), moved.z()));
        // Finds the first compass in any inventory slot; this throws if there is no compass or its
        // lodestone tracker has no target.
        ItemStack compass = IntStream.range(0, world.player.getInventory().getContainerSize())
                .mapToObj(world.player.getInventory()::getItem).filter(s -> s.is(Items.COMPASS)).findFirst().orElseThrow();
        BlockPos target = compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();
        assertEquals(List.of(moved.x(), moved.z()), List.of(target.getX(), target.getZ()));

        // It moves once: with no desert anywhere, the new site is kept.
        world.tick(40);
        DungeonSites.Site kept = DungeonSites.get(world.server).site(DungeonTheme.DESERT);
        // A second check leaves the moved coordinates unchanged.
        assertEquals(List.of(moved.x(), moved.z()), List.of(kept.x(), kept.z()));
    }
}
