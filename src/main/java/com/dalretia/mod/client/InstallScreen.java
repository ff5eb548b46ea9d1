package com.dalretia.mod.client;

import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.Software;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import org.lwjgl.glfw.GLFW;

/**
 * Installing a new software version, and watching it happen: the preview shows
 * the version being installed, the notes for what it adds, and an INSTALL
 * button, and pressing that tells the tablet to begin.
 *
 * <p>The install takes a while and keeps going while this screen is closed;
 * what it shows comes from {@link Link}, read every frame. The progress follows
 * the synced seconds left.
 *
 * <p>When the version reaches the target, this screen gives way to
 * {@link CompleteScreen}. The frame is the shared {@link TerminalChrome} look,
 * with an install log on the left and a seven-segment panel on the right.
 */
public class InstallScreen extends Screen {

    /** Panel width. */
    static final int W = 304;
    /** Panel height. */
    static final int H = 192;
    // the right panel's LCD colours.
    static final int LCD_BG = 0xFF04100F;
    static final int LCD_ON = 0xFF5FFFF0;
    static final int LCD_OFF = 0xFF0E2A28;
    static final int LCD_AMBER = 0xFFFFB347;

    /**
     * Closing returns here, and the same parent is passed on to CompleteScreen.
     */
    private final Screen parent;
    /** Everything the gui shows, read each frame - nothing cached. */
    private final Link link;
    /** The version this installs. */
    private final int target;

    /** Preview vs watching: true until the install is seen to start. */
    private boolean preview;

    // palette and layout origin, set in init.
    private TerminalSettings.Palette pal;
    private int left;
    private int top;
    /**
     * Counts screen ticks. Both sentAt and the 60-tick timeout are measured on it.
     */
    private int ticks;

    /** What the screen reads from and sends to the tablet. */
    public record Link(IntSupplier software, IntSupplier installTo, IntSupplier secondsLeft,
            IntSupplier total, Runnable confirm, Runnable seen, BooleanSupplier alive) {
    }

    /** The screen tick INSTALL was pressed at; -1 when nothing is pending. */
    private int sentAt = -1;
    /** No install started within three seconds of INSTALL. */
    private boolean refused;

    public InstallScreen(Screen parent, Link link, int target, boolean preview) {
        super(Component.m_237113_("Install"));
        this.parent = parent;
        this.link = link;
        this.target = target;
        this.preview = preview;
    }

    @Override
    protected void m_7856_() {
        pal = TerminalSettings.palette();
        // centred, with room for the button row below.
        left = (f_96543_ - W) / 2;
        top = Math.max(5, (f_96544_ - H - 18) / 2 + 5);
    }

    @Override
    public boolean m_7043_() {
        return false; // the world keeps running
    }

    /** An install is running on the tablet. */
    private boolean installing() {
        // Any installTo above zero counts as a running install; zero or less means none.
        return link.installTo().getAsInt() > 0;
    }

    /** No install running and the software has reached the target. */
    private boolean done() {
        // This is also true before any install if the software already meets the target.
        return !installing() && link.software().getAsInt() >= target;
    }

    /** INSTALL clickable: a preview, nothing sent, a valid target, not installed yet, nothing running. */
    private boolean canInstall() {
        // A target above 5 is never installable, since 5 is treated as the last version.
        return preview && sentAt < 0 && target <= Software.MAX
                && link.software().getAsInt() < target && !installing();
    }

    /** The install's progress, 0..1, from the synced seconds left. */
    private float progress(float pt) {
        if (done()) return 1.0f;
        if (!installing()) return 0.0f;
        // The synced seconds are smoothed with the partial tick at 20 ticks a second. Example: 30
        // left of 60 with pt 10 gives 29.5 and progress ≈ 0.508. The max(1, …) keeps a zero total
        // from dividing by zero.
        float left = Math.max(0.0f, link.secondsLeft().getAsInt() - pt / 20.0f);
        return Mth.m_14036_(1.0f - left / Math.max(1, link.total().getAsInt()), 0.0f, 1.0f);
    }

