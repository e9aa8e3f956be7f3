// Stand-in for Minecraft's linear interpolation handler: only what the mod calls.
package net.minecraft.world.entity;

public class LinearInterpolationHandler extends InterpolationHandler {
    private LinearInterpolationHandler(Entity entity, int steps) { super(entity, steps); }

    public static InterpolationHandler create(Entity entity, int steps) { return new LinearInterpolationHandler(entity, steps); }
}
