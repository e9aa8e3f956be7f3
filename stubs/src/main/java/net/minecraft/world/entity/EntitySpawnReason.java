// Stand-in for Minecraft's entity spawn reason: only what the mod calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, BREEDING, STRUCTURE, EVENT, TRIGGERED, MOB_SUMMONED, PATROL, CONVERSION, LOAD, SPAWN_ITEM_USE, COMMAND }
