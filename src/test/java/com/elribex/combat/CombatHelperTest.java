/*
 * Checks the server-side combat rules through the test world. A dodge payload sent as if from the
 * client moves the player and flags the motion for their client. The power-strike key damages a
 * zombie ahead, then sits on cooldown. Mana regenerates once a second, with bonuses from the
 * amulet and a nearby lantern. A boss's maximum health scales with the non-creative players near
 * it.
 */
package com.elribex.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.block.ModBlocks;
import com.elribex.dungeon.BossMechanicState;
import com.elribex.dungeon.ModDungeonAttachments;
import com.elribex.item.ModItems;
import com.elribex.network.DodgePayload;

import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.Test;

class CombatHelperTest {

    @Test
    void aDodgePushesThePlayerAndMarksThePushForTheirClient() {
        Main.World world = Main.start();
        world.tick(1);
        // Facing west, so the roll goes toward negative x.
        world.player.setYRot(90f);
        // The payload reaches the server handler directly, and the test reads the result without a
        // tick.
        ClientPacketDistributor.sendToServer(new DodgePayload());
        // The push is more than half a block per tick toward negative x.
        assertTrue(world.player.getDeltaMovement().x < -0.5);
        // The flag marks the new motion to be sent to the player's own client.
        assertTrue(world.player.syncVelocity);
    }

    @Test
    void thePowerStrikeKeyHitsWhatIsAheadForEightManaThenWaitsItsCooldown() {
        Main.World world = Main.start();
        world.tick(1);
        // Two blocks along the look vector, straight in front of the player.
        Vec3 ahead = world.player.position().add(world.player.getLookAngle().scale(2.0));
        Zombie zombie = EntityTypes.ZOMBIE.create(world.overworld, EntitySpawnReason.COMMAND);
        zombie.snapTo(ahead.x, ahead.y, ahead.z, 0f, 0f);
        world.overworld.addFreshEntity(zombie);

        world.press("key.elribex.power_strike");
        // The strike takes 4 health from the zombie and leaves 12 mana.
        assertEquals(zombie.getMaxHealth() - 4f, zombie.getHealth(), 0.01f);
        assertEquals(12, CombatHelper.get(world.player).mana());

        world.press("key.elribex.power_strike");
        // A second press at once falls inside the cooldown, so no mana is spent.
        assertEquals(12, CombatHelper.get(world.player).mana());
    }

    @Test
    void manaComesBackEverySecondFasterWithTheAmuletAndARunicLantern() {
        Main.World world = Main.start();
        // Starts from zero mana, so each regeneration step can be read as the total.
        world.player.setData(ModCombatAttachments.COMBAT_STATE, new CombatState(0, 0L, 0L));
        world.tick(20);
        // Twenty ticks make one second, which is one base step of 1 mana.
        assertEquals(1, CombatHelper.get(world.player).mana());

        world.player.getInventory().add(new ItemStack(ModItems.AURORA_AMULET.get()));
        world.tick(20);
        // With the amulet carried, the next step gives 3 mana, taking the total from 1 to 4.
        assertEquals(4, CombatHelper.get(world.player).mana());

        // The lantern's glow is seen on the next two-second scan, at tick 80.
        world.overworld.setBlockAndUpdate(world.player.blockPosition().offset(2, 0, 0), ModBlocks.RUNIC_LANTERN.get().defaultBlockState());
        // This brings the run to tick 80, so the lantern has been found before mana is read.
        world.tick(40);
        int mana = CombatHelper.get(world.player).mana();
        world.tick(20);
        // One more second with both bonuses gives 1 base + 2 amulet + 2 lantern = 5.
        assertEquals(mana + 5, CombatHelper.get(world.player).mana());
    }

    @Test
    void aBossGrowsWithEachFightingPlayerNearItButNotWithCreativeOnes() {
        Main.World world = Main.start();
        Zombie boss = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(4, 0, 0), EntitySpawnReason.COMMAND);
        boss.setData(ModDungeonAttachments.BOSS_STATE, BossMechanicState.INITIAL);
        double base = boss.getAttribute(Attributes.MAX_HEALTH).getBaseValue();
        // A second server player, two blocks from the first and so near the boss as well.
        ServerPlayer friend = new ServerPlayer(world.server, world.overworld, new Player.GameProfile(UUID.randomUUID(), "Friend"));
        friend.snapTo(world.player.getX(), world.player.getY(), world.player.getZ() + 2, 0f, 0f);
        world.overworld.addFreshEntity(friend);

        world.tick(40);
        // Two fighting players give 1.5 × base, and current health is raised to the new maximum.
        assertEquals(base * 1.5, boss.getMaxHealth(), 0.01);
        assertEquals(boss.getMaxHealth(), boss.getHealth(), 0.01);

        // The friend's game mode changes so that they no longer count, and with one fighter the
        // maximum drops back to base.
        friend.setGameMode(true, false);
        world.tick(40);
        assertEquals(base, boss.getMaxHealth(), 0.01);
    }
}
