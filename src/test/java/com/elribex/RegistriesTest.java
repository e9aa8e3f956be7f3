/*
 * Boots the game once and checks what registration produced. The helper looks each register up by
 * its key in the registry of registries and asserts that every named path exists there under the
 * "elribex" namespace. The test then checks that the mod's creative tab lists a spawn egg, and
 * that a new hedgehog, automaton and player carry the expected attribute values. Last, it checks
 * that the shulkling's spawn rules pass at one position in the End and fail at the same position
 * in the overworld.
 */
package com.elribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.attribute.ModAttributes;
import com.elribex.creature.ModCreatures;
import com.elribex.item.ModItems;
import com.elribex.skycity.mob.ModSkyEntities;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class RegistriesTest {

    @Test
    void everyRegisterOfTheModIsFilledWhenTheGameStarts() {
        // The returned world gives the overworld, a player and the server used below.
        Main.World world = Main.start();
        // One entry of each register the mod attaches (attachments come from eight of them).
        entries(Registries.ITEM, "aurora_amulet", "automaton_spawn_egg");
        entries(Registries.CREATIVE_MODE_TAB, "elribex_tab");
        entries(Registries.BLOCK, "runic_lantern");
        entries(Registries.ENTITY_TYPE, "hedgehog", "automaton");
        entries(Registries.MOB_EFFECT, "bleeding");
        entries(Registries.SOUND_EVENT, "robot.automaton.step");
        // All eight attachment types are checked by name.
        entries(NeoForgeRegistries.ATTACHMENT_TYPES, "player_progression", "combat_state", "quest_log", "waypoint",
                "boss_state", "adventurer_profile", "sky_return_point", "event_progress");
        entries(Registries.DATA_COMPONENT_TYPE, "rarity");
        entries(Registries.RECIPE_SERIALIZER, "crafting_upgrade");
        entries(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "scarab_barter");
        entries(Registries.VILLAGER_PROFESSION, "adventurer");
        entries(Registries.CHUNK_GENERATOR, "sky_city");

        // The tab lists each item once, spawn eggs included.
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("elribex", "elribex_tab"));
        // Builds the tab's contents as shown in game, so a spawn egg listed only by id would fail
        // here.
        List<ItemStack> shown = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertTrue(shown.stream().anyMatch(s -> s.is(ModItems.AUTOMATON_SPAWN_EGG.get())));

        // Living types get their attributes, players their mana cap.
        assertEquals(6.0f, ModCreatures.HEDGEHOG.get().create(world.overworld, EntitySpawnReason.COMMAND).getMaxHealth());
        // 60 comes from the automaton's attribute builder, given to its type in
        // ModSkyEntities.onAttributes.
        assertEquals(60.0f, ModSkyEntities.AUTOMATON.get().create(world.overworld, EntitySpawnReason.COMMAND).getMaxHealth());
        assertEquals(20.0, world.player.getAttributeValue(ModAttributes.MAX_MANA));

        // Spawn placements: shulklings only on end stone or purpur.
        ServerLevel end = world.server.getLevel(Level.END);
        // Both checks use block 0, 64, 0 and the End's random; only the level differs.
        assertTrue(SpawnPlacements.checkSpawnRules(ModCreatures.SHULKLING.get(), end, EntitySpawnReason.NATURAL, new BlockPos(0, 64, 0), end.getRandom()));
        assertFalse(SpawnPlacements.checkSpawnRules(ModCreatures.SHULKLING.get(), world.overworld, EntitySpawnReason.NATURAL, new BlockPos(0, 64, 0), end.getRandom()));
    }

    private static void entries(ResourceKey<? extends Registry<?>> key, String... paths) {
        // Finds the live register from its key's identifier, so one helper serves built-in and
        // NeoForge registers alike.
        Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(key.identifier());
        for (String path : paths) {
            // The message names the register and the missing path.
            assertNotNull(registry.getValue(Identifier.fromNamespaceAndPath("elribex", path)), key.identifier() + " lacks " + path);
        }
    }
}
