// Stand-in for Minecraft's density sampling context: only a type to pass along.
package net.minecraft.world.level.levelgen.densityfunction;

public interface SamplerContext { }
