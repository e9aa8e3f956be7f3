// Stand-in for Minecraft's vanilla items: only those the mod names, registered under their vanilla ids.
package net.minecraft.world.item;

import java.util.function.Function;
import java.util.function.UnaryOperator;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air");
    /**
     * Foods such as apple, bread and the cooked meats get no food or consumable component here,
     * unlike the game, so their stacks cannot be eaten through Item.use.
     */
    public static final Item APPLE = register("apple");
    public static final Item ARROW = register("arrow", ArrowItem::new, p -> p);
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item BONE = register("bone");
    public static final Item BONE_MEAL = register("bone_meal");
    public static final Item BOOKSHELF = register("bookshelf");
    public static final Item BOW = register("bow", BowItem::new, p -> p.durability(384));
    public static final Item BOWL = register("bowl");
    public static final Item BREAD = register("bread");
    public static final Item BROWN_MUSHROOM = register("brown_mushroom");
    public static final Item CAMPFIRE = register("campfire");
    public static final Item CARROT = register("carrot");
    public static final Item CHORUS_FRUIT = register("chorus_fruit");
    public static final Item COD = register("cod");
    public static final Item COMPASS = register("compass");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item COOKED_CHICKEN = register("cooked_chicken");
    public static final Item COOKED_MUTTON = register("cooked_mutton");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus");
    /**
     * Crossbow, trident and ender pearl are plain Item instances here, not the game's dedicated
     * item classes, so they have none of their special use behaviour.
     */
    public static final Item CROSSBOW = register("crossbow", Item::new, p -> p.durability(465));
    public static final Item DIAMOND = register("diamond");
    /**
     * Axes, swords and armour here carry durability only; unlike the game, they have no attack
     * modifiers, tool component or equippable component, so isCorrectToolForDrops is false for
     * them and armour has nothing that lets it be worn.
     */
    public static final Item DIAMOND_AXE = register("diamond_axe", Item::new, p -> p.durability(1561));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", Item::new, p -> p.durability(429));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", Item::new, p -> p.durability(528));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", Item::new, p -> p.durability(363));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", Item::new, p -> p.durability(495));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", Item::new, p -> p.pickaxe(ToolMaterial.DIAMOND, 1.0F, -2.8F));
    public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, p -> p.durability(1561));
    public static final Item DIRT = register("dirt");
    public static final Item EMERALD = register("emerald");
    /**
     * Rarity stays COMMON here, whereas the game gives this item epic rarity.
     */
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    public static final Item ENDER_EYE = register("ender_eye");
    public static final Item ENDER_PEARL = register("ender_pearl", Item::new, p -> p.stacksTo(16));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
    public static final Item FEATHER = register("feather");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item FIRE_CHARGE = register("fire_charge");
    public static final Item FISHING_ROD = register("fishing_rod", FishingRodItem::new, p -> p.durability(64));
    public static final Item FURNACE = register("furnace");
    public static final Item GHAST_TEAR = register("ghast_tear");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item GLASS_PANE = register("glass_pane");
    public static final Item GLOWSTONE = register("glowstone");
    public static final Item GLOW_BERRIES = register("glow_berries");
    public static final Item GOAT_HORN = register("goat_horn", Item::new, p -> p.stacksTo(1));
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item GOLDEN_HELMET = register("golden_helmet", Item::new, p -> p.durability(77));
    public static final Item GOLDEN_SWORD = register("golden_sword", Item::new, p -> p.durability(32));
    public static final Item GOLD_BLOCK = register("gold_block");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea");
    public static final Item HONEY_BOTTLE = register("honey_bottle", Item::new, p -> p.stacksTo(16));
    public static final Item INK_SAC = register("ink_sac");
    public static final Item IRON_AXE = register("iron_axe", Item::new, p -> p.durability(250));
    public static final Item IRON_BOOTS = register("iron_boots", Item::new, p -> p.durability(195));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", Item::new, p -> p.durability(240));
    public static final Item IRON_HELMET = register("iron_helmet", Item::new, p -> p.durability(165));
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item IRON_LEGGINGS = register("iron_leggings", Item::new, p -> p.durability(225));
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item IRON_SWORD = register("iron_sword", Item::new, p -> p.durability(250));
    public static final Item LEATHER = register("leather");
    public static final Item LEATHER_BOOTS = register("leather_boots", Item::new, p -> p.durability(65));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", Item::new, p -> p.durability(80));
    public static final Item LEATHER_HELMET = register("leather_helmet", Item::new, p -> p.durability(55));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", Item::new, p -> p.durability(75));
    public static final Item MACE = register("mace", Item::new, p -> p.durability(500));
    public static final Item MAGMA_CREAM = register("magma_cream");
    public static final Item MELON_SLICE = register("melon_slice");
    public static final Item NAME_TAG = register("name_tag");
    public static final Item NAUTILUS_SHELL = register("nautilus_shell");
    /**
     * Netherite items are not fire resistant in this stub, unlike the game.
     */
    public static final Item NETHERITE_AXE = register("netherite_axe", Item::new, p -> p.durability(2031));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", Item::new, p -> p.durability(481));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", Item::new, p -> p.durability(592));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", Item::new, p -> p.durability(407));
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", Item::new, p -> p.durability(555));
    public static final Item NETHERITE_SCRAP = register("netherite_scrap");
    public static final Item NETHERITE_SWORD = register("netherite_sword", Item::new, p -> p.durability(2031));
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item PISTON = register("piston");
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals");
    public static final Item PRISMARINE_SHARD = register("prismarine_shard");
    public static final Item PUFFERFISH = register("pufferfish");
    public static final Item REDSTONE = register("redstone");
    public static final Item RED_MUSHROOM = register("red_mushroom");
    public static final Item SADDLE = register("saddle", Item::new, p -> p.stacksTo(1));
    public static final Item SALMON = register("salmon");
    public static final Item SHEARS = register("shears", Item::new, p -> p.durability(238));
    public static final Item SHIELD = register("shield", ShieldItem::new, p -> p.durability(336));
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item SMOOTH_QUARTZ = register("smooth_quartz");
    public static final Item SNOWBALL = register("snowball", Item::new, p -> p.stacksTo(16));
    public static final Item SOUL_TORCH = register("soul_torch");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item SPRUCE_PLANKS = register("spruce_planks");
    public static final Item SPRUCE_SLAB = register("spruce_slab");
    public static final Item STICK = register("stick");
    public static final Item STONECUTTER = register("stonecutter");
    public static final Item STRING = register("string");
    public static final Item SUGAR = register("sugar");
    public static final Item SUGAR_CANE = register("sugar_cane");
    public static final Item SWEET_BERRIES = register("sweet_berries");
    public static final Item TORCH = register("torch");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", Item::new, p -> p.stacksTo(1));
    public static final Item TRIDENT = register("trident", Item::new, p -> p.durability(250));
    public static final Item TROPICAL_FISH = register("tropical_fish");
    public static final Item WARPED_FUNGUS = register("warped_fungus");
    public static final Item WHEAT = register("wheat");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Dyed WOOL = new Dyed(register("white_wool"));

    private Items() {
    }

    private static Item register(String name) {
        return register(name, Item::new, p -> p);
    }

    /**
     * Each name, block names included, becomes a plain Item or the given subclass and never the
     * game's BlockItem; a block of the same name is only linked through ITEM_BY_BLOCK, where the
     * first item seen is kept.
     */
    private static Item register(String name, Function<Item.Properties, Item> factory, UnaryOperator<Item.Properties> properties) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Item item = factory.apply(properties.apply(new Item.Properties()));
        BuiltInRegistries.ITEM.register(id, item);
        Block block = Blocks.BY_NAME.get(name);
        if (block != null) Block.ITEM_BY_BLOCK.putIfAbsent(block, item);
        return item;
    }

    public record Dyed(Item white) {
    }
}
