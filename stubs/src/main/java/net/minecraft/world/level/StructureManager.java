// Stand-in for Minecraft's per-level structure lookup during generation: only what the mod calls.
package net.minecraft.world.level;

public class StructureManager {
    private final Level level;

    public StructureManager(Level level) { this.level = level; }

    public Level level() { return level; }
}
