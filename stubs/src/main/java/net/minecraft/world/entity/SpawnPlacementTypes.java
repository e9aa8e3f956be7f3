// Stand-in for Minecraft's spawn placement types: only what the mod calls.
package net.minecraft.world.entity;

public final class SpawnPlacementTypes {
    public static final SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) ->
            level.getBlockState(pos.below()).isSolid() && level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.above()).isAir();

    private SpawnPlacementTypes() {}
}
