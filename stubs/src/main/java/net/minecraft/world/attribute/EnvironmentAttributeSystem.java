// Stand-in for Minecraft's environment attribute look-up: values set per attribute, else computed, else the default.
package net.minecraft.world.attribute;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.BlockPos;

public class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, Function<BlockPos, ?>> sources = new HashMap<>();

    public <T> void set(EnvironmentAttribute<T> attribute, Function<BlockPos, T> source) { sources.put(attribute, source); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        Function<BlockPos, ?> source = sources.get(attribute);
        Object value = source == null ? null : source.apply(pos);
        return value == null ? attribute.defaultValue() : (T) value;
    }
}
