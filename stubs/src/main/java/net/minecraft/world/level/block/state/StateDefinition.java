// Stand-in for Minecraft's state definition: the properties of a block and one shared state per value combination.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Object>, S> factory;
    private final Map<Map<Property<?>, Object>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Object>, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.factory = factory;
    }

    public List<Property<?>> getProperties() { return properties; }

    public S any() {
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().getFirst());
        return state(values);
    }

    public S state(Map<Property<?>, Object> values) {
        Map<Property<?>, Object> key = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        // Built on first request here; Minecraft builds every combination up front.
        return states.computeIfAbsent(key, k -> factory.apply(owner, k));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            // Repeats are skipped silently here; Minecraft rejects a second property with a name
            // already added.
            for (Property<?> p : added) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Object>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
