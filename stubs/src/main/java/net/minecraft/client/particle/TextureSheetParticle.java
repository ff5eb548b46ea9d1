// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.TextureSheetParticle.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_;
    private TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.f_107663_ = 0.1f;
    }

    public void m_108335_(SpriteSet sprites) {
        this.sprite = sprites.m_213979_(this.f_107223_);
    }

    public float m_5902_(float partialTick) {
        return this.f_107663_;
    }

    /**
     * Fixed 0 and 1 here; Minecraft takes UVs from the sprite.
     */
    protected float m_5970_() {
        return 0f;
    }

    protected float m_5952_() {
        return 1f;
    }

    protected float m_5951_() {
        return 0f;
    }

    protected float m_5950_() {
        return 1f;
    }

    /**
     * Empty here; Minecraft writes a camera-facing quad.
     */
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
    }
}
