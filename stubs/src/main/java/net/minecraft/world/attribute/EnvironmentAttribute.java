// Stand-in for Minecraft's environment attribute: a named value with a default.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(String name, T defaultValue) { }
