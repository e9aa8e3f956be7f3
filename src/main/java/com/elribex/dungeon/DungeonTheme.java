/*
 * Describes each of the six dungeon themes by nine block states, a lowercase id, a builder
 * difficulty and a signature item. The id is the key under which DungeonSites saves a theme's site
 * and the suffix of its translation key, and byId turns that id back into a theme.
 */
package com.elribex.dungeon;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;

import java.util.Locale;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block palette, difficulty and signature material of each themed dungeon.
 */
public enum DungeonTheme {
    /**
     * Constructor arguments follow a fixed order: wall, wall accent, wall special, floor, pillar,
     * light, decor A, decor B, stairs.
     */
    CASTLE(Blocks.STONE_BRICKS.defaultBlockState(), Blocks.MOSSY_STONE_BRICKS.defaultBlockState(),
            Blocks.CRACKED_STONE_BRICKS.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState(),
            Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), Blocks.LANTERN.defaultBlockState(),
            Blocks.BOOKSHELF.defaultBlockState(), Blocks.COBWEB.defaultBlockState(),
            Blocks.STONE_BRICK_STAIRS.defaultBlockState()),
    DESERT(Blocks.CUT_SANDSTONE.defaultBlockState(), Blocks.CHISELED_SANDSTONE.defaultBlockState(),
            Blocks.RED_SANDSTONE.defaultBlockState(), Blocks.SMOOTH_SANDSTONE.defaultBlockState(),
            Blocks.CHISELED_RED_SANDSTONE.defaultBlockState(), Blocks.LANTERN.defaultBlockState(),
            Blocks.POTTED_CACTUS.defaultBlockState(), Blocks.POTTED_DEAD_BUSH.defaultBlockState(),
            Blocks.SMOOTH_SANDSTONE_STAIRS.defaultBlockState()),
    CAVERN(Blocks.COBBLESTONE.defaultBlockState(), Blocks.MOSSY_COBBLESTONE.defaultBlockState(),
            Blocks.COAL_ORE.defaultBlockState(), Blocks.STONE.defaultBlockState(),
            Blocks.COPPER_ORE.defaultBlockState(), Blocks.LANTERN.defaultBlockState(),
            Blocks.COBWEB.defaultBlockState(), Blocks.HANGING_ROOTS.defaultBlockState(),
            Blocks.COBBLESTONE_STAIRS.defaultBlockState()),
    /**
     * FROZEN uses blue ice for both its wall accent and its pillar, and ice for both its floor and
     * its second decoration.
     */
    FROZEN(Blocks.PACKED_ICE.defaultBlockState(), Blocks.BLUE_ICE.defaultBlockState(),
            Blocks.SNOW_BLOCK.defaultBlockState(), Blocks.ICE.defaultBlockState(),
            Blocks.BLUE_ICE.defaultBlockState(), Blocks.SOUL_LANTERN.defaultBlockState(),
            Blocks.STAINED_GLASS.lightBlue().defaultBlockState(), Blocks.ICE.defaultBlockState(),
            Blocks.QUARTZ_STAIRS.defaultBlockState()),
    INFERNAL(Blocks.NETHER_BRICKS.defaultBlockState(), Blocks.RED_NETHER_BRICKS.defaultBlockState(),
            Blocks.CRACKED_NETHER_BRICKS.defaultBlockState(), Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(),
            Blocks.CHISELED_NETHER_BRICKS.defaultBlockState(), Blocks.LANTERN.defaultBlockState(),
            Blocks.MAGMA_BLOCK.defaultBlockState(), Blocks.GILDED_BLACKSTONE.defaultBlockState(),
            Blocks.NETHER_BRICK_STAIRS.defaultBlockState()),
    VOID(Blocks.END_STONE_BRICKS.defaultBlockState(), Blocks.PURPUR_BLOCK.defaultBlockState(),
            Blocks.CRYING_OBSIDIAN.defaultBlockState(), Blocks.OBSIDIAN.defaultBlockState(),
            Blocks.PURPUR_PILLAR.defaultBlockState(), Blocks.END_ROD.defaultBlockState(),
            Blocks.STAINED_GLASS.purple().defaultBlockState(), Blocks.AMETHYST_CLUSTER.defaultBlockState(),
            Blocks.PURPUR_STAIRS.defaultBlockState());

    private final BlockState wall;
    private final BlockState wallAccent;
    private final BlockState wallSpecial;
    private final BlockState floor;
    private final BlockState pillar;
    private final BlockState light;
    private final BlockState decorA;
    private final BlockState decorB;
    private final BlockState stairs;

    DungeonTheme(BlockState wall, BlockState wallAccent, BlockState wallSpecial, BlockState floor,
                 BlockState pillar, BlockState light, BlockState decorA, BlockState decorB, BlockState stairs) {
        this.wall = wall;
        this.wallAccent = wallAccent;
        this.wallSpecial = wallSpecial;
        this.floor = floor;
        this.pillar = pillar;
        this.light = light;
        this.decorA = decorA;
        this.decorB = decorB;
        this.stairs = stairs;
    }

    public BlockState wall() {return wall;}

    public BlockState wallAccent() {return wallAccent;}

    public BlockState wallSpecial() {return wallSpecial;}

    public BlockState floor() {return floor;}

    public BlockState pillar() {return pillar;}

    public BlockState light() {return light;}

    public BlockState decorA() {return decorA;}

    public BlockState decorB() {return decorB;}

    public BlockState stairs() {return stairs;}

    /**
     * Lowercasing with Locale.ROOT keeps the id independent of the default locale; INFERNAL
     * becomes "infernal".
     */
    public String id() {return name().toLowerCase(Locale.ROOT);}

    /** Difficulty level handed to the dungeon builder. */
    public int difficulty() {
        // The switch has no default branch, so a new constant will not compile until it gets a
        // difficulty here; FROZEN is the easiest at 2, INFERNAL and VOID the hardest at 4.
        return switch (this) {
            case CASTLE, DESERT, CAVERN -> 3;
            case FROZEN -> 2;
            case INFERNAL, VOID -> 4;
        };
    }

    /**
     * A linear, case-sensitive scan over every constant; "Castle" or an unknown id returns null,
     * which callers must handle.
     */
    public static DungeonTheme byId(String id) {
        for (var t : values()) if (t.id().equals(id)) return t;
        return null;
    }

    /** The material item tied to this theme. */
    public Item signatureMaterial() {
        // Also covers every constant with no default; CASTLE, DESERT, CAVERN and FROZEN take their
        // items from ModItems, INFERNAL and VOID from CreatureContent.
        return switch (this) {
            case CASTLE -> ModItems.ROYAL_SEAL.get();
            case DESERT -> ModItems.SUNSTONE_SHARD.get();
            case CAVERN -> ModItems.DEEP_CRYSTAL.get();
            case FROZEN -> ModItems.FROST_SHARD.get();
            case INFERNAL -> CreatureContent.EMBER_HEART.get();
            case VOID -> CreatureContent.VOID_SHARD.get();
        };
    }
}
