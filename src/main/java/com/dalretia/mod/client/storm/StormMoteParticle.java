package com.dalretia.mod.client.storm;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * One mote carried by the Storm: a dust grain, a fine dust grain, a tumbling
 * leaf, a droplet, or a broad mist sheet.
 *
 * <p>Drawn from the mod's own sprite sheet ({@link StormVfxSheet#SHEET}) as
 * camera-facing quads that roll over their lifetime. Horizontal motion follows
 * the shared wind from {@link StormVfx}.</p>
 */
public class StormMoteParticle extends Particle {

    // =======================================================================
    //  Shared live count
    // =======================================================================

    /**
     * How many motes are alive; counted up on creation and down on removal.
     */
    static int live;

    // =======================================================================
    //  What a mote is
    // =======================================================================

    /**
     * Each kind picks a cell of the four-by-four sprite atlas plus its size
     * and lifetime ranges.
     */
    enum Kind {
        //          col row sizeMin sizeMax lifeMin lifeMax
        DUST      (0, 1, 0.035f, 0.075f, 40, 80),
        FINE_DUST (3, 1, 0.030f, 0.060f, 30, 70),
        LEAF      (1, 1, 0.070f, 0.120f, 60, 110),
        DROPLET   (3, 0, 0.030f, 0.060f, 25, 55),
        MIST      (2, 1, 1.20f, 2.60f, 90, 150);

        final int col, row;
        final float sizeMin, sizeMax;
        final int lifeMin, lifeMax;

        Kind(int col, int row, float sizeMin, float sizeMax, int lifeMin, int lifeMax) {
            this.col = col;
            this.row = row;
            this.sizeMin = sizeMin;
            this.sizeMax = sizeMax;
            this.lifeMin = lifeMin;
            this.lifeMax = lifeMax;
        }
    }

    /** Vertical motion patterns; mist always drifts. */
    enum Move { DRIFT, ACCELERATE, DIAGONAL, STALL, TURN }

    // =======================================================================
    //  Per-mote state
    // =======================================================================

    private final Kind kind;
    private final Move move;
    private final float size;
    /** Radians per tick this mote tumbles. Sign and magnitude are random. */
    private final float spin;
    /** Radians per tick the leaf turns face-on to the camera and back. */
    private final float flip;
    /** Peak opacity for this mote. */
    private final float alphaMax;
    /** Age in ticks at which a STALL begins or a TURN fires. */
    private final int changeAt;
    private final int changeFor;
    /** Whether this mote ends early, shortly after its change window (one in five non-mist motes). */
    private final boolean vanishes;

    private float roll;
    private float oRoll;
    /** This mote's own heading; turns and diagonal trajectories live here. */
    private float hx;
    private float hz;
    private boolean counted = true;

    /**
     * @param rgb the mote's tint as 0xRRGGBB.
     */
    @SuppressWarnings("this-escape")
    StormMoteParticle(ClientLevel level, double x, double y, double z, Kind kind, int rgb) {
        super(level, x, y, z);
        this.kind = kind;
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        this.f_172258_ = 1.0F;

        // Size is drawn between the kind's sizeMin and sizeMax; for MIST that is 1.2 to 2.6, about
        // thirty times a dust grain.
        this.size = Mth.m_14179_(f_107223_.m_188501_(), kind.sizeMin, kind.sizeMax);
        // The +1 keeps lifeMax inside the range, so a DUST lifetime runs from 40 to 80 ticks.
        this.f_107225_ = kind.lifeMin + f_107223_.m_188503_(kind.lifeMax - kind.lifeMin + 1);
        this.move = kind == Kind.MIST ? Move.DRIFT : Move.values()[f_107223_.m_188503_(Move.values().length)];

        this.vanishes = kind != Kind.MIST && f_107223_.m_188503_(5) == 0;
        // The change window opens no earlier than a quarter of the lifetime. For a 60-tick mote
        // that is 15 plus a draw bounded by 20, and the max(1, ...) keeps that bound at least 1.
        this.changeAt = f_107225_ / 4 + f_107223_.m_188503_(Math.max(1, f_107225_ / 3));
        // The window lasts 8 ticks plus a draw bounded by 14.
        this.changeFor = 8 + f_107223_.m_188503_(14);

        this.roll = this.oRoll = f_107223_.m_188501_() * 6.2831855F;
        // Leaves tumble within ±0.125 radians per tick and everything else within ±0.04.
        this.spin = (f_107223_.m_188501_() - 0.5F) * (kind == Kind.LEAF ? 0.25F : 0.08F);
        this.flip = kind == Kind.LEAF ? 0.12F + f_107223_.m_188501_() * 0.2F : 0.12F + f_107223_.m_188501_() * 0.2F;
        this.alphaMax = switch (kind) {
            case MIST -> 0.05F + f_107223_.m_188501_() * 0.06F;
            case DROPLET -> 0.60F + f_107223_.m_188501_() * 0.25F;
            case LEAF -> 0.95F;
            default -> 0.50F + f_107223_.m_188501_() * 0.35F;
        };

        float h = f_107223_.m_188501_() * 6.2831855F;
        // DIAGONAL motes get a real heading of 0.03 to 0.06 per tick. Every other pattern gets at
        // most 0.008, which TURN later multiplies by three.
        float spread = move == Move.DIAGONAL ? 0.03F + f_107223_.m_188501_() * 0.03F : f_107223_.m_188501_() * 0.008F;
        this.hx = Mth.m_14089_(h) * spread;
        this.hz = Mth.m_14031_(h) * spread;

        this.f_107216_ = switch (kind) {
            case MIST -> 0.004F + f_107223_.m_188501_() * 0.008F;
            case DROPLET -> 0.04F + f_107223_.m_188501_() * 0.05F;
            default -> 0.01F + f_107223_.m_188501_() * 0.025F;
        };
        // Unpacks 0xRRGGBB into 0..1 channels; 0x80C0FF gives about 0.50, 0.75 and 1.0.
        this.f_107227_ = (rgb >> 16 & 0xFF) / 255.0F;
        this.f_107228_ = (rgb >> 8 & 0xFF) / 255.0F;
        this.f_107229_ = (rgb & 0xFF) / 255.0F;
        this.m_107250_(0.05F, 0.05F);
        // Must stay paired with the decrement in m_107274_.
        live++;
    }

