/*
 * Declares the creature-related game content as static fields whose initializers register blocks
 * into ModBlocks.BLOCKS, items into ModItems.ITEMS and a bleeding mob effect into the local
 * EFFECTS register. Nothing is registered until the class is initialized, which calling init()
 * triggers, and the fields then run top to bottom, so ITEMS and EFFECTS must stay declared above
 * the fields that use them. Every item goes through add(), which also appends it to ITEMS and
 * gives other code one list in declaration order. Block items are tied to the block holders
 * declared here, and spawn eggs resolve ModCreatures entity types inside their property lambdas.
 */
package com.elribex.creature;

import com.elribex.block.ModBlocks;
import com.elribex.item.ModItems;
import com.elribex.item.RarityTier;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registration bundle for the creature content. */
public final class CreatureContent {

    /**
     * Not instantiable; all content lives in static fields that register themselves when the class
     * initializes.
     */
    private CreatureContent() {}

    /** Static init registers the deferreds into their parent registers. */
    public static void init() {}

    // ===== Mob effects =====
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "elribex");

    // ===== Blocks =====
    public static final DeferredBlock<SpikeTrapBlock> SPIKE_TRAP = ModBlocks.BLOCKS.registerBlock(
            "spike_trap", SpikeTrapBlock::new,
            p -> p.mapColor(MapColor.WOOD).strength(1.0f).sound(SoundType.WOOD).noOcclusion());

    /**
     * The light function ignores the block state, so every jar state emits level 12, and
     * noOcclusion keeps neighbouring faces from being culled against the jar.
     */
    public static final DeferredBlock<FireflyJarBlock> FIREFLY_JAR = ModBlocks.BLOCKS.registerBlock(
            "firefly_jar", FireflyJarBlock::new,
            p -> p.strength(0.3f).sound(SoundType.GLASS).lightLevel(s -> 12).noOcclusion());

    /**
     * Like the other two blocks, noOcclusion stops adjacent faces being culled, and a strength of
     * 0.2 makes the bedroll break almost at once.
     */
    public static final DeferredBlock<BedrollBlock> BEDROLL = ModBlocks.BLOCKS.registerBlock(
            "bedroll", BedrollBlock::new,
            p -> p.mapColor(MapColor.COLOR_BROWN).strength(0.2f).sound(SoundType.WOOL).noOcclusion());

    // ===== Items (registered in a deterministic order) =====
    public static final List<DeferredItem<?>> ITEMS = new ArrayList<>();

    /**
     * Appends the holder to ITEMS and hands the same holder back, so a register call can be
     * wrapped inline in a field initializer. Because static fields initialize in declaration
     * order, ITEMS follows the order the fields appear in this class. Nothing stops the same
     * holder being added twice.
     */
    private static <T extends net.minecraft.world.item.Item> DeferredItem<T> add(DeferredItem<T> item) {
        ITEMS.add(item);
        return item;
    }

    /**
     * Shared path for plain crafting materials: a simple item whose vanilla rarity follows the
     * tier and whose lore comes from ModItems.lore. COMMON and RARE map to their vanilla namesakes
     * and any other tier falls through to EPIC. For example, material("antler_handle",
     * RarityTier.RARE) yields Rarity.RARE.
     */
    private static DeferredItem<net.minecraft.world.item.Item> material(String name, RarityTier tier) {
        return add(ModItems.ITEMS.registerSimpleItem(name, p -> p
                .rarity(tier == RarityTier.COMMON ? Rarity.COMMON : tier == RarityTier.RARE ? Rarity.RARE : Rarity.EPIC)
                .component(DataComponents.LORE, ModItems.lore(name, tier))));
    }

    // --- Materials ---
    public static final DeferredItem<net.minecraft.world.item.Item> HEDGEHOG_QUILL = material("hedgehog_quill", RarityTier.COMMON);
    public static final DeferredItem<net.minecraft.world.item.Item> ANTLER = material("antler", RarityTier.COMMON);
    public static final DeferredItem<net.minecraft.world.item.Item> GLOW_DUST = material("glow_dust", RarityTier.COMMON);
    public static final DeferredItem<net.minecraft.world.item.Item> SOFT_FUR = material("soft_fur", RarityTier.COMMON);
    /**
     * Built by hand rather than through material() because it stacks to 16 and leaves a glass
     * bottle in the grid when used in a recipe. With no rarity call it keeps the default rarity.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> SNAIL_MUCUS = add(ModItems.ITEMS.registerSimpleItem("snail_mucus",
            p -> p.stacksTo(16).craftRemainder(net.minecraft.world.item.Items.GLASS_BOTTLE)
                    .component(DataComponents.LORE, ModItems.lore("snail_mucus", RarityTier.COMMON))));
    public static final DeferredItem<net.minecraft.world.item.Item> SNAIL_SHELL = material("snail_shell", RarityTier.COMMON);

    // --- Slime hunter ---
    public static final DeferredItem<SlimeFinderItem> SLIME_FINDER = add(ModItems.ITEMS.registerItem("slime_finder", SlimeFinderItem::new,
            p -> p.stacksTo(1).component(DataComponents.LORE, ModItems.lore("slime_finder", RarityTier.RARE))));

    // --- Food ---
    public static final DeferredItem<net.minecraft.world.item.Item> VENISON = add(ModItems.ITEMS.registerSimpleItem("venison", p ->
            p.food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3f).build())));
    /**
     * Saturation is nutrition times the modifier times two, so the raw cut gives 3 × 0.3 × 2 = 1.8
     * and the cooked one 8 × 0.9 × 2 = 14.4. Unlike most items here, neither food item carries a
     * lore component.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> COOKED_VENISON = add(ModItems.ITEMS.registerSimpleItem("cooked_venison", p ->
            p.food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.9f).build())));

    // --- Crafting ingredients ---
    public static final DeferredItem<net.minecraft.world.item.Item> GLUE = material("glue", RarityTier.COMMON);
    public static final DeferredItem<net.minecraft.world.item.Item> ANTLER_HANDLE = material("antler_handle", RarityTier.RARE);

    // --- Fishing + archery ---
    public static final DeferredItem<CreatureTools.BarbedRodItem> BARBED_ROD = add(ModItems.ITEMS.registerItem("barbed_rod", CreatureTools.BarbedRodItem::new,
            p -> p.durability(128).rarity(Rarity.RARE).component(DataComponents.LORE, ModItems.lore("barbed_rod", RarityTier.RARE))));
    /**
     * Arrow items only get lore here; their behaviour comes from the CreatureArrows item classes.
     */
    public static final DeferredItem<CreatureArrows.BarbedArrowItem> BARBED_ARROW = add(ModItems.ITEMS.registerItem("barbed_arrow", CreatureArrows.BarbedArrowItem::new,
            p -> p.component(DataComponents.LORE, ModItems.lore("barbed_arrow", RarityTier.COMMON))));
    public static final DeferredItem<CreatureArrows.FlareArrowItem> FLARE_ARROW = add(ModItems.ITEMS.registerItem("flare_arrow", CreatureArrows.FlareArrowItem::new,
            p -> p.component(DataComponents.LORE, ModItems.lore("flare_arrow", RarityTier.COMMON))));
    public static final DeferredItem<CreatureTools.HuntingHornItem> HUNTING_HORN = add(ModItems.ITEMS.registerItem("hunting_horn", CreatureTools.HuntingHornItem::new,
            p -> p.stacksTo(1).rarity(Rarity.RARE).component(DataComponents.LORE, ModItems.lore("hunting_horn", RarityTier.RARE))));

    // --- Consumables + armor ---
    public static final DeferredItem<net.minecraft.world.item.Item> NIGHT_VISION_VIAL = add(ModItems.ITEMS.registerSimpleItem("night_vision_vial", p ->
            ModItems.drink(p, "night_vision_vial", RarityTier.COMMON, 16,
                    new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.NIGHT_VISION, 1800, 0))));
    /**
     * armor() builds the base properties, then attributes() sets the whole modifier component, so
     * the list below is what the boots carry. It repeats the 2 armor and 0.2 knockback resistance
     * passed to armor(), so change both places together. All four modifiers apply only in the feet
     * slot and each needs its own id. The 3.0 added to safe fall distance means fall damage starts
     * three blocks later than without the boots.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> GRIP_BOOTS = add(ModItems.ITEMS.registerSimpleItem("grip_boots", p ->
            ModItems.armor(p, "grip_boots", RarityTier.RARE, EquipmentSlot.FEET,
                            ModItems.equipment("grip"), 2, 0, 0.2)
                    // Ice grip (movement efficiency) + soft landings.
                    .attributes(net.minecraft.world.item.component.ItemAttributeModifiers.builder()
                            .add(Attributes.ARMOR, new AttributeModifier(ModItems.id("grip_boots_armor"),
                                    2, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(ModItems.id("grip_boots_kb"),
                                    0.2, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.MOVEMENT_EFFICIENCY, new AttributeModifier(ModItems.id("grip_boots_grip"),
                                    1.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .add(Attributes.SAFE_FALL_DISTANCE, new AttributeModifier(ModItems.id("grip_boots_fall"),
                                    3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.FEET)
                            .build())));

    // --- Block items ---
    public static final DeferredItem<BlockItem> SPIKE_TRAP_ITEM = add(ModItems.ITEMS.registerSimpleBlockItem("spike_trap", SPIKE_TRAP,
            p -> p.component(DataComponents.LORE, ModItems.lore("spike_trap", RarityTier.COMMON))));
    /**
     * Block items reuse the block's name and take its holder, so placing the item places that
     * block. The lore is set on the item only.
     */
    public static final DeferredItem<BlockItem> FIREFLY_JAR_ITEM = add(ModItems.ITEMS.registerSimpleBlockItem("firefly_jar", FIREFLY_JAR,
            p -> p.component(DataComponents.LORE, ModItems.lore("firefly_jar", RarityTier.COMMON))));
    public static final DeferredItem<BlockItem> BEDROLL_ITEM = add(ModItems.ITEMS.registerSimpleBlockItem("bedroll", BEDROLL,
            p -> p.stacksTo(1).component(DataComponents.LORE, ModItems.lore("bedroll", RarityTier.RARE))));

    // ===== Nether biome content =====
    public static final DeferredBlock<NetherGear.CoolingCrustBlock> COOLING_CRUST = ModBlocks.BLOCKS.registerBlock(
            "cooling_crust", NetherGear.CoolingCrustBlock::new,
            p -> p.mapColor(MapColor.COLOR_BLACK).strength(0.5f).sound(SoundType.BASALT)
                    .lightLevel(s -> 6).noLootTable());

    /**
     * COOLING_CRUST above glows at level 6 in every state and has no loot table, so breaking it
     * drops nothing. The materials here go through material() like the overworld ones.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> FIRE_SCALE = material("fire_scale", RarityTier.RARE);
    public static final DeferredItem<net.minecraft.world.item.Item> GOLDEN_CARAPACE = material("golden_carapace", RarityTier.RARE);
    /**
     * fireResistant keeps the dropped item from burning in fire or lava. Like snail mucus, it
     * stacks to 16 and returns a glass bottle after crafting.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> EMBER_GEL = add(ModItems.ITEMS.registerSimpleItem("ember_gel",
            p -> p.stacksTo(16).craftRemainder(net.minecraft.world.item.Items.GLASS_BOTTLE).fireResistant()
                    .component(DataComponents.LORE, ModItems.lore("ember_gel", RarityTier.RARE))));
    public static final DeferredItem<net.minecraft.world.item.Item> ASH_WOOL = material("ash_wool", RarityTier.COMMON);
    public static final DeferredItem<net.minecraft.world.item.Item> MAGMA_SHARD = add(ModItems.ITEMS.registerSimpleItem("magma_shard",
            p -> p.rarity(Rarity.EPIC).fireResistant()
                    .component(DataComponents.LORE, ModItems.lore("magma_shard", RarityTier.EPIC))));
    public static final DeferredItem<net.minecraft.world.item.Item> EMBER_HEART = add(ModItems.ITEMS.registerSimpleItem("ember_heart",
            p -> p.rarity(Rarity.EPIC).fireResistant()
                    .component(DataComponents.LORE, ModItems.lore("ember_heart", RarityTier.EPIC))));
    /**
     * Vanilla Rarity stops at EPIC, so the trophy pairs EPIC name colouring with LEGENDARY lore.
     * The glint override forces the enchantment shimmer without any enchantment.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> TROPHY_INFERNAL = add(ModItems.ITEMS.registerSimpleItem("trophy_infernal",
            p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant()
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, ModItems.lore("trophy_infernal", RarityTier.LEGENDARY))));

    public static final DeferredItem<net.minecraft.world.item.Item> EMBER_TALISMAN = add(ModItems.ITEMS.registerSimpleItem("ember_talisman",
            p -> p.stacksTo(1).rarity(Rarity.RARE).fireResistant()
                    .component(DataComponents.LORE, ModItems.lore("ember_talisman", RarityTier.RARE))));
    /**
     * Needs a lambda instead of a constructor reference because the compass also takes its
     * landmark set and a translation key. END_COMPASS below builds the same class with the End
     * set.
     */
    public static final DeferredItem<NetherGear.LandmarkCompassItem> NETHER_COMPASS = add(ModItems.ITEMS.registerItem("nether_compass",
            p -> new NetherGear.LandmarkCompassItem(p, NetherGear.NETHER_LANDMARKS, "elribex.compass.nether"),
            p -> p.stacksTo(1).rarity(Rarity.RARE).fireResistant()
                    .component(DataComponents.LORE, ModItems.lore("nether_compass", RarityTier.RARE))));
    public static final DeferredItem<NetherGear.GelGrenadeItem> GEL_GRENADE = add(ModItems.ITEMS.registerItem("gel_grenade",
            NetherGear.GelGrenadeItem::new,
            p -> p.stacksTo(16).component(DataComponents.LORE, ModItems.lore("gel_grenade", RarityTier.COMMON))));
    public static final DeferredItem<NetherGear.AshCloakItem> ASH_CLOAK = add(ModItems.ITEMS.registerItem("ash_cloak",
            NetherGear.AshCloakItem::new,
            p -> ModItems.armor(p, "ash_cloak", RarityTier.RARE, EquipmentSlot.CHEST,
                    ModItems.equipment("ash"), 4, 0, 0f).fireResistant()));
    public static final DeferredItem<net.minecraft.world.item.Item> LAVA_WALKER_BOOTS = add(ModItems.ITEMS.registerSimpleItem("lava_walker_boots",
            p -> ModItems.armor(p, "lava_walker_boots", RarityTier.EPIC, EquipmentSlot.FEET,
                    ModItems.equipment("lava_walker"), 3, 1, 0f).fireResistant()));

    // ===== End biome content =====
    public static final DeferredItem<net.minecraft.world.item.Item> SHADOW_FRAGMENT = add(ModItems.ITEMS.registerSimpleItem("shadow_fragment",
            p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, ModItems.lore("shadow_fragment", RarityTier.EPIC))));
    public static final DeferredItem<net.minecraft.world.item.Item> VOID_SHARD = add(ModItems.ITEMS.registerSimpleItem("void_shard",
            p -> p.rarity(Rarity.EPIC).component(DataComponents.LORE, ModItems.lore("void_shard", RarityTier.EPIC))));
    /**
     * Same pattern as the infernal trophy: EPIC rarity, forced glint and LEGENDARY lore, even
     * though this item is not from the Nether.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> TROPHY_VOID = add(ModItems.ITEMS.registerSimpleItem("trophy_void",
            p -> p.stacksTo(1).rarity(Rarity.EPIC).fireResistant()
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
                    .component(DataComponents.LORE, ModItems.lore("trophy_void", RarityTier.LEGENDARY))));

    /**
     * Plain End materials go through material(), so the RARE tier gives Rarity.RARE.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> VOID_MEMBRANE = material("void_membrane", RarityTier.RARE);
    public static final DeferredItem<net.minecraft.world.item.Item> STELLAR_ESSENCE = material("stellar_essence", RarityTier.RARE);
    /**
     * The glider and sail are plain items with no behaviour in this class; like the other
     * equipment here, they stack to one.
     */
    public static final DeferredItem<net.minecraft.world.item.Item> VOID_GLIDER = add(ModItems.ITEMS.registerSimpleItem("void_glider",
            p -> p.stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.LORE, ModItems.lore("void_glider", RarityTier.EPIC))));
    public static final DeferredItem<net.minecraft.world.item.Item> VOID_SAIL = add(ModItems.ITEMS.registerSimpleItem("void_sail",
            p -> p.stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.LORE, ModItems.lore("void_sail", RarityTier.EPIC))));
    public static final DeferredItem<EndGear.StablePearlItem> STABLE_PEARL = add(ModItems.ITEMS.registerItem("stable_pearl", EndGear.StablePearlItem::new,
            p -> p.stacksTo(16).component(DataComponents.LORE, ModItems.lore("stable_pearl", RarityTier.RARE))));
    public static final DeferredItem<NetherGear.LandmarkCompassItem> END_COMPASS = add(ModItems.ITEMS.registerItem("end_compass",
            p -> new NetherGear.LandmarkCompassItem(p, NetherGear.END_LANDMARKS, "elribex.compass.end"),
            p -> p.stacksTo(1).rarity(Rarity.RARE).component(DataComponents.LORE, ModItems.lore("end_compass", RarityTier.RARE))));
    public static final DeferredItem<net.minecraft.world.item.Item> SHADOW_RING = add(ModItems.ITEMS.registerSimpleItem("shadow_ring",
            p -> p.stacksTo(1).rarity(Rarity.EPIC).component(DataComponents.LORE, ModItems.lore("shadow_ring", RarityTier.EPIC))));

    // ===== Spawn eggs =====
    public static final DeferredItem<SpawnEggItem> HEDGEHOG_SPAWN_EGG = add(ModItems.ITEMS.registerItem("hedgehog_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.HEDGEHOG.get())));
    /**
     * Each spawn egg calls get() on its entity type inside the properties lambda, so the lookup
     * happens when the item register runs that lambda, not while this class initializes.
     */
    public static final DeferredItem<SpawnEggItem> DEER_SPAWN_EGG = add(ModItems.ITEMS.registerItem("deer_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.DEER.get())));
    public static final DeferredItem<SpawnEggItem> CAPYBARA_SPAWN_EGG = add(ModItems.ITEMS.registerItem("capybara_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.CAPYBARA.get())));
    public static final DeferredItem<SpawnEggItem> GIANT_SNAIL_SPAWN_EGG = add(ModItems.ITEMS.registerItem("giant_snail_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.GIANT_SNAIL.get())));
    public static final DeferredItem<SpawnEggItem> FIREFLIES_SPAWN_EGG = add(ModItems.ITEMS.registerItem("fireflies_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.FIREFLIES.get())));
    public static final DeferredItem<SpawnEggItem> ASH_SALAMANDER_SPAWN_EGG = add(ModItems.ITEMS.registerItem("ash_salamander_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.ASH_SALAMANDER.get())));
    public static final DeferredItem<SpawnEggItem> GOLDEN_SCARAB_SPAWN_EGG = add(ModItems.ITEMS.registerItem("golden_scarab_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.GOLDEN_SCARAB.get())));
    public static final DeferredItem<SpawnEggItem> ASH_SHEEP_SPAWN_EGG = add(ModItems.ITEMS.registerItem("ash_sheep_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.ASH_SHEEP.get())));
    public static final DeferredItem<SpawnEggItem> EMBER_JELLY_SPAWN_EGG = add(ModItems.ITEMS.registerItem("ember_jelly_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.EMBER_JELLY.get())));
    public static final DeferredItem<SpawnEggItem> PIGLIN_MERCHANT_SPAWN_EGG = add(ModItems.ITEMS.registerItem("piglin_merchant_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.PIGLIN_MERCHANT.get())));
    public static final DeferredItem<SpawnEggItem> VOID_RAY_SPAWN_EGG = add(ModItems.ITEMS.registerItem("void_ray_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.VOID_RAY.get())));
    public static final DeferredItem<SpawnEggItem> ASTRAL_JELLY_SPAWN_EGG = add(ModItems.ITEMS.registerItem("astral_jelly_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.ASTRAL_JELLY.get())));
    public static final DeferredItem<SpawnEggItem> SHULKLING_SPAWN_EGG = add(ModItems.ITEMS.registerItem("shulkling_spawn_egg", SpawnEggItem::new,
            p -> p.spawnEgg(ModCreatures.SHULKLING.get())));

    // ===== Bleeding effect =====
    public static class BleedingEffect extends MobEffect {
        /**
         * Counts as harmful; the hex value is the effect's colour, used for its particles.
         */
        public BleedingEffect() { super(MobEffectCategory.HARMFUL, 0x9A1010); }

        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity mob, int amplifier) {
            // Each application deals 1 point (half a heart) of generic damage through the
            // server-side hurt call. The amount is the same at every amplifier, which only changes
            // how often this runs.
            mob.hurtServer(level, mob.damageSources().generic(), 1.0f);
            // Returning true keeps the effect active; false would remove it before its duration
            // ends.
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
            // Each amplifier level halves the interval. Level 0 gives 20 ticks (1 damage per
            // second), 1 gives 10, 2 gives 5, 3 gives 2, 4 gives 1, and at 5 the shift reaches 0.
            int interval = 20 >> amplifier;
            // The interval <= 0 check returns true before the modulo, so high amplifiers bleed
            // every tick instead of dividing by zero.
            return interval <= 0 || tickCount % interval == 0;
        }
    }

    /**
     * Registers into EFFECTS under "bleeding"; the holder only resolves once that register has
     * been processed.
     */
    public static final DeferredHolder<MobEffect, MobEffect> BLEEDING =
            EFFECTS.register("bleeding", BleedingEffect::new);
}
