// Stand-in for Minecraft's map colour: only what the mod calls.
package net.minecraft.world.level.material;

/**
 * Only the colour value is kept; Minecraft's colours also carry an id.
 */
public final class MapColor {
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public static final MapColor GOLD = new MapColor(0xFAEE4D);
    public static final MapColor DIAMOND = new MapColor(0x5CDBD5);
    public static final MapColor COLOR_CYAN = new MapColor(0x4C7F99);
    public static final MapColor COLOR_PURPLE = new MapColor(0x7F3FB2);
    public static final MapColor COLOR_BROWN = new MapColor(0x664C33);
    public static final MapColor COLOR_RED = new MapColor(0x993333);
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
    public static final MapColor TERRACOTTA_ORANGE = new MapColor(0x9F5224);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
