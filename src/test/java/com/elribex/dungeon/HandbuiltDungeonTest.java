/*
 * Runs the castle dungeon command and checks the pasted hall: the player is placed at its
 * entrance, the ladder shaft is there, two chests hold loot, and the named guards, elites,
 * miniboss and boss have the tier-scaled health, tags and gear expected. It then starts a second
 * world and checks that a frozen hall's elites carry bows. The helpers read a chest's non-empty
 * slots and filter mobs by exact custom name.
 */
package com.elribex.dungeon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.item.ModDataComponents;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class HandbuiltDungeonTest {

    @Test
    void theDungeonCommandPastesAPopulatedHallAndSendsThePlayerToItsEntrance() {
        Main.World world = Main.start();
        world.command("/elribex dungeon castle");
        // Every position below is taken relative to this entrance block.
        BlockPos entrance = world.player.blockPosition();
        assertEquals("castle", HandbuiltDungeon.themeAt(world.player));
        // The shaft with its ladder is two blocks south of the entrance.
        assertTrue(world.overworld.getBlockState(entrance.offset(0, 1, 2)).is(Blocks.LADDER));

        // castle.json: the entrance is at (6, 1, 24), chests at (6, 1, 1) by the boss and (11, 1, 17).
        List<ItemStack> core = contents(world, entrance.offset(0, 0, -23));
        assertTrue(core.stream().anyMatch(s -> s.get(ModDataComponents.RARITY.get()) == RarityTier.LEGENDARY), core.toString());
        assertTrue(core.stream().anyMatch(s -> s.is(ModItems.SHADOW_ESSENCE.get())));
        assertTrue(core.stream().anyMatch(s -> s.is(ModItems.ROYAL_SEAL.get()) && s.getCount() == 2));
        List<ItemStack> side = contents(world, entrance.offset(5, 0, -7));
        assertTrue(side.stream().anyMatch(s -> s.get(ModDataComponents.RARITY.get()) == RarityTier.EPIC), side.toString());
        assertTrue(side.stream().anyMatch(s -> s.is(ModItems.RUNIC_FRAGMENT.get())));

        // Tier 3 scales health by 1.2.
        List<Mob> mobs = world.overworld.getEntitiesOfClass(Mob.class, world.player.getBoundingBox().inflate(40));
        // Exactly four guards must have a max health of 26 × 1.2 = 31.2, compared as exact floats
        // against 26f * 1.2f.
        assertEquals(4, named(mobs, "Garde").stream().filter(m -> m.getMaxHealth() == 26f * 1.2f).count());
        List<Mob> elites = named(mobs, "Garde d'elite");
        assertEquals(2, elites.size());
        for (Mob elite : elites) {
            // getOrDefault with EMPTY makes an unenchanted chest piece fail the check instead of
            // throwing.
            assertTrue(elite.getItemBySlot(EquipmentSlot.CHEST).getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet().stream()
                    .anyMatch(e -> e.getKey().is(Enchantments.PROTECTION)));
        }
        Mob mini = named(mobs, "Le Bourreau").getFirst();
        assertTrue(mini.entityTags().contains("elribex_miniboss") && mini.hasData(ModDungeonAttachments.BOSS_STATE));
        // The miniboss needs 130 × 1.2 = 156 and the boss 280 × 1.2 = 336, each within 0.01, and
        // the boss is scaled up 1.8 times.
        assertEquals(130f * 1.2f, mini.getMaxHealth(), 0.01f);
        Mob boss = named(mobs, "Le Seigneur des Ombres").getFirst();
        assertTrue(boss.entityTags().containsAll(List.of("elribex_boss", "elribex_trophy_castle")), boss.entityTags().toString());
        assertEquals(280f * 1.2f, boss.getMaxHealth(), 0.01f);
        assertEquals(1.8, boss.getAttributeValue(Attributes.SCALE), 1e-9);

        // Frozen halls are guarded by strays and skeletons, so their elites are archers with a bow.
        world = Main.start();
        world.command("/elribex dungeon frozen");
        List<Mob> archers = named(world.overworld.getEntitiesOfClass(Mob.class, world.player.getBoundingBox().inflate(40)), "Garde d'elite");
        // Checking for elites first stops the loop below from passing with no elites at all.
        assertFalse(archers.isEmpty());
        for (Mob archer : archers) assertTrue(archer.getMainHandItem().is(Items.BOW), archer.getMainHandItem().toString());
    }

    private static List<ItemStack> contents(Main.World world, BlockPos pos) {
        // Fails with an exception if no chest block entity stands at pos.
        ChestBlockEntity chest = (ChestBlockEntity) world.overworld.getBlockEntity(pos);
        return IntStream.range(0, chest.getContainerSize()).mapToObj(chest::getItem).filter(s -> !s.isEmpty()).toList();
    }

    private static List<Mob> named(List<Mob> mobs, String name) {
        // The null check skips mobs that have no custom name before getString is called.
        return mobs.stream().filter(m -> m.getCustomName() != null && m.getCustomName().getString().equals(name)).toList();
    }
}
