package com.dalretia.mod.client;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A timed screen glitch: a post-process pass (resource {@code shaders/post/
 * glitch.json}), colour noise and tears, then "SIGNAL LOST", "ERR 0x1999" and
 * <strong>"RETURNING YOU TO THE ISLAND"</strong> printed over it, fading out
 * over its duration.
 *
 * <p>The post chain and its passes are cached and resized when the window size
 * changes; a failed shader disables the effect for the session (a
 * {@link #broken} latch).
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase",
        bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class GlitchFx {

    private GlitchFx() {
    }

    private static final ResourceLocation CHAIN =
            new ResourceLocation("dimension_suitcase", "shaders/post/glitch.json");

    /** The lines it prints over the noise. */
    private static final String[] LINES = {
            "SIGNAL LOST",
            "ERR 0x1999  OUT OF BOUNDS",
            "RETURNING YOU TO THE ISLAND",
    };

    /**
     * One shared random source feeds the flicker in intensity and every tear, speckle and jitter,
     * so every draw advances the same sequence.
     */
    private static final RandomSource R = RandomSource.m_216327_();

    /** the chain and the passes to drive; resized with the window, null when absent. */
    private static PostChain chain;
    private static List<PostPass> passes = List.of();
    /**
     * Nothing in this class clears broken, so after one failed load the effect stays off for the
     * session, even across logouts.
     */
    private static boolean broken;
    private static int chainW;
    private static int chainH;

    /** Ticks left of the glitch, of {@link #total}; 0 = quiet. */
    private static int left;
    private static int total;

    // === input =================================================================

    /** Start the glitch for the given ticks; nothing when the config turns it off. */
    public static void start(int ticks) {
        // With the effect turned off, a glitch already running is neither restarted nor stopped.
        if (!SuitcaseConfig.glitchEffect()) return;
        total = ticks;
        left = ticks;
    }

    public static boolean active() {
        return left > 0;
    }

    /**
     * The strength this frame: full for the first 30%, then a linear decay to
     * the end, with a little random flicker.
     */
    private static float intensity(float pt) {
        // This guard also keeps the division below off a zero total.
        if (total <= 0 || left <= 0) return 0.0f;
        // Example: total 40, left 28, pt 0.5 gives t = 12.5 / 40 = 0.3125, just past the 30% hold,
        // so k = 1 - 0.0125 / 0.7 ≈ 0.98 before the flicker.
        float t = (total - left + pt) / total; // 0 at start, 1 at the end
        float k = t < 0.30f ? 1.0f : 1.0f - (t - 0.30f) / 0.70f;
        // The flicker scales k by 0.8 to 1.0, so even the full-strength phase wavers slightly.
        return Mth.m_14036_(k * (0.8f + 0.2f * R.m_188501_()), 0.0f, 1.0f);
    }

    // === the clock ============================================================

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || left <= 0) return;
        // The chain is freed on the last tick, and the next start builds a fresh one through
        // chain().
        if (--left == 0) close();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Logging out ends a running glitch at once and drops the chain, so none of it carries
        // into the next world.
        left = 0;
        close();
    }

    // === the shader ===============================================================

    private static void close() {
        if (chain != null) chain.close();
        chain = null;
        passes = List.of();
    }

    /** The chain, created once and resized on demand; null while broken. */
    private static PostChain chain() {
        if (broken) return null;
        Minecraft mc = Minecraft.m_91087_();
        int w = mc.m_91268_().m_85441_();
        int h = mc.m_91268_().m_85442_();
        try {
            if (chain == null) {
                chain = new PostChain(mc.m_91097_(), mc.m_91098_(),
                        mc.m_91385_(), CHAIN);
                chainH = -1;
                chainW = -1; // force the size pass below
                // Passes are looked up only when the chain is built, and a resize keeps the same
                // list.
                passes = passesOf(chain);
            }
            if (w != chainW || h != chainH) {
                chain.m_110025_(w, h);
                chainW = w;
                chainH = h;
            }
            return chain;
        } catch (Exception e) {
            // give up for the rest of the session
            DalreTiaMod.LOGGER.warn(
                    "[DalreTia] the glitch shader would not load: {}", e.toString());
            // The close runs after the latch is set, so a chain that loaded but failed to resize
            // is released too.
            broken = true;
            close();
            return null;
        }
    }

    /**
     * The chain's passes, found by type rather than by field name: the first
     * non-empty list field whose first element is a {@link PostPass}.
     */
    private static List<PostPass> passesOf(PostChain c) throws IllegalAccessException {
        // Only a list that is already non-empty can match. If none does, passes stays empty and
        // the chain runs without Intensity being set.
        for (Field f : PostChain.class.getDeclaredFields()) {
            if (!List.class.isAssignableFrom(f.getType())) continue;
            f.setAccessible(true);
            List<?> l = (List<?>) f.get(c);
            if (!l.isEmpty() && l.get(0) instanceof PostPass) {
                @SuppressWarnings("unchecked")
                List<PostPass> typed = (List<PostPass>) l;
                return typed;
            }
        }
        return List.of();
    }

    // === the screen ================================================================

    @SubscribeEvent
    public static void onGuiPre(RenderGuiEvent.Pre event) {
        if (left <= 0) return;
        PostChain c = chain();
        if (c == null) return;
        // The chain runs with blend and depth test off. Both are switched back on afterwards so
        // the HUD draws as usual.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.resetTextureMatrix();

        float k = intensity(event.getPartialTick());
        for (PostPass pass : passes) {
            // Intensity is written every frame before the chain runs, so the shader follows the
            // same fade as the overlay.
            pass.m_110074_().m_108960_("Intensity").m_5985_(k);
        }
        // run the chain, then bind the main target again for the HUD.
        c.m_110023_(event.getPartialTick());
        Minecraft.m_91087_().m_91385_().m_83947_(true);

        RenderSystem.enableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    @SubscribeEvent
    public static void onGuiPost(RenderGuiEvent.Post event) {
        if (left <= 0) return;
        GuiGraphics g = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        int w = g.m_280182_();
        int h = g.m_280206_();
        float k = intensity(event.getPartialTick());
        // Alpha comes from k: k 0.5 gives a = 128, so tears get 51 and speckles 64.
        int a = Math.round(255 * k);

        // tears: violet, cyan and red bars.
        for (int i = 0; i < 7; i++) {
            // Each of the seven tears appears with probability k, so they thin out as the effect
            // fades.
            if (R.m_188501_() > k) continue;
            int y = R.m_188503_(h);
            int bh = 1 + R.m_188503_(6);
            int off = R.m_188503_(w / 3);
            int c = switch (R.m_188503_(3)) {
                case 0 -> 0xB57BFF | (a * 2 / 5) << 24;   // violet
                case 1 -> 0x5FFFF0 | (a * 2 / 5) << 24;   // cyan
                default -> 0xFF4060 | (a * 2 / 5) << 24;  // a red
            };
            g.m_280509_(off, y, off + w / 2 + R.m_188503_(w / 2), y + bh, c);
        }
        // grey speckle noise.
        for (int i = 0; i < Math.round(500 * k); i++) {
            int x = R.m_188503_(w);
            int y = R.m_188503_(h);
            int v = 0x80 + R.m_188503_(0x80);
            g.m_280509_(x, y, x + 1 + R.m_188503_(2), y + 1, a / 2 << 24 | v << 16 | v << 8 | v);
        }

        // the words, with red and cyan ghosts either side.
        int y0 = h / 2 - LINES.length * 7;
        // The lines are 14 pixels apart, and y0 starts 21 pixels above the centre so the three
        // lines sit around it.
        for (int i = 0; i < LINES.length; i++) {
            String s = LINES[i];
            // Below k 0.15 only the last line stays.
            if (k < 0.15f && i < 2) continue; // when faint, only the last line
            // With probability 0.4 k a line jumps sideways by -4 to 4 pixels.
            int x = (w - font.m_92895_(s)) / 2 + (R.m_188501_() < k * 0.4f ? R.m_188503_(9) - 4 : 0);
            int y = y0 + i * 14;
            int ink = i == 2 ? 0xB57BFF : 0xFFB347;
            g.m_280056_(font, s, x - 2, y, Math.max(4, a) << 24 | 0xFF3050, false);
            g.m_280056_(font, s, x + 2, y, Math.max(4, a) << 24 | 0x30F0FF, false);
            // The main ink is 40 brighter, capped at 255, and drawn over the two ghosts offset 2
            // pixels to each side. The floor of 4 keeps the text from vanishing entirely.
            g.m_280056_(font, s, x, y, Math.max(4, Math.min(255, a + 40)) << 24 | ink, false);
        }
    }
}
