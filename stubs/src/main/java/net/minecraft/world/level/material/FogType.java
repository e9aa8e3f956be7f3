// Stand-in for Minecraft's fog type: only what the mod calls.
package net.minecraft.world.level.material;

public enum FogType { LAVA, WATER, POWDER_SNOW, ATMOSPHERIC, NONE }
