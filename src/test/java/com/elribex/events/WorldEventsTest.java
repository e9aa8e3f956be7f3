/*
 * Drives the world event system through commands, ticks and the scheduler. It covers a blood
 * moon's horn, stronger spawns and status payloads; the drops of storm, starfall and eruption and
 * how they are swept away; aurora wisps and eclipse endermen; the dusk roll after the grace
 * period; and waking into an event. WorldEventState.get gives the overworld state that the
 * scheduler tests poll. awaitDrop ticks until an item of the wanted kind, tagged as an event drop,
 * lies within 48 blocks of the player.
 */
package com.elribex.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class WorldEventsTest {

    @Test
    void aBloodMoonSoundsTheHornSpawnsStrongerMonstersAndClearsTheClientOnStop() {
        Main.World world = Main.start();
        world.command("/elribex event start blood_moon");
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSoundPacket s
                && s.sound() == SoundEvents.RAID_HORN));
        EventStatusPayload status = lastStatus(world);
        // The status must be marked fresh and span 3000 ticks from start to end.
        assertTrue(status.eventId().equals("blood_moon") && status.fresh() && status.end() == status.start() + 3000);

        // A monster rises every 200 ticks, with half again its health.
        world.tick(200);
        Monster monster = world.overworld.getEntitiesOfClass(Monster.class, world.player.getBoundingBox().inflate(32),
                m -> m.entityTags().contains("elribex_blood_moon")).getFirst();
        // Max health must be 1.5 times the base value, and the monster must start at full health.
        assertEquals(monster.getAttribute(Attributes.MAX_HEALTH).getBaseValue() * 1.5, monster.getMaxHealth(), 1e-6);
        assertEquals(monster.getMaxHealth(), monster.getHealth());

        world.command("/elribex event stop");
        // Stopping sends the NONE payload, which leaves the client with no event shown.
        assertEquals(EventStatusPayload.NONE, lastStatus(world));
    }

    @Test
    void stormStarfallAndEruptionScatterGlowingMaterialThatTheirEndSweepsAway() {
        Main.World world = Main.start();
        world.command("/elribex event start storm_of_the_ancients");
        assertTrue(world.overworld.isRaining());
        ItemEntity shard = awaitDrop(world, world.overworld, ModItems.STORM_SHARD.get());
        // It runs out by itself after two minutes.
        world.tick(2400 - (int) world.overworld.getGameTime());
        assertTrue(world.news().contains("Storm of the Ancients has ended."));
        assertTrue(shard.isRemoved());
        assertFalse(world.overworld.isRaining());

        world.command("/elribex event start starfall");
        awaitDrop(world, world.overworld, ModItems.STAR_FRAGMENT.get());
        world.command("/elribex event stop");

        // The eruption happens in the Nether.
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        // The eruption is started after moving to the Nether, and its drop is awaited in that
        // level.
        world.player.teleportTo(nether, 0.5, 32, 0.5, Set.of(), 0f, 0f, true);
        world.command("/elribex event start eruption");
        awaitDrop(world, nether, CreatureContent.MAGMA_SHARD.get());
    }

    @Test
    void theAuroraBringsWispsAndTheEclipseShadesThatNoStareAngers() {
        Main.World world = Main.start();
        world.command("/elribex event start arcane_aurora");
        world.tick(100);
        Vex wisp = world.overworld.getEntitiesOfClass(Vex.class, world.player.getBoundingBox().inflate(32),
                v -> v.entityTags().contains("elribex_wisp")).getFirst();
        world.command("/elribex event stop");
        // Stopping the aurora removes the wisp it brought.
        assertTrue(wisp.isRemoved());

        ServerLevel end = world.server.getLevel(Level.END);
        world.player.teleportTo(end, 0.5, 64, 0.5, Set.of(), 0f, 0f, true);
        Enderman stared = EntityTypes.ENDERMAN.create(end, EntitySpawnReason.NATURAL);
        stared.snapTo(0.5, 64, 6.5, 0f, 0f);
        end.addFreshEntity(stared);
        // The player looks straight into its eyes.
        double rise = stared.getEyePosition().y - world.player.getEyePosition().y;
        // Yaw 0 faces south toward the enderman 6 blocks away; the pitch is the angle of
        // atan2(rise, 6), negated because a negative pitch looks up.
        world.player.setXRot((float) -Math.toDegrees(Math.atan2(rise, 6.0)));
        world.command("/elribex event start black_eclipse");
        // This ticks to the next multiple of 240 in game time; for example, at 1000, 1000 % 240 =
        // 40, so 200 ticks run and the time lands on 1200.
        world.tick(240 - (int) (world.overworld.getGameTime() % 240));
        assertNull(stared.getTarget());
        // At least two endermen must be near, so the eclipse has added at least one beside the
        // stared one.
        assertTrue(end.getEntitiesOfClass(Enderman.class, world.player.getBoundingBox().inflate(32)).size() >= 2);

        world.command("/elribex event stop");
        // Once the eclipse stops, one tick is enough for the stare to make the enderman target the
        // player.
        world.tick(1);
        assertSame(world.player, stared.getTarget());
    }

    @Test
    void afterItsGraceTheSchedulerStartsEventsAtDusk() {
        Main.World world = Main.start();
        WorldEventState state = WorldEventState.get(world.overworld);
        // A new world waits 9000 ticks before any roll.
        world.tick(9000);
        assertFalse(state.active());
        // Every nightfall rolls 35%.
        for (int i = 0; i < 60 && !state.active(); i++) {
            world.overworld.setDayTime(12000);
            world.tick(1);
            world.overworld.setDayTime(12999);
            world.tick(1);
        }
        assertTrue(state.active());
    }

    @Test
    void sleepingThroughTheNightCanWakeIntoABloodMoonOrStarfall() {
        Main.World world = Main.start();
        WorldEventState state = WorldEventState.get(world.overworld);
        // Nightfall comes during the 9000-tick grace, so the scheduler's dusk roll is spent.
        world.overworld.setDayTime(8000);
        // 8000 + 9001 puts day time at 17001, past the nightfall that came inside the grace.
        world.tick(9001);
        // Sleeps go on until one wakes into an event (30% each). The player turns creative on
        // the scheduler's minute ticks, so that only sleep can start one. A bedroll is the bed,
        // lain on as its use does, by day too.
        world.overworld.setBlockAndUpdate(world.player.blockPosition(), CreatureContent.BEDROLL.get().defaultBlockState());
        long time = 0;
        for (int night = 0; night < 60 && !state.active(); night++) {
            world.player.startSleeping(world.player.blockPosition());
            world.overworld.updateSleepingPlayerList();
            for (int t = 0; t < 110 && world.player.isSleeping(); t++) {
                // The condition is true only on the tick just before game time reaches a multiple
                // of 1200; for example, at 10799 the next tick is 10800.
                world.player.setGameMode((world.overworld.getGameTime() + 1) % 1200 == 0, false);
                // The day time is recorded before each tick, so after waking it must be exactly
                // one more, with no jump to morning.
                time = world.overworld.getDayTime();
                world.tick(1);
            }
        }
        assertTrue(state.type() == WorldEventType.BLOOD_MOON || state.type() == WorldEventType.STARFALL);
        assertTrue(world.news().contains(state.type() == WorldEventType.BLOOD_MOON
                ? "You wake to a blood-red sky..." : "You wake as stars begin to fall..."));
        // The night is not skipped.
        assertEquals(time + 1, world.overworld.getDayTime());
    }

    private static EventStatusPayload lastStatus(Main.World world) {
        return (EventStatusPayload) world.player.connection.sent.stream().filter(p -> p instanceof EventStatusPayload).toList().getLast();
    }

    private static ItemEntity awaitDrop(Main.World world, ServerLevel level, Item item) {
        BooleanSupplier dropped = () -> !drops(world, level, item).isEmpty();
        // At most 2000 ticks are waited; getFirst then throws if nothing dropped.
        for (int i = 0; i < 2000 && !dropped.getAsBoolean(); i++) world.tick(1);
        return drops(world, level, item).getFirst();
    }

    private static List<ItemEntity> drops(Main.World world, ServerLevel level, Item item) {
        // Only items of the given kind that carry the event drop tag count, so other loose items
        // are ignored.
        return level.getEntitiesOfClass(ItemEntity.class, world.player.getBoundingBox().inflate(48),
                i -> i.getItem().is(item) && i.entityTags().contains("elribex_event_drop"));
    }
}
