package com.dalretia.mod.client.storm;

import java.util.Arrays;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Budgets and drives the storm's particles around the camera: layered
 * {@link StormRainParticle} rain plus {@link StormMoteParticle} motes.
 */
final class StormVfxSpawner {
    private StormVfxSpawner() {
    }

    private static final RandomSource R = RandomSource.m_216327_();

    // Shares of the particle budget for rain and for motes.
    private static final float RAIN_SHARE = 0.90f;
    /**
     * The two shares sum to 1, so at full density rain and motes split the whole budget.
     */
    private static final float MOTE_SHARE = 0.10f;

    /** Fraction of the rain budget each layer gets; LOW uses the mid layer only. */
    private static float share(StormVfx.Quality q, StormRainParticle.Layer layer) {
        // Each tier's layer shares sum to 1.0 (0.30 + 0.58 + 0.12 and 0.55 + 0.36 + 0.09). HIGH
        // and ULTRA weight the back layer most.
        return switch (q) {
            case LOW -> layer == StormRainParticle.Layer.MID ? 1.0f : 0.0f;
            case MEDIUM -> switch (layer) {
                case BACK -> 0.30f;
                case MID -> 0.58f;
                case FORE -> 0.12f;
            };
            default -> switch (layer) {
                case BACK -> 0.55f;
                case MID -> 0.36f;
                case FORE -> 0.09f;
            };
        };
    }

    /** Fraction of the rain budget in use by intensity: up to 0.2 while building,
     *  0.75 at the full-storm threshold, 1 at full strength. */
    private static float rainDensity(float i) {
        // The three linear pieces meet at 0.20 and 0.75, so density never jumps. E.g. i = 0.45
        // gives 0.20 + 0.55 * 0.5 = 0.475.
        if (i <= 0.25f) {
            return 0.20f * i / 0.25f;
        }
        if (i <= 0.65f) {
            return 0.20f + 0.55f * (i - 0.25f) / (0.65f - 0.25f);
        }
        return 0.75f + 0.25f * (i - 0.65f) / (1.0f - 0.65f);
    }

    /** Fractional spawn accumulators per layer: carrying the remainder spawns the
     *  computed rate over time even when it is below one particle per tick. */
    private static final float[] RAIN_CARRY = new float[StormRainParticle.Layer.values().length];

    /** Resets the live-particle counters, spawn carries and camera tracking. */
    static void forgetAll() {
        // These are zeroed so the spawner budgets from empty after a level change, a long calm or
        // a reset.
        Arrays.fill(StormRainParticle.LIVE, 0);
        StormMoteParticle.live = 0;
        Arrays.fill(RAIN_CARRY, 0.0f);
        // A null lastCam keeps the next track() from deriving a velocity from a stale position.
        lastCam = null;
        velX = velY = velZ = 0.0;
    }

    // Camera tracking for the smoothed velocity estimate.
    private static Vec3 lastCam;
    private static double velX;
    private static double velY;
    private static double velZ;
    private static Vec3 camNow = Vec3.f_82478_;

    /** Smoothed per-tick camera velocity; a jump of more than 32 blocks (a teleport)
     *  resets it instead of flinging the spawn ring. */
    private static void track(Vec3 cam) {
        if (lastCam != null) {
            double dx = cam.f_82479_ - lastCam.f_82479_;
            double dy = cam.f_82480_ - lastCam.f_82480_;
            double dz = cam.f_82481_ - lastCam.f_82481_;
            // The threshold is 32 blocks in one tick, compared squared.
            if (dx * dx + dy * dy + dz * dz > 32.0 * 32.0) {
                velX = velY = velZ = 0.0;
            } else {
                // Each tick closes 30% of the gap to the measured step.
                velX += (dx - velX) * 0.3;
                velY += (dy - velY) * 0.3;
                velZ += (dz - velZ) * 0.3;
            }
        }
        lastCam = cam;
        // camNow is set even on the first sample, so leftBehind() always measures from the latest
        // eye.
        camNow = cam;
    }

