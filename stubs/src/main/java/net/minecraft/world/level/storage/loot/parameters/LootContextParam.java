// Stand-in for Minecraft's loot context parameter: a named, typed key.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) { }
