/*
 * Registers a ranged max-mana attribute through a deferred register and attaches it to the player
 * entity type when the attribute-modification event fires, so players carry it with its default
 * value.
 */
package com.elribex.attribute;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * New player attributes. {@code elribex:max_mana} caps the player's mana pool; it is registered
 * here and added to players on {@link EntityAttributeModificationEvent}.
 */
public class ModAttributes {

    /**
     * Values of the attribute are clamped to the range 0 to 10000, and because it is marked
     * syncable the server sends a player's value to that player's client.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(BuiltInRegistries.ATTRIBUTE, "elribex");

    /** Maximum mana, default 20. */
    public static final Holder<Attribute> MAX_MANA = ATTRIBUTES.register("max_mana",
            () -> new RangedAttribute("attribute.name.elribex.max_mana", 20.0, 0.0, 10000.0).setSyncable(true));

    @EventBusSubscriber(modid = "elribex")
    public static class Events {
        @SubscribeEvent
        public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
            // Registering the attribute does not attach it to any entity type, so without this
            // call players would have no max-mana instance at all.
            event.add(EntityTypes.PLAYER, MAX_MANA);
        }
    }
}
