// Stand-in for Minecraft's world-generation random: only the slime chunk seeding.
package net.minecraft.world.level.levelgen;

import java.util.Random;

public final class WorldgenRandom {
    private WorldgenRandom() { }

    public static Random seedSlimeChunk(int chunkX, int chunkZ, long levelSeed, long salt) {
        return new Random(levelSeed + (long) (chunkX * chunkX * 4987142) + (long) (chunkX * 5947611)
                + (long) (chunkZ * chunkZ) * 4392871L + (long) (chunkZ * 389711) ^ salt);
    }
}