    /** The eye extrapolated {@code ticks} forward at the smoothed velocity, with the
     *  offset clamped to {@code cap}. */
    private static Vec3 lead(Vec3 cam, float ticks, float cap) {
        double ox = velX * ticks, oy = velY * ticks, oz = velZ * ticks;
        double len = Math.sqrt(ox * ox + oy * oy + oz * oz);
        // E.g. 1 block per tick led 20 ticks is 20 blocks, cut to 14 when cap is 14.
        if (len > cap) {
            double k = cap / len;
            ox *= k;
            oy *= k;
            oz *= k;
        }
        return cam.m_82520_(ox, oy, oz);
    }

    private static double groundSpeed() {
        return Math.sqrt(velX * velX + velZ * velZ);
    }

    /** Whether a rain particle is too far from the camera to keep. */
    static boolean leftBehind(StormRainParticle.Layer layer, double x, double y, double z) {
        double dx = x - camNow.f_82479_;
        double dz = z - camNow.f_82481_;
        double d2 = dx * dx + dz * dz;
        // Anything more than 56 blocks above or below the camera goes, whatever the layer.
        if (Math.abs(y - camNow.f_82480_) > 56.0) {
            return true;
        }
        double far = layer.max * 2.4 + 6.0;
        if (d2 > far * far) {
            return true;
        }
        // Past the spawn ring, only drops behind the direction of travel are dropped.
        double edge = layer.max * 1.2 + 3.0;
        // With the camera still the dot product is 0, so every drop past the ring edge is dropped.
        // While moving, only drops ahead are kept.
        return d2 > edge * edge && dx * velX + dz * velZ <= 0.0;
    }

    static void tick(Minecraft mc, ClientLevel level, float i) {
        boolean surge = StormVfx.takeSurge(); // consumed on every path, calm included
        if (i < 0.005f) {
            return;
        }
        // Any Particles setting other than ALL and DECREASED counts as 0.2.
        ParticleStatus status = mc.f_91066_.m_231929_().m_231551_();
        float setting = status == ParticleStatus.ALL ? 1.0f
                : status == ParticleStatus.DECREASED ? 0.5f : 0.2f;
        StormVfx.Quality q = StormVfx.quality();
        // One budget for all storm particles, scaled by the vanilla Particles setting.
        int budget = Math.round(ceiling(q) * setting);
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 cam = camera.m_90583_();
        track(cam);
        // E.g. HIGH with all particles: a budget of 3000, giving 2700 for rain and 300 for motes.
        rain(level, camera, cam, q, budget * RAIN_SHARE, rainDensity(i));
        if (surge) {
            // This is 12% of the rain budget, capped inside surge(): 2700 * 0.12 = 324 becomes
            // 160.
            surge(level, cam, budget * RAIN_SHARE * 0.12f);
        }
        if (q != StormVfx.Quality.LOW) {
            // Motes reach full density at the full-storm threshold; MEDIUM gets 40%.
            float moteDensity = Mth.m_14036_(i / 0.65f, 0.0f, 1.0f)
                    * (q == StormVfx.Quality.MEDIUM ? 0.4f : 1.0f);
            motes(level, cam, q, budget * MOTE_SHARE * moteDensity, i);
        }
    }

    /** Particle ceiling per quality tier. */
    private static int ceiling(StormVfx.Quality q) {
        return switch (q) {
            case LOW -> 600;
            case MEDIUM -> 1500;
            case HIGH -> 3000;
            case ULTRA -> 4600;
        };
    }

    private static void rain(ClientLevel level, Camera camera, Vec3 cam, StormVfx.Quality q,
            float budget, float density) {
        for (StormRainParticle.Layer layer : StormRainParticle.Layer.values()) {
            float wanted = budget * share(q, layer) * density;
            // This skips layers whose share is 0, such as LOW's back and fore, and any layer too
            // thin to hold one drop.
            if (wanted < 1.0f) {
                continue;
            }
            int live = StormRainParticle.LIVE[layer.ordinal()];
            if (live >= wanted) {
                continue;
            }
            // Spawn rate grows with walking speed (up to 4x) so the field refills as it is left behind.
            float churn = 1.0f + (float) Math.min(3.0, groundSpeed() * layer.meanLife() / Math.max(4.0f, layer.max));
            // Holding wanted drops that each live meanLife ticks takes wanted / meanLife spawns a
            // tick; this runs 25% above that. churn compares ground covered in one mean life with
            // the layer's outer radius (at least 4), capped so the factor stays within 1-4.
            RAIN_CARRY[layer.ordinal()] += wanted / layer.meanLife() * 1.25f * churn;
            // Room is counted once, so a single tick never pushes a layer past wanted.
            int room = (int) wanted - live;
            while (RAIN_CARRY[layer.ordinal()] >= 1.0f && room-- > 0) {
                RAIN_CARRY[layer.ordinal()] -= 1.0f;
                // About one fore drop in eight is placed in front of the camera.
                boolean inView = layer == StormRainParticle.Layer.FORE && R.m_188503_(8) == 0;
                drop(level, camera, cam, layer, q == StormVfx.Quality.ULTRA, inView);
            }
            // A full layer must not bank its carry and then burst once slots free up.
            RAIN_CARRY[layer.ordinal()] = Math.min(RAIN_CARRY[layer.ordinal()], 4.0f);
        }
    }

