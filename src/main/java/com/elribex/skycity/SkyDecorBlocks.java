/*
 * Registers the Sky City's decorative blocks, each paired with a simple block item of the same
 * name. Every field goes through block(), which registers on the shared ModBlocks and ModItems
 * registers and also appends the item handle to ITEMS. Block properties come from small preset
 * lambdas, and with() chains an extra tweak onto a preset. All registration happens while the
 * static fields initialise in textual order, so the class must be loaded before the registers
 * fire, which the empty init() does.
 */
package com.elribex.skycity;

import com.elribex.block.DecorBlock;
import com.elribex.block.ModBlocks;
import com.elribex.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Ordinary decorative blocks for the Sky City, each registered together with a simple block item.
 */
public final class SkyDecorBlocks {

    /**
     * This must stay declared above every DeferredBlock field. Static fields initialise top to
     * bottom, and block() adds to this list, so a later declaration would leave it null at that
     * point and class loading would fail.
     */
    public static final List<DeferredItem<BlockItem>> ITEMS = new ArrayList<>();

    private SkyDecorBlocks() {
    }

    // --- Brass ---
    public static final DeferredBlock<Block> CUT_BRASS = block("cut_brass", Block::new, metal(MapColor.GOLD));
    public static final DeferredBlock<Block> BRASS_TILES = block("brass_tiles", Block::new, metal(MapColor.GOLD));
    public static final DeferredBlock<RotatedPillarBlock> BRASS_PILLAR = block("brass_pillar", RotatedPillarBlock::new,
            metal(MapColor.GOLD));
    /**
     * The base state is read inside the factory lambda, so CUT_BRASS.get() runs only when the
     * register builds this block, not while fields initialise. CUT_BRASS is registered just above.
     */
    public static final DeferredBlock<StairBlock> BRASS_STAIRS = block("brass_stairs",
            p -> new StairBlock(SkyDecorBlocks.CUT_BRASS.get().defaultBlockState(), p), metal(MapColor.GOLD));
    public static final DeferredBlock<SlabBlock> BRASS_SLAB = block("brass_slab", SlabBlock::new, metal(MapColor.GOLD));
    /**
     * The door and trapdoor reuse the copper block set type for their sounds and opening
     * behaviour. noOcclusion is chained after the metal preset so the thin panels do not hide
     * neighbouring faces.
     */
    public static final DeferredBlock<DoorBlock> BRASS_DOOR = block("brass_door",
            p -> new DoorBlock(BlockSetType.COPPER, p), with(metal(MapColor.GOLD), p -> p.noOcclusion()));
    public static final DeferredBlock<TrapDoorBlock> BRASS_TRAPDOOR = block("brass_trapdoor",
            p -> new TrapDoorBlock(BlockSetType.COPPER, p), with(metal(MapColor.GOLD), p -> p.noOcclusion()));

    // --- Patinated copper ---
    public static final DeferredBlock<Block> PATINA_PLATING = block("patina_plating", Block::new, metal(MapColor.COLOR_CYAN));
    public static final DeferredBlock<Block> PATINA_RIVETED = block("patina_riveted", Block::new, metal(MapColor.COLOR_CYAN));
    public static final DeferredBlock<Block> PATINA_TILES = block("patina_tiles", Block::new, metal(MapColor.COLOR_CYAN));

    // --- Steel ---
    public static final DeferredBlock<Block> STEEL_PLATING = block("steel_plating", Block::new, metal(MapColor.METAL));
    public static final DeferredBlock<Block> BOLTED_STEEL = block("bolted_steel", Block::new, metal(MapColor.METAL));
    public static final DeferredBlock<RotatedPillarBlock> STEEL_BEAM = block("steel_beam", RotatedPillarBlock::new, metal(MapColor.METAL));
    /**
     * Grates use their own preset instead of metal(), which makes them see-through and
     * non-suffocating.
     */
    public static final DeferredBlock<TransparentBlock> STEEL_GRATE = block("steel_grate", TransparentBlock::new, grate());
    public static final DeferredBlock<StairBlock> STEEL_STAIRS = block("steel_stairs",
            p -> new StairBlock(SkyDecorBlocks.STEEL_PLATING.get().defaultBlockState(), p), metal(MapColor.METAL));
    public static final DeferredBlock<SlabBlock> STEEL_SLAB = block("steel_slab", SlabBlock::new, metal(MapColor.METAL));
    /**
     * Same metal preset as the other steel blocks, plus noOcclusion, since PipeBlock is not a full
     * cube.
     */
    public static final DeferredBlock<PipeBlock> STEEL_PIPE = block("steel_pipe", PipeBlock::new,
            with(metal(MapColor.METAL), p -> p.noOcclusion()));

    // --- Rusted steel ---
    public static final DeferredBlock<Block> RUSTED_RIVETED = block("rusted_riveted", Block::new, metal(MapColor.TERRACOTTA_ORANGE));
    public static final DeferredBlock<TransparentBlock> RUSTED_GRATE = block("rusted_grate", TransparentBlock::new, grate());

