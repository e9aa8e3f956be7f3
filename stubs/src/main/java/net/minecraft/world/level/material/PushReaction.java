// Stand-in for Minecraft's piston push reaction: only what the mod calls.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK }
