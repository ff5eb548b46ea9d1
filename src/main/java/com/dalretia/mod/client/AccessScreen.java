/*
 * Draws and drives the island access screen from snapshots sent by the server. accept either
 * refreshes an already open screen for the same island, keeping the selected ally by id and
 * re-clamping both scroll offsets, or opens a new screen when the snapshot asks to be opened.
 * Rendering draws the frame, then the left page, then a right page chosen by role, then tooltips.
 * Mouse, wheel and key handlers share the selection index, scroll tops and confirm countdown with
 * rendering, and turn clicks into change packets to the server. The tick counter drains the
 * confirm window and the status message.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.network.AccessPackets;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.OpenTabletPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import org.lwjgl.glfw.GLFW;

/**
 * Island access screen. The LEFT page lists who has access (every role) and, for the
 * manager, online players to invite; the RIGHT page shows the selected ally's
 * permissions for the manager, or the viewer's own permissions otherwise.
 *
 * <p>Transfer and leave take two presses on the same button within a 3-second armed
 * window (a drawn progress bar shows it drain); a first press only arms.
 */
public class AccessScreen extends Screen {

    /**
     * Panel width in pixels; x0 and y0 centre a W by H box on the screen, and every other position
     * is an offset from that corner.
     */
    private static final int W = 256;
    private static final int H = 180;
    /**
     * Height of one list or permission row; hit tests use the band from 2 px above a row's text to
     * ROW minus 2 below it.
     */
    private static final int ROW = 12;
    /**
     * Visible ally rows; allyTop stays between 0 and allies.size() minus this, or at 0 when the
     * list fits.
     */
    private static final int ALLY_ROWS = 5;
    /**
     * Visible invite rows, clamped the same way through inviteTop.
     */
    private static final int INVITE_ROWS = 3;
    /**
     * Width of the left column's rows, used both for the ally highlight and for its hit area.
     */
    private static final int LEFT_W = 104;
    /**
     * X offset of the right page; the page separator is drawn at RIGHT_X - 6, and the wheel
     * handler treats anything left of that as the left page.
     */
    private static final int RIGHT_X = 120;
    private static final int CONFIRM_TICKS = 60; // 3s at 20tps

    /**
     * Not final: accept swaps in refreshed snapshots and toggle replaces it with a locally patched
     * copy.
     */
    private AccessPackets.Snapshot snap;
    /**
     * Palette is read once when the screen is built, so a later palette change shows only on a new
     * screen.
     */
    private final TerminalSettings.Palette pal = TerminalSettings.palette();

    /**
     * Ticks since the screen opened; warmUp draws its sweep only while this plus the partial tick
     * is below 8.
     */
    private int ticks;
    /**
     * Index of the first visible ally row.
     */
    private int allyTop;
    /**
     * Index of the first visible invite row.
     */
    private int inviteTop;
    /** Index into snap.allies; -1 = none (and always -1 for a visitor). */
    private int selected = -1;
    /**
     * Zero means unarmed; transfer and leave share this one countdown, and changing the selected
     * ally clears it.
     */
    private int confirmLeft;     // ticks left on the armed destructive action
    /**
     * Footer message, shown instead of the hint while statusTicks is above zero.
     */
    private String status = "";
    private int statusTicks;

    /**
     * A manager with at least one ally starts with the first ally selected, so the checkboxes
     * appear at once; everyone else starts with nothing selected.
     */
    private AccessScreen(AccessPackets.Snapshot snap) {
        super(Component.m_237115_("screen.dimension_suitcase.access"));
        this.snap = snap;
        if (!snap.allies().isEmpty() && snap.role() == AccessPackets.MANAGER) selected = 0;
    }

