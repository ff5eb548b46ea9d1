// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.ParticleEngine.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    /**
     * Stored only; never ticked or rendered, unlike Minecraft's engine.
     */
    public void m_107344_(Particle particle) {
        particles.add(particle);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
