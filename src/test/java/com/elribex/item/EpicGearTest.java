/*
 * Exercises the special behaviour of epic gear, each test in a fresh world. A raised shield
 * punishes the mob whose blow it stops. Two blades burn or drain their target on hit. A pickaxe
 * clears a three-by-three layer. Worn Colossus pieces add a toughness bonus, and a strong player's
 * tamed wolf hits harder. Items and entities are set straight on the server player, and results
 * are read back from entity state and attribute values.
 */
package com.elribex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.progression.ElribexStat;
import com.elribex.progression.ProgressionHelper;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class EpicGearTest {

    @Test
    void aRaisedFrostShieldFreezesAndSlowsTheMobWhoseBlowItStops() {
        Main.World world = Main.start();
        Zombie zombie = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(1, 0, 0), EntitySpawnReason.COMMAND);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FROST_SHIELD.get()));
        // The shield has to be raised before the blow arrives, or the hit lands normally.
        world.player.startUsingItem(InteractionHand.MAIN_HAND);

        world.player.hurtServer(world.overworld, world.overworld.damageSources().mobAttack(zombie), 4f);
        // Health still at maximum shows the 4-point blow was fully stopped.
        assertEquals(world.player.getMaxHealth(), world.player.getHealth());
        assertNotNull(zombie.getEffect(MobEffects.SLOWNESS));
        // Frozen ticks past the freeze threshold show the mob was fully frozen, not just chilled a
        // little.
        assertTrue(zombie.getTicksFrozen() > zombie.getTicksRequiredToFreeze());
    }

    @Test
    void epicAndLegendaryBladesAddFireAndLifestealToTheirHits() {
        Main.World world = Main.start();
        Zombie zombie = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(1, 0, 0), EntitySpawnReason.COMMAND);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SUNFIRE_SCIMITAR.get()));
        world.player.attack(zombie);
        assertTrue(zombie.getRemainingFireTicks() > 0);

        Zombie other = EntityTypes.ZOMBIE.spawn(world.overworld, world.player.blockPosition().offset(-1, 0, 0), EntitySpawnReason.COMMAND);
        // Lowering health to 10 leaves room for the lifesteal heal to show.
        world.player.setHealth(10f);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHADOW_SWORD.get()));
        world.player.attack(other);
        // Lifesteal is a fifth of the health the target lost: a hit taking 7 would heal 1.4 and
        // leave the player at 11.4.
        assertEquals(10f + (other.getMaxHealth() - other.getHealth()) * 0.2f, world.player.getHealth(), 0.01f);
    }

    @Test
    void theDeepKingPickaxeMinesTheThreeByThreeAcrossTheFaceItHits() {
        Main.World world = Main.start();
        // Pitch 90 looks straight down, so the face struck is the top one and the three-by-three
        // spreads flat around the block under the feet.
        world.player.setXRot(90f);
        BlockPos below = world.player.blockPosition().below();
        for (BlockPos pos : BlockPos.betweenClosed(below.offset(-1, 0, -1), below.offset(1, 0, 1))) {
            world.overworld.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEEP_KING_PICKAXE.get()));

        world.player.gameMode.destroyBlock(below);
        for (BlockPos pos : BlockPos.betweenClosed(below.offset(-1, 0, -1), below.offset(1, 0, 1))) {
            assertTrue(world.overworld.getBlockState(pos).isAir(), pos.toString());
        }
        // The block under the centre must remain, showing the area does not reach downward.
        assertTrue(!world.overworld.getBlockState(below.below()).isAir());
    }

    @Test
    void eachColossusPieceBeyondTheFirstAddsThreeToughness() {
        Main.World world = Main.start();
        world.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.COLOSSUS_HELM.get()));
        // Twenty ticks pass before each reading so the bonus reflects the pieces now worn.
        world.tick(20);
        // One piece has no pieces beyond the first, so the modifier is present with amount 0.
        assertEquals(0.0, setBonus(world), 0.01);

        world.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.COLOSSUS_AEGIS.get()));
        world.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.COLOSSUS_LEGGINGS.get()));
        world.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.COLOSSUS_BOOTS.get()));
        world.tick(20);
        // Four pieces are three beyond the first: 3 × 3 = 9 toughness.
        assertEquals(9.0, setBonus(world), 0.01);
    }

    @Test
    void aWolfTamedByAStrongPlayerHitsHarder() {
        Main.World world = Main.start();
        // 1000 strength XP is enough to bank at least one point for the allocate call.
        ProgressionHelper.grantCategoryXp(world.player, ElribexStat.STRENGTH, 1000);
        ProgressionHelper.allocate(world.player, ElribexStat.STRENGTH);
        int strength = ProgressionHelper.get(world.player).points().strength();
        assertTrue(strength > 0);
        Wolf wolf = EntityTypes.WOLF.spawn(world.overworld, world.player.blockPosition().offset(1, 0, 0), EntitySpawnReason.COMMAND);
        double base = wolf.getAttributeValue(Attributes.ATTACK_DAMAGE);

        // One bone in three tames; keep feeding until it takes.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE, 64));
        while (!wolf.isTame()) world.player.interactOn(wolf, InteractionHand.MAIN_HAND);
        // The bonus is 0.3 per strength rank on top of the wolf's base damage, so two ranks would
        // add 0.6.
        assertEquals(base + strength * 0.3, wolf.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
    }

    /**
     * Reads the amount of the elribex:colossus_set_bonus modifier on armor toughness; getModifier
     * gives null when the modifier is absent, so the tests need it present even at zero.
     */
    private static double setBonus(Main.World world) {
        return world.player.getAttribute(Attributes.ARMOR_TOUGHNESS)
                .getModifier(Identifier.fromNamespaceAndPath("elribex", "colossus_set_bonus")).amount();
    }
}