    // =======================================================================
    //  Motion
    // =======================================================================

    @Override
    public void m_5989_() {
        // Saves the previous position and roll before moving, so rendering can interpolate between
        // the last tick and this one.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.oRoll = this.roll;

        // Compares the age before the increment, then ends the mote through the override below so
        // live is decremented.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        // Some motes are cut short a few ticks after their change window ends.
        if (vanishes && this.f_107224_ == changeAt + changeFor) {
            this.f_107225_ = Math.min(this.f_107225_, this.f_107224_ + 4);
        }

        // STALL slows down and TURN fires inside this age band.
        boolean changing = f_107224_ >= changeAt && f_107224_ < changeAt + changeFor;

        // The vertical layer: schedule-relative changes targeting the terminal
        // velocity band.
        switch (move) {
            case ACCELERATE -> this.f_107216_ = Math.min(this.f_107216_ + 0.0025F, 0.22F);
            case DIAGONAL -> this.f_107216_ = Math.min(this.f_107216_ + 0.0008F, 0.08F);
            // Each tick this moves 5% of the remaining gap toward 0.025, or 0.008 for mist, so
            // drift settles at that speed whatever the starting value.
            case DRIFT -> this.f_107216_ = Mth.m_14179_(0.05F, (float) this.f_107216_, kind == Kind.MIST ? 0.008F : 0.025F);
            // Multiplying by 0.55 for 8 ticks leaves about 0.008 of the speed, which is close to a
            // standstill. Outside the window the speed climbs back to a cap of 0.12.
            case STALL -> this.f_107216_ = changing ? this.f_107216_ * 0.55F : Math.min(this.f_107216_ + 0.003F, 0.12F);
            case TURN -> {
                if (f_107224_ == changeAt) {
                    // The turn: spin the current heading ~126 degrees, open the
                    // lateral spread, and reverse the vertical drift.
                    float a = 2.2F;
                    float cosA = Mth.m_14089_(a);
                    float sinA = Mth.m_14031_(a);
                    float nx = hx * cosA - hz * sinA;
                    float nz = hx * sinA + hz * cosA;
                    // Tripling the rotated heading and adding ±0.01 of noise gives motes with a
                    // tiny heading a visible new direction.
                    hx = nx * 3.0F + (f_107223_.m_188501_() - 0.5F) * 0.02F;
                    hz = nz * 3.0F + (f_107223_.m_188501_() - 0.5F) * 0.02F;
                    this.f_107216_ = -0.02F;
                } else {
                    this.f_107216_ = Math.min(this.f_107216_ + 0.002F, 0.07F);
                    // After the turn the widened heading decays by 3% a tick.
                    hx *= 0.97F;
                    hz *= 0.97F;
                }
            }
        }

        this.roll += spin;
        // The horizontal frame: this mote's heading plus the shared wind this
        // tick, which is what makes the whole field push one way.
        float jitter = kind == Kind.MIST ? 0.0F : 0.004F;
        // Wind is read fresh every tick, so a change in the shared wind reaches every live mote at
        // once. The noise is ±0.002 per axis and is off for mist.
        this.f_107215_ = hx + StormVfx.windX() + (f_107223_.m_188501_() - 0.5F) * jitter;
        this.f_107217_ = hz + StormVfx.windZ() + (f_107223_.m_188501_() - 0.5F) * jitter;
        this.m_6257_(f_107215_, f_107216_, f_107217_);
    }

