/*
 * Checks player progression. Level XP raises the level, and half of it goes to a stat's category
 * XP. Category XP banks points at a rising cost. Allocating a point adds an attribute modifier
 * that is kept through respawn. Points earned once a stat's tree is full go to a mastery pool, and
 * once every tree is full the pool turns into level XP. key reads a message's translation key and
 * is also used by other tests in this package.
 */
package com.elribex.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class ProgressionHelperTest {

    @Test
    void xpLevelsUpBanksAPointAndAllocatingItRaisesTheStatForGood() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        // Login put a (zero) modifier for each stat.
        assertTrue(player.getAttribute(Attributes.ATTACK_DAMAGE).hasModifier(ElribexStat.STRENGTH.modifierId()));

        // 50 XP is level 2; its half, 25, banks one strength point (20) and keeps 5.
        ProgressionHelper.grantXp(player, 50, ElribexStat.STRENGTH);
        PlayerProgression p = ProgressionHelper.get(player);
        assertEquals(2, p.level());
        assertEquals(1, p.available().strength());
        assertEquals(5, p.categoryXp().strength());
        assertEquals("elribex.progression.level_up", key(player.overlayMessages.getLast()));
        assertEquals("elribex.progression.category_point", key(player.systemMessages.getLast()));

        world.command("/elribex allocate strength");
        // Player attack damage starts at 1, so one strength rank adds 0.5 here.
        assertEquals(1.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);

        // The respawned player keeps the rank and gets its bonus back.
        ServerPlayer respawned = player.respawn();
        assertEquals(1.5, respawned.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
    }

    @Test
    void pointsBeyondFullTreesGoToMasteryWhichTurnsIntoXpOnceAllAreFull() {
        Main.World world = Main.start();
        ServerPlayer player = world.player;
        // 25 ranks in every stat fills each tree.
        AttributePoints full = new AttributePoints(25, 25, 25, 25);
        // Magic is one rank short, so not every tree is full yet.
        player.setData(ModAttachments.PLAYER_PROGRESSION,
                new PlayerProgression(1, 0, AttributePoints.EMPTY, AttributePoints.EMPTY, full.withAdded(ElribexStat.MAGIC, -1), 0));

        // A full tree has earned 325 points, so its next one costs 20 + 325 / 2 and goes to the mastery pool.
        ProgressionHelper.grantCategoryXp(player, ElribexStat.STRENGTH, 182);
        assertEquals(1, ProgressionHelper.get(player).mastery());
        assertEquals("elribex.progression.mastery_point", key(player.systemMessages.getLast()));
        // A full tree refuses further allocation.
        assertFalse(ProgressionHelper.allocate(player, ElribexStat.STRENGTH));

        // With every tree full, the pool becomes 50 level XP per point.
        player.setData(ModAttachments.PLAYER_PROGRESSION,
                new PlayerProgression(1, 0, AttributePoints.EMPTY, AttributePoints.EMPTY, full, 2));
        ProgressionHelper.grantCategoryXp(player, ElribexStat.MAGIC, 182);
        PlayerProgression p = ProgressionHelper.get(player);
        assertEquals(0, p.mastery());
        assertEquals(3, p.level());
        // A third mastery point makes 3 × 50 = 150 XP; reaching level 2 takes 50 and level 3 takes
        // 75, which leaves 25.
        assertEquals(150 - 50 - 75, p.xp());
        assertEquals("elribex.progression.mastery_xp", key(player.systemMessages.getLast()));
    }

    /**
     * Casts to TranslatableContents, so any other kind of message content throws a
     * ClassCastException.
     */
    static String key(Component c) {
        return ((TranslatableContents) c.getContents()).getKey();
    }
}