    /** Snapshot entry point: adopt it when this screen is open for that island, else open a fresh one. */
    public static void accept(AccessPackets.Snapshot snap) {
        // Either refreshes the open screen in place, which keeps scroll and selection, or opens a
        // new one.
        Minecraft mc = Minecraft.m_91087_();
        // The island id must match, so a snapshot for a different island is never merged into this
        // screen.
        if (mc.f_91080_ instanceof AccessScreen open && open.snap.islandId() == snap.islandId()) {
            // Remember the selection by id, because the ally's index may differ in the new list.
            UUID keep = open.selectedId();
            open.snap = snap;
            // Start from no selection; if the remembered ally is no longer listed (or nothing was
            // selected), selected stays -1.
            open.selected = -1;
            for (int i = 0; i < snap.allies().size(); i++)
                if (snap.allies().get(i).id().equals(keep)) open.selected = i;
            // Re-clamp allyTop so a shorter list leaves no blank rows: with top 3 and a list
            // shrinking to 6, the maximum becomes 1 and top becomes 1.
            open.allyTop = Mth.m_14045_(open.allyTop, 0, Math.max(0, snap.allies().size() - ALLY_ROWS));
            open.inviteTop = Mth.m_14045_(open.inviteTop, 0, Math.max(0, snap.candidates().size() - INVITE_ROWS));
        } else if (snap.open()) {
            mc.m_91152_(new AccessScreen(snap));
        }
    }

    private boolean manager() { return snap.role() == AccessPackets.MANAGER; }

    /**
     * Returns null for -1 or any stale index past the list end, so callers can trust a non-null
     * result.
     */
    private UUID selectedId() {
        return selected >= 0 && selected < snap.allies().size() ? snap.allies().get(selected).id() : null;
    }

    /**
     * Recomputed on every call, so a resized window re-centres the panel.
     */
    private int x0() { return (f_96543_ - W) / 2; }
    private int y0() { return (f_96544_ - H) / 2; }

    // =====================================================================================
    // Ticking
    // =====================================================================================

    @Override
    public void m_86600_() {
        // The warm-up sweep reads this counter.
        ticks++;
        // Counts the armed window down from 60 to 0, i.e. 3 seconds at 20 ticks a second.
        if (confirmLeft > 0) confirmLeft--;
        if (statusTicks > 0) statusTicks--;
    }

    // =====================================================================================
    // Button hooks
    // =====================================================================================

    private void say(String key, Object... args) {
        // Translates the key with its arguments and shows the result for 80 ticks (4 seconds at 20
        // tps).
        status = I18n.m_118938_(key, args);
        statusTicks = 80;
    }

