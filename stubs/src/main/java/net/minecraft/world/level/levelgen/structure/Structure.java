// Stand-in for Minecraft's structure: only a type for keys and tags.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure { }
