/*
 * Shows a card confirming that a software version is installed, with that version's notes revealed
 * one tile at a time. The notes are fetched once in the constructor. Init centres the card and
 * plays the installed sound only while ticks is still zero. Each tick may reveal one more note.
 * The render method draws the header, the revealed tiles in two columns, the OK button and a
 * tooltip for the hovered tile. Closing by OK or Enter marks the link seen and returns to the
 * parent screen, while a dead link marks it seen and clears the screen.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.Software;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * Confirmation screen shown after a software version is installed, listing
 * what the new version brings.
 */
public class CompleteScreen extends Screen {
    /**
     * The card is 304 by 192 pixels, and ROW is one tile row's height including its 3-pixel gap.
     */
    private static final int W = 304;
    private static final int H = 192;
    private static final int ROW = 26;

    private final Screen parent;
    private final InstallScreen.Link link;
    private final int version;
    private final List<SoftwareNotes.Note> notes;

    private TerminalSettings.Palette pal;
    /**
     * ticks counts ticks since the screen opened and drives every animation, while shown is the
     * number of note tiles revealed so far.
     */
    private int left, top, ticks, shown;
    private boolean seen;

    public CompleteScreen(Screen parent, InstallScreen.Link link, int version) {
        super(Component.m_237113_("Installed"));
        this.parent = parent;
        this.link = link;
        this.version = version;
        this.notes = SoftwareNotes.of(version);
    }

    @Override protected void m_7856_() {
        pal = TerminalSettings.palette();
        left = (f_96543_ - W) / 2;
        // Leave room below the card for the action bar.
        top = Math.max(5, (f_96544_ - H - 18) / 2 + 5);
        // Init can run again on a resize, so the zero-tick check keeps the sound to the first
        // opening.
        if (ticks == 0) SuitcaseFxClient.ui(ModSounds.TABLET_INSTALLED.get(), 1f);
    }

    @Override public boolean m_7043_() { return false; }

