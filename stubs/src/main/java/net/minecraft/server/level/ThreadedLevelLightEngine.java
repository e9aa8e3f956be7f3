// Stand-in for Minecraft's light engine: light is not stored, so its work is always done.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.ChunkPos;

public class ThreadedLevelLightEngine {
    public void propagateLightSources(ChunkPos pos) {}

    public CompletableFuture<?> waitForPendingTasks(int cx, int cz) { return CompletableFuture.completedFuture(null); }
}