    /** Spawns one rain drop: either just in front of the camera ({@code inView}) or at a
     *  random column in the layer's ring, at a random height in the layer's band or on
     *  the ground. */
    private static void drop(ClientLevel level, Camera camera, Vec3 eye,
            StormRainParticle.Layer layer, boolean wide, boolean inView) {
        // Ring drops centre on where the camera will be half a lifetime ahead, with the lead held
        // within 1.2 times the layer's outer radius.
        Vec3 cam = lead(eye, inView ? 8.0f : layer.meanLife() * 0.5f, layer.max * 1.2f);
        double x, y, z;
        if (inView) {
            // Within 50 degrees either side of the view direction, 1.2-3 blocks out.
            float yaw = (float) Math.toRadians(camera.m_90590_() + (R.m_188501_() - 0.5f) * 100.0f);
            float d = 1.2f + R.m_188501_() * 1.8f;
            // -sin and +cos give the look direction under Minecraft's yaw convention.
            x = cam.f_82479_ - Mth.m_14031_(yaw) * d;
            z = cam.f_82481_ + Mth.m_14089_(yaw) * d;
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
            // Ground above head height means cover overhead, so no drop is placed.
            if (ground > cam.f_82480_ + 1.0) {
                return;
            }
            // Start below the eyeline.
            y = Math.max(ground + 0.05, cam.f_82480_ - 1.4 - R.m_188501_() * 1.2);
        } else {
            // ULTRA widens the back ring by 10 blocks.
            float max = layer == StormRainParticle.Layer.BACK && wide ? layer.max + 10.0f : layer.max;
            float ang = R.m_188501_() * 6.2831855f;
            // Taking the square root of a pick between min² and max² spreads drops evenly over the
            // ring's area instead of crowding its inner edge.
            float d = Mth.m_14116_(Mth.m_14179_(R.m_188501_(), layer.min * layer.min, max * max));
            x = cam.f_82479_ + Mth.m_14089_(ang) * d;
            z = cam.f_82481_ + Mth.m_14031_(ang) * d;
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
            if (ground > cam.f_82480_ + 20.0) {
                return;
            }
            // Vertical band around the camera; the back layer's band is taller.
            double below = layer == StormRainParticle.Layer.BACK ? 20.0 : 14.0;
            double above = layer == StormRainParticle.Layer.BACK ? 28.0 : 18.0;
            double lo = Math.max(ground, cam.f_82480_ - below);
            double hi = cam.f_82480_ + above;
            // Ground at or above the band's top leaves no room for a drop.
            if (lo >= hi) {
                return;
            }
            // Drops start at ground level only when the ground lies inside the band, and then 40%
            // of the time.
            boolean fromGround = ground >= cam.f_82480_ - below && R.m_188501_() < 0.4f;
            y = fromGround ? ground + 0.05 : lo + R.m_188500_() * (hi - lo);
        }
        Minecraft.m_91087_().f_91061_.m_107344_(new StormRainParticle(level, x, y, z, layer, 1.0f));
    }

