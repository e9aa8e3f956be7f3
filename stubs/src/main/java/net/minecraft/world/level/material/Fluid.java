// Stand-in for Minecraft's fluid: a named kind, source or flowing.
package net.minecraft.world.level.material;

/**
 * Each fluid holds exactly one state, made in its constructor.
 */
public class Fluid {
    private final String name;
    private final boolean source;
    private final FluidState state;

    public Fluid(String name, boolean source) {
        this.name = name;
        this.source = source;
        this.state = new FluidState(this);
    }

    public String getName() { return name; }
    public boolean isSource() { return source; }
    public FluidState defaultFluidState() { return state; }

    @Override
    public String toString() { return name; }
}
