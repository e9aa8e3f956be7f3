// Stand-in for Minecraft's biome look-up during generation: only a type to pass along (the stand-in's levels have one biome each).
package net.minecraft.world.level.biome;

public class BiomeManager {
}
