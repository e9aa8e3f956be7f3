// Stand-in for Minecraft's advancement: its criteria by name.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

public record Advancement(Map<String, Criterion> criteria) {
    public static class Builder {
        private final Map<String, Criterion> criteria = new LinkedHashMap<>();

        public Advancement build() { return new Advancement(Map.copyOf(criteria)); }
    }
}
