/*
 * Shows a reset confirmation panel that prints a code from a server prompt and makes the player
 * type it back before the reset answer is sent. Typed characters are filtered and uppercased into
 * a buffer, and the drawing code compares that buffer cell by cell with the code. Enter sends the
 * typed code only when it matches, then schedules the screen to close ten ticks later. Closing
 * without a correct Enter sends an empty answer instead, and a flag keeps each screen to a single
 * answer. The tick counter drives the blinking carets, the opening shutter and the delayed close.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.item.TabletReset;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.ResetPackets;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Asks the player to read a printed code and type it back before an island reset
 * is authorised.
 */
public class ResetScreen extends Screen {

    /**
     * Panel size in pixels; it is centred in the window, and the warning text wraps to W minus 16.
     */
    private static final int W = 240;
    private static final int H = 156;
    /**
     * Size of one code cell and the spacing between cells, which together fix how wide the two
     * code rows are.
     */
    private static final int CELL_W = 18;
    private static final int CELL_H = 20;
    private static final int GAP = 4;

    // Palette.
    private static final int BG      = 0xF2120404;
    private static final int RIM     = 0xFF3C0F0C;
    private static final int LINE    = 0xFF521915;
    private static final int WELL    = 0xFF220908;
    private static final int DIM     = 0xFFB06458;
    private static final int MID     = 0xFFD47B6E;
    private static final int HI      = 0xFFF0705C;
    private static final int MAX     = 0xFFFFD2C8;
    private static final int AMBER   = 0xFFF0A838;
    /**
     * A nearly transparent black, laid every third pixel row for the scanline effect.
     */
    private static final int SCAN    = 0x18000000;

    /**
     * Supplies the code to copy, the island number and the owner name shown on the panel.
     */
    private final ResetPackets.Prompt prompt;
    /**
     * Holds only uppercased letters and digits, never more than TabletReset.CODE_LENGTH of them.
     */
    private final StringBuilder typed = new StringBuilder();

    /**
     * Empty until setup wraps the warning text, so drawing before that shows no warning lines.
     */
    private List<FormattedCharSequence> warning = List.of();

    private int ticks;
    /**
     * Tick at which the screen closes itself; -1 means no close is scheduled, and any value from 0
     * up also marks the answer as being sent.
     */
    private int closeAt = -1;
    /**
     * Set as soon as an answer packet goes out, so the close path and the Enter path never both
     * send.
     */
    private boolean answered;

    /** Replace whatever screen is open and show this one over the world. */
    public static void open(ResetPackets.Prompt prompt) {
        var mc = Minecraft.m_91087_();
        // Close an open container properly before switching screens.
        if (mc.f_91074_ != null && mc.f_91080_ instanceof AbstractContainerScreen<?>) {
            mc.f_91074_.m_6915_();
        }
        // Opens a new screen each time, so the typed buffer and tick count always start empty.
        mc.m_91152_(new ResetScreen(prompt));
    }

    private ResetScreen(ResetPackets.Prompt prompt) {
        super(Component.m_237113_("Reset authorisation"));
        this.prompt = prompt;
    }

    @Override
    protected void m_7856_() {
        this.warning = this.f_96547_.m_92923_(Component.m_237113_(
                "Everything on this island is lost: blocks, storage and creatures."
                        + " It begins again on new ground; its owner and allies stay."
                        + " One Suitcase Reset Card is spent."), W - 16);
        // Plays only while ticks is still 0, so running setup again later does not replay the
        // locked sound.
        if (ticks == 0) SuitcaseFxClient.ui(ModSounds.SUITCASE_LOCKED.get(), 0.7f);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private boolean matches() {
        return typed.toString().equals(prompt.code().toUpperCase(Locale.ROOT));
    }

    @Override
    public void m_86600_() {
        ticks++;
        // With closeAt = ticks + 10 set on a correct Enter, the screen closes itself on the tenth
        // tick after.
        if (closeAt >= 0 && ticks >= closeAt) this.m_7379_();
    }

    // --- Input: only letters and digits get through ---------------------------

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Once the answer is sent, every character is swallowed so the sent code cannot change on
        // screen.
        if (closeAt >= 0) return true;
        if (Character.isLetterOrDigit(c) && typed.length() < TabletReset.CODE_LENGTH) {
            typed.append(Character.toUpperCase(c));
            // Pitch rises 0.05 per character: the first click plays at 0.85 and the fourth at 1.0.
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.8f + typed.length() * 0.05f);
            return true;
        }
        return super.m_5534_(c, modifiers);
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (closeAt >= 0) return super.m_7933_(key, scan, modifiers);

