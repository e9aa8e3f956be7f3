// Stand-in for Minecraft's spawn placement type: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

@FunctionalInterface
public interface SpawnPlacementType {
    boolean isSpawnPositionOk(ServerLevel level, BlockPos pos, EntityType<?> type);
}
