/*
 * Declares the mod's items and one creative tab. Each item is queued on a deferred item register
 * with a lambda that fills in its Item.Properties when the item registry is populated, not when
 * the class loads. Gear carries explicit attribute modifiers and Equippable components, and
 * consumables carry Consumable components that apply status effects. Nearly every item gets a lore
 * component from lore(). The helpers armor(), shield() and drink() build the repeated property
 * sets, while id() and equipment() put modifier ids and worn-model keys in the elribex namespace.
 * The tab lists a few items by hand, then the fixed CATALOG_ORDER, then the item lists of three
 * other content classes, so a new item must go in exactly one of these to appear.
 */
package com.elribex.item;

import com.elribex.attribute.ModAttributes;
import com.elribex.block.ModBlocks;
import com.elribex.creature.CreatureContent;
import com.elribex.events.SkyHornItem;
import com.elribex.skycity.SkyCityBlocks;
import com.elribex.skycity.SkyDecorBlocks;
import com.elribex.skycity.airship.AirshipItem;
import com.elribex.skycity.boss.TitanKeyItem;
import com.elribex.skycity.companion.AetherProgrammerItem;
import com.elribex.skycity.companion.CompanionModule;
import com.elribex.skycity.companion.ModuleItem;
import com.elribex.skycity.companion.SkyGear;
import com.elribex.skycity.mob.ModSkyEntities;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.item.equipment.Equippable;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Elribex's items — RPG tier progression, class gear, world-bosses,
 * class-specific abilities (hookshot, recall) and consumables.
 */
public class ModItems {

    /**
     * Each DeferredItem field below is queued here by name in the elribex namespace. Its get()
     * only resolves once this register has been attached to the mod event bus and the item
     * registry has fired; calling it earlier throws because the holder is still unbound.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("elribex");
    /**
     * Holds the single creative tab declared at the bottom of the class. Like ITEMS, it only takes
     * effect once registered on the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "elribex");

    // ── Equipment asset models (assets/elribex/equipment/*.json) ──
    public static ResourceKey<EquipmentAsset> equipment(String name) {
        // Builds the key the Equippable component uses to find the worn model. For example,
        // equipment("sunforged") gives elribex:sunforged under the equipment asset root, which has
        // to match assets/elribex/equipment/sunforged.json.
        return ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.fromNamespaceAndPath("elribex", name));
    }
    /**
     * Asset keys are built once at class load and shared by every piece of a set, so all four
     * Sunforged pieces render from the same sunforged.json model. Renaming the string means
     * renaming that file too.
     */
    private static final ResourceKey<EquipmentAsset> SUNFORGED_ASSET = equipment("sunforged");
    /**
     * Shared by the four Ranger pieces; each one names its own slot in Equippable, and this key
     * picks the model they are drawn with.
     */
    private static final ResourceKey<EquipmentAsset> RANGER_ASSET    = equipment("ranger");
    /**
     * Not used directly in a properties lambda but passed into armor() by the four Royal Guard
     * pieces.
     */
    private static final ResourceKey<EquipmentAsset> ROYAL_GUARD_ASSET = equipment("royal_guard");
    /**
     * Used by the Colossus helm, aegis (chest), leggings and boots, so the four pieces share one
     * model file.
     */
    private static final ResourceKey<EquipmentAsset> COLOSSUS_ASSET   = equipment("colossus");
    /**
     * Only WIND_BOOTS uses this key.
     */
    private static final ResourceKey<EquipmentAsset> WIND_ASSET       = equipment("wind");

    // ═══════════════════════════════════════════════════════════
    // 1. CLASS ABILITIES — hookshot, recall etc.
    // ═══════════════════════════════════════════════════════════
    public static final DeferredItem<GrappleHookItem> GRAPPLE_HOOK =
            ITEMS.registerItem("grapple_hook", GrappleHookItem::new, p -> p.stacksTo(1).component(
                    DataComponents.LORE, lore("grapple_hook")));
    /**
     * Like GRAPPLE_HOOK, this uses the one-argument lore(), so its tooltip shows only the flavour
     * line with no tier badge. Neither item is in CATALOG_ORDER, because the tab adds both by
     * hand; adding them to the catalogue as well would put them in the tab twice.
     */
    public static final DeferredItem<RecallCharmItem> RECALL_CHARM =
            ITEMS.registerItem("recall_charm", RecallCharmItem::new, p -> p.stacksTo(1).component(
                    DataComponents.LORE, lore("recall_charm")));

