// Stand-in for Minecraft's particle options: only what the mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions { ParticleType<?> getType(); }
