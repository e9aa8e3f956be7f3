/*
 * Kills the castle's trophy-tagged mob with a player attack. It then checks that a castle trophy
 * item lies near the body, that a trophy jingle on the music sound source was sent to the player,
 * and that the player's news reports the drop.
 */
package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModItems;
import com.elribex.sound.ModSounds;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.Test;

class DungeonTrophiesTest {

    @Test
    void aSlainGuardianDropsItsTrophyWithAJingleForThePlayersNearby() {
        Main.World world = Main.start();
        world.command("/elribex dungeon castle");
        LivingEntity boss = (LivingEntity) world.overworld.getAllEntities().stream()
                .filter(e -> e.entityTags().contains("elribex_trophy_castle")).findFirst().orElseThrow();
        // The player stands three blocks from the boss, so it counts as nearby when the jingle is
        // sent.
        world.player.teleportTo(boss.getX() + 3, boss.getY(), boss.getZ());
        world.news();

        boss.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), 10_000f);

        // Item entities are searched within 2 blocks around the boss's box, where the trophy
        // should fall.
        assertTrue(world.overworld.getEntitiesOfClass(ItemEntity.class, boss.getBoundingBox().inflate(2))
                .stream().anyMatch(i -> i.getItem().is(ModItems.TROPHY_CASTLE.get())));
        assertTrue(world.player.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSoundPacket s
                && s.sound().value() == ModSounds.JINGLE_TROPHY.value() && s.source() == SoundSource.MUSIC));
        List<String> news = world.news();
        assertTrue(news.contains("The boss dropped Castle Trophy!"), news.toString());
    }
}
