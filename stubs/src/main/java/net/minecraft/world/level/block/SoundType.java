// Stand-in for Minecraft's block sound set: only what the mod calls.
package net.minecraft.world.level.block;

/**
 * Only a name; Minecraft's sound type holds volume, pitch and sound events.
 */
public record SoundType(String name) {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType MOSS = new SoundType("moss");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType COPPER_GRATE = new SoundType("copper_grate");
    public static final SoundType TUFF_BRICKS = new SoundType("tuff_bricks");
}
