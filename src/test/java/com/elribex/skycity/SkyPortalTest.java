/*
 * Checks the sky portal end to end: lighting it by dropping a hero statue into a clockwork frame,
 * travel to the sky city and back, and the rescue of a player who falls below the islands. Both
 * tests share two helpers: frame builds the hollow frame, and titles collects the title texts sent
 * to the player. The travel test also adds a listener to RlcApi.LISTENERS to record the paths of
 * fired events. It removes that listener in finally, so later tests do not see it.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;
import com.rlc.api.RlcApi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SkyPortalTest {

    @Test
    void aHeroStatueInAClosedFrameOpensThePortalButNotInALeakyOne() {
        Main.World world = Main.start();
        ServerLevel level = world.overworld;
        // A frame 4 wide and 5 tall along X, leaving a pocket 2 wide and 3 tall; one side block is stone.
        frame(level, 10, 64, 5);
        level.setBlockAndUpdate(new BlockPos(13, 66, 5), Blocks.STONE.defaultBlockState());
        // A stack of two is dropped inside the pocket, so the count shows whether exactly one is
        // spent.
        ItemEntity statue = new ItemEntity(level, 11.5, 65, 5.5, new ItemStack(ModItems.HERO_STATUE.get(), 2));
        level.addFreshEntity(statue);
        world.tick(10);
        // While the frame leaks, the pocket stays air and both statues remain.
        assertTrue(level.getBlockState(new BlockPos(11, 65, 5)).isAir());
        assertEquals(2, statue.getItem().getCount());

        // Putting a frame block back closes the frame, and the statue still lying inside then
        // lights it.
        level.setBlockAndUpdate(new BlockPos(13, 66, 5), SkyCityBlocks.CLOCKWORK_FRAME.get().defaultBlockState());
        world.tick(5);
        // The portal must fill the whole pocket, x 11 to 12 by y 65 to 67, six blocks.
        for (int x = 11; x <= 12; x++) {
            for (int y = 65; y <= 67; y++) {
                assertTrue(level.getBlockState(new BlockPos(x, y, 5)).is(SkyCityBlocks.SKY_PORTAL.get()), x + " " + y);
            }
        }
        assertEquals(1, statue.getItem().getCount(), "one statue is spent");
        assertTrue(titles(world).contains("The Sky Portal Opens"));
    }

    @Test
    void thePortalLeadsToAPierInTheSkyAndBackAndAFallIsRescued() {
        Main.World world = Main.start();
        List<String> fired = new ArrayList<>();
        // Records the path of each fired event, so the enter event can be found by its ending.
        Consumer<RlcApi.Fired> listener = f -> fired.add(f.event().getPath());
        RlcApi.LISTENERS.add(listener);
        try {
            frame(world.overworld, 10, 64, 5);
            // A single statue dropped inside lights the portal within the 5 ticks that follow.
            world.overworld.addFreshEntity(new ItemEntity(world.overworld, 11.5, 65, 5.5, new ItemStack(ModItems.HERO_STATUE.get())));
            world.tick(5);
            // Stepping into the portal takes the player to a pier built over the void, a portal at its end.
            world.player.teleportTo(11.5, 65, 5.5);
            world.tick(1);
            ServerLevel sky = world.server.getLevel(SkyCityTravel.SKY_CITY);
            // One tick carries the player to the sky city, onto a brass grate, with a title and
            // the enter event.
            assertSame(sky, world.player.level());
            assertTrue(sky.getBlockState(world.player.blockPosition().below()).is(SkyCityBlocks.BRASS_GRATE.get()));
            assertTrue(titles(world).contains("The Sky City"));
            assertTrue(fired.stream().anyMatch(id -> id.endsWith("sky_city_enter")), fired.toString());

            // Once the portal cooldown is over, the pier's portal leads back to where the player left.
            BlockPos back = null;
            // Scans 9 by 3 by 9 blocks around the player, 243 positions; if several are portal
            // blocks, the last one found is kept.
            for (BlockPos p : BlockPos.betweenClosed(world.player.blockPosition().offset(-4, 0, -4), world.player.blockPosition().offset(4, 2, 4))) {
                if (sky.getBlockState(p).is(SkyCityBlocks.SKY_PORTAL.get())) back = p.immutable();
            }
            // 300 ticks, 15 seconds, lets the portal cooldown run out.
            world.tick(300);
            world.player.teleportTo(back.getX() + 0.5, back.getY(), back.getZ() + 0.5);
            world.tick(1);
            assertSame(world.overworld, world.player.level());
            // The return lands on the same block the player entered from, (11, 65, 5).
            assertEquals(new BlockPos(11, 65, 5), world.player.blockPosition());

            // Falling below the islands drops the player gently back above the return point.
            world.player.teleportTo(sky, 84.5, 30, 84.5, java.util.Set.of(), 0f, 0f, true);
            world.news();
            world.tick(1);
            assertSame(world.overworld, world.player.level());
            // The player comes back near y 95, within one block, under slow falling.
            assertEquals(95, world.player.getY(), 1.0);
            assertTrue(world.player.getEffect(MobEffects.SLOW_FALLING) != null);
            assertTrue(world.news().contains("You fall through the clouds and drift gently back down."));
        } finally {
            RlcApi.LISTENERS.remove(listener);
        }
    }

    /**
     * Builds a hollow rectangle of clockwork frame blocks in the plane z, 4 wide (x0 to x0+3) and
     * 5 tall (y0 to y0+4); the inner 2 by 3 is left as it was.
     */
    private static void frame(ServerLevel level, int x0, int y0, int z) {
        for (int x = x0; x <= x0 + 3; x++) {
            for (int y = y0; y <= y0 + 4; y++) {
                // Only the edge gets a block: for x0 10 and y0 64, that means columns 10 and 13
                // and rows 64 and 68.
                if (x == x0 || x == x0 + 3 || y == y0 || y == y0 + 4) {
                    level.setBlockAndUpdate(new BlockPos(x, y, z), SkyCityBlocks.CLOCKWORK_FRAME.get().defaultBlockState());
                }
            }
        }
    }

    private static List<String> titles(Main.World world) {
        // Reads every packet recorded on the player's connection in send order, so titles from
        // earlier in the test count too.
        return world.player.connection.sent.stream().filter(p -> p instanceof ClientboundSetTitleTextPacket)
                .map(p -> ((ClientboundSetTitleTextPacket) p).text().getString()).toList();
    }
}