    @Override public void m_86600_() {
        ticks++;
        // If the link stops being alive, the screen closes to nothing instead of to the parent.
        if (f_96541_ != null && !link.alive().getAsBoolean()) {
            markSeen();
            f_96541_.m_91152_(null);
            return;
        }
        // List items reveal one by one, but OK is always available.
        if (shown < notes.size() && ticks >= 8 + shown * 6) {
            shown++;
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 1.2f + shown * 0.08f);
        }
    }

    /**
     * The seen flag makes the seen callback run at most once, even when closing and the dead-link
     * path both reach it.
     */
    private void markSeen() {
        if (seen) return;
        seen = true;
        // Mark before the parent screen reappears.
        link.seen().run();
    }

    /**
     * Returns {x, y, width, height} for a 60 by 14 box inset 6 pixels from the right edge and 18
     * pixels from the bottom.
     */
    private int[] okButton() { return new int[]{left + W - 6 - 60, top + H - 18, 60, 14}; }

    /**
     * Even indices go in the left column and odd ones 148 pixels right, so i = 3 gives column 1,
     * row 1 at top + 88.
     */
    private int[] tile(int i) {
        int col = i % 2, row = i / 2;
        return new int[]{left + 6 + col * 148, top + 62 + row * ROW, 144, ROW - 3};
    }

    @Override public boolean m_6375_(double mx, double my, int b) {
        // OK works before every tile is revealed, since it ignores shown.
        if (CardReaderScreen.in(okButton(), mx, my)) { m_7379_(); return true; }
        return super.m_6375_(mx, my, b);
    }

    @Override public boolean m_7933_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            m_7379_();
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override public void m_7379_() {
        markSeen();
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    @Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        float t = ticks + pt;
        int x = left, y = top;

        TerminalChrome.bezel(g, f_96547_, x, y, x + W, y + H, 5, 13,
            "SUITCASE  ST-1999  SOFTWARE", 0x41E070, t);
        g.m_280509_(x, y, x + W, y + H, pal.bg());
        TerminalChrome.statusBar(g, f_96547_, x, y, W, 14,
            "SOFTWARE  V" + version + "  INSTALLED", "V" + version + " OF " + Software.MAX,
            pal.mid(), pal.bg(), pal.bg());

        int px = x + 6, py = y + 18, pw = W - 12, ph = 38;
        g.m_280509_(px - 1, py - 1, px + pw + 1, py + ph + 1, pal.line());
        g.m_280509_(px, py, px + pw, py + ph, 0xFF04100F);

        // The version digit blinks briefly, then settles.
        float pop = Mth.m_14036_(t / 10f, 0f, 1f);
        // pop reaches 1 after ten ticks, and until then the digit colour alternates each half tick
        // by the parity of t * 2.
        int on = (pop < 1f && ((int) (t * 2) % 2 == 0)) ? 0xFFB8FFF8 : 0xFF5FFFF0;
        InstallScreen.segText(g, "V" + version, px + 8, py + 6, 14, 26, 4, 5, on, 0xFF0E2A28);
        g.m_280056_(f_96547_, "COMPLETE", px + 52, py + 7, 0xFF5FFFF0, false);
        g.m_280056_(f_96547_, "WHAT IS NEW", px + 52, py + 19, 0xFF2FA89E, false);
        // With pw = 292, each progress cell is (292 - 120) / 20 = 8 pixels wide.
        int cells = 20, cw = (pw - 120) / cells;
        for (int i = 0; i < cells; i++)
            g.m_280509_(px + 116 + i * cw, py + 22, px + 116 + i * cw + cw - 1, py + 30, 0xFF5FFFF0);
        for (int sy = py; sy < py + ph; sy += 2) g.m_280509_(px, sy, px + pw, sy + 1, 0x14000000);

        int hover = -1;
        for (int i = 0; i < Math.min(shown, notes.size()); i++) {
            SoftwareNotes.Note n = notes.get(i);
            int[] r = tile(i);
            boolean over = CardReaderScreen.in(r, mx, my);
            if (over) hover = i;
            g.m_280509_(r[0], r[1], r[0] + r[2], r[1] + r[3], over ? pal.line() : pal.well());
            g.m_280509_(r[0], r[1], r[0] + 2, r[1] + r[3], over ? pal.max() : pal.hi());
            g.m_280480_(n.icon().get(), r[0] + 5, r[1] + 3);
            g.m_280056_(f_96547_, f_96547_.m_92834_(n.title(), r[2] - 28), r[0] + 25, r[1] + 3, pal.max(), false);
            // A tile shows only the first detail line, or nothing when there is none, while the
            // tooltip lists them all.
            String first = n.detail().length > 0 ? n.detail()[0] : "";
            g.m_280056_(f_96547_, f_96547_.m_92834_(first, r[2] - 28), r[0] + 25, r[1] + 13, pal.dim(), false);
        }

        int[] ok = okButton();
        g.m_280509_(ok[0], ok[1], ok[0] + ok[2], ok[1] + ok[3],
            CardReaderScreen.in(ok, mx, my) ? 0xFF9CFFF4 : 0xFF5FFFF0);
        g.m_280137_(f_96547_, "OK", ok[0] + ok[2] / 2, ok[1] + 3, pal.bg());
        g.m_280056_(f_96547_, "POINT AT A LINE FOR MORE", x + 8, ok[1] + 3, pal.dim(), false);

        for (int sy = y + 60; sy < y + H; sy += 3) g.m_280509_(x, sy, x + W, sy + 1, pal.scan());
        TerminalChrome.tube(g, x, y, x + W, y + H, pal.hi(), t);

        // The tooltip is drawn last so it covers the tiles and scanlines.
        if (hover >= 0) {
            SoftwareNotes.Note n = notes.get(hover);
            List<Component> tip = new ArrayList<>();
            tip.add(Component.m_237113_(n.title()));
            for (String line : n.detail()) tip.add(Component.m_237113_("\u00a77" + line));
            tip.add(Component.m_237113_("\u00a78Opened by software V" + version + "."));
            g.m_280666_(f_96547_, tip, mx, my);
        }
    }
}
