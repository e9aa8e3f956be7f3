/*
 * Immutable set of discovery id strings kept per player. with returns a grown copy, and the two
 * codecs convert between the set and a list for saving and syncing.
 */
package com.elribex.progression;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record Discoveries(Set<String> found) {

    public static final Discoveries EMPTY = new Discoveries(Set.of());

    /**
     * On save the ids are sorted through a TreeSet, so an equal set always writes the same list.
     * On load, Set.copyOf collapses any duplicate ids.
     */
    public static final MapCodec<Discoveries> MAP_CODEC =
            Codec.STRING.listOf()
                    .xmap(list -> new Discoveries(Set.copyOf(list)),
                            d -> List.copyOf(new TreeSet<>(d.found())))
                    .fieldOf("found");

    /**
     * The network form sends ids in the set's own iteration order, unsorted. Decoding rebuilds a
     * set, so the order never matters.
     */
    public static final StreamCodec<ByteBuf, Discoveries> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list())
                    .map(list -> new Discoveries(Set.copyOf(list)), d -> List.copyOf(d.found()));

    public boolean has(String id) {
        return found.contains(id);
    }

    /**
     * The ids are copied into a TreeSet, so adding an id that is already present leaves the
     * contents unchanged. The result is then frozen with Set.copyOf, and the receiver is
     * untouched.
     */
    public Discoveries with(String id) {
        Set<String> next = new TreeSet<>(found);
        next.add(id);
        return new Discoveries(Set.copyOf(next));
    }
}
