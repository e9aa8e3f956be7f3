// Stand-in for Minecraft's saved-value reader: only what the mod calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

/**
 * Every typed getter derives from read, casting or stringifying its value.
 */
public interface ValueInput {
    Optional<Object> read(String key);

    default boolean getBooleanOr(String key, boolean fallback) { return read(key).map(v -> (Boolean) v).orElse(fallback); }
    default int getIntOr(String key, int fallback) { return read(key).map(v -> ((Number) v).intValue()).orElse(fallback); }
    default Optional<Long> getLong(String key) { return read(key).map(v -> ((Number) v).longValue()); }
    default Optional<String> getString(String key) { return read(key).map(String::valueOf); }
}
