// Stand-in for Minecraft's ray cast settings: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext context;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext context) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.context = context;
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, entity == null ? CollisionContext.empty() : CollisionContext.of(entity));
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Block block() { return block; }
    public Fluid fluid() { return fluid; }
    public CollisionContext context() { return context; }

    /**
     * Minecraft also has VISUAL and FALLDAMAGE_RESETTING shape modes.
     */
    public enum Block { COLLIDER, OUTLINE }

    /**
     * Minecraft also has a WATER mode.
     */
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
