// Stand-in for Minecraft's spawn placements: only what the mod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public final class SpawnPlacements {
    private record Data(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {}

    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    private SpawnPlacements() {}

    public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement,
                                                   Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        // A second registration for the same type silently replaces the first here, whereas
        // Minecraft throws an IllegalStateException on a duplicate.
        DATA.put(type, new Data(placement, heightmap, predicate));
    }

    public static boolean isSpawnPositionOk(EntityType<?> type, ServerLevel level, BlockPos pos) {
        Data d = DATA.get(type);
        return d == null || d.placement.isSpawnPositionOk(level, pos, type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevel level, EntitySpawnReason reason,
                                                             BlockPos pos, RandomSource random) {
        Data d = DATA.get(type);
        // NeoForge lets listeners veto the placement before the type's own rule is asked.
        if (NeoForge.EVENT_BUS.post(new MobSpawnEvent.SpawnPlacementCheck(type, level, reason, pos)).getResult()
                == MobSpawnEvent.SpawnPlacementCheck.Result.FAIL) return false;
        return d == null || ((SpawnPredicate) d.predicate).test(type, level, reason, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random);
    }
}
