// Stand-in for Minecraft's chunk blender: only a type to pass along (no blending in the stand-in).
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
