// Stand-in for Minecraft's writable registry: keeps entries in insertion order, both ways.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    private static final Map<TagKey<?>, Set<Identifier>> TAGS = new ConcurrentHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(Identifier id, T value) {
        Holder.Reference<T> ref = byId.computeIfAbsent(id, i -> new Holder.Reference<>(ResourceKey.create((ResourceKey<Registry<T>>) key, i), value));
        ref.bindValue(value);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().identifier();
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.identifier())); }
    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : new Holder.Reference<>(null, value);
    }

    public static boolean inTag(TagKey<?> tag, Identifier id) { return members(tag).contains(id); }

    /**
     * This reads and caches tag files from every classpath copy on first use and ignores any
     * replace flag, whereas Minecraft loads tags from data packs on reload.
     */
    private static Set<Identifier> members(TagKey<?> tag) {
        Set<Identifier> known = TAGS.get(tag);
        if (known != null) return known;
        Set<Identifier> out = new HashSet<>();
        TAGS.put(tag, out);
        String path = "data/" + tag.location().getNamespace() + "/tags/" + tag.registry().identifier().getPath() + "/" + tag.location().getPath() + ".json";
        try {
            for (URL url : Collections.list(MappedRegistry.class.getClassLoader().getResources(path))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(members(new TagKey<>(tag.registry(), Identifier.parse(v.substring(1)))));
                        else out.add(Identifier.parse(v));
                    }
                }
            }
        } catch (Exception e) {
            // A missing or unreadable tag file leaves the tag with the members read so far.
        }
        return out;
    }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
}
