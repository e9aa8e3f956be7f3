// Stand-in for Minecraft's point-of-interest type: only what the mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.function.Predicate;
import net.minecraft.core.Holder;

public record PoiType(int maxTickets, int validRange) {
    public static final Predicate<Holder<PoiType>> NONE = holder -> false;
}
