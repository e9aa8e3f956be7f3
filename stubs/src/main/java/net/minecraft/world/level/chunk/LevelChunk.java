// Stand-in for Minecraft's loaded chunk: a chunk that belongs to a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) { super(pos, level.getMinY(), level.getHeight()); this.level = level; }

    public Level getLevel() { return level; }
}
