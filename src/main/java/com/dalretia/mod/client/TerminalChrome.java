package com.dalretia.mod.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Shared drawing helpers for the terminal screens. Callers pass their own
 * colors; this only draws.
 */
final class TerminalChrome {
    private TerminalChrome() {}

    /** The machined bezel colors, the same for every theme. */
    static final int BEZEL = 0xFF1D201F;
    static final int BEZEL_HI = 0xFF323835;
    static final int BEZEL_LO = 0xFF0B0D0C;
    /** The engraved plate text. */
    static final int PLATE_TEXT = 0xFF4E5551;

    /**
     * The machined bezel around a screen, with a name plate and a pulsing
     * status lamp in the band beneath the face.
     */
    static void bezel(GuiGraphics g, Font font, int sx0, int sy0, int sx1, int sy1,
                      int pad, int plateH, String plate, int lampRgb, float now) {
        // The outer box extends pad past the face on three sides and plateH below it, leaving a
        // band for the plate and lamp.
        int x = sx0 - pad, y = sy0 - pad;
        int x1 = sx1 + pad, y1 = sy1 + plateH;
        // A drop shadow offset by 3, 4 is drawn first so the bezel covers all of it except the
        // offset edge.
        g.m_280509_(x + 3, y + 4, x1 + 3, y1 + 4, 0x66000000);
        g.m_280509_(x, y, x1, y1, BEZEL);
        // Light top and left edges and dark bottom and right edges give a raised rim. The two
        // rings after them frame the face.
        g.m_280509_(x, y, x1, y + 1, BEZEL_HI);
        g.m_280509_(x, y, x + 1, y1, BEZEL_HI);
        g.m_280509_(x, y1 - 1, x1, y1, BEZEL_LO);
        g.m_280509_(x1 - 1, y, x1, y1, BEZEL_LO);
        g.m_280509_(sx0 - 2, sy0 - 2, sx1 + 2, sy1 + 2, BEZEL_LO);
        g.m_280509_(sx0 - 1, sy0 - 1, sx1 + 1, sy1 + 1, 0xFF050706);
        // plate, engraved not painted
        int py = sy1 + 2 + ((plateH - 2 - 8) / 2);
        for (int sx : new int[]{x + 3, x1 - 5}) {
            g.m_280509_(sx, py + 3, sx + 2, py + 5, 0xFF454B48);
            g.m_280509_(sx, py + 4, sx + 2, py + 5, 0xFF2A2E2C);
        }
        // A dark copy goes 1 px lower first and the plate color goes on top, so the text reads as
        // cut in. Swapping the order hides the lighter text.
        g.m_280056_(font, plate, x + 9, py + 1, 0xFF0E100F, false);
        g.m_280056_(font, plate, x + 9, py, PLATE_TEXT, false);
        float pulse = 0.65F + 0.35F * Mth.m_14031_(now * 0.15F);
        int lx = x1 - 14;
        g.m_280509_(lx - 1, py, lx + 5, py + 6, BEZEL_LO);
        // The lamp's own alpha is masked off, so only the pulse sets the alpha. The core uses up
        // to 0xFF and the 10-px halo up to 0x28.
        g.m_280509_(lx, py + 1, lx + 4, py + 5,
                (Math.round(0xFF * pulse) << 24) | (lampRgb & 0xFFFFFF));
        g.m_280509_(lx - 3, py - 1, lx + 7, py + 7,
                (Math.round(0x28 * pulse) << 24) | (lampRgb & 0xFFFFFF));
    }

    /** The bottom edge of a bezel drawn by {@link #bezel}. */
    static int bezelBottom(int sy1, int plateH) {
        // This must stay equal to y1 in bezel.
        return sy1 + plateH;
    }

    /**
     * A status bar: the label on the left, an optional value pinned right,
     * over a filled band.
     */
    static void statusBar(GuiGraphics g, Font font, int x0, int y0, int w, int h,
                          String left, String right, int bar, int ink, int rightInk) {
        g.m_280509_(x0, y0, x0 + w, y0 + h, bar);
        // This centers an 8-px line of text, e.g. h 12 puts the text at y0 + 2. The right text is
        // pinned 4 px inside the right edge.
        int ty = y0 + (h - 8) / 2;
        g.m_280056_(font, left, x0 + 4, ty, ink, false);
        if (!right.isEmpty()) {
            g.m_280056_(font, right, x0 + w - 4 - font.m_92895_(right), ty, rightInk, false);
        }
    }

    /**
     * A CRT look over the panel: a slow refresh band drifting down the glass,
     * darkened top and bottom edges, and shaded sides.
     */
    static void tube(GuiGraphics g, int x0, int y0, int x1, int y1, int rgb, float now) {
        int h = y1 - y0;
        int c = rgb & 0xFFFFFF;
        // a refresh band drifting down the glass, like an old tube's beam
        int band = y0 + Math.round(((now * 0.6F) % (h + 40)) - 20.0F);
        // c has no alpha, so each half fades from clear to 0x0C at the band line. The clamps keep
        // both halves inside the panel.
        g.m_280024_(x0, Math.min(y1, Math.max(y0, band - 10)), x1, Math.max(y0, Math.min(y1, band)), c, 0x0C000000 | c);
        g.m_280024_(x0, Math.min(y1, Math.max(y0, band)), x1, Math.max(y0, Math.min(y1, band + 10)), 0x0C000000 | c, c);
        // edge vignette
        int v = 0x46000000;
        g.m_280024_(x0, y0, x1, y0 + 12, v, 0);
        g.m_280024_(x0, y1 - 12, x1, y1, 0, v);
        g.m_280509_(x0, y0, x0 + 3, y1, 0x26000000);
        g.m_280509_(x1 - 3, y0, x1, y1, 0x26000000);
    }

    /**
     * Text with a faint same-color smear one pixel over, like phosphor
     * bleeding at the edge of a glyph.
     */
    static void glow(GuiGraphics g, Font font, String s, int x, int y, int col) {
        if (s.isEmpty()) {
            return;
        }
        // The smear takes col's RGB with its alpha replaced by 0x38. It is drawn first so the full
        // text sits over it.
        g.m_280056_(font, s, x + 1, y, 0x38000000 | (col & 0xFFFFFF), false);
        g.m_280056_(font, s, x, y, col, false);
    }

    /** Dot leaders between a label and a value, filling up to the given width. */
    static String dots(Font font, String label, String value, int width) {
        StringBuilder b = new StringBuilder(label).append(' ');
        // The trailing "." in the measure means a dot is added only if the result still fits. A
        // label and value wider than width get no dots.
        while (font.m_92895_(b + " " + value + ".") <= width) {
            b.append('.');
        }
        return b.append(' ').append(value).toString();
    }
}
