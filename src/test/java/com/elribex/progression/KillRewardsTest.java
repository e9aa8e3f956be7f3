/*
 * Checks what a player's kill pays out. The kill gives level XP, with a share going to strength
 * category XP, and moves an accepted kill quest forward. A mob tagged elribex_boss also gives
 * endurance XP and adds to the boss count in the adventure log. A second kill credited to a mob
 * must change none of these. zombie places a fresh zombie two blocks east of the player.
 */
package com.elribex.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elribex.adventure.AdventurerHelper;
import com.elribex.quest.QuestHelper;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.junit.jupiter.api.Test;

class KillRewardsTest {

    @Test
    void aPlayersKillGivesXpFeedsKillQuestsAndCountsDungeonBosses() {
        Main.World world = Main.start();
        world.command("/elribex quest accept hunt_zombies");
        Zombie boss = zombie(world);
        // The tag alone makes this zombie count as a dungeon boss.
        boss.addTag("elribex_boss");

        // 100 damage credited to the player kills the 20-health zombie in one hit.
        boss.hurtServer(world.overworld, world.player.damageSources().playerAttack(world.player), 100f);

        // 20 health gives 5 + 5 XP, half of it toward strength; a boss adds 40 endurance XP (two points).
        PlayerProgression p = ProgressionHelper.get(world.player);
        assertEquals(10, p.xp());
        assertEquals(5, p.categoryXp().strength());
        // The first endurance point costs 20 and the second costs 20 + 1 / 2 = 20, so 40 XP banks
        // two.
        assertEquals(2, p.available().endurance());
        assertEquals(1, QuestHelper.get(world.player).progress().get("hunt_zombies"));
        assertEquals(1, AdventurerHelper.get(world.player).dungeons().bossesSlain());

        // A mob killed by another mob rewards nobody.
        Zombie other = zombie(world);
        // The source names the boss, a mob, as the attacker.
        other.hurtServer(world.overworld, world.player.damageSources().mobAttack(boss), 100f);
        assertEquals(10, ProgressionHelper.get(world.player).xp());
        assertEquals(1, QuestHelper.get(world.player).progress().get("hunt_zombies"));
    }

    private static Zombie zombie(Main.World world) {
        Zombie zombie = EntityTypes.ZOMBIE.create(world.overworld, EntitySpawnReason.EVENT);
        zombie.snapTo(world.player.getX() + 2, world.player.getY(), world.player.getZ(), 0f, 0f);
        world.overworld.addFreshEntity(zombie);
        return zombie;
    }
}
