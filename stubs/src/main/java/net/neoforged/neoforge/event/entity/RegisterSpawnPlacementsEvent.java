// Stand-in for NeoForge's register spawn placements event: only what the mod calls.
package net.neoforged.neoforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    /**
     * Only REPLACE exists here; NeoForge also has AND and OR, which combine the new predicate with
     * the existing one.
     */
    public enum Operation {
        REPLACE
    }

    public record Placement<T extends Entity>(EntityType<T> type, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
    }

    private final Map<EntityType<?>, Placement<?>> placements = new LinkedHashMap<>();

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placementType, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        placements.put(type, new Placement<>(type, placementType, heightmap, predicate, operation));
    }

    public Map<EntityType<?>, Placement<?>> getPlacements() {
        return placements;
    }
}