    private void click(float pitch) {
        // Shared click sound; the pitch argument lets each action sound different.
        SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), pitch);
    }

    /**
     * Every change carries the island id of the current snapshot; only SET_PERMS passes a real
     * mask, and every other call here passes 0.
     */
    private void send(AccessPackets.Action action, UUID target, int perms) {
        ModNetwork.sendToServer(new AccessPackets.Change(snap.islandId(), action, target, perms));
    }

    // =====================================================================================
    // Geometry
    // =====================================================================================

    private int allyRowY(int i) { return y0() + 48 + (i - allyTop) * ROW; }
    /**
     * Rows are placed relative to the scroll top, so index inviteTop lands at y0 + 123 and allyTop
     * at y0 + 48; indices outside the window get positions outside the list area.
     */
    private int inviteRowY(int i) { return y0() + 123 + (i - inviteTop) * ROW; }
    /**
     * One row per permission ordinal from y0 + 50; the permission rows do not scroll.
     */
    private int permRowY(int i) { return y0() + 50 + i * ROW; }

    /**
     * Buttons are {x, y, width, height}; remove and leave share an origin, and only one of them is
     * drawn for a given role.
     */
    private int[] removeButton() { return new int[]{x0() + RIGHT_X, y0() + 142, 52, 13}; }
    private int[] transferButton() { return new int[]{x0() + RIGHT_X + 56, y0() + 142, 72, 13}; }
    private int[] leaveButton() { return new int[]{x0() + RIGHT_X, y0() + 142, 72, 13}; }
    private int[] backButton() { return new int[]{x0() + W - 48, y0() + H - 16, 40, 12}; }
    /**
     * Right-aligned on each invite row, 1 px above the name so the 11 px box frames the text.
     */
    private int[] inviteButton(int i) { return new int[]{x0() + LEFT_W - 34, inviteRowY(i) - 1, 42, 11}; }

    /**
     * Half-open box test: the left and top edges count as inside, the right and bottom edges do
     * not.
     */
    private static boolean in(int[] b, double mx, double my) {
        return mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
    }

    /**
     * The visible-window check matters because off-window rows still get coordinates, and without
     * it those coordinates could overlap the invite header and catch clicks.
     */
    private boolean inAllyRow(int i, double mx, double my) {
        int y = allyRowY(i);
        return i >= allyTop && i < allyTop + ALLY_ROWS
                && mx >= x0() + 8 && mx < x0() + 8 + LEFT_W && my >= y - 2 && my < y + ROW - 2;
    }

    /**
     * Spans the whole right page width with no role check; callers decide whether permission rows
     * are actually shown.
     */
    private boolean inPermRow(int i, double mx, double my) {
        int y = permRowY(i);
        return mx >= x0() + RIGHT_X && mx < x0() + W - 8 && my >= y - 2 && my < y + ROW - 2;
    }

    // =====================================================================================
    // Render
    // =====================================================================================

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Background first; everything after is layered on top in drawing order.
        m_280273_(g);
        int x = x0();
        int y = y0();
        // A 3 px dark border, then the palette rim, then the panel fill, each inset by one pixel.
        g.m_280509_(x - 3, y - 3, x + W + 3, y + H + 3, 0xFF0B0F0C);
        g.m_280509_(x - 2, y - 2, x + W + 2, y + H + 2, pal.rim());
        g.m_280509_(x, y, x + W, y + H, pal.bg());

        // Header: title left, island id right.
        g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access").toUpperCase(Locale.ROOT),
                x + 8, y + 6, pal.hi(), false);
        String id = I18n.m_118938_("screen.dimension_suitcase.access.island", snap.islandId())
                .toUpperCase(Locale.ROOT);
        // Right-aligned by subtracting the text's rendered width from the right margin.
        g.m_280056_(f_96547_, id, x + W - 8 - f_96547_.m_92895_(id), y + 6, pal.mid(), false);
        g.m_280509_(x + 8, y + 16, x + W - 8, y + 17, pal.line());

        // Owner line + role chip.
        g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access.owner").toUpperCase(Locale.ROOT),
                x + 8, y + 21, pal.mid(), false);
        // The owner name is cut to 120 px; an empty name shows "-".
        g.m_280056_(f_96547_, f_96547_.m_92834_(snap.ownerName().isEmpty() ? "-" : snap.ownerName(), 120),
                x + 52, y + 21, pal.max(), false);
        // The translation key is built from the role value itself, so each role needs its own key.
        String role = I18n.m_118938_("screen.dimension_suitcase.access.role." + snap.role()).toUpperCase(Locale.ROOT);
        // Chip width is the text width plus 4 px of padding on each side.
        int rw = f_96547_.m_92895_(role) + 8;
        g.m_280509_(x + W - 8 - rw, y + 19, x + W - 8, y + 30, pal.line());
        g.m_280056_(f_96547_, role, x + W - 8 - rw + 4, y + 21, pal.hi(), false);

        g.m_280509_(x + 8, y + 32, x + W - 8, y + 33, pal.line());
        g.m_280509_(x + RIGHT_X - 6, y + 36, x + RIGHT_X - 5, y + H - 20, pal.line()); // page separator

        drawLeft(g, mx, my);
        // The right page depends on role: managers edit the selected ally, everyone else sees
        // their own access.
        if (manager()) drawManaged(g, mx, my);
        else drawOwnAccess(g, mx, my);

        g.m_280509_(x + 8, y + H - 19, x + W - 8, y + H - 18, pal.line());
        // A live status message replaces the key hint until its timer runs out.
        if (statusTicks > 0) {
            g.m_280056_(f_96547_, f_96547_.m_92834_("> " + status, 192), x + 8, y + H - 14, pal.max(), false);
        } else {
            g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access.hint"), x + 8, y + H - 14, pal.mid(), false);
        }
        button(g, backButton(), I18n.m_118938_("screen.dimension_suitcase.access.back"), mx, my, true, false);

        // Scanlines every 3 px are drawn after the content, so they tint it.
        for (int sy = y; sy < y + H; sy += 3) g.m_280509_(x, sy, x + W, sy + 1, pal.scan());
        // The warm-up bars come after the scanlines and are lifted in z, so they cover everything
        // during the first ticks.
        warmUp(g, pt);
        super.m_88315_(g, mx, my, pt);
        // Tooltips are drawn last so they sit above the panel and any widgets.
        tooltips(g, mx, my);
    }

    /** LEFT page: the ally column (selectable for the manager) over the online-invite column. */
    private void drawLeft(GuiGraphics g, int mx, int my) {
        int x = x0() + 8;
        int y = y0();
        List<AccessPackets.Member> allies = snap.allies();
        // The heading shows the ally count.
        g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access.allies", allies.size()).toUpperCase(Locale.ROOT),
                x, y + 37, pal.mid(), false);
        if (allies.isEmpty()) {
            g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access.no_allies"), x, y + 48, pal.mid(), false);
        }
        // Only the visible window is drawn, bounded by the list size.
        for (int i = allyTop; i < Math.min(allies.size(), allyTop + ALLY_ROWS); i++) {
            AccessPackets.Member m = allies.get(i);
            int ry = allyRowY(i);
            boolean on = i == selected;
            // Hover highlight only for the manager, the only role whose clicks select a row.
            boolean hover = manager() && inAllyRow(i, mx, my);
            if (on) {
                g.m_280509_(x - 2, ry - 2, x + LEFT_W, ry + ROW - 2, pal.line());
                g.m_280509_(x - 2, ry - 2, x - 1, ry + ROW - 2, pal.hi()); // selection tick
            } else if (hover) {
                g.m_280509_(x - 2, ry - 2, x + LEFT_W, ry + ROW - 2, pal.hover());
            }
            // Presence dot: lit when the ally is online.
            g.m_280509_(x + 1, ry + 2, x + 5, ry + 6, m.online() ? pal.hi() : pal.line());
            g.m_280056_(f_96547_, f_96547_.m_92834_(m.name(), LEFT_W - 12),
                    x + 9, ry, on ? pal.max() : pal.hi(), false);
        }
        // The scroll marks sit inside the column's right edge at the list's first row.
        scrollMarks(g, x + LEFT_W - 4, y + 48, allyTop, allies.size(), ALLY_ROWS);

        // Non-managers see only the ally list, with no invite column.
        if (!manager()) return;

        List<AccessPackets.Member> cands = snap.candidates();
        g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access.invite").toUpperCase(Locale.ROOT),
                x, y + 112, pal.mid(), false);
        if (cands.isEmpty()) {
            g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access.nobody_online"), x, y + 123, pal.mid(), false);
        }
        for (int i = inviteTop; i < Math.min(cands.size(), inviteTop + INVITE_ROWS); i++) {
            // Names are cut to 58 px so they stop before the invite button at LEFT_W - 34.
            g.m_280056_(f_96547_, f_96547_.m_92834_(cands.get(i).name(), 58),
                    x, inviteRowY(i), pal.hi(), false);
            button(g, inviteButton(i), I18n.m_118938_("screen.dimension_suitcase.access.invite_button"), mx, my, true, false);
        }
        scrollMarks(g, x + LEFT_W - 4, y + 123, inviteTop, cands.size(), INVITE_ROWS);
    }

    /** Two-mark scroll gutter at the column's right edge; drawn only when the list overflows. */
    private void scrollMarks(GuiGraphics g, int x, int y, int top, int size, int rows) {
        // No gutter when every row fits.
        if (size <= rows) return;
        // Track height: for allies, 5 * 12 - 4 = 56 px.
        int h = rows * ROW - 4;
        // Thumb length is proportional to the visible share, with a 6 px minimum; 10 allies gives
        // 56 * 5 / 10 = 28.
        int thumb = Math.max(6, h * rows / size);
        // Thumb offset scales with top over the largest top; with 10 allies and top 5, the offset
        // is (56 - 28) * 5 / 5 = 28, reaching the bottom.
        int at = y + (h - thumb) * top / Math.max(1, size - rows);
        g.m_280509_(x, y, x + 2, y + h, pal.well());
        g.m_280509_(x, at, x + 2, at + thumb, pal.mid());
    }

    /** RIGHT page, manager: the selected ally's permission checkboxes + the destructive pair. */
    private void drawManaged(GuiGraphics g, int mx, int my) {
        int x = x0() + RIGHT_X;
        int y = y0();
        // Bounds are re-checked here, so a stale index shows the prompt instead of throwing.
        AccessPackets.Member m = selected >= 0 && selected < snap.allies().size() ? snap.allies().get(selected) : null;
        if (m == null) {
            // No selection: prompt to pick an ally, or say there are none.
            String key = snap.allies().isEmpty()
                    ? "screen.dimension_suitcase.access.empty_none" : "screen.dimension_suitcase.access.empty_pick";
            // The prompt is wrapped to the 124 px page width and drawn at 10 px line spacing.
            List<FormattedCharSequence> lines = f_96547_.m_92923_(Component.m_237115_(key), 124);
            for (int i = 0; i < lines.size(); i++)
                g.m_280649_(f_96547_, lines.get(i), x, y + 56 + i * 10, pal.mid(), false);
            return;
        }
        g.m_280056_(f_96547_, f_96547_.m_92834_(m.name(), 124), x, y + 37, pal.max(), false);
        // Each permission sits at its ordinal's row and is checked when its bit is set in the
        // ally's mask.
        for (IslandRegistry.Perm p : IslandRegistry.Perm.values()) perm(g, p, (m.perms() & p.bit()) != 0, true, mx, my);

        // Remove acts on a single press; only transfer uses the armed window.
        button(g, removeButton(), I18n.m_118938_("screen.dimension_suitcase.access.remove"), mx, my, true, true);
        boolean armed = confirmLeft > 0;
        int[] t = transferButton();
        button(g, t, I18n.m_118938_(armed ? "screen.dimension_suitcase.access.confirm"
                : "screen.dimension_suitcase.access.transfer"), mx, my, true, armed);
        if (armed) { // the 3-second window, drained visually
            // Bar width is proportional to the remaining ticks: halfway through, 72 * 30 / 60 = 36
            // px.
            int w = t[2] * confirmLeft / CONFIRM_TICKS;
            g.m_280509_(t[0], t[1] + t[3] + 1, t[0] + w, t[1] + t[3] + 2, pal.warn());
        }
    }

    /** RIGHT page, non-manager: own role's permissions read-only; a member may leave. */
    private void drawOwnAccess(GuiGraphics g, int mx, int my) {
        int x = x0() + RIGHT_X;
        int y = y0();
        g.m_280056_(f_96547_, I18n.m_118938_("screen.dimension_suitcase.access.yours").toUpperCase(Locale.ROOT),
                x, y + 37, pal.mid(), false);
        // Visitors get an explanation instead of checkboxes, and no leave button.
        if (snap.role() == AccessPackets.VISITOR) {
            // Visitors get an explanation instead of checkboxes.
            List<FormattedCharSequence> lines = f_96547_.m_92923_(
                    Component.m_237115_("screen.dimension_suitcase.access.visitor"), 124);
            for (int i = 0; i < lines.size(); i++)
                g.m_280649_(f_96547_, lines.get(i), x, y + 52 + i * 10, pal.mid(), false);
            return;
        }
        // Shows the viewer's own mask as read-only rows, with no hover highlight.
        for (IslandRegistry.Perm p : IslandRegistry.Perm.values())
            perm(g, p, (snap.myPerms() & p.bit()) != 0, false, mx, my);

        boolean armed = confirmLeft > 0;
        int[] b = leaveButton();
        button(g, b, I18n.m_118938_(armed ? "screen.dimension_suitcase.access.confirm"
                : "screen.dimension_suitcase.access.leave"), mx, my, true, true);
        if (armed) {
            // Same draining bar as transfer, under the leave button.
            g.m_280509_(b[0], b[1] + b[3] + 1, b[0] + b[2] * confirmLeft / CONFIRM_TICKS, b[1] + b[3] + 2, pal.warn());
        }
    }

    /** One permission row: a checkbox box, the permission name, state color. */
    private void perm(GuiGraphics g, IslandRegistry.Perm p, boolean on, boolean editable, int mx, int my) {
        int x = x0() + RIGHT_X;
        // The row follows the enum ordinal, matching inPermRow and the click handler.
        int ry = permRowY(p.ordinal());
        boolean hover = editable && inPermRow(p.ordinal(), mx, my);
        if (hover) g.m_280509_(x - 2, ry - 2, x0() + W - 8, ry + ROW - 2, pal.hover());
        // A 9 px frame, a well inset 1 px, and a 5 px fill when the permission is on.
        g.m_280509_(x, ry, x + 9, ry + 9, hover ? pal.hi() : pal.mid());
        g.m_280509_(x + 1, ry + 1, x + 8, ry + 8, pal.well());
        if (on) g.m_280509_(x + 2, ry + 2, x + 7, ry + 7, pal.hi());
        // The label key comes from the lower-cased enum name; the tooltip uses the same key plus
        // ".what".
        String name = I18n.m_118938_("screen.dimension_suitcase.access.perm." + p.name().toLowerCase(Locale.ROOT))
                .toUpperCase(Locale.ROOT);
        g.m_280056_(f_96547_, name, x + 14, ry + 1, on ? pal.max() : pal.mid(), false);
    }

    private void button(GuiGraphics g, int[] b, String label, int mx, int my, boolean enabled, boolean warn) {
        boolean hover = enabled && in(b, mx, my);
        int accent = warn ? pal.warn() : pal.hi();
        g.m_280509_(b[0], b[1], b[0] + b[2], b[1] + b[3], hover ? pal.line() : pal.well());
        // A 1 px underline uses the accent on hover, the warn colour for warn buttons, and mid
        // otherwise.
        g.m_280509_(b[0], b[1] + b[3] - 1, b[0] + b[2], b[1] + b[3], enabled ? (hover ? accent : warn ? pal.warn() : pal.mid()) : pal.line());
        String text = label.toUpperCase(Locale.ROOT);
        // Scale the label down to fit the width minus 4 px, never up: a 42 px button with 50 px of
        // text gives s = 38 / 50 = 0.76.
        float s = Math.min(1f, (float) (b[2] - 4) / Math.max(1, f_96547_.m_92895_(text)));
        g.m_280168_().m_85836_();
        // Centres using the scaled width; (1 - s) * 4 drops the text by half the height lost to
        // scaling (8 px glyphs), keeping it vertically centred.
        g.m_280168_().m_252880_(b[0] + b[2] / 2f - f_96547_.m_92895_(text) * s / 2f, b[1] + (b[3] - 8) / 2f + (1f - s) * 4f, 0f);
        g.m_280168_().m_85841_(s, s, 1f);
        g.m_280056_(f_96547_, text, 0, 0, !enabled ? pal.dim() : warn ? pal.warn() : hover ? pal.max() : pal.hi(), false);
        // Pop the transform so the scale does not leak into later drawing.
        g.m_280168_().m_85849_();
    }

    private void tooltips(GuiGraphics g, int mx, int my) {
        // Permission tooltips follow the checkboxes: a manager sees them only with an ally
        // selected, and among non-managers only allies see them, since visitors get text instead.
        boolean showsPerms = manager() ? selected >= 0 : snap.role() == AccessPackets.ALLY;
        if (showsPerms) {
            for (IslandRegistry.Perm p : IslandRegistry.Perm.values()) {
                if (inPermRow(p.ordinal(), mx, my)) {
                    g.m_280666_(f_96547_, List.of(
                            Component.m_237115_("screen.dimension_suitcase.access.perm." + p.name().toLowerCase(Locale.ROOT)),
                            Component.m_237115_("screen.dimension_suitcase.access.perm." + p.name().toLowerCase(Locale.ROOT) + ".what")
                                    .m_130938_(s -> s.m_178520_(0xA0A0A0))), mx, my);
                    // Return so at most one tooltip is drawn.
                    return;
                }
            }
        }
        if (manager() && selected >= 0 && in(transferButton(), mx, my)) {
            g.m_280666_(f_96547_, List.of(
                    Component.m_237115_("screen.dimension_suitcase.access.transfer.what")), mx, my);
        }
    }

    /** Switch-on sweep for the first 8 ticks: two dark bars part from the middle. */
    private void warmUp(GuiGraphics g, float pt) {
        // Adding the partial tick smooths the sweep between ticks.
        float t = ticks + pt;
        if (t >= 8f) return;
        // The bars part over 5 ticks: half grows from 0 to 90, which equals H / 2, so the panel is
        // fully revealed from tick 5 and drawing stops at 8.
        int half = (int) (90f * Mth.m_14036_(t / 5f, 0f, 1f));
        int x = x0();
        int mid = y0() + H / 2;
        g.m_280168_().m_85836_();
        // Lifted in z so the bars cover text drawn earlier.
        g.m_280168_().m_252880_(0f, 0f, 400f);
        g.m_280509_(x, y0(), x + W, mid - half, 0xFF020604);
        g.m_280509_(x, mid + half, x + W, y0() + H, 0xFF020604);
        g.m_280168_().m_85849_();
    }

    // =====================================================================================
    // Input
    // =====================================================================================

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Back is checked first, so it works for every role.
        if (in(backButton(), mx, my)) { back(); return true; }
        if (manager()) {
            for (int i = allyTop; i < Math.min(snap.allies().size(), allyTop + ALLY_ROWS); i++) {
                if (inAllyRow(i, mx, my)) {
                    // Picking another ally disarms the window, so a confirm armed for one ally
                    // cannot transfer the island to another.
                    if (selected != i) confirmLeft = 0;
                    selected = i;
                    click(1.0f);
                    return true;
                }
            }
            for (int i = inviteTop; i < Math.min(snap.candidates().size(), inviteTop + INVITE_ROWS); i++) {
                if (in(inviteButton(i), mx, my)) {
                    AccessPackets.Member c = snap.candidates().get(i);
                    // An invite changes nothing locally; the candidate moves lists only when the
                    // server sends a new snapshot.
                    send(AccessPackets.Action.INVITE, c.id(), 0);
                    say("screen.dimension_suitcase.access.status.invited", c.name());
                    click(1.2f);
                    return true;
                }
            }
            UUID sel = selectedId();
            if (sel != null) {
                // A non-null sel guarantees that selected is a valid index.
                AccessPackets.Member m = snap.allies().get(selected);
                for (IslandRegistry.Perm p : IslandRegistry.Perm.values()) {
                    // Permission rows are tested before the buttons; seven rows end near y0 + 134,
                    // above the buttons at y0 + 142.
                    if (inPermRow(p.ordinal(), mx, my)) { toggle(m, p); return true; }
                }
                if (in(removeButton(), mx, my)) {
                    send(AccessPackets.Action.REMOVE, sel, 0);
                    say("screen.dimension_suitcase.access.status.removed", m.name());
                    // Selection is cleared at once so no further edits go to the removed ally.
                    selected = -1;
                    click(0.9f);
                    return true;
                }
                if (in(transferButton(), mx, my)) {
                    // A second press while armed sends the transfer; the first press only arms the
                    // window.
                    if (confirmLeft > 0) {
                        send(AccessPackets.Action.TRANSFER, sel, 0);
                        say("screen.dimension_suitcase.access.status.transferred", m.name());
                        confirmLeft = 0;
                    } else {
                        confirmLeft = CONFIRM_TICKS;
                        say("screen.dimension_suitcase.access.status.confirm", m.name());
                    }
                    // Reads the state after the branch: arming gives the low pitch 0.8, and a sent
                    // transfer gives 1.3.
                    click(confirmLeft > 0 ? 0.8f : 1.3f);
                    return true;
                }
            }
        } else if (snap.role() == AccessPackets.ALLY && in(leaveButton(), mx, my)) {
            // Only an ally can leave; visitors, and clicks that hit nothing, fall through to
            // super.
            if (confirmLeft > 0) {
                // The target is the local player's own id.
                send(AccessPackets.Action.LEAVE, f_96541_.f_91074_.m_20148_(), 0);
                confirmLeft = 0;
            } else {
                confirmLeft = CONFIRM_TICKS;
                say("screen.dimension_suitcase.access.status.confirm_leave");
            }
            click(0.9f);
            return true;
        }
        // Unhandled clicks go to the base screen.
        return super.m_6375_(mx, my, button);
    }

    /** Optimistic local flip (instant feedback), reconciled by whatever the server echoes. */
    private void toggle(AccessPackets.Member m, IslandRegistry.Perm p) {
        // XOR flips just this permission's bit: mask 0b0101 with bit 0b0100 becomes 0b0001.
        int perms = m.perms() ^ p.bit();
        send(AccessPackets.Action.SET_PERMS, m.id(), perms);
        // The ally list is copied before one entry is replaced, so the old snapshot's list is not
        // modified.
        List<AccessPackets.Member> allies = new ArrayList<>(snap.allies());
        allies.set(selected, new AccessPackets.Member(m.id(), m.name(), perms, m.online()));
        // The patched snapshot has its open flag false and keeps every other field.
        snap = new AccessPackets.Snapshot(snap.islandId(), snap.ownerName(), snap.role(), snap.myPerms(), allies, snap.candidates(), false);
        // Higher pitch when the permission was turned on, lower when it was turned off.
        click((perms & p.bit()) != 0 ? 1.25f : 0.95f);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // A negative delta (wheel down) scrolls one row further down the list.
        int step = delta < 0 ? 1 : -1;
        // Left of the separator, the y0 + 110 line picks the list: above it scrolls allies, below
        // it scrolls invites.
        if (mx < x0() + RIGHT_X - 6 && my < y0() + 110) {
            allyTop = Mth.m_14045_(allyTop + step, 0, Math.max(0, snap.allies().size() - ALLY_ROWS));
        } else if (mx < x0() + RIGHT_X - 6) {
            inviteTop = Mth.m_14045_(inviteTop + step, 0, Math.max(0, snap.candidates().size() - INVITE_ROWS));
        }
        // Always consumes the wheel event, even over the right page.
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (manager() && !snap.allies().isEmpty()) {
            if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_UP) {
                // With no selection the start is 0, so the first DOWN selects index 1 and UP
                // selects 0; the result is clamped to the list.
                selected = Mth.m_14045_((selected < 0 ? 0 : selected) + (key == GLFW.GLFW_KEY_DOWN ? 1 : -1),
                        0, snap.allies().size() - 1);
                // Scroll follows the selection: selecting index 6 with top 0 moves top to 2.
                if (selected < allyTop) allyTop = selected;
                if (selected >= allyTop + ALLY_ROWS) allyTop = selected - ALLY_ROWS + 1;
                // Keyboard selection also disarms a pending transfer.
                confirmLeft = 0;
                click(1.0f);
                return true;
            }
            // Digit n toggles the permission with ordinal n - 1 on the selected ally.
            if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_7 && selected >= 0) { // 1..7 = Perm ordinals
                toggle(snap.allies().get(selected), IslandRegistry.Perm.values()[key - GLFW.GLFW_KEY_1]);
                return true;
            }
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * Closes this screen first, then asks the server to reopen the tablet.
     */
    private void back() {
        click(0.9f);
        m_7379_();
        ModNetwork.sendToServer(new OpenTabletPacket()); // reopen the tablet
    }
}
