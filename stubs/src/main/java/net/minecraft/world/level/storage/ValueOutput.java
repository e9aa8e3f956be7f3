// Stand-in for Minecraft's saved-value writer: only what the mod calls.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void write(String key, Object value);

    default void putBoolean(String key, boolean value) { write(key, value); }
    default void putInt(String key, int value) { write(key, value); }
    default void putLong(String key, long value) { write(key, value); }
    default void putString(String key, String value) { write(key, value); }
}