    @Override
    public void m_86600_() {
        ticks++;
        if (f_96541_ == null) return;
        if (!link.alive().getAsBoolean()) {
            // the tablet is gone: close.
            f_96541_.m_91152_(null);
            return;
        }
        // The checks run in order, so a started install or a finish wins over the timeout.
        if (preview && sentAt >= 0) {
            if (installing()) {
                // the install started: watch it.
                preview = false;
            } else if (done()) {
                // it finished before a running install was seen.
                preview = false;
            } else if (ticks - sentAt > 60) {
                // three seconds with no answer: show it as refused.
                refused = true;
                // Clearing sentAt makes INSTALL pressable again through canInstall.
                sentAt = -1;
            }
        }
        // Only the watching state moves on. A preview whose software already meets the target
        // stays here.
        if (!preview && done()) {
            f_96541_.m_91152_(new CompleteScreen(parent, link, target));
        }
    }

    private int[] leftButton() {
        return new int[]{left + 6, top + H - 18, 56, 14};
    }

    private int[] rightButton() {
        // only the preview has an INSTALL button.
        return new int[]{left + W - 6 - 84, top + H - 18, 84, 14};
    }

    @Override
    public boolean m_6375_(double mx, double my, int b) {
        // the left button closes in both states.
        if (CardReaderScreen.in(leftButton(), mx, my)) {
            m_7379_();
            return true;
        }
        // The INSTALL area responds only in preview, because it is not drawn while watching.
        if (preview && CardReaderScreen.in(rightButton(), mx, my)) {
            install();
            return true;
        }
        return super.m_6375_(mx, my, b);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Enter installs, like the button.
        if (preview && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) {
            install();
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    private void install() {
        if (!canInstall()) {
            // not possible now: just a click.
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.6f);
            return;
        }
        refused = false;
        // sentAt is set before confirm, so repeated presses are refused by canInstall until an
        // answer arrives or the timeout passes.
        sentAt = ticks;
        link.confirm().run();
        SuitcaseFxClient.ui(ModSounds.BIOME_CONFIRM.get(), 1f);
    }

    /** Demo hook: begin this screen's install as if its button was pressed. */
    public void demoInstall() {
        // This goes through the same canInstall check as the button and Enter.
        install();
    }

    @Override
    public void m_7379_() {
        // straight back to where it was called from.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        float t = ticks + pt;
        int x = left;
        int y = top;
        int cur = link.software().getAsInt();
        float p = progress(pt);
        // A finished install shows DONE here until the next tick swaps in CompleteScreen.
        boolean running = !preview && !done();

        // the frame, amber while writing.
        TerminalChrome.bezel(g, f_96547_, x, y, x + W, y + H, 5, 13,
                "SUITCASE  ST-1999  SOFTWARE", running ? 0xFFB347 : 0x41E070, t);
        g.m_280509_(x, y, x + W, y + H, pal.bg());
        // From is capped below the target, so with cur 3 and target 4 it reads V3 > V4. To never
        // passes V5.
        String from = "V" + Math.min(cur, target - 1);
        String to = "V" + Math.min(target, Software.MAX);
        TerminalChrome.statusBar(g, f_96547_, x, y, W, 14, "SOFTWARE  " + from + "  >  " + to,
                preview ? "INSTALLER" : running ? "INSTALLING" : "DONE",
                pal.mid(), pal.bg(), pal.bg());

        // left: the install log; the last line types out while running.
        List<String> log = log(p);
        int lx = x + 6;
        int ly = y + 20;
        int rows = 13;
        // Only the newest 13 lines show, and older ones scroll off the top.
        int from0 = Math.max(0, log.size() - rows);
        for (int i = from0; i < log.size(); i++) {
            String line = log.get(i);
            boolean last = i == log.size() - 1;
            if (last && running) {
                // Typing runs 3 characters a tick over a cycle of length + 30. A 20-character line
                // types in about 7 ticks, then rests whole for 10.
                line = line.substring(0, Math.min(line.length(), (int) (t * 3.0f)
                        % (line.length() + 30))); // type, then pause, then again
            }
            // Lines starting with ">" are bright, lines containing " ok" are mid, and the rest are
            // dim.
            int ink = line.startsWith(">") ? pal.hi() : line.contains(" ok") ? pal.mid() : pal.dim();
            g.m_280056_(f_96547_, f_96547_.m_92834_(line, 144), lx, ly + (i - from0) * 11, ink, false);
        }
        // The cursor blinks every 10 ticks.
        if ((int) (t / 10.0f) % 2 == 0) {
            int cy = ly + Math.min(rows, log.size()) * 11;
            // The cursor is hidden once it would reach the button row.
            if (cy < y + H - 24) g.m_280509_(lx, cy, lx + 5, cy + 8, pal.hi());
        }

        // scanlines over the log, then the right panel.
        for (int sy = y; sy < y + H; sy += 3) {
            g.m_280509_(x, sy, x + 152, sy + 1, pal.scan());
        }
        int px = x + 156;
        int py = y + 18;
        int pw = 142;
        int ph = 150;
        g.m_280509_(px - 1, py - 1, px + pw + 1, py + ph + 1, pal.line());
        g.m_280509_(px, py, px + pw, py + ph, LCD_BG);

        if (preview) {
            // the version and its notes.
            g.m_280056_(f_96547_, "READY TO INSTALL", px + 6, py + 5, 0xFF2FA89E, false);
            segText(g, to, px + 6, py + 18, 16, 28, 4, 5, LCD_ON, LCD_OFF);
            int ny = py + 54;
            for (SoftwareNotes.Note n : SoftwareNotes.of(target)) {
                if (ny > py + ph - 12) break;
                g.m_280509_(px + 6, ny + 3, px + 9, ny + 6, LCD_ON);
                g.m_280056_(f_96547_, f_96547_.m_92834_(n.title(), pw - 18), px + 13, ny, 0xFFBFFFF8, false);
                ny += 11;
            }
            if (cur >= Software.MAX) {
                g.m_280056_(f_96547_, "THE LAST VERSION", px + 6, py + ph - 12, LCD_AMBER, false);
            }
        } else {
            // the running install: a percentage and a bar, then the time left.
            g.m_280056_(f_96547_, running ? "INSTALLING" : "COMPLETE", px + 6, py + 5,
                    running ? LCD_AMBER : LCD_ON, false);
            if (running && Mth.m_14031_(t * 0.4f) > 0.0f) {
                g.m_280509_(px + pw - 10, py + 6, px + pw - 5, py + 11, LCD_AMBER);
            }
            int pct = Math.round(p * 100.0f);
            // The number is padded to three characters. Spaces draw as fully unlit glyphs, so 7
            // shows as two dark digits and then a 7.
            String digits = String.format(Locale.ROOT, "%3d", pct);
            segText(g, digits, px + 10, py + 20, 18, 32, 4, 6, LCD_ON, LCD_OFF);
            // 72 is three glyphs of 18 wide plus a gap of 6 each, since segText advances w + gap
            // per character.
            g.m_280056_(f_96547_, "%", px + 10 + 72 + 2, py + 44, LCD_ON, false);
            // the progress bar.
            int cells = 20;
            // This gives 130 / 20 = 6 pixels per cell, drawn 5 wide with a 1-pixel gap.
            int cw = (pw - 12) / cells;
            for (int i = 0; i < cells; i++) {
                // Lit cells are the rounded share of 20: p 0.51 lights 10.
                boolean lit = i < Math.round(p * cells);
                int c = lit ? LCD_ON : LCD_OFF;
                if (lit && i == Math.round(p * cells) - 1 && running
                        && Mth.m_14031_(t * 0.6f) > 0.0f) {
                    c = 0xFFB8FFF8; // the leading cell blinks
                }
                g.m_280509_(px + 6 + i * cw, py + 64, px + 6 + i * cw + cw - 1, py + 74, c);
            }
            g.m_280056_(f_96547_, "TIME LEFT", px + 6, py + 84, 0xFF2FA89E, false);
            int secs = done() ? 0 : link.secondsLeft().getAsInt();
            segText(g, String.format(Locale.ROOT, "%d:%02d", secs / 60, secs % 60),
                    px + 6, py + 96, 10, 18, 3, 4, running ? LCD_AMBER : LCD_ON, LCD_OFF);
        }
        // the panel's scanlines.
        for (int sy = py; sy < py + ph; sy += 2) {
            g.m_280509_(px, sy, px + pw, sy + 1, 0x14000000);
        }

        // the buttons.
        int[] lb = leftButton();
        int[] rb = rightButton();
        g.m_280509_(lb[0], lb[1], lb[0] + lb[2], lb[1] + lb[3],
                CardReaderScreen.in(lb, mx, my) ? pal.line() : pal.well());
        g.m_280509_(lb[0], lb[1] + lb[3] - 1, lb[0] + lb[2], lb[1] + lb[3], pal.hi());
        g.m_280137_(f_96547_, preview ? "CANCEL" : "CLOSE", lb[0] + lb[2] / 2, lb[1] + 3, pal.max());
        // the status text between the buttons.
        String say;
        int ink;
        if (preview) {
            boolean can = canInstall();
            g.m_280509_(rb[0], rb[1], rb[0] + rb[2], rb[1] + rb[3],
                    can ? (CardReaderScreen.in(rb, mx, my) ? 0xFF9CFFF4 : LCD_ON) : pal.well());
            if (can) {
                // a faint pulsing outline while it can be pressed
                int a = Math.round(40 + 40 * Mth.m_14031_(t * 0.12f));
                g.m_280509_(rb[0] - 1, rb[1] - 1, rb[0] + rb[2] + 1, rb[1], a << 24 | 0x5FFFF0);
                g.m_280509_(rb[0] - 1, rb[1] + rb[3], rb[0] + rb[2] + 1, rb[1] + rb[3] + 1, a << 24 | 0x5FFFF0);
            }
            g.m_280137_(f_96547_, sentAt >= 0 ? "STARTING" : "INSTALL", rb[0] + rb[2] / 2, rb[1] + 3,
                    can || sentAt >= 0 ? pal.bg() : pal.dim());
            int secs = link.total().getAsInt();
            // A whole number of minutes reads as minutes: 60 gives "1 MINUTE" and 120 gives "2
            // MINUTES". Anything else is in seconds, so 90 gives "90 SECONDS".
            say = refused ? "REFUSED  SEE THE CHAT"
                    : "IT TAKES " + (secs % 60 == 0 ? (secs / 60) + (secs == 60 ? " MINUTE" : " MINUTES")
                    : secs + " SECONDS");
            ink = refused ? pal.warn() : pal.dim();
        } else {
            say = running ? "IT GOES ON WITHOUT YOU" : "DONE";
            ink = pal.dim();
        }
        // Without the right button, the text runs up to the panel's inner right edge.
        int room = (preview ? rb[0] : x + W - 6) - (lb[0] + lb[2]) - 8;
        say = f_96547_.m_92834_(say, room); // trimmed to fit between the buttons
        g.m_280056_(f_96547_, say, lb[0] + lb[2] + 4 + (room - f_96547_.m_92895_(say)) / 2,
                lb[1] + 3, ink, false);

        // the tube overlay.
        TerminalChrome.tube(g, x, y, x + W, y + H, pal.hi(), t);

        if (preview && CardReaderScreen.in(rightButton(), mx, my)) {
            g.m_280666_(f_96547_, List.of(
                            Component.m_237113_("Install software " + to),
                            Component.m_237113_("§7A minute, while you do anything else; the"),
                            Component.m_237113_("§7computer shows how far it is when opened.")),
                    mx, my);
        }
    }

    /** The install's log, grown with the progress. */
    private List<String> log(float p) {
        List<String> out = new ArrayList<>();
        String v = "v" + target;
        out.add("> mount card0");
        out.add("  image: suitcase os " + v + "  ok");
        if (preview) {
            out.add("  signed by the house  ok");
            out.add("> ready to install " + v);
            out.add("  INSTALL starts it. it takes a");
            out.add("  minute; this screen may close.");
            return out;
        }
        if (p >= 0.04f) out.add("> verify image ........ ok");
        if (p >= 0.10f) out.add("> unpack modules");
        // one line per block, ok once its step has passed.
        int blocks = 10;
        for (int k = 0; k < blocks; k++) {
            // Block k starts at 0.14 + 0.07k. The last one starts at 0.77 and reads ok at 0.84,
            // before the 0.88 line.
            float at = 0.14f + k * 0.07f;
            if (p < at) break;
            // These sector numbers are for display only and depend just on k and target.
            int sector = 0xA00 + k * 0x13F + target * 0x40;
            out.add(String.format(Locale.ROOT, "  write 0x%04X  %s", sector,
                    p >= at + 0.07f ? "ok" : "..."));
        }
        if (p >= 0.88f) out.add("> link the island's rules  ok");
        if (p >= 0.95f) out.add("> warm the tube  ok");
        // This line appears only at full progress, which progress() reports once done.
        if (p >= 1.00f) out.add("> " + v + " installed.");
        return out;
    }

    // === the seven-segment digits ===================

    /** The segments lit for 0-9 (a=0x40 .. g=0x01). */
    private static final int[] DIGITS = {
            0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

    /**
     * A string shown as seven-segment glyphs, lit segments over unlit ones, one
     * glyph per character: digits, a colon (two dots), '-' and 'V'/'v'.
     * Anything else shows all segments unlit.
     */
    static void segText(GuiGraphics g, String s, int x, int y, int w, int h, int t, int gap,
                        int on, int off) {
        int cx = x;
        for (char c : s.toCharArray()) {
            if (c == ':') {
                g.m_280509_(cx, y + h / 3, cx + t, y + h / 3 + t, on);
                g.m_280509_(cx, y + 2 * h / 3, cx + t, y + 2 * h / 3 + t, on);
                // A colon takes only t + gap of width, narrower than a digit.
                cx += t + gap;
                continue;
            }
            // 0x3E lights b, c, d, e and f, the U shape used for V. '-' lights only g.
            int mask = c >= '0' && c <= '9' ? DIGITS[c - '0']
                    : (c == 'V' || c == 'v') ? 0x3E // V drawn as a U
                    : c == '-' ? 0x01 : 0;
            digit(g, cx, y, w, h, t, mask, on, off);
            cx += w + gap;
        }
    }

    /** One seven-segment glyph; mask bits as in {@link #DIGITS}. */
    private static void digit(GuiGraphics g, int x, int y, int w, int h, int t, int mask,
                              int on, int off) {
        // The middle bar is centred on the glyph's half height.
        int mid = y + h / 2 - t / 2;
        seg(g, x + t, y, x + w - t, y + t, (mask & 0x40) != 0, on, off);          // a top
        seg(g, x + w - t, y + t, x + w, mid, (mask & 0x20) != 0, on, off);        // b top right
        seg(g, x + w - t, mid + t, x + w, y + h - t, (mask & 0x10) != 0, on, off); // c bottom right
        seg(g, x + t, y + h - t, x + w - t, y + h, (mask & 0x08) != 0, on, off);  // d bottom
        seg(g, x, mid + t, x + t, y + h - t, (mask & 0x04) != 0, on, off);        // e bottom left
        seg(g, x, y + t, x + t, mid, (mask & 0x02) != 0, on, off);                // f top left
        seg(g, x + t, mid, x + w - t, mid + t, (mask & 0x01) != 0, on, off);      // g middle
    }

    private static void seg(GuiGraphics g, int x0, int y0, int x1, int y1, boolean lit, int on, int off) {
        if (lit) {
            // The glow is one pixel larger on each side and uses the on colour at alpha 0x40.
            g.m_280509_(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0x40000000 | (on & 0xFFFFFF)); // a one-pixel glow
            g.m_280509_(x0, y0, x1, y1, on);
        } else {
            g.m_280509_(x0, y0, x1, y1, off);
        }
    }
}
