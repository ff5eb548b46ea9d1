package com.dalretia.mod.client;

import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.network.LinkPackets;
import com.dalretia.mod.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The sequence the tablet plays while it links to a Computer Suitcase:
 * the handshake, the computer's position, your island, the network state and
 * the key pairing. When it switches from another suitcase, releasing the old
 * one is shown first.
 *
 * <p>Closes itself and reports back to the server. Leaving before the link
 * is done (Esc) reports a cancel.</p>
 */
public class LinkingScreen extends Screen {

    /**
     * Panel width in pixels; the panel is centred horizontally on it.
     */
    private static final int W = 236;
    /** Height of a log line in pixels. */
    private static final int LINE = 10;
    /**
     * Offset from the panel top to the first log line, below the title bar and its rule at y + 16.
     */
    private static final int TOP = 22;
    /**
     * Log lines share the ticks from LOG_FROM to LOG_TO; lineStart(log.size()) is exactly LOG_TO.
     */
    private static final int LOG_FROM = 6;
    private static final int LOG_TO = 90;
    /**
     * Tick at which success is reported, 12 ticks after the last status lands at LOG_TO - 1.
     */
    private static final int DONE = 102;
    /**
     * The screen closes itself 16 ticks after the link is reported.
     */
    private static final int CLOSE = 118;

    private record Entry(String text, String status) {}

    private final LinkPackets.Start link;
    private final boolean switching;
    private final List<Entry> log = new ArrayList<>();
    /**
     * Fixed at construction, since the log never changes after that.
     */
    private final int h;

    private TerminalSettings.Palette pal;
    private int ticks;
    /**
     * Guarantees exactly one Answer per screen: success at DONE or a cancel on removal, whichever
     * comes first.
     */
    private boolean answered;

    /** Open the sequence on the client. */
    public static void open(LinkPackets.Start start) {
        // Loaded before the screen is set, because init reads the palette from TerminalSettings.
        TerminalSettings.load();
        Minecraft.m_91087_().m_91152_(new LinkingScreen(start));
    }

    private LinkingScreen(LinkPackets.Start start) {
        super(Component.m_237113_("Tablet link"));
        this.link = start;
        // A null previous suitcase means a first link, so no release line is logged.
        this.switching = start.from() != null;

        if (switching) {
            log.add(new Entry("releasing " + pos(start.from()), "done"));
        }
        log.add(new Entry("handshake with the Computer Suitcase", "ok"));
        log.add(new Entry("computer at " + pos(start.computer()), "found"));
        // A negative island means none; the owner is named only alongside an island and only when
        // non-empty.
        log.add(new Entry(start.island() < 0
                ? "no island" : "island #" + start.island()
                + (start.owner().isEmpty() ? "" : ", " + start.owner() + "'s"), "ok"));
        log.add(new Entry("network: " + start.boxes() + " of " + start.cap() + " boxes", "synced"));
        log.add(new Entry("pairing the tablet's keys", "ok"));

        // 40 extra pixels hold the progress bar (h - 30) and the cancel hint (h - 12); with six
        // lines, h = 22 + 60 + 40 = 122.
        this.h = TOP + log.size() * LINE + 40;
    }

    private static String pos(BlockPos p) {
        return p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_();
    }

