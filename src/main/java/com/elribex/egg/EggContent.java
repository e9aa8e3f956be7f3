/*
 * Registers two collectible items that each add one point of luck, plus two sound events, through
 * the shared deferred registers in ModItems and ModSounds. Registration happens as the static
 * fields initialise, which is why init exists: calling it loads the class so that every field's
 * register call runs. The Lucky Coin uses the HAND slot group, so its bonus applies in either
 * hand, and it always shows the enchantment glint. The Lost Sock is equippable on the feet and
 * equips on a right-click, and its luck modifier applies only in the FEET slot group, so it gives
 * luck only while worn. Both items stack to one.
 */
package com.elribex.egg;

import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;
import com.elribex.sound.ModSounds;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/** Easter-egg items and sounds. */
public final class EggContent {

    /**
     * The class is never instantiated and only holds static registry handles.
     */
    private EggContent() {
    }

    /** Forces this class to load so its items and sounds are registered. */
    public static void init() {
    }

    // ---- The Lucky Coin: +1 luck while held. ------------------------------------------------

    public static final DeferredItem<Item> LUCKY_COIN = ModItems.ITEMS.registerSimpleItem("lucky_coin",
            p -> p.stacksTo(1).rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, ModItems.lore("lucky_coin", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.LUCK, new AttributeModifier(ModItems.id("lucky_coin"),
                                    1.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.HAND)
                            .build()));

    // ---- The Lost Sock: wearable on the feet, +1 luck. --------------------------------------

    public static final DeferredItem<Item> LOST_SOCK = ModItems.ITEMS.registerSimpleItem("lost_sock",
            p -> p.stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, ModItems.lore("lost_sock", RarityTier.LEGENDARY))
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.FEET).setEquipOnInteract(true).build())
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.LUCK, new AttributeModifier(ModItems.id("lost_sock"),
                                    1.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .build()));

    // ---- The sounds: a little r2-style beep, and a chiptune. --------------------------------

    public static final DeferredHolder<SoundEvent, SoundEvent> R2_BEEP = ModSounds.SOUND_EVENTS.register("egg.r2",
            () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("elribex", "egg.r2")));

    /**
     * Registered under the path egg.chiptune with an event identifier of the same name in the
     * elribex namespace, like R2_BEEP. A variable-range event is heard farther the louder it is
     * played.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CHIPTUNE = ModSounds.SOUND_EVENTS.register("egg.chiptune",
            () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("elribex", "egg.chiptune")));
}
