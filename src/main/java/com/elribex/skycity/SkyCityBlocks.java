/*
 * Declares the sky city's blocks and registers each one through ModBlocks.BLOCKS with a shared
 * preset of properties. The block helper also registers a simple BlockItem under the same name and
 * records it in ITEMS. ITEMS must therefore stay declared above the block fields: static
 * initialisers run in source order, and it would otherwise still be null when the first block is
 * made. SKY_PORTAL calls registerBlock directly, so it has no item, cannot be broken because its
 * strength is -1, and pistons cannot move it.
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
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Building blocks of the sky city; {@link #ITEMS} collects their BlockItems.
 */
public final class SkyCityBlocks {
    /** BlockItems for every block here, in registration order. */
    public static final List<DeferredItem<BlockItem>> ITEMS = new ArrayList<>();

    private SkyCityBlocks() {
    }

    // --- plating ---
    public static final DeferredBlock<Block> BRASS_PLATING = block("brass_plating", Block::new, metal(MapColor.GOLD));
    public static final DeferredBlock<Block> RIVETED_BRASS = block("riveted_brass", Block::new, metal(MapColor.GOLD));
    public static final DeferredBlock<Block> RUSTED_PLATING = block("rusted_plating", Block::new, metal(MapColor.TERRACOTTA_ORANGE));

    // --- masonry ---
    public static final DeferredBlock<Block> SOOT_BRICKS = block("soot_bricks", Block::new, masonry());
    public static final DeferredBlock<Block> CRACKED_SOOT_BRICKS = block("cracked_soot_bricks", Block::new, masonry());
    public static final DeferredBlock<Block> PIPE_WALL = block("pipe_wall", Block::new, masonry());

    // --- machinery ---
    public static final DeferredBlock<RotatedPillarBlock> VENTILATION_DUCT = block(
            "ventilation_duct", RotatedPillarBlock::new, metal(MapColor.METAL));
    public static final DeferredBlock<SteamVentBlock> STEAM_VENT = block(
            "steam_vent", SteamVentBlock::new, metal(MapColor.TERRACOTTA_ORANGE));
    /**
     * noOcclusion is chained after the metal preset, so the pipe keeps metal's colour, strength
     * and sound but does not hide the faces of blocks behind it.
     */
    public static final DeferredBlock<PipeBlock> COPPER_PIPE = block(
            "copper_pipe", PipeBlock::new, p -> metal(MapColor.GOLD).apply(p).noOcclusion());
    /**
     * The view-blocking test returns false for every state and position, on top of the metal
     * preset and noOcclusion.
     */
    public static final DeferredBlock<TransparentBlock> BRASS_GRATE = block(
            "brass_grate", TransparentBlock::new,
            p -> metal(MapColor.GOLD).apply(p).noOcclusion().isViewBlocking((s, l, pos, box) -> false));
    public static final DeferredBlock<Block> BRASS_GEAR_BLOCK = block("brass_gear_block", Block::new, metal(MapColor.GOLD));
    /**
     * Unlike the presets, this glass sets no tool requirement. It returns false for view blocking,
     * suffocation and redstone conduction in every state, so entities inside it do not suffocate
     * and it does not pass redstone power along.
     */
    public static final DeferredBlock<TransparentBlock> GRIMY_GLASS = block(
            "grimy_glass", TransparentBlock::new,
            p -> p.strength(0.4F).sound(SoundType.GLASS).noOcclusion()
                    .isViewBlocking((s, l, pos, box) -> false)
                    .isSuffocating((s, l, pos) -> false)
                    .isRedstoneConductor((s, l, pos) -> false));

    // --- furnishings ---
    public static final DeferredBlock<Block> COBBLED_STREET = block("cobbled_street", Block::new, masonry());
    public static final DeferredBlock<Block> STREET_TILES = block("street_tiles", Block::new, masonry());
    /**
     * The shape is 6×9×6 pixels (x and z 5..11, y 0..9). DESTROY breaks it instead of letting
     * pistons push it.
     */
    public static final DeferredBlock<DecorBlock> GAS_LAMP = block(
            "gas_lamp", p -> new DecorBlock(p, Block.box(5, 0, 5, 11, 9, 11)), p -> p.strength(1.0F)
            .sound(SoundType.LANTERN).lightLevel(s -> 15).noOcclusion().pushReaction(PushReaction.DESTROY));

    /**
     * Skyrock differs from the masonry preset in colour and in a lower hardness, 1.8 against 2.0,
     * but has the same resistance of 6.0.
     */
    public static final DeferredBlock<Block> SKYROCK = block("skyrock", Block::new, p -> p.mapColor(MapColor.COLOR_PURPLE).strength(1.8F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops());
    /**
     * strength with a single value sets both hardness and resistance to 1.2. With no tool
     * requirement, it drops when broken by hand.
     */
    public static final DeferredBlock<Block> SKYROCK_MOSS = block("skyrock_moss", Block::new, p -> p.mapColor(MapColor.COLOR_CYAN).strength(1.2F).sound(SoundType.MOSS));

    // Bounds the portal interior (see PortalActivation).
    public static final DeferredBlock<Block> CLOCKWORK_FRAME = block(
            "clockwork_frame",
            Block::new,
            p -> metal(MapColor.METAL).apply(p).strength(8.0F, 1200.0F));

    // Opened by a Hero Statue (see PortalActivation); registered without a BlockItem.
    public static final DeferredBlock<SkyPortalBlock> SKY_PORTAL = ModBlocks.BLOCKS.registerBlock(
            "sky_portal",
            SkyPortalBlock::new,
            p -> p.noCollision().strength(-1.0F).sound(SoundType.GLASS)
                    .lightLevel(s -> 12).noLootTable().pushReaction(PushReaction.BLOCK));

    /**
     * Registers the block, then a BlockItem bound to the same DeferredBlock, so ITEMS keeps the
     * blocks' order of registration. It returns the block for the field.
     */
    private static <B extends Block> DeferredBlock<B> block(
            String name,
            Function<BlockBehaviour.Properties, B> factory,
            UnaryOperator<BlockBehaviour.Properties> properties) {
        DeferredBlock<B> block = ModBlocks.BLOCKS.registerBlock(name, factory, properties);
        ITEMS.add(ModItems.ITEMS.registerSimpleBlockItem(name, block));
        return block;
    }

    /**
     * Hardness 3.0, resistance 6.0, copper sounds, and drops only with the correct tool. Callers
     * may chain more calls after apply. CLOCKWORK_FRAME does this, and its strength(8.0F, 1200.0F)
     * replaces these values because the later setter wins.
     */
    private static UnaryOperator<BlockBehaviour.Properties> metal(MapColor color) {
        return p -> p.mapColor(color).strength(3.0F, 6.0F).sound(SoundType.COPPER).requiresCorrectToolForDrops();
    }

    /**
     * Black on maps, hardness 2.0, resistance 6.0, stone sounds, and drops only with the correct
     * tool.
     */
    private static UnaryOperator<BlockBehaviour.Properties> masonry() {
        return p -> p.mapColor(MapColor.COLOR_BLACK).strength(2.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops();
    }

    /**
     * Has no body, but calling it initialises the class, which runs every field registration
     * above.
     */
    public static void init() {
    }
}
