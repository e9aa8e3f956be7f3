// Stand-in for Minecraft's block state property: a name and its allowed values, the first is the default.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class Property<T> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public static Property<Boolean> bool(String name) { return new Property<>(name, List.of(false, true)); }

    public static Property<Integer> range(String name, int min, int max) {
        List<Integer> v = new ArrayList<>();
        for (int i = min; i <= max; i++) v.add(i);
        return new Property<>(name, v);
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }

    @Override
    public String toString() { return name; }
}
