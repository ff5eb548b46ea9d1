// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.TextureSheetParticle.
package net.minecraft.client.particle;

public class TextureSheetParticle extends Particle {
}
