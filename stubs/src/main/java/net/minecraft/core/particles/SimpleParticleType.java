// Stand-in for Minecraft's option-less particle type: it is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String name) { super(name); }

    @Override
    public SimpleParticleType getType() { return this; }
}
