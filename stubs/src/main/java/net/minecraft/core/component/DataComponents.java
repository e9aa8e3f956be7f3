// Stand-in for Minecraft's built-in data component types: only those the mod names.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    /**
     * All types here have null codecs and none is registered, unlike Minecraft's, which carry
     * working codecs and sit in their registry.
     */
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>(null, null);
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>(null, null);
    public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>(null, null);
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>(null, null);
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>(null, null);
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>(null, null);
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = new DataComponentType<>(null, null);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>(null, null);
    public static final DataComponentType<Consumable> CONSUMABLE = new DataComponentType<>(null, null);
    /**
     * Minecraft gives TRIM and BANNER_PATTERNS their own value types, while here both hold Object.
     */
    public static final DataComponentType<Object> TRIM = new DataComponentType<>(null, null);
    public static final DataComponentType<Object> BANNER_PATTERNS = new DataComponentType<>(null, null);
    public static final DataComponentType<DyeColor> BASE_COLOR = new DataComponentType<>(null, null);
    public static final DataComponentType<Integer> REPAIR_COST = new DataComponentType<>(null, null);
    public static final DataComponentType<SoundEvent> BREAK_SOUND = new DataComponentType<>(null, null);
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = new DataComponentType<>(null, null);

    private DataComponents() { }
}
