// Stand-in for Minecraft 1.20.1: net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false);

    private ParticleTypes() {
    }
}
