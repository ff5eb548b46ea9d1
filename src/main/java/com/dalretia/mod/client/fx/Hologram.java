/*
 * Keeps up to four hologram records in one static list shared by start() and the render handler.
 * Each record holds an anchor, a height flag and a birth time in milliseconds. Each frame after
 * translucent blocks, expired records are dropped and every live one is drawn as line segments in
 * a pose shifted to its anchor: cube() draws the box and scan line, wave() the spreading rings and
 * spokes. All animation follows elapsed seconds t, so it runs on the clock, not on ticks.
 */
package com.dalretia.mod.client.fx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A short-lived hologram: a wireframe box sketches itself in, flickers and
 * fades after about four seconds, while a ring of light spreads across the
 * ground. Drawn as vector lines.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class Hologram {
    private Hologram() {
    }

    private static final int RGB = 0x7CFFE0; // box edges and spokes
    private static final int RGB_HOT = 0xE8FFF8; // scan line and wave front: near-white so it reads
    /**
     * Lifetime in milliseconds. The box is gone at 4.0 s and the wave at 3.9 s, so the last 0.2 s
     * draws nothing.
     */
    private static final long LIFE = 4200;

    private record Holo(Vec3 at, boolean tall, long born) {
    }

    private static final List<Holo> LIVE = new ArrayList<>();

    public static void start(Vec3 bottomCentre, boolean tall) {
        LIVE.add(new Holo(bottomCentre, tall, Util.m_137550_()));
        // A fifth record drops the oldest, which is first in the list.
        if (LIVE.size() > 4) { // cap on live holograms
            LIVE.remove(0);
        }
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || LIVE.isEmpty()) {
            return;
        }
        long now = Util.m_137550_();
        // Expiry happens only here, during rendering.
        LIVE.removeIf(h -> now - h.born() > LIFE);
        if (LIVE.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110504_());
        // the wave runs out to the render distance
        float horizon = mc.f_91066_.m_193772_() * 16f;
        for (Holo h : LIVE) {
            float t = (now - h.born()) / 1000f;
            ps.m_85836_();
            ps.m_85837_(h.at().f_82479_ - cam.f_82479_, h.at().f_82480_ - cam.f_82480_, h.at().f_82481_ - cam.f_82481_);
            Matrix4f m = ps.m_85850_().m_252922_();
            Matrix3f n = ps.m_85850_().m_252943_();
            // Tall holograms get a narrower box 2.0 high; the others get one 1.05 high.
            cube(vc, m, n, h.tall() ? 0.55f : 0.62f, h.tall() ? 2.0f : 1.05f, t);
            wave(vc, m, n, horizon, t);
            ps.m_85849_();
        }
        buffers.m_109912_(RenderType.m_110504_());
    }

    /** The holographic box: edges draw in, flicker, then fade. */
    private static void cube(VertexConsumer vc, Matrix4f m, Matrix3f n, float hw, float height, float t) {
        // Full until 3.2 s, then a linear fade to 0 at 4.0 s (0.5 at 3.6 s), times a fast flicker
        // between 0.7 and 1.0. Past 4.0 s the product is 0 and the box is skipped.
        float alpha = (t < 3.2f ? 1f : Mth.m_14036_((4f - t) / 0.8f, 0f, 1f))
                * (0.85f + 0.15f * Mth.m_14031_(t * 40f));
        if (alpha <= 0f) {
            return;
        }
        // Edge growth goes from 0 to 1 over the first 0.8 s.
        float k = Mth.m_14036_(t / 0.8f, 0f, 1f);
        float y0 = -0.02f, y1 = height;
        float[][] c = {{-hw, -hw}, {hw, -hw}, {hw, hw}, {-hw, hw}};
        // For each corner: its bottom edge, top edge and vertical edge, twelve edges in all, each
        // growing out from c[i].
        for (int i = 0; i < 4; i++) {
            float[] a = c[i], b = c[(i + 1) % 4];
            edge(vc, m, n, a[0], y0, a[1], b[0], y0, b[1], k, RGB, alpha);
            edge(vc, m, n, a[0], y1, a[1], b[0], y1, b[1], k, RGB, alpha);
            edge(vc, m, n, a[0], y0, a[1], a[0], y1, a[1], k, RGB, alpha);
        }
        // a scan line sweeps up the box over and over
        if (t < 2.6f) {
            // Sweeps from bottom to top every 0.8 s (at t = 1.0 it is a quarter of the way up), on
            // an outline 6% wider than the box.
            float y = y0 + (y1 - y0) * ((t * 1.25f) % 1f);
            for (int i = 0; i < 4; i++) {
                float[] a = c[i], b = c[(i + 1) % 4];
                line(vc, m, n, a[0] * 1.06f, y, a[1] * 1.06f, b[0] * 1.06f, y, b[1] * 1.06f, RGB_HOT, alpha);
            }
        }
    }

    /** The ground wave: a bright front, a fainter inner ring and radial spokes between them. */
    private static void wave(VertexConsumer vc, Matrix4f m, Matrix3f n, float horizon, float t) {
        // Progress runs from 0 at 0.5 s to 1 at 3.9 s; outside that span nothing is drawn.
        float p = Mth.m_14036_((t - 0.5f) / 3.4f, 0f, 1f);
        if (p <= 0f || p >= 1f) {
            return;
        }
        float ease = 1f - (1f - p) * (1f - p) * (1f - p); // fast launch, gentle cruise
        // Example: p = 0.5 gives ease 0.875, so with a horizon of 192 the radius is 1 + 191 ×
        // 0.875 = 168.1.
        float r = 1f + (horizon - 1f) * ease;
        float alpha = 0.9f * (1f - p);
        float y = 0.04f;
        ring(vc, m, n, r, y, RGB_HOT, alpha);
        ring(vc, m, n, r * 0.84f, y, RGB, alpha * 0.5f);
        // Each spoke covers the outer tenth of the radius; the spokes are spaced evenly around the
        // circle.
        for (int i = 0; i < 32; i++) { // radar spokes trailing the front
            float a = (i / 32f) * 6.2831855f;
            float cx = Mth.m_14089_(a), cz = Mth.m_14031_(a);
            line(vc, m, n, cx * r * 0.9f, y, cz * r * 0.9f, cx * r, y, cz * r, RGB, alpha * 0.6f);
        }
    }

    private static void ring(VertexConsumer vc, Matrix4f m, Matrix3f n, float r, float y, int rgb, float alpha) {
        // Twice the radius, held between 48 and 160: r = 30 gives 60 segments, r = 168 gives 160.
        int seg = Math.max(48, Math.min(160, (int) (r * 2)));
        float px = r, pz = 0;
        // Starts at angle 0 and ends at a full turn, so the last segment closes the circle.
        for (int i = 1; i <= seg; i++) {
            float a = (float) i / seg * 6.2831855f;
            float x = Mth.m_14089_(a) * r, z = Mth.m_14031_(a) * r;
            line(vc, m, n, px, y, pz, x, y, z, rgb, alpha);
            px = x;
            pz = z;
        }
    }

    /** One edge that has drawn `k` of its length (the cube's sketch-in). */
    private static void edge(VertexConsumer vc, Matrix4f m, Matrix3f n, float x1, float y1, float z1,
                             float x2, float y2, float z2, float k, int rgb, float alpha) {
        // At t = 0, k is 0 and nothing is drawn.
        if (k <= 0f) {
            return;
        }
        line(vc, m, n, x1, y1, z1, x1 + (x2 - x1) * k, y1 + (y2 - y1) * k, z1 + (z2 - z1) * k, rgb, alpha);
    }

    private static void line(VertexConsumer vc, Matrix4f m, Matrix3f n, float x1, float y1, float z1,
                             float x2, float y2, float z2, int rgb, float alpha) {
        float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        float len = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
        // Near-zero lines are skipped, which also keeps the normalisation below from dividing by
        // zero.
        if (len < 0.0001f) {
            return;
        }
        // Both vertices carry the line's unit direction as their normal.
        dx /= len;
        dy /= len;
        dz /= len;
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        int a = Mth.m_14045_((int) (alpha * 255), 0, 255);
        vc.m_252986_(m, x1, y1, z1).m_6122_(r, g, b, a).m_252939_(n, dx, dy, dz).m_5752_();
        vc.m_252986_(m, x2, y2, z2).m_6122_(r, g, b, a).m_252939_(n, dx, dy, dz).m_5752_();
    }
}
