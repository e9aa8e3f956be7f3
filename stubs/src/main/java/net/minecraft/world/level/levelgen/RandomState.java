// Stand-in for Minecraft's generation noise state: only a type to pass along.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
