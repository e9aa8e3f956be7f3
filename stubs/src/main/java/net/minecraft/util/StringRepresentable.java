// Stand-in for Minecraft's named-constant interface: only what the mod calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /**
     * An unknown name throws IllegalArgumentException here, while Minecraft's enum codec returns
     * an error result.
     */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.STRING.xmap(name -> Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown name " + name)), StringRepresentable::getSerializedName);
    }
}
