// Stand-in for Minecraft's point-of-interest manager: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> records = new LinkedHashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) { records.put(pos.immutable(), type); }
    public void remove(BlockPos pos) { records.remove(pos); }

    public Stream<BlockPos> findAll(Predicate<Holder<PoiType>> typePredicate, Predicate<BlockPos> posPredicate,
                                    BlockPos center, int radius, Occupancy occupancy) {
        // Occupancy is ignored, unlike Minecraft, which filters records by free or taken tickets.
        double r2 = (double) radius * radius;
        return records.entrySet().stream()
                .filter(e -> e.getKey().distSqr(center) <= r2 && typePredicate.test(e.getValue()) && posPredicate.test(e.getKey()))
                .map(Map.Entry::getKey);
    }

    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }
}
