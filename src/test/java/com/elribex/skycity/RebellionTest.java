/*
 * Covers the Sky City rebellion loop. One test follows the leader's quest steps through freeing
 * prisoners and the reward for doing so. Another shows district gauges filling from destroyed
 * machines until the district is liberated, after which machines stay away and citizens appear. A
 * third covers the resistance camp, whose citizen count grows with rescues, and its talking
 * citizens and trader. Progress is read from the player's REBELLION attachment, from
 * DistrictStatusPayload.current, from sent title packets, from news, and from advancements. The
 * helpers kill machines, check advancements and read dialogue text.
 */
package com.elribex.skycity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;
import com.elribex.skycity.mob.AutomatonGuard;
import com.elribex.skycity.mob.Drone;
import com.elribex.skycity.mob.ModSkyEntities;
import com.elribex.skycity.mob.Prisoner;
import com.elribex.skycity.rebellion.Citizen;
import com.elribex.skycity.rebellion.DistrictStatusPayload;
import com.elribex.skycity.rebellion.ResistanceLeader;
import com.elribex.skycity.rebellion.ResistanceTrader;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class RebellionTest {

    @Test
    void theLeaderAsksForFreedPrisonersAndRewardsTheRescue() {
        Main.World world = Main.start();
        // Gives the sky level with the player standing in it. The leader and the prisoners are
        // spawned close by.
        ServerLevel sky = SkyGround.stand(world, 8);
        ResistanceLeader leader = SkyMachinesTest.spawn(sky, ModSkyEntities.RESISTANCE_LEADER.get(), 86.5, 200, 84.5);
        world.player.interactOn(leader, InteractionHand.MAIN_HAND);
        // Talking to the leader opens a dialogue screen, which dialogue() reads as rendered text.
        // The first talk moves the quest to step 1.
        assertTrue(dialogue().contains("start by freeing prisoners"), dialogue());
        assertEquals(1, world.player.getData(ModSkyCityAttachments.REBELLION).step());

        for (int i = 0; i < 3; i++) {
            // The three prisoners stand two blocks apart, at z 82.5, 84.5 and 86.5.
            Prisoner prisoner = SkyMachinesTest.spawn(sky, ModSkyEntities.PRISONER.get(), 82.5, 200, 82.5 + i * 2);
            assertEquals(InteractionResult.SUCCESS, world.player.interactOn(prisoner, InteractionHand.MAIN_HAND));
            // A prisoner is freed once.
            assertEquals(InteractionResult.PASS, world.player.interactOn(prisoner, InteractionHand.MAIN_HAND));
        }
        // The news, the overlay prompt and the free_prisoner advancement are checked only after
        // all three rescues.
        assertTrue(world.news().contains("The freed prisoner heads for the Resistance camp."));
        assertEquals("Report back to the Resistance leader.", world.player.overlayMessages.getLast().getString());
        assertTrue(advancement(world, "free_prisoner"));
        // Within 61 ticks the freed prisoners have left the 10-block search box.
        world.tick(61);
        assertTrue(sky.getEntitiesOfClass(Prisoner.class, world.player.getBoundingBox().inflate(10)).isEmpty(), "they leave for the camp");

        world.player.interactOn(leader, InteractionHand.MAIN_HAND);
        assertTrue(dialogue().contains("You freed our people"), dialogue());
        // Reporting back moves the quest to step 2. The reward has to arrive as one stack of
        // exactly six brass ingots.
        assertEquals(2, world.player.getData(ModSkyCityAttachments.REBELLION).step());
        assertTrue(world.player.getInventory().contains(s -> s.is(ModItems.BRASS_INGOT.get()) && s.getCount() == 6));
    }

    @Test
    void destroyedMachinesFillTheDistrictGaugeUntilTheDistrictIsLiberated() {
        Main.World world = Main.start();
        ServerLevel sky = SkyGround.stand(world, 12);
        // This district has one tower, so it needs 100: a robot gives 5, a foreman 100.
        kill(world, SkyMachinesTest.spawn(sky, ModSkyEntities.AUTOMATON.get(), 90.5, 200, 84.5));
        // tickCount is set to 39 and one tick is run. The status is then checked to equal (true,
        // 5, 100, false), which matches the robot's 5 out of the 100 needed, with the district not
        // yet liberated.
        world.player.tickCount = 39;
        world.tick(1);
        assertEquals(new DistrictStatusPayload(true, 5, 100, false), DistrictStatusPayload.current);
        assertEquals(1, world.player.getData(ModSkyCityAttachments.REBELLION).robots());

        // The drone is spawned before the foreman dies, so it can show that the district's
        // machines are removed when it is freed.
        Drone drone = SkyMachinesTest.spawn(sky, ModSkyEntities.DRONE.get(), 80.5, 203, 80.5);
        // The result is discarded, and the news() read after the kill is the one checked for the
        // liberation message.
        world.news();
        // The foreman's 100 brings the gauge from 5 to 105, which passes the 100 needed.
        kill(world, SkyMachinesTest.spawn(sky, ModSkyEntities.FOREMAN.get(), 78.5, 200, 84.5));
        assertTrue(drone.isRemoved(), "the district's machines drain away");
        assertTrue(world.news().contains("A district of the Sky City is free! (1 so far)"));
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket t
                && t.text().getString().equals("District Liberated")));
        assertTrue(world.player.getData(ModSkyCityAttachments.REBELLION).district());
        assertTrue(advancement(world, "liberate"));
        assertFalse(sky.getEntitiesOfClass(Citizen.class, world.player.getBoundingBox().inflate(12)).isEmpty());

        // Machines never come back to a free district.
        AutomatonGuard late = SkyMachinesTest.spawn(sky, ModSkyEntities.AUTOMATON.get(), 90.5, 200, 84.5);
        // The guard spawned after liberation is not among the guards found in the district.
        assertFalse(sky.getEntitiesOfClass(AutomatonGuard.class, world.player.getBoundingBox().inflate(12)).contains(late));
        // The same status tick still reports the district as liberated.
        world.player.tickCount = 39;
        world.tick(1);
        assertTrue(DistrictStatusPayload.current.liberated());
    }

    @Test
    void theCampGrowsWithRescuesAndItsTraderAndCitizensAnswer() {
        Main.World world = Main.start();
        ServerLevel sky = world.server.getLevel(SkyCityTravel.SKY_CITY);
        // campCentre gives x, y and z in that order, so the player stands 3.5 blocks north of the
        // centre.
        int[] camp = ((SkyCityChunkGenerator) sky.getChunkSource().getGenerator()).layout().campCentre();
        world.player.teleportTo(sky, camp[0] + 0.5, camp[1], camp[2] - 3.5, Set.of(), 0f, 0f, true);
        world.tick(1);
        // One prisoner is freed at the camp, so the count of citizens should be two plus one.
        Prisoner prisoner = SkyMachinesTest.spawn(sky, ModSkyEntities.PRISONER.get(), camp[0] + 3.5, camp[1], camp[2] - 3.5);
        world.player.interactOn(prisoner, InteractionHand.MAIN_HAND);
        // The camp is tended every 200 player ticks: two citizens, and one more per rescue.
        for (int pass = 1; pass <= 3; pass++) {
            // tickCount is set to 199, 399 and then 599 before each single tick, so each pass
            // reaches the next 200-tick point.
            world.player.tickCount = pass * 200 - 1;
            world.tick(1);
        }
        // Citizens are counted in a box 32 blocks out from the camp centre on each side
        // horizontally and 20 blocks vertically.
        List<Citizen> after = sky.getEntitiesOfClass(Citizen.class, new AABB(new BlockPos(camp[0], camp[1], camp[2])).inflate(32, 20, 32));
        assertEquals(3, after.size());

        world.news();
        world.player.interactOn(after.get(0), InteractionHand.MAIN_HAND);
        String line = world.news().getLast();
        // The citizen's line must have the form name, a colon, and quoted speech, and it must not
        // contain the text "elribex.".
        assertTrue(line.matches(".+: \".+\"") && !line.contains("elribex."), line);

        // The trader is looked up within 20 blocks of the player. A successful interaction sets
        // the player as its trading player.
        ResistanceTrader trader = sky.getEntitiesOfClass(ResistanceTrader.class, world.player.getBoundingBox().inflate(20)).get(0);
        assertEquals(InteractionResult.SUCCESS, world.player.interactOn(trader, InteractionHand.MAIN_HAND));
        assertSame(world.player, trader.getTradingPlayer());
        // Scrap buys brass first; the clockwork heart is the dearest offer.
        assertTrue(trader.getOffers().getFirst().getResult().is(ModItems.BRASS_INGOT.get()));
        assertTrue(trader.getOffers().getLast().getResult().is(ModItems.CLOCKWORK_HEART.get()));
    }

    /**
     * Hits the machine with a 10,000-point player attack from the player's own level, then asserts
     * that it is dying.
     */
    private static void kill(Main.World world, LivingEntity machine) {
        machine.hurtServer(world.player.level(), world.player.level().damageSources().playerAttack(world.player), 10_000f);
        assertTrue(machine.isDeadOrDying());
    }

    /**
     * Looks up the advancement elribex:name on the server, then asks whether the player's progress
     * on it is done.
     */
    private static boolean advancement(Main.World world, String name) {
        return world.player.getAdvancements().getOrStartProgress(world.server.getAdvancements()
                .get(Identifier.fromNamespaceAndPath("elribex", name))).isDone();
    }

    /**
     * Renders the screen currently open on the client into a fresh extractor, then joins every
     * text piece it drew with spaces.
     */
    private static String dialogue() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        Minecraft.getInstance().gui.screen().extractRenderState(graphics, 0, 0, 0f);
        return graphics.texts.stream().map(GuiGraphicsExtractor.Text::text).collect(Collectors.joining(" "));
    }
}
