// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.SpriteSet.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/**
 * Lacks Minecraft's get(int, int).
 */
public interface SpriteSet {
    TextureAtlasSprite m_213979_(RandomSource random);
}
