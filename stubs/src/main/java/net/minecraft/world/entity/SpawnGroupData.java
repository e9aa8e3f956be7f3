// Stand-in for Minecraft's spawn group data: only what the mod calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
