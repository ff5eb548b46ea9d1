/*
 * Tracks the last target passed to accept() and shows it only while that target is recent, its
 * kind is not 0, and CardGuideEvents.guides accepts the item in either of the player's hands.
 * Client ticks advance one shared counter. That counter ages the target and paces the action-bar
 * text, and the render pass turns the same kind and target into a dashed ribbon in world space.
 * Kind 3 only shows a message. Kind 2 differs from the other kinds in colour, label and end
 * height.
 */
package com.dalretia.mod.client.fx;

import com.dalretia.mod.event.CardGuideEvents;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Card guide: while a guiding card is held, draws a floating dashed beam from
 * the player to the last target reported through accept(), and shows what the
 * target is and how far away it is in the action bar.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CardGuide {
    private CardGuide() {
    }

    private static final double DASH = 0.35; // metres lit
    private static final double GAP = 0.25;
    private static final double WIDTH = 0.03; // ribbon width, metres
    private static final double REACH = 48.0; // farther than this: beam stops at this distance

    /**
     * 0 means no target; accept() stores whatever byte the caller sends.
     */
    private static byte kind = 0;
    private static BlockPos target = BlockPos.f_121853_;
    /**
     * Tick of the last accept(). The start value lies far enough in the past that active() stays
     * false until the first call.
     */
    private static int heard = -1000;
    /**
     * Counts END-phase client ticks, paused ones included, because it is incremented before the
     * pause check.
     */
    private static int ticks;

    public static void accept(byte k, BlockPos pos) {
        kind = k;
        target = pos;
        heard = ticks;
    }

    private static boolean active(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        // The target is stale after 50 ticks: with heard = 100, tick 150 is still active and tick
        // 151 is not.
        if (p == null || ticks - heard > 50 || kind == 0) {
            return false;
        }
        return CardGuideEvents.guides(p.m_21205_()) || CardGuideEvents.guides(p.m_21206_());
    }

    /** Where the beam ends: just above the centre of the target block. */
    private static Vec3 to() {
        // Kind 2 ends 0.3 above the block centre, every other kind 0.2.
        return Vec3.m_82512_(target).m_82520_(0, kind == 2 ? 0.3 : 0.2, 0);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        ticks++;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (mc.m_91104_() || !active(mc)) {
            return;
        }
        if (kind == 3) {
            // Every 20th tick, so the message is resent once a second at the normal 20 ticks per
            // second.
            if (ticks % 20 == 0) {
                mc.f_91065_.m_93063_(
                        Component.m_237113_("◇ No Computer Suitcase on this island yet").m_130938_(s -> s.m_178520_(0x9A86C8)),
                        false);
            }
            return;
        }
        boolean computer = kind == 2;
        // Every 10th tick; p is non-null here because active() returned true.
        if (ticks % 10 == 0 && !p.m_6117_()) {
            // Square root of the squared distance, rounded: 30.25 gives 5.5, which rounds to 6 and
            // reads "6 m"; 2 or less reads "here".
            int m = (int) Math.round(Math.sqrt(p.m_20238_(to())));
            String what = computer ? "Computer Suitcase" : "Suitcase - the way to its computer";
            String far = m <= 2 ? "here" : m + " m";
            mc.f_91065_.m_93063_(
                    Component.m_237113_("◆ " + what + " · " + far).m_130938_(s -> s.m_178520_(computer ? 0x8FF0A0 : 0xCDB4FF)),
                    false);
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Kind 3 has no location to point at, so no beam is drawn.
        if (!active(mc) || kind == 3 || mc.f_91074_ == null) {
            return;
        }
        Vec3 cam = event.getCamera().m_90583_();
        Vec3 from = mc.f_91074_.m_20318_(event.getPartialTick()).m_82520_(0, 0.9, 0);
        Vec3 to = to();
        // Points from the target to the player, so the dash distances below are measured from the
        // target end.
        Vec3 line = from.m_82546_(to);
        double length = line.m_82553_();
        if (length < 1.5) {
            return; // close enough to see the target itself
        }
        Vec3 dir = line.m_82490_(1.0 / length);
        // The top byte 0xE0 sets the translucency; the low bytes match the action-bar colours.
        int argb = kind == 2 ? 0xE08FF0A0 : 0xE0CDB4FF;

        PoseStack ps = event.getPoseStack();
        ps.m_85836_();
        // Vertices are given in world coordinates, so the pose is shifted by the camera position;
        // the push/pop pair keeps that shift out of later rendering.
        ps.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f m = ps.m_85850_().m_252922_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer vc = buffers.m_6299_(RenderType.m_269166_());
        // only the last REACH metres towards the player are drawn
        double start = Math.max(0, length - REACH);
        double step = DASH + GAP;
        // Dashes sit on multiples of step counted from the target, so the pattern stays fixed to
        // the target as the player moves. Example: length 50 gives start 2 and first = ceil(2 /
        // 0.6) * 0.6 = 2.4, then 3.0, 3.6 and on while s < 49.
        double first = Math.ceil(start / step) * step;
        // The last metre before the player stays empty, and a dash running into it is cut at
        // length - 1.
        for (double s = first; s < length - 1.0; s += step) {
            double e = Math.min(s + DASH, length - 1.0);
            dash(vc, m, to.m_82549_(dir.m_82490_(s)), to.m_82549_(dir.m_82490_(e)), cam, argb);
        }
        ps.m_85849_();
        buffers.m_109912_(RenderType.m_269166_());
    }

    /** A thin ribbon facing the camera. */
    private static void dash(VertexConsumer vc, Matrix4f m, Vec3 a, Vec3 b, Vec3 cam, int argb) {
        Vec3 along = b.m_82546_(a);
        // Crossing the dash with the line from the camera to its midpoint gives a vector
        // perpendicular to both, so the ribbon's flat side faces the viewer.
        Vec3 side = along.m_82537_(a.m_82549_(b).m_82490_(0.5).m_82546_(cam));
        // Nearly zero when the dash points at the camera; such a dash is skipped.
        if (side.m_82556_() < 1.0E-8) {
            return;
        }
        side = side.m_82541_().m_82490_(WIDTH / 2);
        int al = argb >>> 24, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, bl = argb & 0xFF;
        // Four corners in order around the outline make one quad per dash.
        vert(vc, m, a.m_82546_(side), r, g, bl, al);
        vert(vc, m, a.m_82549_(side), r, g, bl, al);
        vert(vc, m, b.m_82549_(side), r, g, bl, al);
        vert(vc, m, b.m_82546_(side), r, g, bl, al);
    }

    private static void vert(VertexConsumer vc, Matrix4f m, Vec3 p, int r, int g, int b, int a) {
        vc.m_252986_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_6122_(r, g, b, a).m_5752_();
    }
}
