package com.dalretia.mod.client.storm;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * One drop of the Storm's rain: a streak that falls slanted by the shared
 * wind and, where it meets the ground, a short splash.
 *
 * <p>Drops live in three rings around the camera ({@link Layer}), each with
 * its own live count so {@link StormVfxSpawner} can budget them. Drawn from
 * {@link StormVfxSheet#SHEET} as quads stretched along the fall and turned to
 * face the camera.</p>
 */
public class StormRainParticle extends Particle {

    // =======================================================================
    //  Rings around the camera
    // =======================================================================

    /**
     * A ring of rain: its inner and outer radius in blocks, its lifetime range,
     * streak size, peak opacity and the atlas column of its streak.
     */
    enum Layer {
        //     min    max    lifeMin lifeMax length width  alpha  col
        BACK  (14.0f, 32.0f, 30,     50,     1.60f, 0.060f, 0.30f, 0),
        MID   (5.0f,  14.0f, 20,     36,     1.10f, 0.035f, 0.45f, 1),
        FORE  (1.5f,  5.0f,  12,     24,     0.85f, 0.022f, 0.55f, 1);

        final float min, max;
        final int lifeMin, lifeMax;
        final float length, width, alpha;
        final int col;

        Layer(float min, float max, int lifeMin, int lifeMax, float length, float width, float alpha, int col) {
            this.min = min;
            this.max = max;
            this.lifeMin = lifeMin;
            this.lifeMax = lifeMax;
            this.length = length;
            this.width = width;
            this.alpha = alpha;
            this.col = col;
        }

        /** Average lifetime in ticks, what the spawner's rate is worked out from. */
        float meanLife() {
            return (lifeMin + lifeMax) * 0.5f;
        }
    }

    // =======================================================================
    //  Shared live counts
    // =======================================================================

    /** How many drops of each layer are alive, by ordinal; up on creation, down on removal. */
    static final int[] LIVE = new int[Layer.values().length];

    /** Atlas cell of the splash. */
    private static final int SPLASH_COL = 2;
    /** Ticks a splash lasts. */
    private static final int SPLASH_TICKS = 5;
    /** How much more than a mote the wind pushes a falling drop sideways. */
    private static final float WIND = 6.0f;

    // =======================================================================
    //  Per-drop state
    // =======================================================================

    private final ClientLevel level;
    private final Layer layer;
    /** Size and opacity multiplier: 1 for ordinary drops, more for the first-arrival burst. */
    private final float strength;
    /** Age at which the drop landed, or -1 while it falls. */
    private int landedAt = -1;
    private boolean counted = true;

    /**
     * @param strength scales size and opacity; 1 for ordinary drops.
     */
    @SuppressWarnings("this-escape")
    StormRainParticle(ClientLevel level, double x, double y, double z, Layer layer, float strength) {
        super(level, x, y, z);
        this.level = level;
        this.layer = layer;
        this.strength = strength;
        // The ground is found from the heightmap, not by collision, the same way the spawner
        // places drops.
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        this.f_172258_ = 1.0F;

        // The +1 keeps lifeMax inside the range.
        this.f_107225_ = layer.lifeMin + f_107223_.m_188503_(layer.lifeMax - layer.lifeMin + 1);
        // 0.8 to 1.2 blocks a tick downward.
        this.f_107216_ = -(0.8F + f_107223_.m_188501_() * 0.4F);
        // A cool grey-blue, slightly varied per drop.
        float shade = 0.9F + f_107223_.m_188501_() * 0.1F;
        this.f_107227_ = 0.66F * shade;
        this.f_107228_ = 0.76F * shade;
        this.f_107229_ = 0.86F * shade;
        this.m_107250_(0.02F, 0.02F);
        // A drop placed on the ground starts as a splash.
        if (y <= ground(x, z) + 0.1) {
            land();
        }
        // Must stay paired with the decrement in m_107274_.
        LIVE[layer.ordinal()]++;
    }

    private int ground(double x, double z) {
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
    }

    private void land() {
        landedAt = f_107224_;
        this.f_107215_ = this.f_107216_ = this.f_107217_ = 0.0;
    }

    // =======================================================================
    //  Motion
    // =======================================================================

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Out of age, or left too far behind the moving camera.
        if (this.f_107224_++ >= this.f_107225_
                || StormVfxSpawner.leftBehind(layer, f_107212_, f_107213_, f_107214_)) {
            this.m_107274_();
            return;
        }
        if (landedAt >= 0) {
            if (f_107224_ - landedAt >= SPLASH_TICKS) {
                this.m_107274_();
            }
            return;
        }

        // Wind is read fresh every tick, so the whole curtain leans together.
        this.f_107215_ = StormVfx.windX() * WIND;
        this.f_107217_ = StormVfx.windZ() * WIND;
        this.m_6257_(f_107215_, f_107216_, f_107217_);
        int ground = ground(f_107212_, f_107214_);
        if (f_107213_ <= ground) {
            // Landed this tick: the splash sits on the surface, and is seen from here on.
            this.f_107213_ = ground + 0.05;
            this.f_107210_ = this.f_107213_;
            land();
            // A splash outlives the drop's own age by at most its few ticks.
            this.f_107225_ = Math.max(this.f_107225_, f_107224_ + SPLASH_TICKS);
        }
    }

    @Override
    public void m_107274_() {
        // The flag makes repeated calls decrement only once, and max(0, ...) keeps the shared
        // count from going negative.
        if (counted) {
            counted = false;
            LIVE[layer.ordinal()] = Math.max(0, LIVE[layer.ordinal()] - 1);
        }
        super.m_107274_();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return StormVfxSheet.SHEET;
    }

    // =======================================================================
    //  Rendering — streaks along the fall, splashes facing up
    // =======================================================================

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partial) {
        Vec3 cam = camera.m_90583_();
        float px = (float) (Mth.m_14139_(partial, f_107209_, f_107212_) - cam.f_82479_);
        float py = (float) (Mth.m_14139_(partial, f_107210_, f_107213_) - cam.f_82480_);
        float pz = (float) (Mth.m_14139_(partial, f_107211_, f_107214_) - cam.f_82481_);
        // A drop closer than 0.3 blocks would fill the view with one streak.
        if (px * px + py * py + pz * pz < 0.09F) {
            return;
        }

        boolean splash = landedAt >= 0;
        float age = f_107224_ + partial;
        float alpha = layer.alpha * strength;
        float life;
        if (splash) {
            // The splash fades out over its few ticks.
            life = Mth.m_14036_((age - landedAt) / SPLASH_TICKS, 0.0F, 1.0F);
            alpha *= 1.0F - life;
        } else {
            life = age / f_107225_;
            // Fade in over 3 ticks and out over the last fifth of the life.
            alpha *= Mth.m_14036_(age / 3.0F, 0.0F, 1.0F);
            if (life > 0.8F) {
                alpha *= Math.max(0.0F, (1.0F - life) / 0.2F);
            }
        }
        int a = Mth.m_14045_((int) (Math.min(1.0F, alpha) * 255.0F), 0, 255);
        // Below 2 of 255 the quad is not drawn at all.
        if (a < 2) {
            return;
        }

        Vector3f[] c;
        float u0, v0;
        if (splash) {
            // A flat quad on the ground that widens as it fades.
            float s = layer.width * 4.0F * strength * (0.6F + 0.8F * life);
            c = new Vector3f[]{new Vector3f(-s, 0.0F, -s), new Vector3f(-s, 0.0F, s),
                    new Vector3f(s, 0.0F, s), new Vector3f(s, 0.0F, -s)};
            u0 = SPLASH_COL * 0.25F;
            v0 = 0.0F;
        } else {
            // The streak runs from the drop back up along its motion, and is widened sideways
            // to the line of sight so it never shows edge-on.
            Vector3f along = new Vector3f((float) f_107215_, (float) f_107216_, (float) f_107217_);
            if (along.lengthSquared() < 1.0e-6F) {
                along.set(0.0F, -1.0F, 0.0F);
            }
            along.normalize().mul(-layer.length * strength);
            Vector3f side = new Vector3f(along).cross(px, py, pz);
            if (side.lengthSquared() < 1.0e-8F) {
                side.set(1.0F, 0.0F, 0.0F);
            }
            side.normalize().mul(layer.width * strength);
            c = new Vector3f[]{new Vector3f(side).negate(), new Vector3f(along).sub(side),
                    new Vector3f(along).add(side), new Vector3f(side)};
            u0 = layer.col * 0.25F;
            v0 = 0.0F;
        }

        // Block light with a floor, as for the motes.
        int packed = this.m_6355_(partial);
        int light = LightTexture.m_109885_(Math.max(LightTexture.m_109883_(packed), 4), LightTexture.m_109894_(packed));
        int r = (int) (f_107227_ * 255.0F);
        int g = (int) (f_107228_ * 255.0F);
        int b = (int) (f_107229_ * 255.0F);

        float u1 = u0 + 0.25F;
        float v1 = v0 + 0.25F;
        // The streak's foot (the drop itself) is at the cell's bottom, its tail at the top.
        float[][] uv = {{u1, v1}, {u1, v0}, {u0, v0}, {u0, v1}};
        for (int i = 0; i < 4; i++) {
            consumer.m_5483_(px + c[i].x(), py + c[i].y(), pz + c[i].z())
                    .m_7421_(uv[i][0], uv[i][1]).m_6122_(r, g, b, a)
                    .m_85969_(light).m_5752_();
        }
    }
}