    // ═══════════════════════════════════════════════════════════
    // 2. MATERIALS & WEAPONS
    // ═══════════════════════════════════════════════════════════
    public static final DeferredItem<Item> SHADOW_ESSENCE     = ITEMS.registerSimpleItem("shadow_essence",     p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("shadow_essence", RarityTier.LEGENDARY)));
    /**
     * The rarity call only colours the item name, and the tier passed to lore() decides the badge,
     * so retiering a material means changing both.
     */
    public static final DeferredItem<Item> EXECUTIONER_TEAR   = ITEMS.registerSimpleItem("executioner_tear",   p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("executioner_tear",   RarityTier.EPIC)));
    /** Common crafting material. */
    public static final DeferredItem<Item> RUNIC_FRAGMENT =
            ITEMS.registerSimpleItem("runic_fragment", p -> p.component(
                    DataComponents.LORE, lore("runic_fragment", RarityTier.COMMON)));
    /**
     * Rare materials pair Rarity.RARE (aqua name) with a RARE badge. The badge colour comes from
     * RarityTier.color(), not from the item Rarity.
     */
    public static final DeferredItem<Item> ASTRAL_DUST        = ITEMS.registerSimpleItem("astral_dust",        p -> p.rarity(Rarity.RARE).component(DataComponents.LORE, lore("astral_dust",        RarityTier.RARE)));
    /**
     * registerSimpleItem builds a plain Item, so this ingot has no behaviour beyond the default
     * stack of 64, its name colour and its tooltip.
     */
    public static final DeferredItem<Item> SUNFORGED_INGOT    = ITEMS.registerSimpleItem("sunforged_ingot",    p -> p.rarity(Rarity.RARE).component(DataComponents.LORE, lore("sunforged_ingot",    RarityTier.RARE)));
    /**
     * With no rarity call, the name keeps the default common colouring while the badge still reads
     * COMMON.
     */
    public static final DeferredItem<Item> HARDENED_LEATHER   = ITEMS.registerSimpleItem("hardened_leather",   p -> p.component(DataComponents.LORE, lore("hardened_leather", RarityTier.COMMON)));
    /**
     * sword() sets up tool stats from the iron material, and the attributes() call after it sets
     * the same attribute-modifier component again, so these explicit modifiers are the ones the
     * item carries. Against the player's base 1 attack damage and 4 attack speed, 8.0 and -2.4
     * give 9 damage and 1.6 attacks per second. Modifier ids must stay distinct across items,
     * since modifiers with the same id on one attribute replace each other.
     */
    public static final DeferredItem<Item> SUNFORGED_BLADE    =
            ITEMS.registerItem("sunforged_blade", Item::new, p -> p
                    .sword(ToolMaterial.IRON, 8.0F, -2.4F).stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("sunforged_blade", RarityTier.RARE))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE,
                                    new AttributeModifier(id("sunforged_blade_damage"), 8.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED,
                                    new AttributeModifier(id("sunforged_blade_speed"), -2.4, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND).build()));
    /**
     * Follows the same pattern as the blade: 11 added to the base 1 gives 12 damage, and 4 - 3.4
     * gives 0.6 attacks per second, the slowest melee rate in this class.
     */
    public static final DeferredItem<Item> SUNFORGED_WARHAMMER =
            ITEMS.registerItem("sunforged_warhammer", Item::new, p -> p
                    .axe(ToolMaterial.IRON, 11.0F, -3.4F).stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("sunforged_warhammer", RarityTier.RARE))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE,
                                    new AttributeModifier(id("warhammer_damage"), 11.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED,
                                    new AttributeModifier(id("warhammer_speed"), -3.4, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND).build()));
    /**
     * 3 added to the base 1 gives 4 damage at 4 - 0.8 = 3.2 attacks per second, trading damage per
     * hit for a much higher hit rate than the blade's 1.6.
     */
    public static final DeferredItem<Item> TWIN_FANGS =
            ITEMS.registerItem("twin_fangs", Item::new, p -> p
                    .sword(ToolMaterial.IRON, 3.0F, -0.8F).stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("twin_fangs", RarityTier.RARE))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE,
                                    new AttributeModifier(id("twin_fangs_damage"), 3.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED,
                                    new AttributeModifier(id("twin_fangs_speed"), -0.8, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND).build()));
    /**
     * BowItem supplies the drawing and firing behaviour. durability(600) gives it 600 uses and
     * also limits the stack to one, so stacksTo(1) here changes nothing.
     */
    public static final DeferredItem<BowItem> RANGER_LONGBOW =
            ITEMS.registerItem("ranger_longbow", BowItem::new, p -> p
                    .stacksTo(1).durability(600).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("ranger_longbow", RarityTier.RARE)));

    // ═══════════════════════════════════════════════════════════
    // 3. ARMOUR — Sunforged and Ranger sets
    // ═══════════════════════════════════════════════════════════
    public static final DeferredItem<Item> SUNFORGED_HELMET =
            ITEMS.registerItem("sunforged_helmet", Item::new, p -> p.stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.HEAD).setAsset(SUNFORGED_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("sunforged_helmet", RarityTier.RARE))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR,
                                    new AttributeModifier(id("sunforged_helmet_armor"), 4.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.HEAD)
                            .add(Attributes.MAX_HEALTH,
                                    new AttributeModifier(id("sunforged_helmet_health"), 2.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.HEAD).build()));
    /**
     * The chestplate adds 7 armour and 2 toughness in the CHEST group only. Across the four
     * Sunforged pieces, armour sums to 4 + 7 + 6 + 4 = 21, toughness to 4, and max health gains 2
     * (one heart) from the helmet. No durability is set on these pieces, so they take no wear.
     */
    public static final DeferredItem<Item> SUNFORGED_CHESTPLATE =
            ITEMS.registerItem("sunforged_chestplate", Item::new, p -> p.stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.CHEST).setAsset(SUNFORGED_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("sunforged_chestplate", RarityTier.RARE))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("sunforged_chest_armor"),    7.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                            .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id("sunforged_chest_toughness"), 2.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                            .build()));
    /**
     * setEquipOnInteract lets a player put this piece onto another entity by using it on that
     * entity, and every piece of the set sets it. The leggings add 6 armour and 2 toughness in the
     * LEGS group.
     */
    public static final DeferredItem<Item> SUNFORGED_LEGGINGS =
            ITEMS.registerItem("sunforged_leggings", Item::new, p -> p.stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.LEGS).setAsset(SUNFORGED_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("sunforged_leggings", RarityTier.RARE))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("sunforged_legs_armor"),      6.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.LEGS)
                            .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id("sunforged_legs_toughness"), 2.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.LEGS)
                            .build()));
    /**
     * Knockback strength is scaled by one minus the knockback-resistance attribute, so these
     * boots' 0.1 cuts each knockback by 10%.
     */
    public static final DeferredItem<Item> SUNFORGED_BOOTS =
            ITEMS.registerItem("sunforged_boots", Item::new, p -> p.stacksTo(1).rarity(Rarity.RARE)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.FEET).setAsset(SUNFORGED_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("sunforged_boots", RarityTier.RARE))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("sunforged_boots_armor"),     4.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id("sunforged_boots_kb"), 0.1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .build()));

    // ── Ranger gear ──
    public static final DeferredItem<Item> RANGER_HOOD =
            ITEMS.registerItem("ranger_hood", Item::new, p -> p.stacksTo(1).rarity(Rarity.COMMON)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.HEAD).setAsset(RANGER_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("ranger_hood", RarityTier.COMMON))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("ranger_hood_armor"), 2.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.HEAD)
                            .add(Attributes.MOVEMENT_SPEED, new AttributeModifier(id("ranger_hood_speed"), 0.03, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.HEAD)
                            .build()));
    /**
     * The tunic is the only Ranger piece without a movement-speed modifier; it adds just 3 armour.
     */
    public static final DeferredItem<Item> RANGER_TUNIC =
            ITEMS.registerItem("ranger_tunic", Item::new, p -> p.stacksTo(1).rarity(Rarity.COMMON)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.CHEST).setAsset(RANGER_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("ranger_tunic", RarityTier.COMMON))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("ranger_tunic_armor"), 3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                            .build()));
    /**
     * ADD_MULTIPLIED_TOTAL multiplies the final movement speed by 1 + amount for each modifier.
     * Hood, leggings and boots together give 1.03 × 1.03 × 1.05 ≈ 1.114, about 11% faster.
     */
    public static final DeferredItem<Item> RANGER_LEGGINGS =
            ITEMS.registerItem("ranger_leggings", Item::new, p -> p.stacksTo(1).rarity(Rarity.COMMON)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.LEGS).setAsset(RANGER_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("ranger_leggings", RarityTier.COMMON))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("ranger_leggings_armor"), 3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.LEGS)
                            .add(Attributes.MOVEMENT_SPEED, new AttributeModifier(id("ranger_leggings_speed"), 0.03, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.LEGS)
                            .build()));
    /**
     * The boots carry the largest Ranger speed bonus (5%). The whole Ranger set gives 2 + 3 + 3 +
     * 2 = 10 armour.
     */
    public static final DeferredItem<Item> RANGER_BOOTS =
            ITEMS.registerItem("ranger_boots", Item::new, p -> p.stacksTo(1).rarity(Rarity.COMMON)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.FEET).setAsset(RANGER_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("ranger_boots", RarityTier.COMMON))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("ranger_boots_armor"), 2.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.MOVEMENT_SPEED, new AttributeModifier(id("ranger_boots_speed"), 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.FEET)
                            .build()));

    // ═══════════════════════════════════════════════════════════
    // 4. LEGENDARY GEAR — Shadow, Colossus, Wind and Archmage
    // ═══════════════════════════════════════════════════════════
    public static final DeferredItem<Item> SHADOW_SWORD =
            ITEMS.registerItem("shadow_sword", Item::new, p -> p
                    .sword(ToolMaterial.NETHERITE, 4.0F, -1.6F).stacksTo(1).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, lore("shadow_sword", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ATTACK_DAMAGE,
                                    new AttributeModifier(id("shadow_sword_damage"), 12.0, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_SPEED,
                                    new AttributeModifier(id("shadow_sword_speed"), -1.6, AttributeModifier.Operation.ADD_VALUE),
                                    EquipmentSlotGroup.MAINHAND).build()));
    /**
     * The aegis adds armour 12, toughness 6, max health 10 (five hearts) and 0.2 knockback
     * resistance in the chest slot. Worn with the helm, leggings and boots, the Colossus set sums
     * to 32 armour, which the armour attribute's 0 to 30 range clamps to 30, plus 13 toughness, 16
     * health and 0.35 knockback resistance. fireResistant keeps the dropped item from burning in
     * fire or lava.
     */
    public static final DeferredItem<Item> COLOSSUS_AEGIS =
            ITEMS.registerItem("colossus_aegis", Item::new, p -> p.stacksTo(1).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.CHEST).setAsset(COLOSSUS_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("colossus_aegis", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("aegis_armor"), 12.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                            .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id("aegis_toughness"), 6.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                            .add(Attributes.MAX_HEALTH, new AttributeModifier(id("aegis_health"), 10.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                            .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id("aegis_kb"), 0.2, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                            .build()));
    // Archmage staff: mana-empowered weapon
    public static final DeferredItem<ArchmageStaffItem> ARCHMAGE_STAFF =
            ITEMS.registerItem("archmage_staff", ArchmageStaffItem::new, p -> p.stacksTo(1).fireResistant().rarity(Rarity.EPIC).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).component(DataComponents.LORE, lore("archmage_staff", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(ModAttributes.MAX_MANA, new AttributeModifier(id("staff_mana"), 40.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                            .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(id("staff_damage"), 2.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND).build()));
    /**
     * 0.28 multiplied-total makes the wearer 28% faster; since only one item fits the feet slot,
     * this replaces rather than adds to the Ranger boots' 5%. The glint override shows the
     * enchanted shimmer without any enchantment.
     */
    public static final DeferredItem<Item> WIND_BOOTS =
            ITEMS.registerItem("wind_boots", Item::new, p -> p.stacksTo(1).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.FEET).setAsset(WIND_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("wind_boots", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("wind_boots_armor"), 4.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.MOVEMENT_SPEED, new AttributeModifier(id("wind_boots_speed"), 0.28, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.FEET)
                            .build()));
    /**
     * The helm adds 6 armour and 6 max health, which is three hearts.
     */
    public static final DeferredItem<Item> COLOSSUS_HELM =
            ITEMS.registerItem("colossus_helm", Item::new, p -> p.stacksTo(1).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.HEAD).setAsset(COLOSSUS_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("colossus_helm", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("colossus_helm_armor"), 6.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.HEAD)
                            .add(Attributes.MAX_HEALTH, new AttributeModifier(id("colossus_helm_health"), 6.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.HEAD)
                            .build()));
    /**
     * The Colossus leggings add 9 armour and 4 toughness, the most of any leggings in this class.
     */
    public static final DeferredItem<Item> COLOSSUS_LEGGINGS =
            ITEMS.registerItem("colossus_leggings", Item::new, p -> p.stacksTo(1).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.LEGS).setAsset(COLOSSUS_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("colossus_leggings", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("colossus_leggings_armor"), 9.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.LEGS)
                            .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id("colossus_leggings_toughness"), 4.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.LEGS)
                            .build()));
    /**
     * The boots' 0.15 knockback resistance adds to the aegis's 0.2 when both are worn.
     */
    public static final DeferredItem<Item> COLOSSUS_BOOTS =
            ITEMS.registerItem("colossus_boots", Item::new, p -> p.stacksTo(1).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.EQUIPPABLE,
                            Equippable.builder(EquipmentSlot.FEET).setAsset(COLOSSUS_ASSET).setEquipOnInteract(true).build())
                    .component(DataComponents.LORE, lore("colossus_boots", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(id("colossus_boots_armor"), 5.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id("colossus_boots_toughness"), 3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id("colossus_boots_kb"), 0.15, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .build()));
    // Offhand orb: extra mana
    public static final DeferredItem<Item> ARCHMAGE_ORB =
            ITEMS.registerItem("archmage_orb", Item::new, p -> p.stacksTo(1).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, lore("archmage_orb", RarityTier.LEGENDARY))
                    .attributes(ItemAttributeModifiers.builder()
                            .add(ModAttributes.MAX_MANA, new AttributeModifier(id("orb_mana"), 25.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.OFFHAND)
                            .build()));
    /**
     * Rarity has no level above EPIC, so legendary items pair Rarity.EPIC with a LEGENDARY badge.
     * This bow gets 2000 uses against the Ranger longbow's 600.
     */
    public static final DeferredItem<BowItem> WIND_BOW =
            ITEMS.registerItem("wind_bow", BowItem::new, p -> p
                    .stacksTo(1).durability(2000).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, lore("wind_bow", RarityTier.LEGENDARY)));

    // Shared armour properties: durability by slot, armour, toughness and knockback resistance
    public static Item.Properties armor(Item.Properties p, String name, RarityTier tier,
                                    EquipmentSlot slot, ResourceKey<EquipmentAsset> asset, double a, double t, double kb) {
        // Turns the single slot into its slot group, so each modifier counts only while the piece
        // sits in that slot; for example, EquipmentSlot.LEGS gives EquipmentSlotGroup.LEGS.
        EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(slot);
        // Tier maps to item rarity as COMMON to COMMON, RARE to RARE, and anything else, EPIC or
        // LEGENDARY, to EPIC. Durability is 640 for chest, 600 for legs, and 480 for every other
        // slot. Ids are derived from the name; for example, "royal_guard_helmet" gives
        // elribex:royal_guard_helmet_armor, _toughness and _kb. Each piece therefore needs its own
        // name to keep its ids unique.
        return p.stacksTo(1)
                .rarity(tier == RarityTier.COMMON ? Rarity.COMMON : tier == RarityTier.RARE ? Rarity.RARE : Rarity.EPIC)
                .durability(slot == EquipmentSlot.CHEST ? 640 : slot == EquipmentSlot.LEGS ? 600 : 480)
                .component(DataComponents.EQUIPPABLE, Equippable.builder(slot).setAsset(asset).setEquipOnInteract(true).build())
                .component(DataComponents.LORE, lore(name, tier))
                .attributes(ItemAttributeModifiers.builder()
                        .add(Attributes.ARMOR, new AttributeModifier(id(name + "_armor"), a, AttributeModifier.Operation.ADD_VALUE), group)
                        .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id(name + "_toughness"), t, AttributeModifier.Operation.ADD_VALUE), group)
                        .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(id(name + "_kb"), kb, AttributeModifier.Operation.ADD_VALUE), group).build());
    }

    // ═══════════════════════════════════════════════════════════
    // 5. CONSUMABLES — food and potions
    // ═══════════════════════════════════════════════════════════
    public static final DeferredItem<Item> HUNTERS_STEW  = ITEMS.registerSimpleItem("hunters_stew", p -> p.stacksTo(1).component(DataComponents.LORE, lore("hunters_stew", RarityTier.RARE))
            .food(new FoodProperties.Builder().nutrition(10).saturationModifier(1.4F).build(),
                    Consumable.builder().consumeSeconds(1.6F).animation(ItemUseAnimation.EAT).sound(SoundEvents.GENERIC_EAT)
                            .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                                    new MobEffectInstance(MobEffects.REGENERATION, 20 * 5, 1),
                                    new MobEffectInstance(MobEffects.SATURATION,    20,     0)))).build()));
    public static final DeferredItem<Item> RUNIC_BREAD    = ITEMS.registerSimpleItem("runic_bread",     p -> p.stacksTo(8).component(DataComponents.LORE, lore("runic_bread", RarityTier.COMMON))
            .food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.8F).build(),
                    Consumable.builder().consumeSeconds(1.6F).animation(ItemUseAnimation.EAT).sound(SoundEvents.GENERIC_EAT)
                            .onConsume(new ApplyStatusEffectsConsumeEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 30, 0))).build()));
    /**
     * alwaysEdible lets the fruit be eaten at full hunger, so its Speed II and Luck for 200 ticks
     * (10 s) can be used at any time. Its 1.2-second eat time is shorter than the 1.6 seconds of
     * the stew and bread.
     */
    public static final DeferredItem<Item> ASTRAL_FRUIT   = ITEMS.registerSimpleItem("astral_fruit",   p -> p.stacksTo(8).component(DataComponents.LORE, lore("astral_fruit", RarityTier.RARE))
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.6F).alwaysEdible().build(),
                    Consumable.builder().consumeSeconds(1.2F).animation(ItemUseAnimation.EAT).sound(SoundEvents.GENERIC_EAT)
                            .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                                    new MobEffectInstance(MobEffects.SPEED, 20 * 10, 1),
                                    new MobEffectInstance(MobEffects.LUCK,  20 * 10, 0)))).build()));
    // Buff potions (consumable flasks)
    public static final DeferredItem<Item> POTION_VIGOR   = ITEMS.registerSimpleItem("potion_vigor",    p -> p.stacksTo(1).component(DataComponents.LORE, lore("potion_vigor", RarityTier.RARE))
            .component(DataComponents.CONSUMABLE, Consumable.builder().consumeSeconds(1.2F).animation(ItemUseAnimation.DRINK).sound(SoundEvents.GENERIC_DRINK)
                    .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                            new MobEffectInstance(MobEffects.STRENGTH,   20 * 45, 1),
                            new MobEffectInstance(MobEffects.REGENERATION, 20 * 10, 0)))).build()).usingConvertsTo(Items.GLASS_BOTTLE));
    /**
     * Potions use a bare CONSUMABLE component with no FoodProperties, so drinking changes no
     * hunger. usingConvertsTo hands back a glass bottle once the flask is used. Invisibility and
     * Speed II each last 600 ticks.
     */
    public static final DeferredItem<Item> ELIXIR_SHADOWS = ITEMS.registerSimpleItem("elixir_shadows", p -> p.stacksTo(1).component(DataComponents.LORE, lore("elixir_shadows", RarityTier.EPIC))
            .component(DataComponents.CONSUMABLE, Consumable.builder().consumeSeconds(1.2F).animation(ItemUseAnimation.DRINK).sound(SoundEvents.GENERIC_DRINK)
                    .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                            new MobEffectInstance(MobEffects.INVISIBILITY, 20 * 30, 0),
                            new MobEffectInstance(MobEffects.SPEED,         20 * 30, 1)))).build()).usingConvertsTo(Items.GLASS_BOTTLE));

    // Trade goods and materials
    public static final DeferredItem<Item> ANCIENT_COIN   = ITEMS.registerSimpleItem("ancient_coin",   p -> p.component(DataComponents.LORE, lore("ancient_coin", RarityTier.COMMON)));
    /**
     * A plain trade good with the default stack of 64 and a COMMON badge.
     */
    public static final DeferredItem<Item> WILD_HERBS     = ITEMS.registerSimpleItem("wild_herbs",     p -> p.component(DataComponents.LORE, lore("wild_herbs", RarityTier.COMMON)));
    /**
     * Epic trade goods set Rarity.EPIC for the purple name and an EPIC badge to match.
     */
    public static final DeferredItem<Item> ROYAL_SEAL     = ITEMS.registerSimpleItem("royal_seal",     p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("royal_seal", RarityTier.EPIC)));
    /**
     * Same rarity and badge pairing as ROYAL_SEAL.
     */
    public static final DeferredItem<Item> SUNSTONE_SHARD = ITEMS.registerSimpleItem("sunstone_shard", p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("sunstone_shard", RarityTier.EPIC)));
    public static final DeferredItem<Item> DEEP_CRYSTAL   = ITEMS.registerSimpleItem("deep_crystal",   p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("deep_crystal", RarityTier.EPIC)));
    /**
     * The last of the epic trade materials; like the others, it is a plain Item with no behaviour
     * of its own.
     */
    public static final DeferredItem<Item> FROST_SHARD    = ITEMS.registerSimpleItem("frost_shard",    p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("frost_shard", RarityTier.EPIC)));

    // ═══════════════════════════════════════════════════════════
    // 6. TOOL TIERS — Runic, Sunforged, Epic and Legendary
    // ═══════════════════════════════════════════════════════════
    // Tool materials (vanilla constructor: incorrect-for-drops tag,
    // durability, speed, attack bonus, enchant value, repair tag)
    private static final ToolMaterial RUNIC_MATERIAL      = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL,     420,  6.5F,  2.5F, 16, TagKey.create(Registries.ITEM, id("runic_tool_materials")));
    /**
     * Blocks outside the incorrect-for-diamond tag drop normally, so this tier harvests what
     * diamond tools can. It has 1300 durability, 8.5 mining speed, a +3 attack bonus and
     * enchantability 14. Repair items come from the elribex:sunforged_tool_materials item tag,
     * which only holds what data files put in it.
     */
    private static final ToolMaterial SUNFORGED_MATERIAL  = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1300,  8.5F,  3.0F, 14, TagKey.create(Registries.ITEM, id("sunforged_tool_materials")));
    /**
     * The netherite-level harvest tag lets the Epic tier mine everything netherite can, with 2300
     * durability and a +4 attack bonus.
     */
    private static final ToolMaterial EPIC_MATERIAL      = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2300, 10.0F,  4.0F, 16, TagKey.create(Registries.ITEM, id("epic_tool_materials")));
    /**
     * Same harvest level as Epic, but 3600 durability, 11 mining speed, a +5 attack bonus and the
     * highest enchantability here (20).
     */
    private static final ToolMaterial LEGENDARY_MATERIAL  = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 3600, 11.0F, 5.0F, 20, TagKey.create(Registries.ITEM, id("legendary_tool_materials")));

    // ── Tier 1: RUNIC — iron mining level ──
    public static final DeferredItem<Item> RUNIC_SWORD =
            ITEMS.registerItem("runic_sword", Item::new, p -> p
                    .sword(RUNIC_MATERIAL, 3.0F, -2.4F)
                    .component(DataComponents.LORE, lore("runic_sword", RarityTier.COMMON)));
    /**
     * The tool builders add the material's attack bonus to the given damage: 1 + 2.5 = 3.5 over
     * the base 1 gives 4.5 damage, and 4 - 2.8 gives 1.2 attacks per second. Because the material
     * sets durability (420), the stack is already limited to one without stacksTo.
     */
    public static final DeferredItem<Item> RUNIC_PICKAXE =
            ITEMS.registerItem("runic_pickaxe", Item::new, p -> p
                    .pickaxe(RUNIC_MATERIAL, 1.0F, -2.8F)
                    .component(DataComponents.LORE, lore("runic_pickaxe", RarityTier.COMMON)));
    /**
     * 6 + 2.5 = 8.5 added to the base 1 gives 9.5 damage at 4 - 3.1 = 0.9 attacks per second.
     */
    public static final DeferredItem<Item> RUNIC_AXE =
            ITEMS.registerItem("runic_axe", Item::new, p -> p
                    .axe(RUNIC_MATERIAL, 6.0F, -3.1F)
                    .component(DataComponents.LORE, lore("runic_axe", RarityTier.COMMON)));
    /**
     * Shares the Runic material's 420 durability and 6.5 digging speed, which apply to blocks the
     * shovel can mine.
     */
    public static final DeferredItem<Item> RUNIC_SHOVEL =
            ITEMS.registerItem("runic_shovel", Item::new, p -> p
                    .shovel(RUNIC_MATERIAL, 1.5F, -3.0F)
                    .component(DataComponents.LORE, lore("runic_shovel", RarityTier.COMMON)));

    // ── Tier 2: SUNFORGED — diamond mining level ──
    public static final DeferredItem<Item> SUNFORGED_PICKAXE =
            ITEMS.registerItem("sunforged_pickaxe", Item::new, p -> p
                    .pickaxe(SUNFORGED_MATERIAL, 1.0F, -2.8F).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("sunforged_pickaxe", RarityTier.RARE)));
    /**
     * 5.5 + 3 = 8.5 added to the base 1 gives 9.5 damage at 1.0 attacks per second, with
     * diamond-level harvesting.
     */
    public static final DeferredItem<Item> SUNFORGED_AXE =
            ITEMS.registerItem("sunforged_axe", Item::new, p -> p
                    .axe(SUNFORGED_MATERIAL, 5.5F, -3.0F).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("sunforged_axe", RarityTier.RARE)));
    /**
     * Takes the Sunforged material's 1300 durability; unlike the Runic tier, each Sunforged tool
     * also sets Rarity.RARE.
     */
    public static final DeferredItem<Item> SUNFORGED_SHOVEL =
            ITEMS.registerItem("sunforged_shovel", Item::new, p -> p
                    .shovel(SUNFORGED_MATERIAL, 1.5F, -3.0F).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("sunforged_shovel", RarityTier.RARE)));

    // ── Tier 3: EPIC ──
    public static final DeferredItem<Item> SUNFIRE_SCIMITAR =
            ITEMS.registerItem("sunfire_scimitar", Item::new, p -> p
                    .sword(EPIC_MATERIAL, 3.0F, -2.2F).rarity(Rarity.EPIC)
                    .component(DataComponents.LORE, lore("sunfire_scimitar", RarityTier.EPIC)));
    /**
     * 3.5 + 4 = 7.5 added to the base 1 gives 8.5 damage at 4 - 2.5 = 1.5 attacks per second,
     * against the scimitar's 8 at 1.8.
     */
    public static final DeferredItem<Item> FROSTBITE_BLADE =
            ITEMS.registerItem("frostbite_blade", Item::new, p -> p
                    .sword(EPIC_MATERIAL, 3.5F, -2.5F).rarity(Rarity.EPIC)
                    .component(DataComponents.LORE, lore("frostbite_blade", RarityTier.EPIC)));
    /**
     * 1 + 4 = 5 added to the base 1 gives 6 damage, with netherite-level harvesting and 10 mining
     * speed from the Epic material.
     */
    public static final DeferredItem<Item> CRYSTAL_PICKAXE =
            ITEMS.registerItem("crystal_pickaxe", Item::new, p -> p
                    .pickaxe(EPIC_MATERIAL, 1.0F, -2.8F).rarity(Rarity.EPIC)
                    .component(DataComponents.LORE, lore("crystal_pickaxe", RarityTier.EPIC)));

    // ── Tier 3b: ROYAL GUARD — full armour set ──
    public static final DeferredItem<Item> ROYAL_GUARD_HELMET =
            ITEMS.registerItem("royal_guard_helmet", Item::new, p -> armor(p, "royal_guard_helmet", RarityTier.EPIC, EquipmentSlot.HEAD,  ROYAL_GUARD_ASSET, 4.0, 3.0, 0.05));
    /**
     * armor() turns the EPIC tier into Rarity.EPIC and gives a chest piece 640 durability, with
     * modifier ids royal_guard_chestplate_armor, _toughness and _kb.
     */
    public static final DeferredItem<Item> ROYAL_GUARD_CHESTPLATE =
            ITEMS.registerItem("royal_guard_chestplate", Item::new, p -> armor(p, "royal_guard_chestplate", RarityTier.EPIC, EquipmentSlot.CHEST, ROYAL_GUARD_ASSET, 9.0, 3.0, 0.05));
    /**
     * Leggings get 600 durability from armor(), and 7 armour and 3 toughness in the LEGS group.
     */
    public static final DeferredItem<Item> ROYAL_GUARD_LEGGINGS =
            ITEMS.registerItem("royal_guard_leggings", Item::new, p -> armor(p, "royal_guard_leggings", RarityTier.EPIC, EquipmentSlot.LEGS,  ROYAL_GUARD_ASSET, 7.0, 3.0, 0.05));
    /**
     * Boots get 480 durability. The full Royal Guard set sums to 4 + 9 + 7 + 4 = 24 armour, 12
     * toughness and 0.2 knockback resistance.
     */
    public static final DeferredItem<Item> ROYAL_GUARD_BOOTS =
            ITEMS.registerItem("royal_guard_boots", Item::new, p -> armor(p, "royal_guard_boots", RarityTier.EPIC, EquipmentSlot.FEET,  ROYAL_GUARD_ASSET, 4.0, 3.0, 0.05));

    // ── Tier 4: LEGENDARY ──
    public static final DeferredItem<Item> DEEP_KING_PICKAXE =
            ITEMS.registerItem("deep_king_pickaxe", Item::new, p -> p
                    .pickaxe(LEGENDARY_MATERIAL, 2.0F, -2.8F).rarity(Rarity.EPIC).fireResistant()
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, lore("deep_king_pickaxe", RarityTier.LEGENDARY)));

    // ── More consumables ──
    public static final DeferredItem<Item> TRAVELER_RATION =
            ITEMS.registerSimpleItem("traveler_ration", p -> p.stacksTo(16).component(DataComponents.LORE, lore("traveler_ration", RarityTier.COMMON))
                    .food(new FoodProperties.Builder().nutrition(7).saturationModifier(0.9F).build()));
    /**
     * Instant Health acts once when applied, so its 1-tick duration does not matter; amplifier 0
     * is level I. drink() stacks the tonic to 8 and returns a bottle per use.
     */
    public static final DeferredItem<Item> HEALING_TONIC =
            ITEMS.registerSimpleItem("healing_tonic", p -> drink(p, "healing_tonic", RarityTier.COMMON, 8,
                    new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1, 0),
                    new MobEffectInstance(MobEffects.REGENERATION, 20 * 5, 0)));
    // ── Buff brews, stacking to 8 ──
    public static final DeferredItem<Item> HERBAL_TEA =
            ITEMS.registerSimpleItem("herbal_tea", p -> drink(p, "herbal_tea", RarityTier.COMMON, 8,
                    new MobEffectInstance(MobEffects.REGENERATION, 8 * 20, 0),
                    new MobEffectInstance(MobEffects.SPEED, 30 * 20, 0)));
    public static final DeferredItem<Item> ADVENTURER_ALE =
            ITEMS.registerSimpleItem("adventurer_ale", p -> drink(p, "adventurer_ale", RarityTier.COMMON, 8,
                    new MobEffectInstance(MobEffects.HASTE, 60 * 20, 0),
                    new MobEffectInstance(MobEffects.NAUSEA, 3 * 20, 0)));
    /**
     * drink() sets no rarity, so callers that want a coloured name call p.rarity before passing p
     * in, as here. Haste amplifier 1 is level II.
     */
    public static final DeferredItem<Item> DWARVEN_MEAD =
            ITEMS.registerSimpleItem("dwarven_mead", p -> drink(p.rarity(Rarity.RARE), "dwarven_mead", RarityTier.RARE, 8,
                    new MobEffectInstance(MobEffects.RESISTANCE, 90 * 20, 0),
                    new MobEffectInstance(MobEffects.HASTE,      90 * 20, 1)));
    /**
     * Nutrition 20 fills the whole hunger bar. Saturation works out to 20 × 1.2 × 2 = 48, but
     * saturation cannot exceed the food level, so it stops at 20. The 2.4-second eat time is the
     * longest of any food here.
     */
    public static final DeferredItem<Item> ROYAL_FEAST =
            ITEMS.registerSimpleItem("royal_feast", p -> p.stacksTo(4).rarity(Rarity.EPIC).component(DataComponents.LORE, lore("royal_feast", RarityTier.EPIC))
                    .food(new FoodProperties.Builder().nutrition(20).saturationModifier(1.2F).build(),
                            Consumable.builder().consumeSeconds(2.4F).animation(ItemUseAnimation.EAT).sound(SoundEvents.GENERIC_EAT)
                                    .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                                            new MobEffectInstance(MobEffects.ABSORPTION, 20 * 120, 1),
                                            new MobEffectInstance(MobEffects.REGENERATION, 20 * 10, 1),
                                            new MobEffectInstance(MobEffects.RESISTANCE, 20 * 60, 0)))).build()));
    // ── EPIC potions ──
    public static final DeferredItem<Item> FROST_WARD_POTION =
            ITEMS.registerSimpleItem("frost_ward_potion", p -> drink(p.rarity(Rarity.EPIC), "frost_ward_potion", RarityTier.EPIC, 4,
                    new MobEffectInstance(MobEffects.FIRE_RESISTANCE,    300 * 20, 0),
                    new MobEffectInstance(MobEffects.RESISTANCE,          60 * 20, 1)));
    /**
     * Stacks to 4. Each effect lasts 2400 ticks (2 minutes), with Speed and Jump Boost at level
     * II.
     */
    public static final DeferredItem<Item> SUN_NECTAR =
            ITEMS.registerSimpleItem("sun_nectar", p -> drink(p.rarity(Rarity.EPIC), "sun_nectar", RarityTier.EPIC, 4,
                    new MobEffectInstance(MobEffects.SPEED,        120 * 20, 1),
                    new MobEffectInstance(MobEffects.JUMP_BOOST,   120 * 20, 1),
                    new MobEffectInstance(MobEffects.NIGHT_VISION, 120 * 20, 0)));
    // ── LEGENDARY potions ──
    public static final DeferredItem<Item> HEROES_ELIXIR =
            ITEMS.registerSimpleItem("heroes_elixir", p -> drink(p.rarity(Rarity.EPIC)
                            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true), "heroes_elixir", RarityTier.LEGENDARY, 1,
                    new MobEffectInstance(MobEffects.STRENGTH,     180 * 20, 1),
                    new MobEffectInstance(MobEffects.RESISTANCE,   180 * 20, 1),
                    new MobEffectInstance(MobEffects.REGENERATION,  30 * 20, 1),
                    new MobEffectInstance(MobEffects.SPEED,        180 * 20, 0),
                    new MobEffectInstance(MobEffects.ABSORPTION,   180 * 20, 2)));
    /**
     * Stacks to one. Health Boost amplifier 2 is level III, adding 12 max health (4 per level).
     * Every effect lasts 6000 ticks (5 minutes) except Regeneration at 1200.
     */
    public static final DeferredItem<Item> ANCIENT_KINGS_WINE =
            ITEMS.registerSimpleItem("ancient_kings_wine", p -> drink(p.rarity(Rarity.EPIC)
                            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true), "ancient_kings_wine", RarityTier.LEGENDARY, 1,
                    new MobEffectInstance(MobEffects.HEALTH_BOOST,       300 * 20, 2),
                    new MobEffectInstance(MobEffects.LUCK,               300 * 20, 1),
                    new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 300 * 20, 0),
                    new MobEffectInstance(MobEffects.REGENERATION,        60 * 20, 0)));

    // ── Decoration (RPG-themed) ──
    public static final DeferredItem<BlockItem> RUNIC_LANTERN = ITEMS.registerSimpleBlockItem("runic_lantern", ModBlocks.RUNIC_LANTERN, p -> p.component(DataComponents.LORE, lore("runic_lantern", RarityTier.COMMON)));
    /**
     * registerSimpleBlockItem ties the item to the block holder, so using it places
     * ModBlocks.COIN_PILE; that block must resolve by the time items are built.
     */
    public static final DeferredItem<BlockItem> COIN_PILE     = ITEMS.registerSimpleBlockItem("coin_pile",     ModBlocks.COIN_PILE, p -> p.component(DataComponents.LORE, lore("coin_pile", RarityTier.COMMON)));

    // ── Brazier ──
    public static final DeferredItem<BlockItem> SUNFORGED_BRAZIER = ITEMS.registerSimpleBlockItem("sunforged_brazier", ModBlocks.SUNFORGED_BRAZIER, p -> p.rarity(Rarity.RARE).component(DataComponents.LORE, lore("sunforged_brazier", RarityTier.RARE)));

    // ── DECOR — lamp and statue ──
    public static final DeferredItem<BlockItem> CRYSTAL_LAMP =
            ITEMS.registerSimpleBlockItem("crystal_lamp", ModBlocks.CRYSTAL_LAMP, p -> p.rarity(Rarity.EPIC)
                    .component(DataComponents.LORE, lore("crystal_lamp", RarityTier.EPIC)));
    /**
     * The name uses Rarity.EPIC, while the badge reads LEGENDARY.
     */
    public static final DeferredItem<BlockItem> HERO_STATUE =
            ITEMS.registerSimpleBlockItem("hero_statue", ModBlocks.HERO_STATUE, p -> p.rarity(Rarity.EPIC)
                    .component(DataComponents.LORE, lore("hero_statue", RarityTier.LEGENDARY)));

    // ── Sky event items ──
    public static final DeferredItem<Item> STORM_SHARD     = ITEMS.registerSimpleItem("storm_shard",     p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("storm_shard", RarityTier.EPIC)));
    /**
     * Of the four sky event materials, only this one forces the enchanted glint.
     */
    public static final DeferredItem<Item> STAR_FRAGMENT   = ITEMS.registerSimpleItem("star_fragment",   p -> p.rarity(Rarity.EPIC).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).component(DataComponents.LORE, lore("star_fragment", RarityTier.EPIC)));
    /**
     * A plain epic material with no glint, matching STORM_SHARD.
     */
    public static final DeferredItem<Item> AURORA_ESSENCE  = ITEMS.registerSimpleItem("aurora_essence",  p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("aurora_essence", RarityTier.EPIC)));
    /**
     * Same epic rarity and badge as the other sky event materials.
     */
    public static final DeferredItem<Item> BLOOD_MOON_SIGIL = ITEMS.registerSimpleItem("blood_moon_sigil", p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, lore("blood_moon_sigil", RarityTier.EPIC)));
    /** Sky horn — 12 uses. */
    public static final DeferredItem<SkyHornItem> SKY_HORN =
            ITEMS.registerItem("sky_horn", SkyHornItem::new, p -> p.stacksTo(1).durability(12).rarity(Rarity.EPIC)
                    .component(DataComponents.LORE, lore("sky_horn", RarityTier.EPIC)));

    // ── Sky City materials ──
    public static final DeferredItem<Item> RAW_BRASS   = ITEMS.registerSimpleItem("raw_brass",   p -> p.component(DataComponents.LORE, lore("raw_brass")));
    /**
     * Sky City materials use the one-argument lore(), so their tooltips have only a flavour line
     * and no badge.
     */
    public static final DeferredItem<Item> BRASS_INGOT = ITEMS.registerSimpleItem("brass_ingot", p -> p.component(DataComponents.LORE, lore("brass_ingot")));
    /**
     * Rarity.UNCOMMON gives a yellow name even though the tooltip carries no tier badge.
     */
    public static final DeferredItem<Item> AETHER_SHARD = ITEMS.registerSimpleItem("aether_shard", p -> p.rarity(Rarity.UNCOMMON).component(DataComponents.LORE, lore("aether_shard")));
    /**
     * No rarity and no badge, the plainest of the Sky City materials.
     */
    public static final DeferredItem<Item> SCRAP_METAL  = ITEMS.registerSimpleItem("scrap_metal",  p -> p.component(DataComponents.LORE, lore("scrap_metal")));

    // ── Sky City advanced crafting items ──
    public static final DeferredItem<Item> STEAM_CORE      = ITEMS.registerSimpleItem("steam_core",      p -> p.rarity(Rarity.RARE).component(DataComponents.LORE, lore("steam_core", RarityTier.EPIC)));
    /**
     * Pairs a RARE name colour with an EPIC badge, as STEAM_CORE does.
     */
    public static final DeferredItem<Item> AETHER_CIRCUIT  = ITEMS.registerSimpleItem("aether_circuit",  p -> p.rarity(Rarity.RARE).component(DataComponents.LORE, lore("aether_circuit", RarityTier.EPIC)));
    /**
     * The only Sky City crafting item with both the glint and a LEGENDARY badge.
     */
    public static final DeferredItem<Item> CLOCKWORK_HEART = ITEMS.registerSimpleItem("clockwork_heart", p -> p.rarity(Rarity.EPIC).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).component(DataComponents.LORE, lore("clockwork_heart", RarityTier.LEGENDARY)));

    // ── Sky City items ──
    public static final DeferredItem<TitanKeyItem> TITAN_KEY = ITEMS.registerItem("titan_key", TitanKeyItem::new, p -> p.stacksTo(1).rarity(Rarity.EPIC)
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
            .component(DataComponents.LORE, lore("titan_key", RarityTier.LEGENDARY)));
    /**
     * NeoForge's creative-flight attribute at 1.0 grants flight while the harness is in the chest
     * slot, and it goes away when the harness is removed. The asset key is built inside the
     * lambda, so assets/elribex/equipment/aeronaut.json must exist for the worn model.
     */
    public static final DeferredItem<Item> AERONAUT_HARNESS = ITEMS.registerSimpleItem("aeronaut_harness", p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant()
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
            .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.CHEST).setAsset(equipment("aeronaut"))
                    .setEquipSound(SoundEvents.ARMOR_EQUIP_ELYTRA).setEquipOnInteract(true).build())
            .component(DataComponents.LORE, lore("aeronaut_harness", RarityTier.LEGENDARY))
            .attributes(ItemAttributeModifiers.builder()
                    .add(NeoForgeMod.CREATIVE_FLIGHT, new AttributeModifier(id("aeronaut_flight"), 1.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                    .add(Attributes.ARMOR, new AttributeModifier(id("aeronaut_armor"), 8.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST)
                    .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id("aeronaut_toughness"), 3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.CHEST).build()));

    // ── Sky City mob spawn eggs ──
    public static final DeferredItem<SpawnEggItem> AUTOMATON_SPAWN_EGG = ITEMS.registerItem("automaton_spawn_egg",
            SpawnEggItem::new, p -> p.spawnEgg(ModSkyEntities.AUTOMATON.get()));
    /**
     * spawnEgg() calls get() on the entity holder while the item's properties are built, so the
     * entity type must already resolve at that point or registration throws.
     */
    public static final DeferredItem<SpawnEggItem> DRONE_SPAWN_EGG = ITEMS.registerItem("drone_spawn_egg",
            SpawnEggItem::new, p -> p.spawnEgg(ModSkyEntities.DRONE.get()));
    /**
     * Same pattern as the automaton egg, for the foreman entity type.
     */
    public static final DeferredItem<SpawnEggItem> FOREMAN_SPAWN_EGG = ITEMS.registerItem("foreman_spawn_egg",
            SpawnEggItem::new, p -> p.spawnEgg(ModSkyEntities.FOREMAN.get()));
    /**
     * The four spawn eggs are added to the tab by hand, not through CATALOG_ORDER.
     */
    public static final DeferredItem<SpawnEggItem> PRISONER_SPAWN_EGG = ITEMS.registerItem("prisoner_spawn_egg",
            SpawnEggItem::new, p -> p.spawnEgg(ModSkyEntities.PRISONER.get()));

    // ── Sky City companion modules, tech gear and steam armour ──
    private static final ResourceKey<EquipmentAsset> STEAM_ASSET = equipment("steam");
    /**
     * Stacks to 16, unlike the single-stack modules and gear after it.
     */
    public static final DeferredItem<AetherProgrammerItem> AETHER_PROGRAMMER = ITEMS.registerItem("aether_programmer", AetherProgrammerItem::new,
            p -> p.stacksTo(16).rarity(Rarity.RARE)
                    .component(DataComponents.LORE, lore("aether_programmer", RarityTier.EPIC)));
    /**
     * This uses a factory lambda instead of a constructor reference because ModuleItem also takes
     * a CompanionModule value; each of the four modules passes a different one.
     */
    public static final DeferredItem<ModuleItem> MODULE_BLADE   = ITEMS.registerItem("module_blade",   p -> new ModuleItem(p, CompanionModule.BLADE),   p -> p.stacksTo(1).rarity(Rarity.RARE).component(DataComponents.LORE, lore("module_blade", RarityTier.EPIC)));
    /**
     * Same factory shape as MODULE_BLADE, passing CompanionModule.PLATING.
     */
    public static final DeferredItem<ModuleItem> MODULE_PLATING = ITEMS.registerItem("module_plating", p -> new ModuleItem(p, CompanionModule.PLATING), p -> p.stacksTo(1).rarity(Rarity.RARE).component(DataComponents.LORE, lore("module_plating", RarityTier.EPIC)));
    /**
     * Passes CompanionModule.LENS.
     */
    public static final DeferredItem<ModuleItem> MODULE_LENS    = ITEMS.registerItem("module_lens",    p -> new ModuleItem(p, CompanionModule.LENS),    p -> p.stacksTo(1).rarity(Rarity.RARE).component(DataComponents.LORE, lore("module_lens", RarityTier.EPIC)));
    /**
     * Passes CompanionModule.BOOSTER.
     */
    public static final DeferredItem<ModuleItem> MODULE_BOOSTER = ITEMS.registerItem("module_booster", p -> new ModuleItem(p, CompanionModule.BOOSTER), p -> p.stacksTo(1).rarity(Rarity.RARE).component(DataComponents.LORE, lore("module_booster", RarityTier.EPIC)));
    /**
     * Sets no durability, so the gun takes no wear.
     */
    public static final DeferredItem<SkyGear.TeslaGunItem> TESLA_GUN = ITEMS.registerItem("tesla_gun", SkyGear.TeslaGunItem::new, p -> p.stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.LORE, lore("tesla_gun", RarityTier.EPIC)));
    /**
     * 10 added to the base 1 gives 11 damage at 4 - 3.1 = 0.9 attacks per second, over 1200 uses.
     */
    public static final DeferredItem<SkyGear.PistonHammerItem> PISTON_HAMMER = ITEMS.registerItem("piston_hammer", SkyGear.PistonHammerItem::new, p -> p.stacksTo(1).durability(1200).rarity(Rarity.EPIC).component(DataComponents.LORE, lore("piston_hammer", RarityTier.EPIC))
            .attributes(ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(id("piston_hammer_damage"), 10.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .add(Attributes.ATTACK_SPEED, new AttributeModifier(id("piston_hammer_speed"), -3.1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND).build()));
    /**
     * Steam armour reuses armor() with 0.1 knockback resistance per piece. This helmet gets 480
     * durability and Rarity.EPIC.
     */
    public static final DeferredItem<Item> STEAM_HELMET     = ITEMS.registerItem("steam_helmet",     Item::new, p -> armor(p, "steam_helmet",     RarityTier.EPIC, EquipmentSlot.HEAD,  STEAM_ASSET, 4.0, 3.0, 0.1));
    /**
     * The chestplate gets 640 durability and adds 9 armour and 3 toughness.
     */
    public static final DeferredItem<Item> STEAM_CHESTPLATE = ITEMS.registerItem("steam_chestplate", Item::new, p -> armor(p, "steam_chestplate", RarityTier.EPIC, EquipmentSlot.CHEST, STEAM_ASSET, 9.0, 3.0, 0.1));
    /**
     * The leggings get 600 durability and add 7 armour.
     */
    public static final DeferredItem<Item> STEAM_LEGGINGS   = ITEMS.registerItem("steam_leggings",   Item::new, p -> armor(p, "steam_leggings",   RarityTier.EPIC, EquipmentSlot.LEGS,  STEAM_ASSET, 7.0, 3.0, 0.1));
    /**
     * The full Steam set sums to 24 armour, 12 toughness and 0.4 knockback resistance, double the
     * Royal Guard's resistance.
     */
    public static final DeferredItem<Item> STEAM_BOOTS      = ITEMS.registerItem("steam_boots",      Item::new, p -> armor(p, "steam_boots",      RarityTier.EPIC, EquipmentSlot.FEET,  STEAM_ASSET, 4.0, 3.0, 0.1));

    // ── Sky Airship ──
    public static final DeferredItem<AirshipItem> AIRSHIP = ITEMS.registerItem("airship", AirshipItem::new, p -> p.stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.LORE, lore("airship", RarityTier.EPIC)));

    // ── Accessory and shields ──
    public static final DeferredItem<Item> AURORA_AMULET = ITEMS.registerSimpleItem("aurora_amulet",
            p -> p.stacksTo(1).rarity(Rarity.RARE).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, lore("aurora_amulet", RarityTier.RARE)));

    /** Shared offhand shield properties; durability and tier vary per shield. */
    private static Item.Properties shield(Item.Properties p, String name, RarityTier tier, int durability) {
        // Any tier other than RARE becomes Rarity.EPIC. equippableUnswappable fixes the shield to
        // the off hand. BLOCKS_ATTACKS is built through delayedComponent because it resolves the
        // bypass tag from the registry context, and getOrThrow fails there if the tag is missing.
        // The settings are a 0.25-second raise delay and full blocking within a 90-degree arc for
        // every damage type. Hits of 3 or more cost durability: a 5-damage hit takes 1 + 5 = 6.
        return p.durability(durability)
                .rarity(tier == RarityTier.RARE ? Rarity.RARE : Rarity.EPIC)
                .component(DataComponents.LORE, lore(name, tier))
                .equippableUnswappable(EquipmentSlot.OFFHAND)
                .delayedComponent(DataComponents.BLOCKS_ATTACKS, context -> new BlocksAttacks(
                        0.25F, 1.0F, List.of(new BlocksAttacks.DamageReduction(90.0F, Optional.empty(), 0.0F, 1.0F)),
                        new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F),
                        Optional.of(context.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                        Optional.of(SoundEvents.SHIELD_BLOCK), Optional.of(SoundEvents.SHIELD_BREAK)))
                .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK);
    }
    /**
     * Rare shield with 450 uses; like every shield here, it draws its blocking rules from
     * shield().
     */
    public static final DeferredItem<ShieldItem> RUNIC_SHIELD    = ITEMS.registerItem("runic_shield",    ShieldItem::new, p -> shield(p, "runic_shield",    RarityTier.RARE,   450));
    /**
     * Rare, 520 uses.
     */
    public static final DeferredItem<ShieldItem> SUNFORGED_SHIELD = ITEMS.registerItem("sunforged_shield", ShieldItem::new, p -> shield(p, "sunforged_shield", RarityTier.RARE,   520));
    /**
     * Epic, 640 uses.
     */
    public static final DeferredItem<ShieldItem> FROST_SHIELD     = ITEMS.registerItem("frost_shield",     ShieldItem::new, p -> shield(p, "frost_shield",     RarityTier.EPIC,   640));
    /**
     * Epic, and at 900 uses the most durable shield here.
     */
    public static final DeferredItem<ShieldItem> BRASS_AEGIS      = ITEMS.registerItem("brass_aegis",      ShieldItem::new, p -> shield(p, "brass_aegis",      RarityTier.EPIC,   900));

    // ── World-boss trophies ──
    public static final DeferredItem<Item> TROPHY_CASTLE = ITEMS.registerSimpleItem("trophy_castle", p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant()
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).component(DataComponents.LORE, lore("trophy_castle", RarityTier.LEGENDARY)));
    /**
     * Every trophy is single-stack, fire-resistant and glinting with a LEGENDARY badge; only the
     * lore key differs.
     */
    public static final DeferredItem<Item> TROPHY_DESERT = ITEMS.registerSimpleItem("trophy_desert", p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant()
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).component(DataComponents.LORE, lore("trophy_desert", RarityTier.LEGENDARY)));
    /**
     * Same properties as the other trophies.
     */
    public static final DeferredItem<Item> TROPHY_CAVERN = ITEMS.registerSimpleItem("trophy_cavern", p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant()
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).component(DataComponents.LORE, lore("trophy_cavern", RarityTier.LEGENDARY)));
    /**
     * The last trophy; its lore key is elribex.lore.trophy_frozen.
     */
    public static final DeferredItem<Item> TROPHY_FROZEN = ITEMS.registerSimpleItem("trophy_frozen", p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant()
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).component(DataComponents.LORE, lore("trophy_frozen", RarityTier.LEGENDARY)));

    /**
     * Single-stack, epic, and no durability set.
     */
    public static final DeferredItem<StormScepterItem> STORM_SCEPTER =
            ITEMS.registerItem("storm_scepter", StormScepterItem::new, p -> p.stacksTo(1).rarity(Rarity.EPIC)
                    .component(DataComponents.LORE, lore("storm_scepter", RarityTier.EPIC)));

    // ── FISHING — baits, treasure map, egg ──
    public static final DeferredItem<Item> BAIT_WORM = ITEMS.registerSimpleItem("bait_worm",
            p -> p.component(DataComponents.LORE, lore("bait_worm", RarityTier.COMMON)));
    /**
     * Rarity.UNCOMMON names with a RARE badge; the worm bait has neither.
     */
    public static final DeferredItem<Item> BAIT_GOLDEN = ITEMS.registerSimpleItem("bait_golden",
            p -> p.rarity(Rarity.UNCOMMON).component(DataComponents.LORE, lore("bait_golden", RarityTier.RARE)));
    /**
     * Same pairing as BAIT_GOLDEN.
     */
    public static final DeferredItem<Item> BAIT_RUNIC = ITEMS.registerSimpleItem("bait_runic",
            p -> p.rarity(Rarity.UNCOMMON).component(DataComponents.LORE, lore("bait_runic", RarityTier.RARE)));
    /**
     * The highest bait, with a RARE name and an EPIC badge.
     */
    public static final DeferredItem<Item> BAIT_ABYSSAL = ITEMS.registerSimpleItem("bait_abyssal",
            p -> p.rarity(Rarity.RARE).component(DataComponents.LORE, lore("bait_abyssal", RarityTier.EPIC)));
    /**
     * Stacks to 16 and uses the untiered lore form.
     */
    public static final DeferredItem<TreasureMapItem> TREASURE_MAP = ITEMS.registerItem("treasure_map",
            TreasureMapItem::new, p -> p.stacksTo(16).component(DataComponents.LORE, lore("treasure_map")));
    /**
     * Keeps the default stack size. The tab adds it first, outside CATALOG_ORDER.
     */
    public static final DeferredItem<AdventurerEggItem> ADVENTURER_EGG = ITEMS.registerItem("adventurer_egg",
            AdventurerEggItem::new, p -> p.component(DataComponents.LORE, lore("adventurer_egg")));

    /** Drinkable consumable that leaves a glass bottle behind. */
    public static Item.Properties drink(Item.Properties p, String name, RarityTier tier,
                                        int stackSize, MobEffectInstance... effects) {
        // Stack size comes from the caller. List.of copies the varargs into an immutable list and
        // throws if any effect is null; with no effects, drinking applies nothing. The 1.2-second
        // drink with a bottle left behind matches the hand-written potions above.
        return p.stacksTo(stackSize).component(DataComponents.LORE, lore(name, tier))
                .component(DataComponents.CONSUMABLE, Consumable.builder().consumeSeconds(1.2F)
                        .animation(ItemUseAnimation.DRINK).sound(SoundEvents.GENERIC_DRINK)
                        .onConsume(new ApplyStatusEffectsConsumeEffect(List.of(effects)))
                        .build()).usingConvertsTo(Items.GLASS_BOTTLE);
    }

    /**
     * Every id in this mod lives in the "elribex" namespace. The path must be a valid identifier
     * path (lowercase letters, digits, and "_", "-", ".", "/"), or creation throws.
     */
    public static Identifier id(String path) { return Identifier.fromNamespaceAndPath("elribex", path); }

    /** Tier badge + the item's own flavour line. */
    public static ItemLore lore(String id, RarityTier tier) {
        // Two lines: a bold "◆ <tier>" badge in the tier's colour, then the gray italic flavour
        // text under key elribex.lore.<id>. For example, lore("runic_fragment", RarityTier.COMMON)
        // reads elribex.lore.runic_fragment. A missing translation shows the raw key. The tier badge
        // is set apart from the item's Rarity, so the two can differ, as with shadow_essence:
        // Rarity.EPIC with a LEGENDARY badge.
        return new ItemLore(List.of(
                Component.literal("◆ ").append(Component.translatable(tier.nameKey()))
                        .withStyle(tier.color(), ChatFormatting.BOLD),
                Component.translatable("elribex.lore." + id)
                        .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC)));
    }

    /** Flavour-only variant for the untiered items. */
    private static ItemLore lore(String id) {
        // Used by the untiered items (grapple hook, recall charm, Sky City materials, treasure
        // map, egg): a single gray italic line from elribex.lore.<id>, with no badge.
        return new ItemLore(List.of(
                Component.translatable("elribex.lore." + id)
                        .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC)));
    }

    /** Progression order — cheap/early first, bosses next, EPIC and
     *  LEGENDARY endgame last. */
    private static final Supplier<List<DeferredItem<?>>> CATALOG_ORDER = () -> List.of(
        // — RPG: base materials —
        RUNIC_FRAGMENT, HARDENED_LEATHER, ANCIENT_COIN, WILD_HERBS,
        // — RPG: metals, boss drops, class materials —
        SUNFORGED_INGOT, ASTRAL_DUST, EXECUTIONER_TEAR, ROYAL_SEAL,
        SUNSTONE_SHARD, DEEP_CRYSTAL, FROST_SHARD, SHADOW_ESSENCE,
        // — RPG: early gear —
        RUNIC_SWORD, RUNIC_PICKAXE, RUNIC_AXE, RUNIC_SHOVEL,
        RANGER_HOOD, RANGER_TUNIC, RANGER_LEGGINGS, RANGER_BOOTS,
        RUNIC_BREAD, TRAVELER_RATION, HEALING_TONIC, HERBAL_TEA, ADVENTURER_ALE,
        RUNIC_LANTERN, COIN_PILE,
        // — RPG: boss-tier tools/gear —
        SUNFORGED_BLADE, SUNFORGED_WARHAMMER, TWIN_FANGS, RANGER_LONGBOW,
        SUNFORGED_PICKAXE, SUNFORGED_AXE, SUNFORGED_SHOVEL,
        SUNFORGED_HELMET, SUNFORGED_CHESTPLATE, SUNFORGED_LEGGINGS, SUNFORGED_BOOTS,
        HUNTERS_STEW, ASTRAL_FRUIT, POTION_VIGOR, DWARVEN_MEAD, SUNFORGED_BRAZIER,
        // — RPG: EPIC tier —
        SUNFIRE_SCIMITAR, FROSTBITE_BLADE, CRYSTAL_PICKAXE,
        ROYAL_GUARD_HELMET, ROYAL_GUARD_CHESTPLATE, ROYAL_GUARD_LEGGINGS, ROYAL_GUARD_BOOTS,
        ROYAL_FEAST, ELIXIR_SHADOWS, FROST_WARD_POTION, SUN_NECTAR, CRYSTAL_LAMP,
        // — RPG: LEGENDARY tier —
        SHADOW_SWORD, COLOSSUS_HELM, COLOSSUS_AEGIS, COLOSSUS_LEGGINGS, COLOSSUS_BOOTS,
        WIND_BOOTS, WIND_BOW, ARCHMAGE_STAFF, ARCHMAGE_ORB, DEEP_KING_PICKAXE,
        HEROES_ELIXIR, ANCIENT_KINGS_WINE, HERO_STATUE,
        // — Sky events, shields, fishing and trophies —
        SKY_HORN,
        STORM_SHARD, STAR_FRAGMENT, AURORA_ESSENCE, BLOOD_MOON_SIGIL,
        AURORA_AMULET,
        RUNIC_SHIELD, SUNFORGED_SHIELD, FROST_SHIELD, BRASS_AEGIS,
        STORM_SCEPTER,
        BAIT_WORM, BAIT_GOLDEN, BAIT_RUNIC, BAIT_ABYSSAL,
        TROPHY_CASTLE, TROPHY_DESERT, TROPHY_CAVERN, TROPHY_FROZEN,
        // — Sky City: materials → tech → capstones —
        RAW_BRASS, BRASS_INGOT, AETHER_SHARD, SCRAP_METAL,
        STEAM_CORE, AETHER_CIRCUIT, CLOCKWORK_HEART, TITAN_KEY,
        AERONAUT_HARNESS,
        AETHER_PROGRAMMER, MODULE_BLADE, MODULE_PLATING, MODULE_LENS, MODULE_BOOSTER,
        TESLA_GUN, PISTON_HAMMER,
        STEAM_HELMET, STEAM_CHESTPLATE, STEAM_LEGGINGS, STEAM_BOOTS, AIRSHIP);

    /**
     * The icon lambda defers SHADOW_SWORD.get() until the tab is drawn, after the item exists. The
     * title reads the translation key itemGroup.elribex.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ELRIBEX_TAB =
            CREATIVE_MODE_TABS.register("elribex_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.elribex"))
                    .icon(() -> SHADOW_SWORD.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // output.accept takes any item-like, so a DeferredItem works without
                        // get(). The order of accept calls is the order shown in the tab, and the
                        // tab rejects the same stack added twice.
                        output.accept(ADVENTURER_EGG); output.accept(TREASURE_MAP);
                        // Spawn eggs, then abilities, then the curated progression
                        // catalogue, then the remaining content registries.
                        output.accept(AUTOMATON_SPAWN_EGG.get());
                        // Each spawn egg is added on its own, before the abilities and the
                        // catalogue.
                        output.accept(DRONE_SPAWN_EGG.get());
                        // Foreman egg, between the drone and prisoner eggs.
                        output.accept(FOREMAN_SPAWN_EGG.get());
                        // Last of the four spawn eggs.
                        output.accept(PRISONER_SPAWN_EGG.get());
                        // The two ability items come right after the eggs, ahead of the
                        // progression catalogue.
                        output.accept(GRAPPLE_HOOK); output.accept(RECALL_CHARM);
                        // CATALOG_ORDER.get() builds a fresh list on each tab rebuild. Its entries
                        // must not repeat anything added above or below.
                        for (var item : CATALOG_ORDER.get()) output.accept(item.get());
                        // The lists from other content classes are added after this class's items,
                        // in their own iteration order.
                        for (var item : CreatureContent.ITEMS) output.accept(item.get());
                        // Sky City block items follow the creature content.
                        for (var item : SkyCityBlocks.ITEMS) output.accept(item.get());
                        // Decor block items come last, so anything in them appears at the very end
                        // of the tab.
                        for (var item : SkyDecorBlocks.ITEMS) output.accept(item.get());
                    })
                    .build());
}
