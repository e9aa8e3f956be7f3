// Replacement for DataFixerUpper's codec: encodes to and decodes from gson JSON trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Values are encoded to and decoded from gson trees directly, and bad input throws, where
 * DataFixerUpper's Codec works through DynamicOps and reports failures as DataResult errors.
 */
public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    Codec<Integer> INT = of(v -> new JsonPrimitive(v), JsonElement::getAsInt);
    Codec<Long> LONG = of(v -> new JsonPrimitive(v), JsonElement::getAsLong);
    Codec<String> STRING = of(v -> new JsonPrimitive(v), JsonElement::getAsString);
    Codec<Boolean> BOOL = of(v -> new JsonPrimitive(v), JsonElement::getAsBoolean);

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            JsonObject out = new JsonObject();
            map.forEach((k, v) -> out.add(keys.encode(k).getAsString(), values.encode(v)));
            return out;
        }, json -> {
            Map<K, V> map = new LinkedHashMap<>();
            json.getAsJsonObject().entrySet().forEach(e -> map.put(keys.decode(new JsonPrimitive(e.getKey())), values.decode(e.getValue())));
            return Map.copyOf(map);
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray out = new JsonArray();
            list.forEach(v -> out.add(encode(v)));
            return out;
        }, json -> {
            List<A> list = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> list.add(decode(e)));
            return List.copyOf(list);
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> encode(from.apply(b)), json -> to.apply(decode(json)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((v, out) -> out.add(name, encode(v)), in -> {
            // Here a missing key throws IllegalArgumentException, where DataFixerUpper returns an
            // error result instead.
            if (!in.has(name)) {
                throw new IllegalArgumentException("No key " + name + " in " + in);
            }
            return decode(in.get(name));
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((v, out) -> v.ifPresent(a -> out.add(name, encode(a))),
                in -> in.has(name) ? Optional.of(decode(in.get(name))) : Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                v -> v.equals(defaultValue) ? Optional.empty() : Optional.of(v));
    }
}
