// Stand-in for Minecraft's fluid list: only what the mod calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", false);
    public static final Fluid WATER = new Fluid("water", true);
    public static final Fluid FLOWING_WATER = new Fluid("flowing_water", false);
    public static final Fluid LAVA = new Fluid("lava", true);
    public static final Fluid FLOWING_LAVA = new Fluid("flowing_lava", false);

    private Fluids() {}
}
