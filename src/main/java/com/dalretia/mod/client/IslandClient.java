package com.dalretia.mod.client;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client side of the island edge: keeps the player inside the circular wall
 * of the plot they stand in, and draws that wall as it is approached.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class IslandClient {

    private IslandClient() {
    }

    private static final ResourceLocation LINING =
            new ResourceLocation("dimension_suitcase", "textures/misc/island_edge.png");

    /** Horizontal movement within one tick beyond this distance is treated as
     *  a teleport rather than a wall hit. */
    private static final double TELEPORT = 10.0;

    private static int style;
    private static boolean edgeKnown;
    private static int cx;
    private static int cz;
    private static float radius;
    /**
     * NaN marks "no previous position", so the first tick after a reset can never count as a
     * teleport.
     */
    private static double lastX = Double.NaN;
    private static double lastZ;

    public static void sky(int s) {
        style = s;
    }

    /** Which claim the cached wall belongs to, and its radius; a radius of
     *  zero or less means there is no wall. */
    public static void edge(int x, int z, float r) {
        cx = x;
        cz = z;
        radius = r;
        // The wall is only acted on once a positive radius arrives; zero or negative leaves the
        // player free.
        edgeKnown = r > 0;
    }

    /** Whether the weather in effect right now is a storm. */
    public static boolean storm() {
        return style() == 2;
    }

    /** Is this position in the plot the cached wall belongs to? Across a plot
     *  line the cached wall is not the one around the player. */
    private static boolean thisPlot(double x, double z) {
        // cx and cz must be exactly the centre IslandRegistry.plotCenter returns, or this never
        // matches and the wall is neither enforced nor drawn.
        net.minecraft.core.BlockPos c =
                com.dalretia.mod.island.IslandRegistry.plotCenter(
                        com.dalretia.mod.island.IslandRegistry.plotAt(
                                net.minecraft.util.Mth.m_14107_(x),
                                net.minecraft.util.Mth.m_14107_(z)));
        return c.m_123341_() == cx && c.m_123343_() == cz;
    }

    /** The style in effect right now - nothing, off the island. */
    static int style() {
        // Off the island this reports 0 even though the last style received is kept, so an old
        // island style never applies elsewhere.
        return onIsland() ? style : 0;
    }

    private static boolean onIsland() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Forget the wall, style and last position so nothing carries over into the next server.
        edgeKnown = false;
        style = 0;
        lastX = Double.NaN;
    }

    /**
     * Pushes the player, or the vehicle they steer, back inside the wall.
     * Only X and Z move; outward velocity is removed.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof LocalPlayer p)) {
            return;
        }
        if (!edgeKnown || !onIsland() || p.m_5833_()) {
            // Dropping the last position here means re-entering later is not judged against a
            // stale spot.
            lastX = Double.NaN;
            return;
        }

        // When riding a vehicle this client controls, the vehicle is what moves.
        var mover = p.m_20159_() && p.m_20202_() != null && p.m_20202_().m_21515_()
                ? p.m_20202_() : p;
        double x = mover.m_20185_();
        double z = mover.m_20189_();
        // Squared distances avoid a square root: more than 10 blocks in one tick counts as a jump.
        boolean jumped = !Double.isNaN(lastX)
                && (x - lastX) * (x - lastX) + (z - lastZ) * (z - lastZ) > TELEPORT * TELEPORT;
        // Recording the position here lets the next tick measure from where the mover really is.
        if (jumped || !thisPlot(x, z)) {
            // A teleport is not a wall hit, and neither is a neighbour's wall.
            lastX = x;
            lastZ = z;
            return;
        }

        // Keep the mover's whole box inside: radius 64 and width 0.6 give a limit of 63.65 from
        // the centre.
        double wall = radius - mover.m_20205_() / 2 - 0.05;
        double dx = x - cx;
        double dz = z - cz;
        double d = Math.sqrt(dx * dx + dz * dz);
        // The tiny-distance check stops a divide by zero when the mover sits at the centre.
        if (d > wall && d > 1.0e-6) {
            double nx = dx / d;
            double nz = dz / d;
            // Snap to the wall rather than nudge.
            mover.m_6034_(cx + nx * wall, mover.m_20186_(), cz + nz * wall);
            Vec3 v = mover.m_20184_();
            // Radial part of the velocity; only the outward part is removed, so sliding along or
            // moving inward still works.
            double out = v.f_82479_ * nx + v.f_82481_ * nz;
            if (out > 0) {
                mover.m_20334_(v.f_82479_ - nx * out, v.f_82480_, v.f_82481_ - nz * out);
            }
        }
        // Taken after any snap, so the snap is not read as movement next tick.
        lastX = mover.m_20185_();
        lastZ = mover.m_20189_();
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        if (!edgeKnown || !onIsland()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        Vec3 cam = event.getCamera().m_90583_();
        // The cached wall belongs to another plot.
        if (!thisPlot(cam.f_82479_, cam.f_82481_)) {
            return;
        }
        double dx = cam.f_82479_ - cx;
        double dz = cam.f_82481_ - cz;
        double d = Math.sqrt(dx * dx + dz * dz);

        double setting = SuitcaseConfig.edgeShowDistance();
        // Zero or less means "use render distance": 12 chunks give 192 blocks.
        double range = setting > 0 ? setting : mc.f_91066_.m_193772_() * 16.0;
        // Outside the wall the distance clamps to 0, which gives full opacity.
        double toEdge = Math.max(0, radius - d);
        if (toEdge > range) {
            return;
        }
        // Fades in with the quartic of closeness, so it stays faint for most
        // of the approach.
        float alpha = (float) Math.pow(Mth.m_14008_(1.0 - toEdge / range, 0, 1), 4);
        if (alpha < 0.005f) {
            return;
        }

        double theta = Math.atan2(dz, dx);
        // Arc drawn to each side of the camera. The cap at half the circumference keeps the full
        // draw, twice this, to at most one whole circle.
        double span = Math.min(range + 48, radius * Math.PI);
        // About 4 blocks per segment: a span of 240 gives 60 steps per side, 120 quads.
        int steps = Mth.m_14045_((int) Math.ceil(span / 4), 8, 200);

        // From the bottom to the top of the world.
        float y0 = (float) (mc.f_91073_.m_141937_() - cam.f_82480_);
        float y1 = (float) (mc.f_91073_.m_151558_() - cam.f_82480_);
        // One texture repeat per 4 blocks of height.
        float v0 = mc.f_91073_.m_141937_() / 4f;
        float v1 = mc.f_91073_.m_151558_() / 4f;

        RenderSystem.enableBlend();
        // Colour adds onto what is behind it, scaled by alpha. The destination alpha is replaced
        // by the source alpha.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        RenderSystem.enableDepthTest();
        // Depth writes only when shader transparency is in use.
        RenderSystem.depthMask(net.minecraft.client.Minecraft.m_91085_());
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, LINING);
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        // Pull the wall toward the camera to avoid z-fighting.
        RenderSystem.polygonOffset(-3f, -3f);
        RenderSystem.enablePolygonOffset();
        RenderSystem.disableCull(); // the wall is seen from both sides

        // Identity model-view; the event's pose matrix carries the camera
        // rotation.
        com.mojang.blaze3d.vertex.PoseStack view = RenderSystem.getModelViewStack();
        // Pushed here and popped after drawing, so the shared model-view stack is left as it was
        // found.
        view.m_85836_();
        view.m_166856_();
        RenderSystem.applyModelViewMatrix();

        Matrix4f m = event.getPoseStack().m_85850_().m_252922_();

        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        for (int i = -steps; i < steps; i++) {
            double a0 = theta + (i * span / steps) / radius;
            double a1 = theta + ((i + 1) * span / steps) / radius;
            float x0 = (float) (cx + Math.cos(a0) * radius - cam.f_82479_);
            float z0 = (float) (cz + Math.sin(a0) * radius - cam.f_82481_);
            float x1 = (float) (cx + Math.cos(a1) * radius - cam.f_82479_);
            float z1 = (float) (cz + Math.sin(a1) * radius - cam.f_82481_);
            // U follows arc length.
            float u0 = (float) (a0 * radius / 4);
            float u1 = (float) (a1 * radius / 4);
            // V follows world height, so the texture stays fixed on the wall.
            b.m_252986_(m, x0, y1, z0).m_7421_(u0, -v1).m_5752_();
            b.m_252986_(m, x1, y1, z1).m_7421_(u1, -v1).m_5752_();
            b.m_252986_(m, x1, y0, z1).m_7421_(u1, -v0).m_5752_();
            b.m_252986_(m, x0, y0, z0).m_7421_(u0, -v0).m_5752_();
        }
        BufferUploader.m_231202_(b.m_231175_());

        view.m_85849_();
        RenderSystem.applyModelViewMatrix();

        RenderSystem.enableCull();
        // Reset state so it does not leak into later rendering.
        RenderSystem.polygonOffset(0f, 0f);
        RenderSystem.disablePolygonOffset();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.depthMask(true);
    }

}
