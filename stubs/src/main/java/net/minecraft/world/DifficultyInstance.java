// Stand-in for Minecraft's local difficulty: the base difficulty and what it was computed from.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) {
    public Difficulty getDifficulty() { return difficulty; }
}