        // Backspace on an empty field falls through to the default key handling.
        if (key == 259 /* backspace */ && typed.length() > 0) {
            typed.setLength(typed.length() - 1);
            return true;
        }
        if (key == 257 /* enter */ || key == 335 /* numpad enter */) {
            // Enter on a wrong code only plays the rejection sound; the field stays.
            if (!matches()) {
                SuitcaseFxClient.ui(ModSounds.SUITCASE_LOCKED.get(), 1.2f);
                return true;
            }
            // The flag is set before sending so that the close path below does not send a second,
            // empty answer.
            answered = true;
            ModNetwork.sendToServer(new ResetPackets.Answer(typed.toString()));
            closeAt = ticks + 10;
            return true;
        }
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    public void m_7861_() {
        // Leaving without a right answer sends an empty answer, which cancels.
        if (!answered) {
            // Setting the flag here as well keeps a repeated close from sending the empty answer
            // twice.
            answered = true;
            ModNetwork.sendToServer(new ResetPackets.Answer(""));
        }
    }

    // --- Drawing ---------------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);

        // Fractional ticks, so the shutter and tint move smoothly between game ticks.
        final float t = ticks + partial;
        final int left = (f_96543_ - W) / 2;
        final int top = (f_96544_ - H) / 2;
        final boolean posting = closeAt >= 0;

        // --- cabinet -------------------------------------------------------------
        g.m_280509_(left - 3, top - 3, left + W + 3, top + H + 3, 0xFF0F0606);
        // Three nested fills: a dark 3-pixel border, a 2-pixel rim inside it, then the panel
        // background.
        g.m_280509_(left - 2, top - 2, left + W + 2, top + H + 2, RIM);
        g.m_280509_(left, top, left + W, top + H, BG);

        g.m_280056_(this.f_96547_, "RESET AUTHORISATION", left + 8, top + 6, HI, false);
        // The underscore after the title blinks on for 10 ticks and off for 10, and is hidden once
        // the answer is sent.
        if ((ticks / 10) % 2 == 0 && !posting) {
            int cx = left + 8 + this.f_96547_.m_92895_("RESET AUTHORISATION") + 2;
            g.m_280056_(this.f_96547_, "_", cx, top + 6, HI, false);
        }
        String name = "ISLAND #" + prompt.island();
        g.m_280056_(this.f_96547_, name, left + W - 8 - this.f_96547_.m_92895_(name), top + 6, MID, false);
        g.m_280509_(left + 8, top + 16, left + W - 8, top + 17, LINE);

        // --- what is at stake ----------------------------------------------------
        g.m_280056_(this.f_96547_, "OWNER", left + 8, top + 22, DIM, false);
        // An empty owner name is shown as "nobody" rather than as a blank.
        String who = prompt.owner().isEmpty() ? "nobody" : prompt.owner();
        g.m_280056_(this.f_96547_, who, left + W - 8 - this.f_96547_.m_92895_(who), top + 22, MID, false);

        int y = top + 34;
        for (int i = 0; i < warning.size(); i++) {
            g.m_280649_(this.f_96547_, warning.get(i), left + 8, y + i * 10, MID, false);
        }
        // Each wrapped line takes 10 pixels plus a 6-pixel gap; three lines put the code rows at
        // top + 70.
        y += warning.size() * 10 + 6;

        // --- code to read, code to produce ---------------------------------------
        int cells = TabletReset.CODE_LENGTH;
        // Row width is the cells plus the gaps between them; six cells would give 6 × 18 + 5 × 4 =
        // 128 pixels, right-aligned with an 8-pixel margin.
        int row = cells * CELL_W + (cells - 1) * GAP;
        int start = left + W - 8 - row;

        g.m_280056_(this.f_96547_, "CODE", left + 8, y + 6, DIM, false);
        g.m_280056_(this.f_96547_, "TYPE IT", left + 8, y + 20 + GAP + 6, DIM, false);

