// Stand-in for Minecraft's entity interpolation handler: only what the mod calls.
package net.minecraft.world.entity;

public class InterpolationHandler {
    protected final Entity entity;
    protected final int steps;

    public InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }
}
