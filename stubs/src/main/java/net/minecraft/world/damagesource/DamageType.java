// Stand-in for Minecraft's damage type: a message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) { }