    @Override
    protected void m_7856_() {
        pal = TerminalSettings.palette();
        // Only on the first open, not when the screen is re-initialised.
        if (ticks == 0) {
            // A lower pitch marks a switch rather than a fresh link.
            SuitcaseFxClient.ui(ModSounds.TABLET_OPEN.get(), switching ? 0.9f : 1.05f);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Tick (since open) at which each log line starts. */
    private int lineStart(int i) {
        // Integer division, so starts may differ by a tick; with five lines they are 6, 22, 39,
        // 56, 73. The log always holds at least five entries, so log.size() is never zero.
        return LOG_FROM + (LOG_TO - LOG_FROM) * i / log.size();
    }

    @Override
    public void m_86600_() {
        ticks++;

        for (int i = 0; i < log.size(); i++) {
            // A soft blip as each line's status lands.
            if (ticks == lineStart(i + 1) - 1) {
                // Pitch rises 0.06 per line, so the last of six clicks plays at 1.3.
                SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 1.0f + i * 0.06f);
            }
        }

        if (ticks == DONE && !answered) {
            answered = true;
            ModNetwork.sendToServer(new LinkPackets.Answer(true));
        }
        // answered is already true by now, so removing the screen sends no cancel.
        if (ticks >= CLOSE) {
            this.m_7379_();
        }
    }

    @Override
    public void m_7861_() {
        if (!answered) {
            answered = true;
            // Leaving before the link finished counts as a cancel.
            ModNetwork.sendToServer(new LinkPackets.Answer(false));
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // Partial ticks make typing and the progress bar move smoothly between ticks.
        float t = ticks + pt;

        int x = (this.f_96543_ - W) / 2;
        int y = (this.f_96544_ - h) / 2;
        boolean done = ticks >= DONE;

        // A fixed dark outer frame, then the palette rim, then the background, each inset by one
        // pixel.
        g.m_280509_(x - 3, y - 3, x + W + 3, y + h + 3, 0xFF0B0F0C);
        g.m_280509_(x - 2, y - 2, x + W + 2, y + h + 2, pal.rim());
        g.m_280509_(x, y, x + W, y + h, pal.bg());

        // Title bar.
        g.m_280056_(this.f_96547_, "TABLET LINK", x + 8, y + 6, pal.hi(), false);
        // The title cursor blinks with a 20-tick period and stops once the link is done.
        if ((ticks / 10) % 2 == 0 && !done) {
            g.m_280056_(this.f_96547_, "_", x + 8 + this.f_96547_.m_92895_("TABLET LINK") + 2,
                    y + 6, pal.hi(), false);
        }
        String state = done ? (switching ? "SWITCHED" : "LINKED")
                : (switching ? "SWITCHING" : "CONNECTING");
        g.m_280056_(this.f_96547_, state, x + W - 8 - this.f_96547_.m_92895_(state), y + 6,
                done ? pal.max() : (switching ? pal.warn() : pal.mid()), false);
        g.m_280509_(x + 8, y + 16, x + W - 8, y + 17, pal.line());

        // The log. Each line types itself in, then its status appears at the
        // right edge.
        for (int i = 0; i < log.size(); i++) {
            int start = lineStart(i);
            // Lines start in order, so nothing after the first unstarted line can be visible.
            if (t < start) break;

            Entry e = log.get(i);
            int ly = y + TOP + i * LINE;
            // Must match the click tick in m_86600_, so the sound lands with the status.
            boolean finished = t >= lineStart(i + 1) - 1;

            // Two characters per tick, clamped to the text; 10 ticks in shows 20 characters. A
            // text longer than its slot keeps typing after its status has appeared.
            int shown = Mth.m_14045_((int) ((t - start) * 2), 0, e.text().length());
            String text = e.text().substring(0, shown);

            g.m_280056_(this.f_96547_, ">", x + 8, ly, pal.dim(), false);
            g.m_280056_(this.f_96547_, text, x + 16, ly, finished ? pal.mid() : pal.hi(), false);

            if (finished) {
                g.m_280056_(this.f_96547_, e.status(), x + W - 8 - this.f_96547_.m_92895_(e.status()), ly,
                        pal.hi(), false);
            } else if ((ticks / 4) % 2 == 0) {
                // The cursor the line is still typing at.
                int cx = x + 16 + this.f_96547_.m_92895_(text) + 1;
                // The typing cursor blinks with an 8-tick period.
                g.m_280509_(cx, ly, cx + 5, ly + 8, pal.hi());
            }
        }

        // Progress: linear from the first line until the link is done.
        int by = y + h - 30;
        // Reaches 100% exactly at DONE; at t = 54 it is 48 / 96 = 50%.
        float p = Mth.m_14036_((t - LOG_FROM) / (float) (DONE - LOG_FROM), 0f, 1f);
        String pct = (int) (p * 100) + "%";
        g.m_280056_(this.f_96547_, done ? "LINK ESTABLISHED" : "LINKING", x + 8, by,
                done ? pal.max() : pal.dim(), false);
        g.m_280056_(this.f_96547_, pct, x + W - 8 - this.f_96547_.m_92895_(pct), by, pal.hi(), false);

        int bw = W - 16;
        int fill = Math.round(bw * p);
        g.m_280509_(x + 8, by + 11, x + 8 + bw, by + 14, pal.well());
        g.m_280509_(x + 8, by + 11, x + 8 + fill, by + 14, done ? pal.hi() : pal.mid());
        if (!done && fill > 0) {
            // A bright marker one pixel wide and taller than the bar marks the fill edge while
            // linking.
            g.m_280509_(x + 8 + fill - 1, by + 10, x + 8 + fill, by + 15, pal.max());
        }

        g.m_280056_(this.f_96547_, done ? "" : "ESC cancel", x + 8, y + h - 12, pal.dim(), false);

        // Scanlines.
        for (int sy = y; sy < y + h; sy += 3) {
            // One scanline every three pixels across the whole panel.
            g.m_280509_(x, sy, x + W, sy + 1, pal.scan());
        }

        // A brief flash as the link completes.
        if (done && t < DONE + 4) {
            // The overlay covers the panel for the first four ticks after DONE.
            g.m_280509_(x, y, x + W, y + h, pal.hover());
        }

        // CRT power-up.
        if (t < 9) {
            // The two dark shutters open from the middle over the first five ticks; from t = 5
            // they have zero height.
            int half = (int) ((h / 2F) * Mth.m_14036_(t / 5F, 0f, 1f));
            g.m_280509_(x, y, x + W, y + h / 2 - half, 0xFF020604);
            g.m_280509_(x, y + h / 2 + half, x + W, y + h, 0xFF020604);
        }

        // Called last so buttons and widgets draw above the panel.
        super.m_88315_(g, mx, my, pt);
    }
}