    // --- Soot brick masonry ---
    public static final DeferredBlock<Block> CHISELED_SOOT_BRICKS = block("chiseled_soot_bricks", Block::new, masonry());
    /**
     * The stair copies its base state from SkyCityBlocks.SOOT_BRICKS, a block held in a different
     * class but registered on the same ModBlocks register.
     */
    public static final DeferredBlock<StairBlock> SOOT_BRICK_STAIRS = block("soot_brick_stairs",
            p -> new StairBlock(SkyCityBlocks.SOOT_BRICKS.get().defaultBlockState(), p), masonry());
    public static final DeferredBlock<SlabBlock> SOOT_BRICK_SLAB = block("soot_brick_slab", SlabBlock::new, masonry());
    /**
     * Walls add forceSolidOn on top of the masonry preset. The skyrock wall below does the same
     * with the stone preset.
     */
    public static final DeferredBlock<WallBlock> SOOT_BRICK_WALL = block("soot_brick_wall", WallBlock::new,
            with(masonry(), p -> p.forceSolidOn()));

    // --- Skyrock ---
    public static final DeferredBlock<Block> SKYROCK_BRICKS = block("skyrock_bricks", Block::new, stone());
    public static final DeferredBlock<Block> POLISHED_SKYROCK = block("polished_skyrock", Block::new, stone());
    public static final DeferredBlock<Block> SKYROCK_TILES = block("skyrock_tiles", Block::new, stone());
    public static final DeferredBlock<Block> CHISELED_SKYROCK = block("chiseled_skyrock", Block::new, stone());
    public static final DeferredBlock<StairBlock> SKYROCK_BRICK_STAIRS = block("skyrock_brick_stairs",
            p -> new StairBlock(SkyDecorBlocks.SKYROCK_BRICKS.get().defaultBlockState(), p), stone());
    public static final DeferredBlock<SlabBlock> SKYROCK_BRICK_SLAB = block("skyrock_brick_slab", SlabBlock::new, stone());
    public static final DeferredBlock<WallBlock> SKYROCK_BRICK_WALL = block("skyrock_brick_wall", WallBlock::new,
            with(stone(), p -> p.forceSolidOn()));

    // --- Glass and lights ---
    public static final DeferredBlock<IronBarsBlock> AMBER_GLASS_PANE = block("amber_glass_pane", IronBarsBlock::new, glass());
    public static final DeferredBlock<TransparentBlock> PORTHOLE = block("porthole", TransparentBlock::new, glass());
    /**
     * Block.box works in sixteenths of a block, so the lantern's shape is 6 wide, 6 deep and 9
     * tall, centred horizontally from x and z 5 to 11. The shape is passed to DecorBlock alongside
     * the light preset with noOcclusion.
     */
    public static final DeferredBlock<DecorBlock> AETHER_LANTERN = block("aether_lantern",
            p -> new DecorBlock(p, Block.box(5, 0, 5, 11, 9, 11)), with(light(), p -> p.noOcclusion()));
    public static final DeferredBlock<Block> AETHER_LAMP = block("aether_lamp", Block::new, light());
    public static final DeferredBlock<TeslaCoilBlock> TESLA_COIL = block("tesla_coil", TeslaCoilBlock::new,
            with(light(), p -> p.noOcclusion()));

    // --- Props ---
    public static final DeferredBlock<Block> CLOCK_FACE = block("clock_face", Block::new, metal(MapColor.GOLD));
    public static final DeferredBlock<Block> BOILER = block("boiler", Block::new, metal(MapColor.TERRACOTTA_ORANGE));
    public static final DeferredBlock<Block> VALVE_PANEL = block("valve_panel", Block::new, masonry());
    /**
     * The control panel is the only prop on the machine preset, which is metal-like but glows at
     * light level 7.
     */
    public static final DeferredBlock<Block> CONTROL_PANEL = block("control_panel", Block::new, machine());
    public static final DeferredBlock<Block> STEAM_ENGINE = block("steam_engine", Block::new, metal(MapColor.METAL));
    public static final DeferredBlock<SmokestackBlock> SMOKESTACK = block("smokestack", SmokestackBlock::new, masonry());
    public static final DeferredBlock<Block> FAN_VENT = block("fan_vent", Block::new, metal(MapColor.METAL));
    public static final DeferredBlock<Block> CRATE = block("crate", Block::new, wood());
    public static final DeferredBlock<Block> BLUEPRINT_SHELF = block("blueprint_shelf", Block::new, wood());
    public static final DeferredBlock<Block> AIRSHIP_CANVAS = block("airship_canvas", Block::new, cloth());

    // --- Ore ---
    public static final DeferredBlock<Block> BRASS_ORE = block("brass_ore", Block::new, ore(0));
    public static final DeferredBlock<Block> AETHER_ORE = block("aether_ore", Block::new, ore(7));

