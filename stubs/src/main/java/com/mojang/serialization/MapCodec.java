// Replacement for DataFixerUpper's map codec: encodes fields into and decodes them from a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Fields are written straight into the given JsonObject and read from it, with no DynamicOps,
 * keys() or DataResult as in DataFixerUpper.
 */
public interface MapCodec<A> {
    void encode(A value, JsonObject out);

    A decode(JsonObject in);

    static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject out) {
                encoder.accept(value, out);
            }

            @Override
            public A decode(JsonObject in) {
                return decoder.apply(in);
            }
        };
    }

    default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of((b, out) -> encode(from.apply(b), out), in -> to.apply(decode(in)));
    }

    default Codec<A> codec() {
        return Codec.of(v -> {
            JsonObject out = new JsonObject();
            encode(v, out);
            return out;
        }, json -> decode(json.getAsJsonObject()));
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
