/*
 * A textured particle whose settings are fixed in the constructor and then advanced every tick.
 * tick() recomputes alpha and size from the fraction of life used and turns the roll by a fixed
 * per-particle spin. MOTE and GLINT render as ordinary camera-facing sprites. RING renders as a
 * horizontal quad emitted twice, once in each winding.
 */
package com.dalretia.mod.client.fx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The mod's own particle: one textured quad whose size and alpha follow its
 * life, drifting under gravity, always fullbright. Rings are drawn as flat
 * horizontal quads.
 */
public class FxParticle extends TextureSheetParticle {
    public enum Shape { MOTE, GLINT, RING }

    private final Shape shape;
    private final float from;
    private final float to;
    private final float spin;

    FxParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
               SpriteSet sprites, Shape shape, int rgb, float from, float to, int life, float gravity) {
        super(level, x, y, z, 0, 0, 0);
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.shape = shape;
        this.from = from;
        this.to = to;
        this.f_107663_ = from;
        // Lifetimes below 2 ticks are raised to 2.
        this.f_107225_ = Math.max(2, life);
        this.f_107226_ = gravity;
        // RING keeps its speed; the other shapes keep 93% of it each tick.
        this.f_172258_ = shape == Shape.RING ? 1.0f : 0.93f;
        this.f_107219_ = false;
        this.f_107227_ = ((rgb >> 16) & 0xFF) / 255f;
        this.f_107228_ = ((rgb >> 8) & 0xFF) / 255f;
        this.f_107229_ = (rgb & 0xFF) / 255f;
        this.f_107230_ = 0f; // the life-curve owns the alpha
        // Only GLINT spins, by a random amount in [-0.1, 0.1) radians per tick. Every shape starts
        // at a random angle of up to one full turn.
        this.spin = shape == Shape.GLINT ? (f_107223_.m_188501_() - 0.5f) * 0.2f : 0f;
        this.f_107231_ = this.f_107204_ = f_107223_.m_188501_() * 6.2831855f;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Fraction of life used: 0 at birth, 1 at the end.
        float t = f_107224_ / (float) f_107225_;
        // Example: t = 0.05 gives 0.5 × 1 = 0.5 and t = 0.75 gives 1 × 0.5 = 0.5; the particle is
        // fully opaque from t = 0.1 to 0.5.
        this.f_107230_ = Math.min(1f, t * 10f) * Math.min(1f, (1f - t) * 2f); // fade in fast, fade out over the second half
        float ease = 1f - (1f - t) * (1f - t);
        // RING grows with ease-out (at t = 0.5 it has covered 0.75 of the size change); the other
        // shapes change linearly (0.5 at t = 0.5).
        this.f_107663_ = from + (to - from) * (shape == Shape.RING ? ease : t);
        // The previous roll is saved before advancing, so rendering can interpolate between ticks.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += spin;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 0xF000F0; // always fullbright; our glows shine
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        if (shape != Shape.RING) {
            super.m_5744_(buffer, camera, partialTick);
            return;
        }
        Vec3 cam = camera.m_90583_();
        // Position is interpolated between the last and the current tick and made relative to the
        // camera, because these vertices go into the buffer without a matrix.
        float x = (float) (Mth.m_14139_(partialTick, f_107209_, f_107212_) - cam.f_82479_);
        float y = (float) (Mth.m_14139_(partialTick, f_107210_, f_107213_) - cam.f_82480_);
        float z = (float) (Mth.m_14139_(partialTick, f_107211_, f_107214_) - cam.f_82481_);
        // Half-size at this partial tick; the corners sit r away along x and z.
        float r = m_5902_(partialTick);
        float u0 = m_5970_(), u1 = m_5952_(), v0 = m_5951_(), v1 = m_5950_();
        int light = m_6355_(partialTick);
        // a ring lies flat in the horizontal plane
        float[][] c = {{-r, -r}, {r, -r}, {r, r}, {-r, r}};
        float[][] uv = {{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}};
        for (int i = 0; i < 4; i++) {
            vertex(buffer, x + c[i][0], y, z + c[i][1], uv[i], light);
        }
        for (int i = 3; i >= 0; i--) { // reverse winding: same look from below
            vertex(buffer, x + c[i][0], y, z + c[i][1], uv[i], light);
        }
    }

    private void vertex(VertexConsumer buffer, float x, float y, float z, float[] uv, int light) {
        buffer.m_5483_(x, y, z).m_7421_(uv[0], uv[1]).m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                .m_85969_(light).m_5752_();
    }
}
