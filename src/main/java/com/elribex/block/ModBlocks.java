package com.elribex.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's block register and its RPG decor blocks; their items live in ModItems and their auras
 * in {@link DecorAuras}. The sky city and creature blocks register here from their own classes.
 * Nothing in this class may load ModItems or CreatureContent: they load it.
 */
public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("elribex");

    private ModBlocks() {
    }

    /** The shapes are in 1/16 block units, centred on the floor. */
    public static final DeferredBlock<DecorBlock> RUNIC_LANTERN = BLOCKS.registerBlock("runic_lantern",
            p -> new DecorBlock(p, Block.box(5, 0, 5, 11, 9, 11)),
            p -> p.mapColor(MapColor.COLOR_CYAN).strength(1.5f).sound(SoundType.LANTERN)
                    .lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noOcclusion());
    public static final DeferredBlock<DecorBlock> COIN_PILE = BLOCKS.registerBlock("coin_pile",
            p -> new DecorBlock(p, Block.box(2, 0, 2, 14, 4, 14)),
            p -> p.mapColor(MapColor.GOLD).strength(1.0f).sound(SoundType.METAL).noOcclusion());
    public static final DeferredBlock<DecorBlock> SUNFORGED_BRAZIER = BLOCKS.registerBlock("sunforged_brazier",
            p -> new DecorBlock(p, Block.box(2, 0, 2, 14, 12, 14)),
            p -> p.mapColor(MapColor.GOLD).strength(3.0f, 6.0f).sound(SoundType.METAL)
                    .lightLevel(s -> 15).noOcclusion());
    public static final DeferredBlock<DecorBlock> CRYSTAL_LAMP = BLOCKS.registerBlock("crystal_lamp",
            p -> new DecorBlock(p, Block.box(4, 0, 4, 12, 14, 12)),
            p -> p.mapColor(MapColor.DIAMOND).strength(1.5f).sound(SoundType.GLASS)
                    .lightLevel(s -> 15).noOcclusion());
    public static final DeferredBlock<DecorBlock> HERO_STATUE = BLOCKS.registerBlock("hero_statue",
            p -> new DecorBlock(p, Block.box(3, 0, 3, 13, 16, 13)),
            p -> p.mapColor(MapColor.STONE).strength(3.0f, 6.0f).sound(SoundType.STONE).noOcclusion());
}
