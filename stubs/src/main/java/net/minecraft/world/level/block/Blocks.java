// Stand-in for Minecraft's vanilla block list: only the blocks the mod names.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    /**
     * Each block made by b() is a plain Block with one state, even where the game's has
     * properties, as the anvil, barrel, grass block and blast furnace do.
     */
    public static final Block AMETHYST_CLUSTER = b("amethyst_cluster"), ANVIL = b("anvil"), AZALEA = b("azalea"), BARREL = b("barrel"),
            BLACKSTONE = b("blackstone"), BLAST_FURNACE = b("blast_furnace"), BLUE_ICE = b("blue_ice"),
            BOOKSHELF = b("bookshelf"), CAULDRON = b("cauldron"), CHISELED_NETHER_BRICKS = b("chiseled_nether_bricks"),
            CHISELED_RED_SANDSTONE = b("chiseled_red_sandstone"), CHISELED_SANDSTONE = b("chiseled_sandstone"),
            CHISELED_STONE_BRICKS = b("chiseled_stone_bricks"), CLAY = b("clay"), COAL_ORE = b("coal_ore"),
            COPPER_ORE = b("copper_ore"), CRACKED_NETHER_BRICKS = b("cracked_nether_bricks"),
            CRACKED_STONE_BRICKS = b("cracked_stone_bricks"), CRAFTING_TABLE = b("crafting_table"),
            CRIMSON_FENCE = b("crimson_fence"), CRYING_OBSIDIAN = b("crying_obsidian"),
            CUT_SANDSTONE = b("cut_sandstone"), DEEPSLATE = b("deepslate"), DIRT = b("dirt"), END_ROD = b("end_rod"),
            END_STONE = b("end_stone"), END_STONE_BRICKS = b("end_stone_bricks"),
            FLOWERING_AZALEA = b("flowering_azalea"), GILDED_BLACKSTONE = b("gilded_blackstone"),
            GOLD_BLOCK = b("gold_block"), GRASS_BLOCK = b("grass_block"), ICE = b("ice"),
            MAGMA_BLOCK = b("magma_block"), MOSSY_COBBLESTONE = b("mossy_cobblestone"),
            MOSSY_STONE_BRICKS = b("mossy_stone_bricks"), MOSS_BLOCK = b("moss_block"), MUD = b("mud"),
            NETHER_WART_BLOCK = b("nether_wart_block"), OBSIDIAN = b("obsidian"), PACKED_ICE = b("packed_ice"),
            POLISHED_ANDESITE = b("polished_andesite"), POLISHED_BLACKSTONE_BRICKS = b("polished_blackstone_bricks"),
            POTTED_CACTUS = b("potted_cactus"), POTTED_DEAD_BUSH = b("potted_dead_bush"),
            RED_NETHER_BRICKS = b("red_nether_bricks"), RED_SANDSTONE = b("red_sandstone"), SAND = b("sand"),
            SHROOMLIGHT = b("shroomlight"), SMITHING_TABLE = b("smithing_table"), SNOW_BLOCK = b("snow_block"),
            SPRUCE_FENCE = b("spruce_fence"), SPRUCE_PLANKS = b("spruce_planks"), STONE = b("stone"),
            WARPED_FENCE = b("warped_fence"), CRIMSON_NYLIUM = b("crimson_nylium"), NETHERRACK = b("netherrack"),
            SOUL_SOIL = b("soul_soil"), WARPED_NYLIUM = b("warped_nylium");
    public static final Block COBBLESTONE = b("cobblestone"), NETHER_BRICKS = b("nether_bricks"), PURPUR_BLOCK = b("purpur_block"),
            SMOOTH_SANDSTONE = b("smooth_sandstone"), STONE_BRICKS = b("stone_bricks"),
            QUARTZ_BLOCK = b("quartz_block");
    /**
     * Water, lava, snow and fire are plain blocks with no state properties here, unlike the game's
     * liquid, snow-layer and fire blocks; both campfires give light whatever their state, while
     * the game's only light when lit.
     */
    public static final Block AIR = reg("air", new Block(p().noCollision().replaceable(), Fluids.EMPTY, true)),
            CAVE_AIR = reg("cave_air", new Block(p().noCollision().replaceable(), Fluids.EMPTY, true)),
            VOID_AIR = reg("void_air", new Block(p().noCollision().replaceable(), Fluids.EMPTY, true)),
            WATER = reg("water", new Block(p().noCollision().replaceable(), Fluids.WATER, false)),
            LAVA = reg("lava", new Block(p().noCollision().replaceable().lightLevel(s -> 15), Fluids.LAVA, false)),
            LIGHT = reg("light", new LightBlock(p().noCollision().replaceable().lightLevel(s -> s.getValue(LightBlock.LEVEL)))),
            SNOW = b("snow", p().replaceable()),
            COBWEB = b("cobweb", p().noCollision()),
            FIRE = b("fire", p().noCollision().replaceable()),
            SOUL_FIRE = b("soul_fire", p().noCollision().replaceable()),
            HANGING_ROOTS = b("hanging_roots", p().noCollision().replaceable()),
            CAMPFIRE = reg("campfire", new CampfireBlock(p().lightLevel(s -> 15))),
            SOUL_CAMPFIRE = reg("soul_campfire", new CampfireBlock(p().lightLevel(s -> 10))),
            CHEST = reg("chest", new ChestBlock(p())),
            LADDER = reg("ladder", new LadderBlock(p())),
            LANTERN = reg("lantern", new LanternBlock(p().lightLevel(s -> 15))),
            SOUL_LANTERN = reg("soul_lantern", new LanternBlock(p().lightLevel(s -> 10))),
            FLOWERING_AZALEA_LEAVES = reg("flowering_azalea_leaves", new LeavesBlock(p().noOcclusion())),
            SPRUCE_LOG = reg("spruce_log", new RotatedPillarBlock(p())),
            CRIMSON_STEM = reg("crimson_stem", new RotatedPillarBlock(p())),
            PURPUR_PILLAR = reg("purpur_pillar", new RotatedPillarBlock(p())),
            HAY_BLOCK = reg("hay_block", new RotatedPillarBlock(p())),
            IRON_CHAIN = reg("iron_chain", new RotatedPillarBlock(p())),
            OAK_SIGN = reg("oak_sign", new StandingSignBlock(p())),
            IRON_BARS = reg("iron_bars", new IronBarsBlock(p().noOcclusion())),
            BASALT = reg("basalt", new RotatedPillarBlock(p()));
    public static final Block COBBLESTONE_STAIRS = reg("cobblestone_stairs", new StairBlock(COBBLESTONE.defaultBlockState(), p())),
            NETHER_BRICK_STAIRS = reg("nether_brick_stairs", new StairBlock(NETHER_BRICKS.defaultBlockState(), p())),
            PURPUR_STAIRS = reg("purpur_stairs", new StairBlock(PURPUR_BLOCK.defaultBlockState(), p())),
            SMOOTH_SANDSTONE_STAIRS = reg("smooth_sandstone_stairs", new StairBlock(SMOOTH_SANDSTONE.defaultBlockState(), p())),
            STONE_BRICK_STAIRS = reg("stone_brick_stairs", new StairBlock(STONE_BRICKS.defaultBlockState(), p())),
            QUARTZ_STAIRS = reg("quartz_stairs", new StairBlock(QUARTZ_BLOCK.defaultBlockState(), p()));
    public static final Dyed WOOL = dyed("wool", p());
    public static final Dyed CARPET = dyed("carpet", p());
    public static final Dyed STAINED_GLASS = dyed("stained_glass", p().noOcclusion());

    // The game's own block tags (its data), for the blocks named here: tools, spawn ground, sand, ores, logs, leaves.
    static {
        // These tags are bound once when the class loads, so no data reload is needed or applied;
        // in the game they come from data packs.
        for (Block b : new Block[] {STONE, COBBLESTONE, DEEPSLATE, NETHERRACK, END_STONE, COAL_ORE, COPPER_ORE}) tag(b, "mineable/pickaxe");
        for (Block b : new Block[] {DIRT, GRASS_BLOCK}) tag(b, "mineable/shovel");
        tag(GRASS_BLOCK, "animals_spawnable_on");
        tag(SAND, "sand");
        tag(COAL_ORE, "coal_ores");
        tag(COPPER_ORE, "copper_ores");
        tag(SPRUCE_LOG, "logs");
        tag(FLOWERING_AZALEA_LEAVES, "leaves");
    }

    private Blocks() {}

    private static void tag(Block block, String tag) {
        BuiltInRegistries.BLOCK.wrapAsHolder(block).bindTag(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(tag)));
    }

    private static Properties p() { return Properties.of(); }

    private static Block b(String name) { return reg(name, new Block(p())); }

    private static Block b(String name, Properties p) { return reg(name, new Block(p)); }

    private static Block reg(String name, Block block) {
        BY_NAME.put(name, block);
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
        return block;
    }

    private static Dyed dyed(String kind, Properties p) {
        return new Dyed(b("white_" + kind, p), b("orange_" + kind, p), b("red_" + kind, p), b("light_blue_" + kind, p),
                b("purple_" + kind, p));
    }

    /**
     * Only five colours exist for each dyed kind, where the game has sixteen.
     */
    public record Dyed(Block white, Block orange, Block red, Block lightBlue, Block purple) {}
}
