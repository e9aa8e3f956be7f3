// Stand-in for Minecraft's block shape, kept as one box in block units: only what the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final AABB box;

    public VoxelShape(AABB box) { this.box = box; }

    public AABB bounds() { return box; }

    public boolean isEmpty() { return box == null; }
}
