// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.ParticleProvider.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * T lacks Minecraft's ParticleOptions bound.
 */
@FunctionalInterface
public interface ParticleProvider<T> {
    Particle m_6966_(T type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd);
}
