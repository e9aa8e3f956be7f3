// Stand-in for Minecraft's dust particle options: a colour and a scale.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    private static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>("dust");

    @Override
    public ParticleType<DustParticleOptions> getType() { return TYPE; }
}
