// Stand-in for Minecraft's advancement criterion: a trigger id and its conditions.
package net.minecraft.advancements;

public record Criterion(String trigger, Object conditions) { }
