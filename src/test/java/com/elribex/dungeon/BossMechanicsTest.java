/*
 * Drives the two boss fights in a freshly opened castle hall. The hall helper runs the dungeon
 * command, discards the guards near the player and returns the mob carrying the given tag. Each
 * test then places the player beside that mob and sets the player as its target. It steps the
 * fight with tick while hurting the mob by shares of its maximum health. Phase changes are read
 * from the boss state attachment, from effects and from the attack damage attribute.
 */
package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BossMechanicsTest {

    @Test
    void theMiniBossSlamsThenCallsAddsAndEnragesAsItsLifeDrains() {
        Main.World world = Main.start();
        Mob mini = hall(world, "elribex_miniboss");
        world.player.teleportTo(mini.getX() + 2, mini.getY(), mini.getZ());
        mini.setTarget(world.player);

        // The first slam comes 60 ticks after the fight starts: 8 damage and a push away.
        world.tick(59);
        // At tick 59 the player must still have the full 20 health.
        assertEquals(20f, world.player.getHealth());
        world.tick(1);
        // The slam at tick 60 takes 8 health, leaving 12, and sets the slam cooldown to 70.
        assertEquals(12f, world.player.getHealth());
        assertEquals(70, mini.getData(ModDungeonAttachments.BOSS_STATE).slamCooldown());
        world.tick(5);
        // Five ticks later, the push must have carried the player from two blocks away to beyond
        // three.
        assertTrue(world.player.getX() > mini.getX() + 3);

        // At 60% health two worshippers join; at 30% it enrages.
        double damage = mini.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // Losing 45% of its maximum health leaves the mini-boss at 55%, below the 60% mark, so the
        // worshippers must appear. Glowing is still absent because enrage comes later.
        mini.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), mini.getMaxHealth() * 0.45f);
        world.tick(1);
        assertEquals(2, world.overworld.getEntitiesOfClass(Mob.class, mini.getBoundingBox().inflate(4),
                m -> m.getCustomName() != null && m.getCustomName().getString().equals("Adorateur des ombres")).size());
        assertNull(mini.getEffect(MobEffects.GLOWING));
        // The 20-tick wait lets the hurt immunity that follows damage lapse, so the next hit lands
        // in full.
        world.tick(20);
        // Another 35% brings the total loss to 80%, leaving 20%, which is below the 30% mark.
        mini.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), mini.getMaxHealth() * 0.35f);
        world.tick(1);
        assertTrue(mini.getData(ModDungeonAttachments.BOSS_STATE).enraged());
        assertNotNull(mini.getEffect(MobEffects.GLOWING));
        // Enrage must multiply the attack damage read before the hits by 1.75.
        assertEquals(damage * 1.75, mini.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void theFinalBossShiftsPhasesAsItsLifeDrainsAndNeverLeavesItsRoom() {
        Main.World world = Main.start();
        Mob boss = hall(world, "elribex_boss");
        Vec3 home = boss.position();
        world.player.teleportTo(boss.getX() + 3, boss.getY(), boss.getZ());
        boss.setTarget(world.player);
        // The base attack damage is read after two ticks, before any phase change.
        world.tick(2);
        double damage = boss.getAttributeValue(Attributes.ATTACK_DAMAGE);

        // Below two thirds: phase 2 roars, steadies the boss and shoves the player back.
        boss.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), boss.getMaxHealth() * 0.4f);
        // A 40% hit leaves the boss at 60%, below two thirds, so phase 2 starts. Within five ticks
        // the player must be shoved from three blocks away to beyond four.
        world.tick(5);
        assertNotNull(boss.getEffect(MobEffects.RESISTANCE));
        assertTrue(world.player.getX() > boss.getX() + 4);
        assertNull(boss.getEffect(MobEffects.GLOWING));

        // Below a third: phase 3 enrages it.
        world.tick(40);
        // Another 40% leaves 20%, below one third. The 40-tick wait before this hit lets the hurt
        // immunity lapse.
        boss.hurtServer(world.overworld, world.overworld.damageSources().playerAttack(world.player), boss.getMaxHealth() * 0.4f);
        world.tick(1);
        assertNotNull(boss.getEffect(MobEffects.GLOWING));
        assertEquals(damage * 1.75, boss.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);

        // Carried out of its room, it goes straight home and forgets its target.
        boss.teleportTo(home.x + 50, home.y, home.z);
        // A single tick must bring the boss back to exactly its recorded home position.
        world.tick(1);
        assertEquals(home, boss.position());
        assertNull(boss.getTarget());
    }

    // A castle hall with only its mini-boss and boss left, so no guard joins in.
    private static Mob hall(Main.World world, String tag) {
        world.command("/elribex dungeon castle");
        // Mobs within 40 blocks of the player are gathered once. Guards are discarded from that
        // list, and the tagged mob is picked from it, failing the test if there is none.
        List<Mob> mobs = world.overworld.getEntitiesOfClass(Mob.class, world.player.getBoundingBox().inflate(40));
        mobs.stream().filter(m -> m.entityTags().contains("elribex_guard")).forEach(Mob::discard);
        return mobs.stream().filter(m -> m.entityTags().contains(tag)).findFirst().orElseThrow();
    }
}
