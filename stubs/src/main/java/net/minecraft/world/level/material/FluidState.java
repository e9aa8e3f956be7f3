// Stand-in for Minecraft's fluid state: only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * createLegacyBlock gives a plain default block even for flowing fluids, since no amount is kept.
 */
public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
    public boolean isSource() { return fluid.isSource() && !isEmpty(); }
    public boolean is(Fluid other) { return fluid == other; }
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(fluid).is(tag); }

    public BlockState createLegacyBlock() {
        if (fluid == Fluids.WATER || fluid == Fluids.FLOWING_WATER) return Blocks.WATER.defaultBlockState();
        if (fluid == Fluids.LAVA || fluid == Fluids.FLOWING_LAVA) return Blocks.LAVA.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }
}
