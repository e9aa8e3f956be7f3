// Stand-in for Minecraft's per-level generation noise state: just the seed here.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) { }