    // --- Helpers ---

    private static <B extends Block> DeferredBlock<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
            UnaryOperator<BlockBehaviour.Properties> props) {
        // The same name is used for both the block and its item, so the item id always matches the
        // block id. The returned handle is a deferred reference that only resolves once the
        // register has run.
        DeferredBlock<B> block = ModBlocks.BLOCKS.registerBlock(name, factory, props);
        // Collecting each item handle here means ITEMS lists every block item in this class, in
        // declaration order.
        ITEMS.add(ModItems.ITEMS.registerSimpleBlockItem(name, block));
        return block;
    }

    /** Applies an extra step after a base property set. */
    private static UnaryOperator<BlockBehaviour.Properties> with(UnaryOperator<BlockBehaviour.Properties> base,
            UnaryOperator<BlockBehaviour.Properties> extra) {
        // The base runs first and the extra step second, so the extra can override base settings.
        // For example, with(metal(GOLD), p -> p.noOcclusion()) first sets the gold colour,
        // strength 3/6 and copper sound, then turns occlusion off.
        return p -> extra.apply(base.apply(p));
    }

    private static UnaryOperator<BlockBehaviour.Properties> metal(MapColor color) {
        // strength(3.0f, 6.0f) sets a destroy time of 3 and an explosion resistance of 6.
        // requiresCorrectToolForDrops means breaking it by hand drops nothing.
        return p -> p.mapColor(color).strength(3.0f, 6.0f).sound(SoundType.COPPER)
                .requiresCorrectToolForDrops();
    }

    private static UnaryOperator<BlockBehaviour.Properties> grate() {
        // Returning false from isViewBlocking and isSuffocating lets players see through a grate
        // and stand inside one without taking suffocation damage. noOcclusion keeps neighbouring
        // faces rendered.
        return p -> p.mapColor(MapColor.METAL).strength(3.0f, 6.0f).sound(SoundType.COPPER_GRATE)
                .requiresCorrectToolForDrops().noOcclusion()
                .isViewBlocking((s, l, pos, box) -> false)
                .isSuffocating((s, l, pos) -> false);
    }

    private static UnaryOperator<BlockBehaviour.Properties> masonry() {
        return p -> p.mapColor(MapColor.COLOR_BLACK).strength(2.0f, 6.0f).sound(SoundType.STONE)
                .requiresCorrectToolForDrops();
    }

    private static UnaryOperator<BlockBehaviour.Properties> stone() {
        // Stone blocks are a little softer than masonry (1.8 against 2.0 destroy time) but share
        // the explosion resistance of 6.
        return p -> p.mapColor(MapColor.COLOR_PURPLE).strength(1.8f, 6.0f).sound(SoundType.TUFF_BRICKS)
                .requiresCorrectToolForDrops();
    }

    private static UnaryOperator<BlockBehaviour.Properties> glass() {
        // The single-argument strength sets both destroy time and explosion resistance to 0.6. No
        // tool requirement is added, so glass blocks drop when broken by hand.
        return p -> p.strength(0.6f).sound(SoundType.GLASS).noOcclusion()
                .isViewBlocking((s, l, pos, box) -> false)
                .isSuffocating((s, l, pos) -> false)
                .isRedstoneConductor((s, l, pos) -> false);
    }

    private static UnaryOperator<BlockBehaviour.Properties> light() {
        // The light level is 15 in every block state. PushReaction.DESTROY makes a piston break
        // these blocks instead of moving them.
        return p -> p.mapColor(MapColor.DIAMOND).strength(1.5f).sound(SoundType.LANTERN)
                .lightLevel(s -> 15).pushReaction(PushReaction.DESTROY);
    }

    private static UnaryOperator<BlockBehaviour.Properties> machine() {
        return p -> p.mapColor(MapColor.METAL).strength(3.0f, 6.0f).sound(SoundType.COPPER)
                .lightLevel(s -> 7).requiresCorrectToolForDrops();
    }

    /**
     * Wood and cloth add no tool requirement, so they drop when broken by hand. Wood's explosion
     * resistance of 3 is lower than the metal blocks' 6.
     */
    private static UnaryOperator<BlockBehaviour.Properties> wood() {
        return p -> p.mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD);
    }

    private static UnaryOperator<BlockBehaviour.Properties> cloth() {
        return p -> p.mapColor(MapColor.COLOR_RED).strength(0.8f).sound(SoundType.WOOL);
    }

    private static UnaryOperator<BlockBehaviour.Properties> ore(int light) {
        // The light parameter is captured by the lambda, so each ore() call yields a preset with
        // its own fixed level. Explosion resistance is 3, lower than the metal blocks' 6.
        return p -> p.mapColor(MapColor.COLOR_PURPLE).strength(3.0f, 3.0f).sound(SoundType.STONE)
                .requiresCorrectToolForDrops().lightLevel(s -> light);
    }

    /** Forces static init. */
    public static void init() {
    }
}
