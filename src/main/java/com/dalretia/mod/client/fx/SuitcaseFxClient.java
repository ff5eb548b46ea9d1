/*
 * Plays client-side particle and sound effects, either one-shot bursts chosen by a byte kind or
 * per-tick effects (trail, windup, guide) that callers invoke repeatedly. The mod-bus handler
 * registers three particle providers and stores the sprite sets it is given in static fields.
 * Every public effect method except ui first checks ready(), which needs all three sets plus a
 * client level. It then builds FxParticle instances through the ring, mote and glint helpers and
 * adds them straight to the client, and plays positional sounds through the level. Because of that
 * check, nothing is spawned until provider registration has run; calls made before then return
 * silently.
 */
package com.dalretia.mod.client.fx;

import com.dalretia.mod.client.GlitchFx;
import com.dalretia.mod.fx.ModParticles;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.fx.SuitcaseFx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端特效：注册粒子提供者，并按效果字节在指定位置播放环、粉尘、闪光粒子和音效。
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SuitcaseFxClient {

    /**
     * Colours are packed 0xRRGGBB ints with no alpha byte; lerpRgb blends them channel by channel,
     * and they reach FxParticle in its rgb slot.
     */
    public static final int VIOLET = 0xB58CFF;
    public static final int VIOLET_LIGHT = 0xEADCFF;
    public static final int GREEN = 0x6FDE80;
    public static final int GREEN_LIGHT = 0xC8FFD0;
    public static final int RED = 0xF0705C;
    public static final int AMBER = 0xF0A838;
    public static final int GOLD = 0xF2D38A;

    /**
     * These stay null until the registration callbacks below run, and ready() refuses to spawn
     * anything while any of them is still null.
     */
    private static SpriteSet motes, glints, rings;
    /**
     * One shared random source supplies the jitter in angles, positions, sizes, lifetimes and
     * pitches across all effects.
     */
    private static final RandomSource R = RandomSource.m_216327_();

    private SuitcaseFxClient() {
    }

    /**
     * Each registerSpriteSet lambda stores its sprite set as a side effect and also returns the
     * provider, so the static fields are filled when the providers are created.
     */
    @SubscribeEvent
    public static void onProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.MOTE.get(), s -> {
            motes = s;
            return provider(s, FxParticle.Shape.MOTE);
        });
        event.registerSpriteSet(ModParticles.GLINT.get(), s -> {
            glints = s;
            return provider(s, FxParticle.Shape.GLINT);
        });
        event.registerSpriteSet(ModParticles.RING.get(), s -> {
            rings = s;
            return provider(s, FxParticle.Shape.RING);
        });
    }

    /**
     * Particles spawned generically through the registered types all come out violet with a life
     * of 20 and no gravity. Rings take 0.2 and 1.0 in the two size slots (the same slots ring
     * fills with from and to), and the other shapes take 0.08 and 0.02.
     */
    private static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites, FxParticle.Shape shape) {
        return (type, level, x, y, z, vx, vy, vz) -> new FxParticle(level, x, y, z, vx, vy, vz, sprites, shape,
                VIOLET,
                shape == FxParticle.Shape.RING ? 0.2f : 0.08f,
                shape == FxParticle.Shape.RING ? 1.0f : 0.02f,
                20, 0.0f);
    }

    /**
     * The world check matters because level() and sound() dereference f_91073_ without checking it
     * themselves.
     */
    private static boolean ready() {
        return motes != null && glints != null && rings != null && Minecraft.m_91087_().f_91073_ != null;
    }

    /**
     * Each particle is handed directly to f_91061_ on the Minecraft instance, so callers control
     * colour, size and life instead of going through the registered providers.
     */
    private static void add(FxParticle p) {
        Minecraft.m_91087_().f_91061_.m_107344_(p);
    }

    /** 在某点略上方生成一个环粒子。 */
    static void ring(Vec3 at, int rgb, float from, float to, int life) {
        // The ring is lifted 0.02 above the point and has no velocity, so only its size changes
        // from from to to over life.
        add(new FxParticle(level(), at.f_82479_, at.f_82480_ + 0.02, at.f_82481_, 0, 0, 0, rings, FxParticle.Shape.RING, rgb,
                from, to, life, 0));
    }

    /**
     * The second size slot is 30% of the first, so a 0.07 mote passes 0.07 and 0.021.
     */
    static void mote(Vec3 at, Vec3 v, int rgb, float size, int life, float gravity) {
        add(new FxParticle(level(), at.f_82479_, at.f_82480_, at.f_82481_, v.f_82479_, v.f_82480_, v.f_82481_, motes, FxParticle.Shape.MOTE, rgb,
                size, size * 0.3f, life, gravity));
    }

    /**
     * Glints drift upward by 0.004 on the y velocity and get 20% of their size as the second size
     * value.
     */
    static void glint(Vec3 at, int rgb, float size, int life) {
        add(new FxParticle(level(), at.f_82479_, at.f_82480_, at.f_82481_, 0, 0.004, 0, glints, FxParticle.Shape.GLINT, rgb,
                size, size * 0.2f, life, 0));
    }

    /**
     * This can be null; the effect methods reach it only after ready() has confirmed it is set.
     */
    private static ClientLevel level() {
        return Minecraft.m_91087_().f_91073_;
    }

    /**
     * Positional sounds are played in the BLOCKS category at the given point; ui() below is the
     * variant without a position.
     */
    private static void sound(Vec3 at, SoundEvent s, float volume, float pitch) {
        level().m_7785_(at.f_82479_, at.f_82480_, at.f_82481_, s, SoundSource.BLOCKS, volume, pitch, false);
    }

    /**
     * Maps a mote's angle on the circle to its velocity, so circle() can send each mote inward,
     * outward or straight up depending on the lambda.
     */
    private interface Velocity {
        Vec3 of(double a);
    }

    /**
     * Spaces n motes evenly on a horizontal circle of radius r around c, nudging each angle
     * forward by up to 0.6 of a slot times a random draw. With no nudge, index 2 of n 10 sits at
     * angle 0.4π. Size is scaled by 0.8 plus 0.4 times a random draw, and life gets a random
     * integer bonus from m_188503_(8).
     */
    private static void circle(Vec3 c, double r, int n, int rgb, float size, int life, float gravity, Velocity velocity) {
        for (int i = 0; i < n; i++) {
            double a = (i + R.m_188500_() * 0.6) / n * Math.PI * 2;
            Vec3 p = c.m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r);
            mote(p, velocity.of(a),
                    rgb, size * (0.8f + R.m_188501_() * 0.4f), life + R.m_188503_(8), gravity);
        }
    }

    // -------------------------------------------------------------------------
    // 一次性脉冲
    // -------------------------------------------------------------------------

    public static void play(byte kind, Vec3 at, float size) {
        // Without sprite sets or a level the whole effect is dropped; the caller gets no signal.
        if (!ready())
            return;
        // A size of zero or below means default scale 1. Only some branches use s; CARD_LEVEL and
        // HOLOGRAM read the raw size and most others use fixed numbers.
        float s = size <= 0 ? 1 : size;

        // Kinds with no matching case fall through to the empty default and produce nothing.
        switch (kind) {
            case SuitcaseFx.LID_OPEN -> { // OPEN — 扩张环 + 侧面飞溅 + 顶部闪光
                ring(at, VIOLET, 0.3f * s, 1.1f * s, 14);
                for (int i = 0; i < 12; i++) {
                    // side picks one face at ±0.45, and the second coin flip decides whether that
                    // face lies on the x or the z axis. The motes therefore line the four edges of
                    // a square about 0.9 wide, scaled by s.
                    double side = R.m_188499_() ? 0.45 : -0.45;
                    double along = (R.m_188500_() - 0.5) * 0.9;
                    Vec3 p = R.m_188499_()
                            ? at.m_82520_(side * s, 0.2, along * s)
                            : at.m_82520_(along * s, 0.2, side * s);
                    mote(p, new Vec3(0, 0.025 + R.m_188500_() * 0.02, 0),
                            (i % 3 == 0) ? VIOLET_LIGHT : VIOLET, 0.07f, 22 + R.m_188503_(10), -0.0008f);
                }
                glint(at.m_82520_(0, 0.75, 0), VIOLET_LIGHT, 0.22f, 12);
                sound(at, ModSounds.SUITCASE_OPEN.get(), 0.8f, 1f);
            }
            case SuitcaseFx.LID_CLOSE -> { // CLOSE — 收缩环，粉尘向内回收
                ring(at, VIOLET, 1.1f * s, 0.25f * s, 12);
                // The velocity is the negated radial direction, so each mote moves toward the
                // centre axis while sinking slightly.
                circle(at.m_82520_(0, 0.5, 0), 0.75 * s, 10, VIOLET, 0.06f, 14, 0,
                        a -> new Vec3(-Math.cos(a) * 0.045, -0.025, -Math.sin(a) * 0.045));
                sound(at, ModSounds.SUITCASE_CLOSE.get(), 0.8f, 1f);
            }
            case SuitcaseFx.PICKUP -> { // PICKUP — 旋转上升的粉尘
                for (int i = 0; i < 16; i++) {
                    double a = i / 16.0 * Math.PI * 2;
                    Vec3 p = at.m_82520_(Math.cos(a) * 0.5, 0.1, Math.sin(a) * 0.5);
                    // The velocity adds a tangential part (-sin, cos)·0.04, an inward part (-cos,
                    // -sin)·0.02 and a rise of 0.06, so the motes spiral up and in.
                    mote(p, new Vec3(-Math.sin(a) * 0.04 - Math.cos(a) * 0.02, 0.06,
                                    Math.cos(a) * 0.04 - Math.sin(a) * 0.02),
                            (i % 4 == 0) ? VIOLET_LIGHT : VIOLET, 0.06f, 16 + R.m_188503_(6), 0);
                }
                glint(at.m_82520_(0, 1.0, 0), VIOLET_LIGHT, 0.3f, 10);
                sound(at, ModSounds.SUITCASE_PICKUP.get(), 0.8f, 1f);
            }
            case SuitcaseFx.ENTER -> { // ENTER — 粉尘圆柱向中心收缩
                ring(at, VIOLET, 1.4f, 0.2f, 16);
                for (int i = 0; i < 20; i++) {
                    double a = i / 20.0 * Math.PI * 2;
                    double y = 0.4 + R.m_188500_() * 1.4;
                    Vec3 p = at.m_82520_(Math.cos(a) * 1.2, y, Math.sin(a) * 1.2);
                    // Points from each mote toward a spot 0.3 above the centre at 7.5% of the
                    // distance; the tangential term added below makes the column swirl as it
                    // collapses.
                    Vec3 in = at.m_82520_(0, 0.3, 0).m_82546_(p).m_82490_(0.075);
                    mote(p, in.m_82520_(-Math.sin(a) * 0.03, 0, Math.cos(a) * 0.03),
                            (i % 3 == 0) ? VIOLET_LIGHT : VIOLET, 0.08f, 14, 0);
                }
                glint(at.m_82520_(0, 0.4, 0), VIOLET_LIGHT, 0.45f, 14);
                sound(at, ModSounds.SUITCASE_ENTER.get(), 0.9f, 1f);
            }
            case SuitcaseFx.ARRIVE -> { // ARRIVE — 扩张环 + 上升粉尘 + 闪光
                ring(at, VIOLET, 0.2f, 1.6f, 18);
                circle(at.m_82520_(0, 0.1, 0), 0.6, 18, VIOLET, 0.07f, 26, -0.001f,
                        a -> new Vec3(Math.cos(a) * 0.01, 0.05, Math.sin(a) * 0.01));
                for (int i = 0; i < 3; i++) {
                    glint(at.m_82520_((R.m_188500_() - 0.5) * 1.2, 0.6 + R.m_188500_() * 1.2,
                            (R.m_188500_() - 0.5) * 1.2), VIOLET_LIGHT, 0.2f, 14);
                }
                sound(at, ModSounds.SUITCASE_ARRIVE.get(), 0.8f, 1f);
            }
            case SuitcaseFx.LOCKED -> { // LOCKED — 红色小环
                ring(at, RED, 0.2f, 0.7f, 10);
                sound(at, ModSounds.SUITCASE_LOCKED.get(), 0.6f, 1f);
            }
            case SuitcaseFx.PLACE -> { // 薄环 + 少量上升粉尘，较轻的关闭音
                ring(at, VIOLET, 0.2f, 0.9f, 12);
                circle(at.m_82520_(0, 0.1, 0), 0.5, 6, VIOLET, 0.05f, 18, 0,
                        a -> new Vec3(0, 0.03, 0));
                sound(at, ModSounds.SUITCASE_CLOSE.get(), 0.45f, 1.25f);
            }
            case SuitcaseFx.LINK -> { // LINK — 方块角闪光 + 绿色环
                for (int i = 0; i < 8; i++) {
                    // The three low bits of i pick the sign on x, y and z, so the eight indices
                    // hit every corner of a unit cube centred on at. For example i 5 (binary 101)
                    // gives (+0.5, -0.5, +0.5).
                    Vec3 corner = at.m_82520_((i & 1) == 0 ? -0.5 : 0.5, (i & 2) == 0 ? -0.5 : 0.5,
                            (i & 4) == 0 ? -0.5 : 0.5);
                    glint(corner, (i % 2 == 0) ? GREEN_LIGHT : GREEN, 0.16f, 12 + R.m_188503_(4));
                }
                ring(at.m_82520_(0, 0.5, 0), GREEN, 0.2f, 0.8f, 12);
                circle(at.m_82520_(0, 0.5, 0), 0.35, 6, GREEN, 0.05f, 18, 0,
                        a -> new Vec3(0, 0.03, 0));
                sound(at, ModSounds.TABLET_LINK.get(), 0.7f, 1f);
            }
            case SuitcaseFx.UNLINK -> { // UNLINK — 收缩的红色环
                ring(at.m_82520_(0, 0.5, 0), RED, 0.8f, 0.2f, 10);
                circle(at.m_82520_(0, 0.55, 0), 0.4, 6, RED, 0.05f, 14, 0.002f,
                        a -> new Vec3(0, 0, 0));
                sound(at, ModSounds.TABLET_UNLINK.get(), 0.7f, 1f);
            }
            case SuitcaseFx.INSTALLED -> { // INSTALLED — 绿色环 + 旋转粉尘
                ring(at, GREEN, 0.2f, 1.4f, 16);
                for (int i = 0; i < 14; i++) {
                    double a = i / 14.0 * Math.PI * 2;
                    mote(at.m_82520_(Math.cos(a) * 0.5, 0.2, Math.sin(a) * 0.5),
                            new Vec3(-Math.sin(a) * 0.03, 0.06, Math.cos(a) * 0.03),
                            (i % 3 == 0) ? GREEN_LIGHT : GREEN, 0.06f, 20, 0);
                }
                glint(at.m_82520_(0, 1.4, 0), GREEN_LIGHT, 0.3f, 14);
                sound(at, ModSounds.TABLET_INSTALLED.get(), 0.8f, 1f);
            }
            case SuitcaseFx.UNLOCK, SuitcaseFx.CAPACITY -> { // 卡片使用，13 与 14 仅音调不同
                ring(at.m_82520_(0, -0.45, 0), GREEN, 0.2f, 1.0f, 14);
                for (int i = 0; i < 5; i++) {
                    glint(at.m_82520_((R.m_188500_() - 0.5) * 0.7, R.m_188500_() * 0.6,
                            (R.m_188500_() - 0.5) * 0.7), GREEN_LIGHT, 0.16f,
                            12 + R.m_188503_(6));
                }
                circle(at.m_82520_(0, -0.3, 0), 0.4, 8, GREEN, 0.05f, 18, 0,
                        a -> new Vec3(0, 0.04, 0));
                // The two card kinds share every particle and differ only in this pitch.
                sound(at, ModSounds.CARD_USE.get(), 0.8f, kind == SuitcaseFx.UNLOCK ? 1f : 1.15f);
            }
            case SuitcaseFx.PLATE -> { // PLATE_BIND — 环 + 上升的浅紫粉尘
                ring(at, VIOLET, 0.2f, 1.0f, 14);
                circle(at.m_82520_(0, 0.1, 0), 0.35, 10, VIOLET_LIGHT, 0.06f, 26, -0.002f,
                        a -> new Vec3(0, 0.06, 0));
                sound(at, ModSounds.PLATE_BIND.get(), 0.8f, 1f);
            }
            case SuitcaseFx.CARD -> { // 向外上升的绿色粉尘 + 闪光
                circle(at, 0.5, 10, GREEN, 0.06f, 16, 0,
                        a -> new Vec3(Math.cos(a) * 0.03, 0.05, Math.sin(a) * 0.03));
                glint(at.m_82520_(0, 0.6, 0), GREEN_LIGHT, 0.25f, 12);
                sound(at, ModSounds.CARD_USE.get(), 0.7f, 1.1f);
            }
            case SuitcaseFx.PACKED -> { // 粉尘向中心收拢 + 收缩环，按 s 缩放
                for (int i = 0; i < 16; i++) {
                    double a = i / 16.0 * Math.PI * 2;
                    // Radius and height scale with s, but the ring below always shrinks to a fixed
                    // 0.2, whatever s is.
                    Vec3 p = at.m_82520_(Math.cos(a) * 1.0 * s, R.m_188500_() * 1.5 * s, Math.sin(a) * 1.0 * s);
                    mote(p, at.m_82520_(0, 0.6 * s, 0).m_82546_(p).m_82490_(0.08),
                            VIOLET, 0.07f, 12, 0);
                }
                ring(at, VIOLET, 1.2f * s, 0.2f, 12);
                sound(at, ModSounds.SUITCASE_ENTER.get(), 0.7f, 1.2f);
            }
            case SuitcaseFx.CLOSING -> { // 警告：颜色随 s 降低从紫色经琥珀色变为红色，音调随之升高
                // s is clamped to 0..1. Above 0.5 the colour blends amber toward violet, and at or
                // below 0.5 it blends red toward amber. For example s 0.75 gives halfway between
                // amber and violet, and s 0.25 gives halfway between red and amber.
                float t = Math.max(0, Math.min(1, s));
                int c = t > 0.5f ? lerpRgb(AMBER, VIOLET, (t - 0.5f) * 2f) : lerpRgb(RED, AMBER, t * 2f);
                ring(at, c, 1.35f, 0.3f, 10);
                for (int i = 0; i < 6; i++) {
                    double a = i / 6.0 * Math.PI * 2 + R.m_188500_() * 0.4;
                    Vec3 p = at.m_82520_(Math.cos(a) * 0.95, 0.15, Math.sin(a) * 0.95);
                    mote(p, new Vec3(-Math.cos(a) * 0.06, 0.012, -Math.sin(a) * 0.06), c, 0.06f, 12, 0);
                }
                // The extra red flash appears only in the last quarter of the range.
                if (t <= 0.25f)
                    glint(at.m_82520_(0, 0.55, 0), RED, 0.24f, 8);
                // Pitch rises as t falls, from 0.9 at t 1 to 1.6 at t 0.
                sound(at, ModSounds.SUITCASE_WARN.get(), 0.55f, 1.6f - 0.7f * t);
            }
            case SuitcaseFx.CLAIMED -> { // CLAIM — 金/紫双螺旋上升 + 双环
                for (int i = 0; i < 28; i++) {
                    // f runs from 0 to 27/28, and the angle f·4π makes two full turns while height
                    // climbs to about 2.1. The π offset puts the two strands on opposite sides.
                    // Life grows with height, so the top mote (f ≈ 0.964) lives 26 + 17 = 43.
                    double f = i / 28.0;
                    for (int strand = 0; strand < 2; strand++) {
                        double a = f * Math.PI * 4 + strand * Math.PI;
                        Vec3 p = at.m_82520_(Math.cos(a) * 0.7, f * 2.2, Math.sin(a) * 0.7);
                        mote(p, new Vec3(-Math.sin(a) * 0.02, 0.025, Math.cos(a) * 0.02),
                                (strand == 0) ? GOLD : VIOLET, 0.08f, 26 + (int) (f * 18), -0.0005f);
                    }
                }
                ring(at, GOLD, 0.2f, 2.4f, 22);
                ring(at, VIOLET, 0.2f, 1.5f, 16);
                for (int i = 0; i < 6; i++) {
                    double a = i / 6.0 * Math.PI * 2;
                    glint(at.m_82520_(Math.cos(a) * 0.55, 2.3, Math.sin(a) * 0.55),
                            (i % 2 == 0) ? GOLD : VIOLET_LIGHT, 0.24f, 24);
                }
                // A pure white flash caps the top of the double spiral.
                glint(at.m_82520_(0, 2.5, 0), 0xFFFFFF, 0.5f, 26);
                sound(at, ModSounds.SUITCASE_CLAIM.get(), 1f, 1f);
            }
            case SuitcaseFx.BORDER -> { // 琥珀色收缩环 + 红/琥珀粉尘，低音调的锁定音
                ring(at, AMBER, 0.9f, 0.2f, 10);
                for (int i = 0; i < 10; i++) {
                    Vec3 p = at.m_82520_((R.m_188500_() - 0.5) * 1.6, R.m_188500_() * 1.8,
                            (R.m_188500_() - 0.5) * 1.6);
                    mote(p, new Vec3(0, 0.03, 0), (i % 3 == 0) ? RED : AMBER, 0.06f, 14, 0);
                }
                sound(at, ModSounds.SUITCASE_LOCKED.get(), 0.6f, 0.8f);
            }
            case SuitcaseFx.CARD_LEVEL -> { // 粉尘向中心汇聚，颜色随 size 由紫经绿到金（无音效）
                // This uses the raw size, not s: size at or above 1 is gold, from 0.6 up it blends
                // green toward gold, and below 0.6 it blends violet toward green. For example size
                // 0.8 is halfway between green and gold, and size 0.3 is halfway between violet
                // and green.
                int rgb = (size >= 1.0f) ? GOLD : (size >= 0.6f) ? lerpRgb(GREEN, GOLD, (size - 0.6f) / 0.4f)
                        : lerpRgb(VIOLET, GREEN, size / 0.6f);
                for (int i = 0; i < 6; i++) {
                    double a = R.m_188500_() * Math.PI * 2;
                    double r = 0.7 + R.m_188500_() * 0.4;
                    Vec3 from = at.m_82520_(Math.cos(a) * r, (R.m_188500_() - 0.3) * 0.8, Math.sin(a) * r);
                    // The velocity is 9% of the offset back to at, so each mote heads for the
                    // centre from its random start.
                    mote(from, at.m_82546_(from).m_82490_(0.09), (i % 2 == 0) ? rgb : GREEN_LIGHT, 0.05f, 11, 0);
                }
                glint(at, rgb, 0.12f, 6);
            }
            case SuitcaseFx.LINKING -> { // 绿色环 + 少量上升粉尘（无音效）
                ring(at, GREEN, 0.2f, 0.9f, 16);
                for (int i = 0; i < 8; i++) {
                    Vec3 p = at.m_82520_((R.m_188500_() - 0.5) * 0.6, 0.3 + R.m_188500_() * 0.5,
                            (R.m_188500_() - 0.5) * 0.6);
                    mote(p, new Vec3(0, 0.035, 0), (i % 2 == 0) ? GREEN : GREEN_LIGHT, 0.045f, 16, 0);
                }
            }
            case SuitcaseFx.TABLET_UNLINKED -> { // 收缩环 + 向内下落的浅紫粉尘
                ring(at, VIOLET, 0.9f, 0.15f, 12);
                circle(at.m_82520_(0, 0.6, 0), 0.5, 10, VIOLET_LIGHT, 0.05f, 12, 0.02f,
                        a -> new Vec3(Math.cos(a) * -0.02, -0.01, Math.sin(a) * -0.02));
                sound(at, ModSounds.TABLET_UNLINK.get(), 0.7f, 0.8f);
            }
            case SuitcaseFx.RESET -> { // 红色与琥珀色双环大范围扩张（无音效）
                ring(at, RED, 0.4f, 3.2f, 22);
                ring(at, AMBER, 0.2f, 2.2f, 18);
                circle(at.m_82520_(0, 0.1, 0), 1.6, 18, RED, 0.06f, 18, -0.01f,
                        a -> new Vec3(0, 0.05, 0));
            }
            case SuitcaseFx.HOLOGRAM -> { // HOLO — 启动全息投影 + 绿色环与闪光
                // The flag passed is size < 1, and the same test raises the glint spread from 1.1
                // to 2.0 high.
                Hologram.start(at, size < 1.0f);
                ring(at, GREEN, 0.3f, 1.6f, 18);
                for (int i = 0; i < 10; i++) {
                    Vec3 p = at.m_82520_((R.m_188500_() - 0.5) * 1.3, R.m_188500_() * (size < 1.0f ? 2.0 : 1.1),
                            (R.m_188500_() - 0.5) * 1.3);
                    glint(p, (i % 2 == 0) ? GREEN_LIGHT : 0x7CFFE0, 0.1f, 14 + R.m_188503_(10));
                }
                sound(at, ModSounds.TABLET_INSTALLED.get(), 0.9f, 1f);
            }
            case SuitcaseFx.THROW -> { // 投掷飞溅：紫色粉尘从投掷者头部高度飞散开来
                for (int i = 0; i < 10; i++) {
                    // Random horizontal spread, upward-only vertical part, all scaled down to 8%;
                    // the burst starts 1.3 above at.
                    Vec3 v = new Vec3(R.m_188500_() - 0.5, R.m_188500_() * 0.5, R.m_188500_() - 0.5).m_82490_(0.08);
                    mote(at.m_82520_(0, 1.3, 0), v, (i % 3 == 0) ? VIOLET_LIGHT : VIOLET, 0.06f,
                            12 + R.m_188503_(6), 0);
                }
                // Pitch varies randomly above 0.95, capped at 1.05 by the 0.1 factor, so repeated
                // throws do not sound identical.
                sound(at, ModSounds.SUITCASE_THROW.get(), 0.9f, 0.95f + R.m_188501_() * 0.1f);
            }
            case SuitcaseFx.LAND -> { // LAND — 冲击环 + 向外飞溅的粉尘
                ring(at, VIOLET, 0.3f, 1.8f, 14);
                for (int i = 0; i < 18; i++) {
                    double a = i / 18.0 * Math.PI * 2;
                    mote(at.m_82520_(Math.cos(a) * 0.4, 0.1, Math.sin(a) * 0.4),
                            new Vec3(Math.cos(a) * 0.07, 0.06 + R.m_188500_() * 0.05, Math.sin(a) * 0.07),
                            (i % 4 == 0) ? VIOLET_LIGHT : VIOLET, 0.08f, 14 + R.m_188503_(8), 0.004f);
                }
                glint(at.m_82520_(0, 0.6, 0), VIOLET_LIGHT, 0.35f, 10);
                sound(at, ModSounds.SUITCASE_LAND.get(), 1f, 1f);
            }
            case SuitcaseFx.RECALL_OUT -> { // RECALL — 一圈粉尘向上方汇聚
                for (int i = 0; i < 16; i++) {
                    double a = i / 16.0 * Math.PI * 2;
                    Vec3 p = at.m_82520_(Math.cos(a) * 0.7, -0.3 + R.m_188500_() * 0.6, Math.sin(a) * 0.7);
                    mote(p, at.m_82520_(0, 0.8, 0).m_82546_(p).m_82490_(0.08),
                            (i % 3 == 0) ? VIOLET_LIGHT : VIOLET, 0.07f, 14, 0);
                }
                glint(at.m_82520_(0, 0.8, 0), VIOLET_LIGHT, 0.4f, 12);
                sound(at, ModSounds.SUITCASE_RECALL.get(), 0.8f, 1.15f);
            }
            case SuitcaseFx.RECALL_IN -> { // CATCH — 扩张环 + 上升粉尘 + 闪光
                ring(at, VIOLET, 0.2f, 1.4f, 16);
                circle(at.m_82520_(0, 0.1, 0), 0.6, 14, VIOLET, 0.07f, 22, -0.001f,
                        a -> new Vec3(Math.cos(a) * 0.01, 0.06, Math.sin(a) * 0.01));
                for (int i = 0; i < 3; i++)
                    glint(at.m_82520_(R.m_188500_() - 0.5, 0.8 + R.m_188500_(), R.m_188500_() - 0.5),
                            VIOLET_LIGHT, 0.22f, 14);
                sound(at, ModSounds.SUITCASE_CATCH.get(), 1f, 0.97f + R.m_188501_() * 0.06f);
            }
            case SuitcaseFx.PULLED_BACK -> { // 画面故障效果 + 界面音效 + 收缩环
                // The screen effect and a non-positional sound come first, then a shrinking ring
                // at the world position.
                GlitchFx.start(46);
                ui(ModSounds.ISLAND_GLITCH.get(), 1f);
                ring(at, VIOLET, 1.2f, 0.25f, 14);
            }
            default -> {
            }
        }
    }

    // -------------------------------------------------------------------------
    // 持续效果
    // -------------------------------------------------------------------------

    public static void trail(Vec3 at) {
        if (!ready())
            return;
        // One mote per call, 0.25 above the point, with a small random sideways drift; about one
        // call in three picks the light violet.
        mote(at.m_82520_(0, 0.25, 0), new Vec3((R.m_188500_() - 0.5) * 0.02, 0.01, (R.m_188500_() - 0.5) * 0.02),
                R.m_188503_(3) == 0 ? VIOLET_LIGHT : VIOLET, 0.06f, 10 + R.m_188503_(6), 0);
    }

    /** 持有者手部的蓄力效果：前 20 tick 粉尘向手汇聚，第 20 tick 爆开，之后间歇闪光。 */
    public static void windup(LivingEntity holder, int ticks) {
        if (!ready())
            return;
        // right is the cross product of look with straight up. When the holder looks nearly
        // straight up or down it is almost zero, so (1, 0, 0) is used instead of normalising a
        // near-zero vector.
        Vec3 look = holder.m_20154_();
        Vec3 right = look.m_82537_(new Vec3(0, 1, 0));
        right = right.m_82556_() < 1.0E-4 ? new Vec3(1, 0, 0) : right.m_82541_();
        // The hand point is offset from m_146892_ by 0.55 along the look direction, 0.42 to the
        // right and 0.38 down.
        Vec3 hand = holder.m_146892_().m_82549_(look.m_82490_(0.55)).m_82549_(right.m_82490_(0.42)).m_82520_(0, -0.38, 0);
        // ticks picks the phase: below 20 a mote on every even tick, exactly 20 a single burst,
        // and after that a glint on every sixth tick.
        if (ticks < 20) {
            // 光线收缩到手
            if (ticks % 2 == 0) {
                Vec3 from = hand.m_82520_((R.m_188500_() - 0.5) * 0.7, (R.m_188500_() - 0.5) * 0.5,
                        (R.m_188500_() - 0.5) * 0.7);
                // The velocity is 12% of the offset to the hand, so motes converge on it from a
                // random box around it.
                mote(from, hand.m_82546_(from).m_82490_(0.12),
                        R.m_188503_(3) == 0 ? VIOLET_LIGHT : VIOLET, 0.05f, 8, 0);
            }
        } else if (ticks == 20) {
            // The burst ring is centred on the holder's m_20182_ position rather than on the hand
            // point.
            ring(holder.m_20182_(), VIOLET_LIGHT, 0.3f, 1.0f, 10); // POOF
            glint(hand, VIOLET_LIGHT, 0.3f, 10);
        } else if (ticks % 6 == 0) {
            // 维持手掌处的闪光
            glint(hand, VIOLET, 0.15f, 6);
        }
    }

    /**
     * 从 {@code from} 到 {@code to} 绘制一条沿方向流动的 {@code rgb} 粉尘引导线，{@code t} 推动粉尘前进；
     * 距离过近时只在目标处闪光，目标在 24 格内时每 4 tick 在目标处闪光。
     */
    public static void guide(Vec3 from, Vec3 to, int t, int rgb) {
        if (!ready())
            return;
        // When the target is within 1.2 there is no room for the line, so only the target glint is
        // drawn.
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        if (len < 1.2) {
            glint(to, rgb, 0.14f, 8);
            return; // 太近，不画线
        }
        // dir is the unit direction. reach stops 0.5 short of the target and never exceeds 9, so
        // long guides only show their first stretch.
        Vec3 dir = d.m_82490_(1 / len);
        double reach = Math.min(len - 0.5, 9.0);
        for (int i = 0; i < 4; i++) {
            // Each mote's distance cycles from 1.2 up to reach, wrapping modulo the span (at least
            // 1, then scaled down to a shorter span; motes sit at reach when reach is below 1.2),
            // so motes keep flowing from the source toward the target. For example, len 5
            // gives reach 4.5 and span 3.3; at t 10 mote 0 sits at 1.2 + 0.2 = 1.4.
            double span = reach - 1.2;
            double k = Math.min(reach, 1.2 + ((t * 0.35 + i * 2.1) % Math.max(1, span)) * Math.min(1, Math.max(0, span)));
            // Each mote bobs vertically by up to 0.08 with a phase offset of 7 ticks per index, so
            // the four motes do not move in step.
            Vec3 p = from.m_82549_(dir.m_82490_(k)).m_82520_(0, Math.sin((t + i * 7) * 0.3) * 0.08, 0);
            // The leading mote is blended 35% toward white and drawn larger so the flow direction
            // reads clearly.
            mote(p, dir.m_82490_(0.07), (i == 0) ? lerpRgb(rgb, 0xFFFFFF, 0.35f) : rgb, (i == 0) ? 0.09f : 0.065f, 14, 0);
        }
        // Targets 24 or more away get no end glint, and closer ones get it only on every fourth
        // tick.
        if (len < 24 && t % 4 == 0)
            glint(to, rgb, 0.22f, 12); // 目标处闪光
    }

    /** 按 {@code t} 在颜色 {@code a} 与 {@code b} 之间线性插值。 */
    private static int lerpRgb(int a, int b, float t) {
        // Each channel is a + (b − a)·t, truncated to an int. For example RED to AMBER at 0.5
        // gives (240, 140, 74).
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return (r << 16) | (g << 8) | bl;
    }

    public static void ui(SoundEvent s, float pitch) {
        // Plays s at the given pitch as a UI sound with no world position, so it is heard the same
        // wherever the player stands.
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(s, pitch));
    }
}