    @Override
    public void m_107274_() {
        // The flag makes repeated calls decrement only once, and max(0, ...) keeps the shared
        // count from going negative.
        if (counted) {
            counted = false;
            live = Math.max(0, live - 1);
        }
        super.m_107274_();
    }

    /**
     * Mist is never frustum-culled; every other kind is.
     */
    @Override
    public boolean shouldCull() {
        return kind != Kind.MIST;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return StormVfxSheet.SHEET;
    }

    // =======================================================================
    //  Rendering — camera-facing quads that roll
    // =======================================================================

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partial) {
        Vec3 cam = camera.m_90583_();
        // Positions are camera-relative, which is what the vertex coordinates below expect.
        float px = (float) (Mth.m_14139_(partial, f_107209_, f_107212_) - cam.f_82479_);
        float py = (float) (Mth.m_14139_(partial, f_107210_, f_107213_) - cam.f_82480_);
        float pz = (float) (Mth.m_14139_(partial, f_107211_, f_107214_) - cam.f_82481_);

        // These are squared distances: 4.0 means 2 blocks for mist and 0.25 means half a block
        // otherwise.
        float distSq = px * px + py * py + pz * pz;
        // Skip motes too close to the camera; large mist sheets are skipped
        // from farther out.
        float tooClose = kind == Kind.MIST ? 4.0F : 0.25F;
        if (distSq < tooClose) {
            return;
        }

        // Fade in over the first ticks (slower for mist), fade out near the
        // end of life.
        float fadeIn = kind == Kind.MIST ? 25.0F : 6.0F;
        // A dust mote at age 3 shows half its alphaMax.
        float alpha = alphaMax * Mth.m_14036_((f_107224_ + partial) / fadeIn, 0.0F, 1.0F);
        float dissolveStart = kind == Kind.MIST ? 0.55F : 0.75F;
        float life = (f_107224_ + partial) / f_107225_;
        if (life > dissolveStart) {
            // A non-mist mote at 87.5% of its life is scaled by (1 - 0.875) / 0.25 = 0.5.
            alpha *= Math.max(0.0F, (1.0F - life) / (1.0F - dissolveStart));
        }
        int a = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        // Below 2 of 255 the quad is not drawn at all.
        if (a < 2) {
            return;
        }

        // Mist sheets grow from 0.7 to 1.2 times their size over their life.
        float s = size * (kind == Kind.MIST ? 0.7F + 0.5F * life : 1.0F);
        // The flip: a leaf's width collapses toward zero as it turns face-on and
        // springs back — depth sold by nothing but quad math.
        float width = kind == Kind.LEAF
                ? Math.max(0.15F, Math.abs(Mth.m_14089_((f_107224_ + partial) * flip)))
                : 1.0F;

        // Copies the camera rotation so that rotateZ does not change the camera's own quaternion.
        Quaternionf q = new Quaternionf(camera.m_253121_()).rotateZ(Mth.m_14179_(partial, oRoll, roll));
        // Corner order must match the uv order below. The quad spans ±width by ±1 before scaling
        // by s, so it is 2s tall.
        Vector3f[] c = {new Vector3f(-width, -1.0F, 0.0F), new Vector3f(-width, 1.0F, 0.0F),
                new Vector3f(width, 1.0F, 0.0F), new Vector3f(width, -1.0F, 0.0F)};
        for (Vector3f v : c) {
            // transform rewrites each vector in place, so c holds the final offsets.
            q.transform(v).mul(s);
        }

        // Block light with a floor, so a mote entering a cave still reads.
        int packed = this.m_6355_(partial);
        int light = LightTexture.m_109885_(Math.max(LightTexture.m_109883_(packed), 4), LightTexture.m_109894_(packed));
        int r = (int) (f_107227_ * 255.0F);
        int g = (int) (f_107228_ * 255.0F);
        int b = (int) (f_107229_ * 255.0F);

        // The kind's cell in the atlas.
        float u0 = kind.col * 0.25F;
        float u1 = u0 + 0.25F;
        float v0 = kind.row * 0.25F;
        float v1 = v0 + 0.25F;
        float[][] uv = {{u1, v1}, {u1, v0}, {u0, v0}, {u0, v1}};

        for (int i = 0; i < 4; i++) {
            consumer.m_5483_(px + c[i].x(), py + c[i].y(), pz + c[i].z())
                    .m_7421_(uv[i][0], uv[i][1]).m_6122_(r, g, b, a)
                    .m_85969_(light).m_5752_();
        }
    }
}
