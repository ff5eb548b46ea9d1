// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.Particle.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    private final ClientLevel level;
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107219_ = true;
    private boolean removed;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0f;
    protected float f_107228_ = 1.0f;
    protected float f_107229_ = 1.0f;
    protected float f_107230_ = 1.0f;
    protected float f_107231_;
    protected float f_107204_;
    protected float f_172258_ = 0.98f;
    private float bbWidth = 0.6f;
    private float bbHeight = 1.8f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
        // A fixed 20 ticks, where Minecraft picks a random lifetime.
        this.f_107225_ = 20;
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Used as given, while Minecraft adds random spread and rescales it.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        if (this.f_107224_++ >= this.f_107225_) {
            m_107274_();
            return;
        }
        this.f_107216_ -= 0.04 * this.f_107226_;
        m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.f_107215_ *= this.f_172258_;
        this.f_107216_ *= this.f_172258_;
        this.f_107217_ *= this.f_172258_;
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();

    public void m_107274_() {
        this.removed = true;
    }

    /**
     * No block collision here, while Minecraft stops a moving particle at blocks.
     */
    public void m_6257_(double dx, double dy, double dz) {
        this.f_107212_ += dx;
        this.f_107213_ += dy;
        this.f_107214_ += dz;
    }

    protected void m_107250_(float width, float height) {
        this.bbWidth = width;
        this.bbHeight = height;
    }

    /**
     * Always 0, while Minecraft reads the light at the particle's position.
     */
    protected int m_6355_(float partialTick) {
        return 0;
    }

    public boolean shouldCull() {
        return true;
    }
}