    /** First-arrival burst: up to 160 drops on the ground 2-14 blocks around the camera. */
    private static void surge(ClientLevel level, Vec3 cam, float count) {
        // The count is rounded, then capped at 160.
        int n = Math.min(160, Math.round(count));
        for (int k = 0; k < n; k++) {
            float ang = R.m_188501_() * 6.2831855f;
            float d = 2.0f + R.m_188501_() * 12.0f;
            double x = cam.f_82479_ + Mth.m_14089_(ang) * d;
            double z = cam.f_82481_ + Mth.m_14031_(ang) * d;
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
            if (ground > cam.f_82480_ + 6.0 || ground < cam.f_82480_ - 16.0) {
                continue; // ground too far above or below the camera
            }
            // Drops within 5 blocks go to the fore layer and the rest to mid. They pass 1.6 where
            // regular drops pass 1.0.
            StormRainParticle.Layer layer = d < 5.0f ? StormRainParticle.Layer.FORE : StormRainParticle.Layer.MID;
            Minecraft.m_91087_().f_91061_.m_107344_(
                    new StormRainParticle(level, x, ground + 0.05, z, layer, 1.6f));
        }
    }

    private static void motes(ClientLevel level, Vec3 eye, StormVfx.Quality q, float wanted,
            float i) {
        // Already at or over the mote budget, so no work this tick.
        if (StormMoteParticle.live >= wanted) {
            return;
        }
        Vec3 cam = lead(eye, 20.0f, 14.0f); // spawn around where the camera will be in 20 ticks
        // About one try per 60 wanted motes, at least one. E.g. 300 wanted gives 5 tries a tick,
        // any of which may be skipped.
        int tries = Math.max(1, Math.round(wanted / 60.0f));
        for (int k = 0; k < tries && StormMoteParticle.live < wanted; k++) {
            // Mist only once the storm breaks, and never on MEDIUM.
            boolean mist = i > 0.25f && q != StormVfx.Quality.MEDIUM
                    && R.m_188503_(q == StormVfx.Quality.ULTRA ? 5 : 8) == 0;
            float ang = R.m_188501_() * 6.2831855f;
            // Mist, chosen on 1 in 5 tries on ULTRA and 1 in 8 on HIGH, sits 10-28 blocks out.
            // Other motes sit 3-14 blocks out.
            float d = mist ? 10.0f + R.m_188501_() * 18.0f : 3.0f + R.m_188501_() * 11.0f;
            double x = cam.f_82479_ + Mth.m_14089_(ang) * d;
            double z = cam.f_82481_ + Mth.m_14031_(ang) * d;
            BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING,
                    BlockPos.m_274561_(x, 0.0, z));
            if (top.m_123342_() > cam.f_82480_ + 12.0 || top.m_123342_() < cam.f_82480_ - 20.0) {
                continue; // surface too far above or below the camera
            }
            // The block under the surface position picks the mote kind and colour.
            BlockPos under = top.m_7495_();
            BlockState state = level.m_8055_(under);
            if (mist) {
                addMote(level, x, top.m_123342_() + 0.5 + R.m_188501_() * 3.0f,
                        z, StormMoteParticle.Kind.MIST, 0xB4C3CC);
            } else {
                double y = top.m_123342_() + 0.05 + R.m_188501_() * 0.6f;
                // Of the columns reaching the second test, non-foliage ones always pass it and
                // foliage ones pass two times in three.
                if (!state.m_60819_().m_76178_()) {
                    addMote(level, x, top.m_123342_() + 0.02, z, StormMoteParticle.Kind.DROPLET, 0x9CB8CC);
                } else if (!(state.m_204336_(BlockTags.f_13035_) || state.m_60713_(Blocks.f_50440_))
                        || R.m_188503_(3) != 0) {
                    if (!state.m_60795_()) {
                        // Dust takes the map colour of the block below, grey if it has none.
                        int colour = state.m_284242_(level, under).f_283871_;
                        addMote(level, x, y, z,
                                R.m_188499_() ? StormMoteParticle.Kind.DUST : StormMoteParticle.Kind.FINE_DUST,
                                colour == 0 ? 0x9A9A9A : colour);
                    }
                } else {
                    // One in three foliage-topped columns gets a leaf in the biome's colour.
                    addMote(level, x, y, z, StormMoteParticle.Kind.LEAF, BiomeColors.m_108804_(level, under));
                }
            }
        }
    }

    /** Adds one mote particle. */
    static void addMote(ClientLevel level, double x, double y, double z,
            StormMoteParticle.Kind kind, int rgb) {
        Minecraft.m_91087_().f_91061_.m_107344_(new StormMoteParticle(level, x, y, z, kind, rgb));
    }
}
