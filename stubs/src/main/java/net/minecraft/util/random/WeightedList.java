// Stand-in for Minecraft's weighted list: the entries it was built from.
package net.minecraft.util.random;

import java.util.List;

public record WeightedList<E>(List<Weighted<E>> unwrap) {
    public static <E> WeightedList<E> of(List<Weighted<E>> entries) {
        return new WeightedList<>(List.copyOf(entries));
    }
}
