// Stand-in for Minecraft's compound NBT tag: named tags in a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    /**
     * Keys iterate in insertion order here, so copy() keeps that order; Minecraft backs compound
     * tags with a HashMap, whose order is not insertion order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putString(String key, String value) {
        put(key, StringTag.valueOf(value));
    }

    public String getStringOr(String key, String fallback) {
        return get(key) instanceof StringTag s ? s.value() : fallback;
    }

    public void putLong(String key, long value) {
        put(key, new NumericTag(value));
    }

    public long getLongOr(String key, long fallback) {
        return get(key) instanceof NumericTag n ? n.value().longValue() : fallback;
    }

    public void putBoolean(String key, boolean value) {
        put(key, new NumericTag((byte) (value ? 1 : 0)));
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return get(key) instanceof NumericTag n ? n.value().byteValue() != 0 : fallback;
    }

    public ListTag getListOrEmpty(String key) {
        return get(key) instanceof ListTag l ? l : new ListTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.put(k, v.copy()));
        return out;
    }
}
