/*
 * Runs the /elribex command tree through the test world's command runner. Each test checks the
 * reply text and the world state that the command changes. Replies, some of them in French, are
 * compared word for word, so any wording change breaks these tests. Covered are stats and
 * allocation, the quest log, dungeon sites and halls, and camps. Also covered are world events,
 * rarity rolls with the operator check, and travel to and from the sky city.
 */
package com.elribex.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.adventure.AdventurerSpawner;
import com.elribex.adventure.DungeonGuide;
import com.elribex.creature.ModCreatures;
import com.elribex.dungeon.DungeonTheme;
import com.elribex.events.WorldEventState;
import com.elribex.events.WorldEventType;
import com.elribex.item.ModDataComponents;
import com.elribex.item.RarityTier;
import com.elribex.progression.ElribexStat;
import com.elribex.progression.ProgressionHelper;
import com.elribex.skycity.SkyCityTravel;

import java.util.List;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ElribexCommandTest {

    @Test
    void statsShowTheProgressionAndAllocateSpendsAPointOnTheStat() {
        Main.World world = Main.start();
        // 60 XP reaches level 2; 20 strength XP earns one strength point.
        ProgressionHelper.grantXp(world.player, 60);
        ProgressionHelper.grantCategoryXp(world.player, ElribexStat.STRENGTH, 20);
        // Drains the level-up news so that only command replies are compared.
        world.news();
        // Level 2 with 10 of 75 XP: the 60 granted minus the 50 that level 1 needed.
        assertEquals(List.of("Niveau 2 | XP 10/75 | Points a depenser: 1 | FOR 0 AGI 0 END 0 MAG 0"), world.command("/elribex stats"));

        double damage = world.player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // An unknown stat name is rejected by the command itself, with the name echoed back.
        assertEquals(List.of("Stat inconnue: luck"), world.command("/elribex allocate luck"));
        assertEquals(List.of("Point investi dans strength."), world.command("/elribex allocate strength"));
        // One Strength point adds 0.5 attack damage.
        assertEquals(damage + 0.5, world.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        // Points to spend drop to 0 and FOR shows 1, while level and XP are untouched.
        assertEquals(List.of("Niveau 2 | XP 10/75 | Points a depenser: 0 | FOR 1 AGI 0 END 0 MAG 0"), world.command("/elribex stats"));
    }

    @Test
    void anAcceptedQuestShowsInTheLogAndCannotBeTakenTwice() {
        Main.World world = Main.start();
        assertEquals(List.of("Aucune quête pour le moment."), world.command("/elribex quest log"));
        assertEquals(List.of("Impossible d'accepter cette quête."), world.command("/elribex quest accept no_such_quest"));

        // hunt_zombies asks for 5 kills, shown as 0/5 in the log.
        assertEquals(List.of("Quest accepted: Hunt Zombies"), world.command("/elribex quest accept hunt_zombies"));
        assertEquals(List.of("- hunt_zombies: 0/5"), world.command("/elribex quest log"));
        // A quest already in the log is refused with the same message as an unknown id.
        assertEquals(List.of("Impossible d'accepter cette quête."), world.command("/elribex quest accept hunt_zombies"));
    }

    @Test
    void siteRevealsTheDungeonAndGivesACompassPointingAtIt() {
        Main.World world = Main.start();
        // An unknown theme gets back the list of valid themes, in order.
        assertEquals(List.of("castle, desert, frozen, cavern, infernal, void"), world.command("/elribex site atlantis"));

        String reply = world.command("/elribex site infernal").getFirst();
        // Infernal sites lie in the Nether, and the reply goes on with the coordinates.
        assertTrue(reply.startsWith("infernal : minecraft:the_nether "), reply);
        // The compass lands in slot 0 of the empty inventory.
        ItemStack compass = world.player.getInventory().getItem(0);
        assertEquals(DungeonTheme.INFERNAL, DungeonGuide.compassTheme(compass));
        BlockPos target = compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();
        // The x and z in the reply match the compass's lodestone target.
        assertTrue(reply.contains(" " + target.getX() + " " + target.getZ()), reply + " vs " + target);
    }

    @Test
    void dungeonOpensAHallAheadWhereRelightResendsTheChunks() {
        Main.World world = Main.start();
        assertEquals(List.of("Pas de donjon ici"), world.command("/elribex relight"));
        assertEquals(List.of("castle, desert, frozen, cavern, infernal, void"), world.command("/elribex dungeon atlantis"));

        // Facing south-east from (0, 64, 0): the hall's shaft lands 12 blocks ahead on both axes,
        // its entrance two blocks north of it, under the grass.
        world.player.setYRot(-45f);
        world.command("/elribex dungeon castle");
        BlockPos at = world.player.blockPosition();
        // x is 12 and z is 10: the shaft sits at (12, 12), and the player is placed at the
        // entrance two blocks north of it.
        assertEquals(12, at.getX());
        assertEquals(10, at.getZ());
        // A y below 63 puts the player under the grass, inside the hall.
        assertTrue(at.getY() < 63, at.toString());

        // Clears the packets sent so far, so only the relight's packets are checked.
        world.player.connection.sent.clear();
        assertEquals(List.of("Lumière du donjon recalculée"), world.command("/elribex relight"));
        // The chunks are resent on the following tick, not during the command.
        world.tick(1);
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundLevelChunkWithLightPacket));
    }

    @Test
    void campsAreBuiltWhereThePlayerStandsWithTheirKeepers() {
        Main.World world = Main.start();
        world.command("/elribex camp overworld");
        // The camp's campfire stands on the player's own block at (0, 64, 0).
        assertTrue(world.overworld.getBlockState(new BlockPos(0, 64, 0)).is(Blocks.CAMPFIRE));
        List<Villager> keepers = world.overworld.getEntitiesOfClass(Villager.class, new AABB(-8, 60, -8, 8, 70, 8));
        // Exactly one villager keeper, and it is an adventurer.
        assertEquals(1, keepers.size());
        assertTrue(AdventurerSpawner.isAdventurer(keepers.getFirst()));

        // The Nether's flat ground tops out at y 31.
        ServerLevel nether = world.server.getLevel(Level.NETHER);
        // y 32 is one above the Nether's flat top, so the camp is built on the ground.
        world.player.teleportTo(nether, 0.5, 32, 0.5, Set.of(), 0f, 0f, true);
        world.command("/elribex camp nether");
        assertTrue(nether.getBlockState(new BlockPos(0, 32, 0)).is(Blocks.SOUL_CAMPFIRE));
        // The Nether camp uses a soul campfire and two piglin merchants instead of a villager.
        assertEquals(2, nether.getEntities(ModCreatures.PIGLIN_MERCHANT.get(), new AABB(-8, 28, -8, 8, 40, 8), e -> true).size());
    }

    @Test
    void anEventStartsAloneAndStopsOnCommand() {
        Main.World world = Main.start();
        WorldEventState state = WorldEventState.get(world.overworld);
        assertEquals(List.of("Storm of the Ancients has begun!"), world.command("/elribex event start storm_of_the_ancients"));
        assertEquals(WorldEventType.STORM_OF_THE_ANCIENTS, state.type());
        // Starting the storm also starts rain in the overworld.
        assertTrue(world.overworld.isRaining());

        // One event at a time, and unknown types start nothing.
        assertEquals(List.of(), world.command("/elribex event start starfall"));
        assertEquals(List.of(), world.command("/elribex event start comet"));
        // After both refusals, the storm is still the running event.
        assertEquals(WorldEventType.STORM_OF_THE_ANCIENTS, state.type());

        assertEquals(List.of("Storm of the Ancients has ended."), world.command("/elribex event stop"));
        assertFalse(state.active());
        // Stopping the event clears the rain as well.
        assertFalse(world.overworld.isRaining());
    }

    @Test
    void rollGivesTheHeldItemItsRarityAndAffixes() {
        Main.World world = Main.start();
        // With nothing in hand, the roll is refused.
        assertEquals(List.of("Tenez un objet en main."), world.command("/elribex roll epic"));
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, sword);
        // An unknown rarity name is refused before the sword is touched.
        assertEquals(List.of("Rareté inconnue."), world.command("/elribex roll mythic"));

        assertEquals(List.of("Objet amélioré: EPIC"), world.command("/elribex roll epic"));
        assertEquals(RarityTier.EPIC, sword.get(ModDataComponents.RARITY.get()));
        // Epic gives three lore lines and three affix modifiers; the modifiers are found by the
        // affix_ prefix on their id path.
        assertEquals(3, sword.get(DataComponents.LORE).lines().size());
        assertEquals(3, sword.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().stream()
                .filter(e -> e.modifier().id().getPath().startsWith("affix_")).count());

        // A player who is not an operator can roll nothing, nor open dungeons, build camps or start events.
        world.server.getPlayerList().deop(world.player.getGameProfile());
        for (String admin : List.of("roll legendary", "dungeon castle", "camp overworld", "event start starfall")) {
            // Without operator rights, the admin subcommands are missing from the tree, so the
            // dispatcher reports them as unknown instead of refusing them.
            assertTrue(world.command("/elribex " + admin).getFirst().startsWith("Unknown or incomplete command"), admin);
        }
        assertEquals(RarityTier.EPIC, sword.get(ModDataComponents.RARITY.get()));
        // The refused commands changed nothing: the sword stays Epic and no event is running.
        assertFalse(WorldEventState.get(world.overworld).active());
    }

    @Test
    void skycityTakesThePlayerThereAndBackToWhereTheyLeft() {
        Main.World world = Main.start();
        // The .5 coordinates put the player in the middle of block (40, 20).
        world.player.teleportTo(40.5, 64, 20.5);
        world.command("/elribex skycity");
        ServerLevel sky = (ServerLevel) world.player.level();
        assertEquals(SkyCityTravel.SKY_CITY, sky.dimension());
        // Landed on a pier, greeted by the city's title.
        assertFalse(sky.getBlockState(world.player.blockPosition().below()).isAir());
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket));

        // The same command from the sky city leads back.
        world.command("/elribex skycity");
        assertEquals(Level.OVERWORLD, world.player.level().dimension());
        // The player comes back to the exact block they left.
        assertEquals(new BlockPos(40, 64, 20), world.player.blockPosition());
    }
}
