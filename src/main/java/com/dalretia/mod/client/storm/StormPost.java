package com.dalretia.mod.client.storm;

import com.dalretia.mod.DalreTiaMod;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Owns the single full-screen pass that is the Storm's image: warp,
 * aberration, desaturation, darkening and the lightning flash.
 *
 * <p>Drawn inline in {@code RenderGuiEvent.Pre} through a {@link PostChain}
 * with a warp pass into a swap target and a blit back. Blend and depth test are
 * turned off around the pass and restored afterwards.</p>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class StormPost {
    private StormPost() {
    }

    /**
     * The passes below refer to targets and programs by name, so this file must define "swap" and
     * provide storm_warp.
     */
    private static final ResourceLocation CHAIN =
            new ResourceLocation("dimension_suitcase", "shaders/post/storm.json");

    private static PostChain chain;
    private static PostPass warp;

    /** One failure disables the pass until the next resource reload. */
    private static boolean failed;

    /**
     * -1 means no chain exists; build sets the real size.
     */
    private static int width = -1;
    private static int height = -1;

    /**
     * HIGH so this pass runs ahead of other GUI-pre handlers.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onGuiPre(RenderGuiEvent.Pre event) {
        process(event.getPartialTick());
    }

    public static void process(float partial) {
        // Checked first so a broken chain costs nothing per frame.
        if (failed) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Only while a level is loaded.
        if (mc.f_91073_ == null) {
            return;
        }
        // LOW quality has no screen pass.
        StormVfx.Quality quality = StormVfx.quality();
        if (quality == StormVfx.Quality.LOW) {
            return;
        }
        float intensity = StormVfx.intensity(partial);
        if (intensity < 0.02F) {
            return;
        }
        // Skip while a shader pack is active; checked every frame.
        if (StormVfx.shaderPackActive()) {
            return;
        }
        // The chain is built lazily on the first frame that needs it. A failed build sets failed,
        // so it is not retried every frame.
        if (chain == null && !build(mc)) {
            return;
        }
        RenderTarget main = mc.m_91385_();
        // The chain is resized whenever the main target changes size, such as on a window resize.
        if (main.f_83915_ != width || main.f_83916_ != height) {
            width = main.f_83915_;
            height = main.f_83916_;
            chain.m_110025_(width, height);
        }

        // Only HIGH and ULTRA bend the image; the amount ramps up with intensity.
        boolean bends = quality == StormVfx.Quality.HIGH || quality == StormVfx.Quality.ULTRA;
        // Distortion rises slowly to 0.15 at intensity 0.25, then steeply to 1.0 at full
        // intensity; at 0.625 it is 0.15 + 0.85 × 0.5 = 0.575. Both pieces meet at 0.25.
        float distortion = !bends ? 0.0F
                : intensity < 0.25F ? 0.15F * intensity / 0.25F
                : 0.15F + 0.85F * (intensity - 0.25F) / 0.75F;

        EffectInstance fx = warp.m_110074_();
        fx.m_108960_("StormTime").m_5985_(StormVfx.time(partial));
        fx.m_108960_("Distortion").m_5985_(distortion);
        fx.m_108960_("Aberration").m_5985_(quality == StormVfx.Quality.ULTRA ? distortion : 0.0F);
        fx.m_108960_("Desaturate").m_5985_(0.55F * StormVfx.smooth(0.0F, 1.0F, intensity));
        // Instability is 0 below intensity 0.25 and reaches 1 at 0.65.
        fx.m_108960_("Instability").m_5985_(Math.max(0.0F, Math.min(1.0F, (intensity - 0.25F) / 0.4F)));
        // Shift starts at intensity 0.45 and tops out at 0.85 when intensity is 1.0.
        fx.m_108960_("Shift").m_5985_(Math.max(0.0F, Math.min(1.0F, (intensity - 0.45F) / 0.55F)) * 0.85F);
        fx.m_108960_("Darken").m_5985_(0.1F * intensity);
        fx.m_108960_("Flash").m_5985_(StormSkyFlash.brightness(partial));

        // The full-screen pass runs with blending and depth off, and the steps after it turn them
        // back on with the default blend function before the GUI draws.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.resetTextureMatrix();
        chain.m_110023_(partial);
        main.m_83947_(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    private static boolean build(Minecraft mc) {
        try {
            RenderTarget main = mc.m_91385_();
            chain = new PostChain(mc.m_91097_(), mc.m_91098_(), main, CHAIN);
            RenderTarget swap = chain.m_110036_("swap");
            // warp must be added before the blit, since it writes swap and the blit copies swap
            // back into main. The warp pass is kept so its uniforms can be set every frame.
            warp = chain.m_110042_("dimension_suitcase:storm_warp", main, swap);
            chain.m_110042_("blit", swap, main);
            width = main.f_83915_;
            height = main.f_83916_;
            chain.m_110025_(width, height);
            return true;
        } catch (Exception e) {
            // Any exception disables the pass. close releases a half-built chain so no partial
            // state is left behind.
            DalreTiaMod.LOGGER.warn("[DalreTia] The Storm's screen pass could not be built and is off: {}", e.toString());
            close();
            failed = true;
            return false;
        }
    }

    private static void close() {
        if (chain != null) {
            chain.close();
        }
        chain = null;
        warp = null;
        width = -1;
        height = -1;
    }

    /**
     * On a resource reload, drops the chain so it is rebuilt on the next frame
     * and clears an earlier failure.
     */
    @Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Reload {
        private Reload() {
        }

        @SubscribeEvent
        public static void onRegister(RegisterClientReloadListenersEvent event) {
            // Runs on the render thread, where the chain is used and closed. Clearing failed lets
            // the next frame try a fresh build.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> RenderSystem.recordRenderCall(() -> {
                close();
                failed = false;
            }));
        }
    }
}
