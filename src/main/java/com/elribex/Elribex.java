/*
 * Mod entry point: the loader builds this class with the mod event bus, and the constructor hands
 * every registry holder and attachment-type holder to that bus and hooks common setup.
 * SkyCityBlocks, SkyDecorBlocks, CreatureContent and EggContent have their init() called before
 * ModBlocks.BLOCKS is registered. Common setup then logs and queues the compatibility
 * initialisers.
 */
package com.elribex;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

@Mod(Elribex.MODID)
public class Elribex {
    public static final String MODID = "elribex";
    /**
     * Shared logger, also used by the client entry class.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public Elribex(IEventBus modEventBus, ModContainer modContainer) {
        // commonSetup runs later in the loading lifecycle, after the constructor's registrations
        // have been handed to the bus.
        modEventBus.addListener(this::commonSetup);
        com.elribex.attribute.ModAttributes.ATTRIBUTES.register(modEventBus);
        com.elribex.progression.ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.combat.ModCombatAttachments.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.quest.ModQuestAttachments.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.item.ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        com.elribex.skycity.SkyCityBlocks.init();
        com.elribex.skycity.SkyDecorBlocks.init();
        com.elribex.creature.CreatureContent.init();
        com.elribex.egg.EggContent.init();
        com.elribex.block.ModBlocks.BLOCKS.register(modEventBus);
        com.elribex.skycity.mob.ModSkyEntities.ENTITY_TYPES.register(modEventBus);
        com.elribex.creature.ModCreatures.ENTITY_TYPES.register(modEventBus);
        com.elribex.creature.CreatureContent.EFFECTS.register(modEventBus);
        com.elribex.creature.ScarabBarter.SERIALIZERS.register(modEventBus);
        com.elribex.crafting.UpgradeRecipe.SERIALIZERS.register(modEventBus);
        com.elribex.sound.ModSounds.SOUND_EVENTS.register(modEventBus);
        com.elribex.item.ModItems.ITEMS.register(modEventBus);
        com.elribex.item.ModItems.CREATIVE_MODE_TABS.register(modEventBus);
        com.elribex.exploration.ModExplorationAttachments.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.dungeon.ModDungeonAttachments.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.villager.ModVillagerProfessions.PROFESSIONS.register(modEventBus);
        com.elribex.adventure.ModAdventureAttachments.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.skycity.ModSkyCityAttachments.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.events.EventProgress.ATTACHMENT_TYPES.register(modEventBus);
        com.elribex.skycity.ModSkyCityAttachments.CHUNK_GENERATORS.register(modEventBus);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("ELRIBEX is loading");
        // enqueueWork defers each initialiser to the main thread after the setup event has been
        // dispatched, and they run in queued order, so CuriosCompat goes before RlcCompat.
        event.enqueueWork(com.elribex.compat.CuriosCompat::init);
        event.enqueueWork(com.elribex.compat.RlcCompat::init);
    }
}