        String code = prompt.code().toUpperCase(Locale.ROOT);
        for (int i = 0; i < cells; i++) {
            int cx = start + i * (CELL_W + GAP);
            // Top row: the code as printed.
            cell(g, cx, y, i < code.length() ? String.valueOf(code.charAt(i)) : "", MAX, LINE);

            // Bottom row: what the player has typed, colour-matched as they go.
            int by = y + 20 + GAP;
            boolean has = i < typed.length();
            // A typed character is good only if it equals the code character at the same position;
            // a code shorter than the cells leaves extra typed cells amber.
            boolean ok = has && i < code.length() && typed.charAt(i) == code.charAt(i);
            // Empty cells use the line colour, right characters the bright red and wrong ones
            // amber.
            int ink = !has ? LINE : ok ? HI : AMBER;
            // Only the next cell to fill is framed; once the buffer is full no index equals its
            // length, so no cell is highlighted.
            int frame = i == typed.length() && !posting ? HI : LINE;
            cell(g, cx, by, has ? String.valueOf(typed.charAt(i)) : "", ink, frame);

            // Caret under the active cell.
            if (i == typed.length() && !posting && (ticks / 6) % 2 == 0) {
                g.m_280509_(cx + 4, by + CELL_H - 5, cx + CELL_W - 4, by + CELL_H - 3, HI);
            }
        }

        // --- verdict line --------------------------------------------------------
        String foot;
        int footCol;
        // Checked in order: sending, then incomplete input, then a full match, so the amber
        // mismatch text only appears on a full-length wrong code.
        if (posting) {
            foot = "AUTHORISED - RESETTING ISLAND #" + prompt.island();
            footCol = MAX;
        } else if (typed.length() < cells) {
            foot = "Type the code, then Enter. ESC cancels.";
            footCol = DIM;
        } else if (matches()) {
            foot = "ENTER resets island #" + prompt.island() + ". ESC cancels.";
            footCol = MAX;
        } else {
            foot = "Code does not match. Backspace to fix.";
            footCol = AMBER;
        }
        g.m_280056_(this.f_96547_, foot, left + 8, top + H - 13, footCol, false);

        // Faint scanlines.
        for (int sy = top; sy < top + H; sy += 3) g.m_280509_(left, sy, left + W, sy + 1, SCAN);

        // --- tint while the right answer is being sent ---------------------------
        if (posting && t < closeAt - 4) {
            // The tint covers the first six of the ten ticks before the close.
            g.m_280509_(left, top, left + W, top + H, 0x40F0705C);
        }
        // --- shutter opening from the middle over the first ticks ----------------
        if (t < 9f) {
            // Each half of the shutter opens over five ticks: at t = 2.5 lift is 39 of 78 pixels,
            // and from t = 5 the bars have zero height.
            int lift = (int) (H * 0.5f * Mth.m_14036_(t / 5f, 0f, 1f));
            g.m_280509_(left, top, left + W, top + H / 2 - lift, 0xFF060202);
            g.m_280509_(left, top + H / 2 + lift, left + W, top + H, 0xFF060202);
        }

        // Called last so any widgets draw over the panel.
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    /**
     * Fills the cell in the edge colour, then insets the dark well by one pixel so a 1-pixel frame
     * remains.
     */
    private void cell(GuiGraphics g, int cx, int cy, String ch, int colour, int edge) {
        g.m_280509_(cx, cy, cx + CELL_W, cy + CELL_H, edge);
        g.m_280509_(cx + 1, cy + 1, cx + CELL_W - 1, cy + CELL_H - 1, WELL);
        if (ch.isEmpty()) return;
        // The pose is pushed so the translate and scale affect only this glyph.
        g.m_280168_().m_85836_();
        // Drawn at double scale, so the full text width is the half-width on screen.
        g.m_280168_().m_252880_(cx + CELL_W / 2f - this.f_96547_.m_92895_(ch), cy + 3, 0);
        // At double scale a glyph of width w covers 2w pixels, so the offset CELL_W / 2 − w
        // centres it.
        g.m_280168_().m_85841_(2f, 2f, 1f);
        g.m_280056_(this.f_96547_, ch, 0, 0, colour, false);
        // Popping restores the pose so later drawing is not scaled or shifted.
        g.m_280168_().m_85849_();
    }
}
