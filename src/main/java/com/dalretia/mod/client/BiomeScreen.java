/*
 * Builds a list of biome choices grouped into three tiers under an "Island's own" row, tracks one
 * selected row, and previews that row's colours and climate in a window beside it. Rows are built
 * once from the client world's registry. Keys, clicks or the demo hooks move the selection, and
 * each move resets the feedback state and plays a tuning sound. Confirming sends a menu button
 * click and starts a write counter that each tick advances until the menu reports the sent index
 * after WRITE ticks, or until GIVE_UP ticks pass. Drawing reads the same selection, card tier and
 * write state to lay out list, preview, readout, buttons and tooltips.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.ComputerSuitcaseMenu;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.item.CardPower;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;

/**
 * Lets the player pick a biome for the island, previews its look and writes it with the Biome Card.
 */
public class BiomeScreen extends Screen {
    /**
     * Panel size in GUI pixels; every layout offset below is measured from left and top.
     */
    private static final int W = 304;
    private static final int H = 192;
    /**
     * The list starts 31 px below the top with 10 px rows and 14 visible rows, so clicks and
     * hovers test a 140 px tall band.
     */
    private static final int LIST_Y = 31;
    private static final int ROW = 10;
    private static final int ROWS = 14;
    /**
     * Preview window origin and size relative to the panel; the readout sits 5 px under it.
     */
    private static final int VX = 116;
    private static final int VY = 18;
    private static final int VW = 182;
    private static final int VH = 100;
    /**
     * Indexed by row tier 0..2 and, in the status bar, by cardTier(), so that value must stay
     * within 0..2.
     */
    private static final String[] TIER = {"GENTLE", "WILD", "ANY"};
    /**
     * A write counts as done only after at least WRITE ticks with the index landed; past GIVE_UP
     * ticks it is shown as refused.
     */
    private static final int WRITE = 32;
    private static final int GIVE_UP = 100;

    private final ComputerSuitcaseScreen parent;
    private final ComputerSuitcaseMenu menu;

    /**
     * Heading rows carry index -2 and a null id, the own-biome row index -1, and the others their
     * position in the choices list, which confirm() adds to the button base.
     */
    private record Row(boolean heading, int index, ResourceLocation id, String name, int tier) {}

    private final List<Row> rows = new ArrayList<>();
    /**
     * computeIfAbsent records nothing when the lookup yields null, so a biome missing from the
     * registry is looked up again on every call.
     */
    private final Map<ResourceLocation, BiomeScene.Look> looks = new HashMap<>();
    private TerminalSettings.Palette pal;
    private int left;
    private int top;
    /**
     * Stays -1 until build() runs, which makes selected() return null.
     */
    private int sel = -1;
    private int scroll;
    private int ticks;
    /**
     * Starting far in the past makes the tuning overlay fully faded and the typed name fully
     * shown.
     */
    private int movedAt = -100;
    /**
     * False while a sound cue is pending for a selection that has not yet rested 9 ticks.
     */
    private boolean heard = true;
    /**
     * -1 when idle; otherwise the number of ticks since confirm() sent the choice.
     */
    private int writing = -1;
    private int sentIndex;
    /**
     * -100 means no result yet; the status line needs doneAt > 0 before showing success.
     */
    private int doneAt = -100;
    private boolean refused;

    public BiomeScreen(ComputerSuitcaseScreen parent, ComputerSuitcaseMenu menu) {
        super(Component.m_237113_("Biome"));
        this.parent = parent;
        this.menu = menu;
    }

    @Override
    protected void m_7856_() {
        pal = TerminalSettings.palette();
        // Centres the panel horizontally; vertically it leaves 18 px below and never sits closer
        // than 5 px to the top, e.g. a 240 px tall screen gives (240-192-18)/2+5 = 20.
        left = (f_96543_ - W) / 2;
        top = Math.max(5, (f_96544_ - H - 18) / 2 + 5);
        // Rows are built only once, so laying out again after a resize keeps the selection and
        // scroll.
        if (rows.isEmpty()) build();
    }

    private void build() {
        // Without a world the rows stay empty, and the next layout pass tries again.
        if (f_96541_ == null || f_96541_.f_91073_ == null) return;
        List<ResourceLocation> all = IslandBiomes.choices(f_96541_.f_91073_.m_9598_());
        rows.add(new Row(false, -1, IslandBiomes.OWN, "Island's own", 0));
        // One pass over all choices per tier, so each biome lands under its tier heading while
        // keeping its original list index.
        for (int tier = 0; tier < 3; tier++) {
            rows.add(new Row(true, -2, null,
                    TIER[tier] + "  LV " + (tier == 0 ? 0 : tier == 1 ? CardPower.FULL : CardPower.MAX), tier));
            for (int i = 0; i < all.size(); i++) {
                ResourceLocation id = all.get(i);
                if (IslandBiomes.tier(id) == tier) {
                    rows.add(new Row(false, i, id,
                            Component.m_237115_(Util.m_137492_("biome", id)).getString(), tier));
                }
            }
        }
        // Preselects the row whose index equals the menu's current biome; if none matches, row 0,
        // the own-biome row, is chosen.
        int now = menu.biomeIndex();
        for (int r = 0; r < rows.size(); r++) {
            if (!rows.get(r).heading && rows.get(r).index == now) sel = r;
        }
        if (sel < 0) sel = 0;
        reveal();
        // Reset after reveal() so opening the screen shows no tuning fade and the full name.
        movedAt = -100;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private int cardTier() {
        return CardPower.biomeTier(menu.biomePower());
    }

    private Row selected() {
        return sel >= 0 && sel < rows.size() ? rows.get(sel) : null;
    }

    /**
     * A row is locked when its tier is above the card's tier; heading rows also carry a tier but
     * callers skip them.
     */
    private boolean locked(Row r) {
        return r.tier > cardTier();
    }

    private boolean current(Row r) {
        // Any negative menu index is clamped to -1 so it matches the own-biome row.
        return !r.heading && r.index == Math.max(-1, menu.biomeIndex());
    }

    @Nullable
    private BiomeScene.Look look(Row r) {
        if (r == null || r.heading || f_96541_ == null || f_96541_.f_91073_ == null) return null;
        return looks.computeIfAbsent(r.id, id -> {
            Biome b = f_96541_.f_91073_.m_9598_().m_175515_(Registries.f_256952_).m_7745_(id);
            return b == null ? null : BiomeScene.look(id, b);
        });
    }

    private int accent() {
        BiomeScene.Look l = look(selected());
        // Forces full opacity, since the look's accent and the palette colour are used as raw RGB
        // here.
        return 0xFF000000 | (l == null ? pal.hi() : l.accent());
    }

    @Nullable
    private String cannot() {
        Row r = selected();
        if (r == null || r.heading) return "Choose a biome";
        if (writing >= 0) return "Writing";
        if (locked(r)) return "Needs a Biome Card at level " + (r.tier == 1 ? CardPower.FULL : CardPower.MAX)
                + " (yours is " + menu.biomePower() + ")";
        if (current(r)) return "The island wears it already";
        return null;
    }

    @Override
    public void m_86600_() {
        ticks++;
        // If the player's open menu is no longer this screen's menu, every screen is closed rather
        // than returning to the parent.
        if (f_96541_ != null && f_96541_.f_91074_ != null
                && f_96541_.f_91074_.f_36096_ != menu) {
            f_96541_.m_91152_(null);
            return;
        }
        // A negative power sends the player back to the parent screen.
        if (menu.biomePower() < 0) {
            m_7379_();
            return;
        }
        // The biome sound plays once, after the selection has rested 9 ticks, and never during a
        // write.
        if (!heard && ticks - movedAt >= 9 && writing < 0) {
            heard = true;
            cue(0.45f);
        }
        if (writing >= 0) {
            writing++;
            // Both conditions are needed: e.g. if the menu reports the sent index at tick 5,
            // success waits until writing reaches 32; if it never does, tick 100 ends the write as
            // refused.
            boolean landed = menu.biomeIndex() == sentIndex;
            if (writing >= WRITE && landed) {
                writing = -1;
                refused = false;
                doneAt = ticks;
                cue(0.9f);
                Row r = selected();
                // A selection that vanished leaves an empty name in the message rather than
                // failing.
                parent.note("[ok] the island turns " + (r == null ? "" : r.name.toLowerCase(Locale.ROOT)) + ".");
            } else if (writing >= GIVE_UP) {
                writing = -1;
                refused = true;
                doneAt = ticks;
                SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.5f);
            }
        }
    }

    /**
     * Plays the family's ambient sound at the given volume and its cue at 45% of it, e.g. 0.45
     * gives 0.2025.
     */
    private void cue(float volume) {
        BiomeScene.Look l = look(selected());
        if (l == null || f_96541_ == null) return;
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(l.family().air().get(), 1.0f, volume));
        SoundEvent s = l.family().cue().get();
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(s, 1.0f, volume * 0.45f));
    }

    /**
     * Ignored during a write so the selection cannot change before the sent index is checked.
     */
    private void move(int to) {
        int n = rows.size();
        if (n == 0 || writing >= 0) return;
        to = Mth.m_14045_(to, 0, n - 1);
        // Direction is taken from the old selection, so e.g. going up from the first biome onto
        // its heading steps on to the own-biome row above it.
        int dir = to >= sel ? 1 : -1;
        // skip over tier headings in the direction of travel
        while (to >= 0 && to < n && rows.get(to).heading) to += dir;
        // Running off either end past a heading, or landing on the current row, changes nothing
        // and plays no sound.
        if (to < 0 || to >= n || to == sel) return;
        sel = to;
        refused = false;
        doneAt = -100;
        movedAt = ticks;
        heard = false;
        reveal();
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    ModSounds.BIOME_TUNE.get(), 0.94f + (sel % 5) * 0.03f, 0.7f));
        }
    }

    /**
     * Keeps sel inside the 14-row window, e.g. with sel 20 and scroll 0 scroll becomes 7, then
     * clamps to the last full page.
     */
    private void reveal() {
        if (sel < scroll) scroll = sel;
        if (sel >= scroll + ROWS) scroll = sel - ROWS + 1;
        scroll = Mth.m_14045_(scroll, 0, Math.max(0, rows.size() - ROWS));
    }

    private void confirm() {
        Row r = selected();
        // Any blocked case only plays a click, so nothing is sent.
        if (cannot() != null || r == null || f_96541_ == null || f_96541_.f_91072_ == null) {
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.6f);
            return;
        }
        // Remembered so tick can tell when the menu's index has landed on this choice.
        sentIndex = r.index;
        writing = 0;
        refused = false;
        // button 99 restores the island's own biome, 100 + index picks a listed one
        f_96541_.f_91072_.m_105208_(menu.f_38840_, r.index < 0 ? ComputerSuitcaseMenu.BUTTON_BIOME_RESET : ComputerSuitcaseMenu.BUTTON_BIOME_BASE + r.index);
        SuitcaseFxClient.ui(ModSounds.BIOME_CONFIRM.get(), 1.0f);
    }

    /**
     * Rectangles are x, y, width, height, which is how buttons() reads them.
     */
    private int[] backButton() {
        return new int[]{left + 6, top + H - 18, 44, 14};
    }

    private int[] confirmButton() {
        return new int[]{left + W - 6 - 74, top + H - 18, 74, 14};
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Back and confirm are tested before the list, and a click anywhere in the list band is
        // consumed even on a heading or past the last row.
        if (CardReaderScreen.in(backButton(), mx, my)) {
            m_7379_();
            return true;
        }
        if (CardReaderScreen.in(confirmButton(), mx, my)) {
            confirm();
            return true;
        }
        int lx = left + 6;
        int ly = top + LIST_Y;
        if (mx >= lx && mx < lx + 104 && my >= ly && my < ly + ROWS * ROW) {
            // Row under the cursor, e.g. 25 px below the list top with scroll 3 gives row 5.
            int r = scroll + (int) ((my - ly) / ROW);
            if (r < rows.size() && !rows.get(r).heading) move(r);
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Each notch scrolls two rows against the sign of delta without moving the selection, so
        // the selected row can scroll out of view.
        scroll = Mth.m_14045_(scroll - (int) Math.signum(delta) * 2, 0, Math.max(0, rows.size() - ROWS));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        switch (key) {
            case InputConstants.KEY_UP -> { move(sel - 1); return true; }
            case InputConstants.KEY_DOWN -> { move(sel + 1); return true; }
            // Page keys jump 14 rows; move() clamps and skips headings.
            case InputConstants.KEY_PAGEUP -> { move(sel - ROWS); return true; }
            case InputConstants.KEY_PAGEDOWN -> { move(sel + ROWS); return true; }
            case InputConstants.KEY_HOME -> { move(0); return true; }
            case InputConstants.KEY_END -> { move(rows.size() - 1); return true; }
            case InputConstants.KEY_RETURN, InputConstants.KEY_NUMPADENTER -> { confirm(); return true; }
            default -> { return super.m_7933_(key, scan, mods); }
        }
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen instead of leaving the GUI.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    public void demoSelect(ResourceLocation id) {
        // Headings are skipped before the id is compared, which keeps their null id from being
        // dereferenced.
        for (int r = 0; r < rows.size(); r++)
            if (!rows.get(r).heading && rows.get(r).id.equals(id)) move(r);
    }

    public void demoConfirm() {
        confirm();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        float t = ticks + pt;
        Row row = selected();
        BiomeScene.Look l = look(row);
        int acc = accent();
        if (l != null) {
            // A translucent wash in the biome's sky colour at alpha 0x38, graded down to
            // transparent.
            g.m_280024_(0, 0, f_96543_, f_96544_, 0x38000000 | l.sky() & 0xFFFFFF, 0);
        }
        int x = left;
        int y = top;
        TerminalChrome.bezel(g, f_96547_, x, y, x + W, y + H, 5, 13, "SUITCASE  ST-1999  BIOME", acc & 0xFFFFFF, t);
        g.m_280509_(x, y, x + W, y + H, pal.bg());
        String nowName = "island's own";
        // The status name falls back to "island's own" when no row matches the current index.
        for (Row r : rows) if (current(r)) nowName = r.name.toLowerCase(Locale.ROOT);
        TerminalChrome.statusBar(g, f_96547_, x, y, W, 14, "BIOME  " + nowName.toUpperCase(Locale.ROOT),
                "CARD LV " + Math.max(0, menu.biomePower()) + "  " + TIER[cardTier()], acc, pal.bg(), pal.bg());
        list(g, x, y, mx, my, acc, t);
        window(g, l, x, y, acc, t);
        readout(g, l, row, x, y, acc);
        buttons(g, x, y, mx, my, acc, t);
        // Dark lines every third pixel across the list column, stopping 4 px short of the preview.
        for (int sy = y; sy < y + H; sy += 3) g.m_280509_(x, sy, x + VX - 4, sy + 1, pal.scan());
        TerminalChrome.tube(g, x, y, x + W, y + H, pal.hi(), t);
        tooltips(g, mx, my);
    }

    private void list(GuiGraphics g, int x, int y, int mx, int my, int acc, float t) {
        int lx = x + 6;
        int ly = y + LIST_Y;
        TerminalChrome.glow(g, f_96547_, "> ls /island/biomes", lx, y + 19, pal.mid());
        // Draws at most 14 rows starting at scroll and stops early at the end of the list.
        for (int i = 0; i < ROWS && scroll + i < rows.size(); i++) {
            int ri = scroll + i;
            Row r = rows.get(ri);
            int ry = ly + i * ROW;
            if (r.heading) {
                // Headings for tiers the card reaches are drawn brighter, with their rule line
                // filling out to the list's right edge.
                boolean open = r.tier <= cardTier();
                g.m_280056_(f_96547_, r.name, lx, ry + 1, open ? pal.mid() : pal.dim(), false);
                int lineX = lx + f_96547_.m_92895_(r.name) + 4;
                g.m_280509_(lineX, ry + 5, lx + 102, ry + 6, open ? pal.line() : pal.well());
                continue;
            }
            boolean on = ri == sel;
            boolean lock = locked(r);
            boolean here = current(r);
            BiomeScene.Look rl = look(r);
            int chip = rl == null ? pal.dim() : 0xFF000000 | rl.accent();
            if (on) {
                g.m_280509_(lx - 2, ry - 1, lx + 104, ry + ROW - 1, acc);
            } else if (mx >= lx && mx < lx + 104 && my >= ry - 1 && my < ry + ROW - 1 && !lock) {
                g.m_280509_(lx - 2, ry - 1, lx + 104, ry + ROW - 1, pal.hover());
            }
            g.m_280509_(lx, ry + 1, lx + 3, ry + 7, lock ? pal.well() : on ? pal.bg() : chip);
            // The tag shows NOW on the current row and the required card level on a locked one.
            String tag = here ? "NOW" : (lock ? String.valueOf(r.tier == 1 ? CardPower.FULL : CardPower.MAX) : "");
            // Name width is 97 px minus the tag and a 3 px gap, so the name is trimmed to leave
            // room for the tag.
            int room = 97 - (tag.isEmpty() ? 0 : f_96547_.m_92895_(tag) + 3);
            String name = f_96547_.m_92834_(r.name, room);
            int ink = on ? pal.bg() : (lock ? pal.dim() : pal.hi());
            g.m_280056_(f_96547_, name, lx + 6, ry + 1, ink, false);
            if (!tag.isEmpty()) {
                g.m_280056_(f_96547_, tag, lx + 102 - f_96547_.m_92895_(tag), ry + 1,
                        on ? pal.bg() : (here ? chip : pal.dim()), false);
            }
        }
        if (rows.size() > ROWS) {
            int track = ROWS * ROW;
            // Thumb height is proportional with an 8 px minimum, e.g. 40 rows give 140*14/40 = 49
            // px, reaching the track bottom at the largest scroll of 26.
            int th = Math.max(8, track * ROWS / rows.size());
            int ty = ly + (track - th) * scroll / Math.max(1, rows.size() - ROWS);
            g.m_280509_(lx + 106, ly, lx + 107, ly + track, pal.well());
            g.m_280509_(lx + 106, ty, lx + 107, ty + th, pal.mid());
        }
        // The prompt cursor blinks 10 ticks on, 10 off, and hides during a write.
        if ((int) (t / 10) % 2 == 0 && writing < 0) {
            g.m_280509_(lx + f_96547_.m_92895_("> ls /island/biomes") + 2, y + 19,
                    lx + f_96547_.m_92895_("> ls /island/biomes") + 7, y + 27, pal.hi());
        }
    }

    private void window(GuiGraphics g, BiomeScene.Look l, int x, int y, int acc, float t) {
        int vx = x + VX;
        int vy = y + VY;
        g.m_280509_(vx - 1, vy - 1, vx + VW + 1, vy + VH + 1, pal.line());
        if (l == null) {
            g.m_280509_(vx, vy, vx + VW, vy + VH, pal.well());
            return;
        }
        Row row = selected();
        boolean live = row != null && current(row) && writing < 0;
        // During a write the reveal ramps from 0 to 1 over WRITE ticks (writing 16 gives 0.5);
        // otherwise 1 for the live biome and 0 for a preview.
        float reveal = writing >= 0 ? Math.min(1f, writing / (float) WRITE) : (live ? 1f : 0f);
        BiomeScene.draw(g, l, vx, vy, VW, VH, t, reveal, pal.hi());
        // The tuning overlay fades over 9 ticks after a move, e.g. 0.67 strength 3 ticks in.
        BiomeScene.tuning(g, vx, vy, VW, VH, ticks, Math.max(0f, 1f - (ticks - movedAt) / 9f));
        // Each entry is a corner point plus x and y signs that point its two 7 px strokes along
        // the frame.
        for (int[] c : new int[][]{{vx - 3, vy - 3, 1, 1}, {vx + VW + 2, vy - 3, -1, 1},
                {vx - 3, vy + VH + 2, 1, -1}, {vx + VW + 2, vy + VH + 2, -1, -1}}) {
            g.m_280509_(Math.min(c[0], c[0] + c[2] * 6), c[1], Math.max(c[0], c[0] + c[2] * 6) + 1, c[1] + 1, acc);
            g.m_280509_(c[0], Math.min(c[1], c[1] + c[3] * 6), c[0] + 1, Math.max(c[1], c[1] + c[3] * 6) + 1, acc);
        }
        String tag = writing >= 0 ? "WRITING" : live ? "LIVE" : "PREVIEW";
        // The live badge is 5 px wider to fit a square that blinks with the sine of time.
        int dot = live ? 5 : 0;
        int tw = f_96547_.m_92895_(tag) + 8 + dot;
        g.m_280509_(vx + 3, vy + 3, vx + 3 + tw, vy + 13, live ? acc : 0xC0000000);
        if (live && Mth.m_14031_(t * 0.25f) > 0) g.m_280509_(vx + 6, vy + 6, vx + 9, vy + 9, pal.bg());
        g.m_280056_(f_96547_, tag, vx + 7 + dot, vy + 4, live ? pal.bg() : (0xFF000000 | acc), false);
    }

    private void readout(GuiGraphics g, BiomeScene.Look l, Row row, int x, int y, int acc) {
        int rx = x + VX;
        int ry = y + VY + VH + 5;
        if (row == null || l == null) return;
        // Types the name at two characters per tick since the last move, e.g. 6 characters after 3
        // ticks.
        int typed = Math.max(0, (ticks - movedAt) * 2);
        String name = row.name.toUpperCase(Locale.ROOT);
        String shown = name.substring(0, Math.min(name.length(), typed));
        // The name is drawn at double size only if that still fits the 182 px window; the pose is
        // pushed and popped so the scale does not leak into later drawing.
        boolean big = f_96547_.m_92895_(name) * 2 <= VW;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(rx, ry, 0);
        if (big) g.m_280168_().m_85841_(2f, 2f, 1f);
        g.m_280056_(f_96547_, shown, 0, 0, acc, false);
        g.m_280168_().m_85849_();
        // The id line drops 18 px after a doubled name and 10 px otherwise.
        int idY = ry + (big ? 18 : 10);
        g.m_280056_(f_96547_, f_96547_.m_92834_(row.id.toString(), VW), rx, idY, pal.dim(), false);
        int sy = idY + 11;
        String[] labels = {"SKY", "GRASS", "LEAF", "WATER"};
        int[] colours = {l.sky(), l.grass(), l.foliage(), l.water()};
        int cx = rx;
        for (int i = 0; i < 4; i++) {
            g.m_280509_(cx, sy, cx + 8, sy + 7, pal.line());
            g.m_280509_(cx + 1, sy + 1, cx + 7, sy + 6, colours[i]);
            g.m_280056_(f_96547_, labels[i], cx + 10, sy, pal.mid(), false);
            // Each swatch advances by its 10 px swatch area, the label width and a 7 px gap.
            cx += 10 + f_96547_.m_92895_(labels[i]) + 7;
        }
        // Locale.ROOT keeps a dot as the decimal mark whatever the player's locale.
        String climate = String.format(Locale.ROOT, "TEMP %.2f   WET %.2f   %s",
                l.temp(), l.wet(), l.weatherName());
        g.m_280056_(f_96547_, climate, rx, sy + 11, pal.mid(), false);
    }

    private void buttons(GuiGraphics g, int x, int y, int mx, int my, int acc, float t) {
        int[] back = backButton();
        int[] ok = confirmButton();
        g.m_280509_(back[0], back[1], back[0] + back[2], back[1] + back[3],
                CardReaderScreen.in(back, mx, my) ? pal.line() : pal.well());
        g.m_280509_(back[0], back[1] + back[3] - 1, back[0] + back[2], back[1] + back[3], pal.hi());
        g.m_280137_(f_96547_, "BACK", back[0] + back[2] / 2, back[1] + 3, pal.max());
        boolean can = cannot() == null;
        // Hovering an enabled confirm lightens the accent 25% toward white.
        int fill = can ? (CardReaderScreen.in(ok, mx, my) ? BiomeScene.mix(acc, 0xFFFFFFFF, 0.25f) : acc) : pal.well();
        if (writing >= 0) {
            g.m_280509_(ok[0], ok[1], ok[0] + ok[2], ok[1] + ok[3], pal.well());
            // The button doubles as a progress bar, e.g. writing 8 fills round(74*0.25) = 19 px.
            g.m_280509_(ok[0], ok[1], ok[0] + Math.round(ok[2] * Math.min(1f, writing / (float) WRITE)),
                    ok[1] + ok[3], acc);
        } else {
            g.m_280509_(ok[0], ok[1], ok[0] + ok[2], ok[1] + ok[3], fill);
        }
        if (can && writing < 0) {
            // The glow lines pulse in alpha between 0 and 80 while confirming is possible.
            int a = Math.round(40f + 40f * Mth.m_14031_(t * 0.12f));
            g.m_280509_(ok[0] - 1, ok[1] - 1, ok[0] + ok[2] + 1, ok[1], (a << 24) | (acc & 0xFFFFFF));
            g.m_280509_(ok[0] - 1, ok[1] + ok[3], ok[0] + ok[2] + 1, ok[1] + ok[3] + 1, (a << 24) | (acc & 0xFFFFFF));
        }
        Row r = selected();
        String label = writing >= 0 ? "WRITING"
                : r != null && locked(r) ? "LV " + (r.tier == 1 ? CardPower.FULL : CardPower.MAX) : "CONFIRM";
        g.m_280137_(f_96547_, label, ok[0] + ok[2] / 2, ok[1] + 3,
                can || writing >= 0 ? pal.bg() : pal.dim());
        String say;
        int ink;
        // Status priority: writing, then a refusal or success result for 120 ticks after it ended,
        // then lock, current and preview states.
        if (writing >= 0) { say = "WRITING THE BIOME TO THE ISLAND"; ink = acc; }
        else if (refused && ticks - doneAt < 120) { say = "REFUSED  SEE THE CHAT"; ink = pal.warn(); }
        else if (doneAt > 0 && ticks - doneAt < 120) { say = "[OK] THE ISLAND WEARS IT"; ink = acc; }
        else if (r != null && locked(r)) { say = "NEEDS A STRONGER CARD"; ink = pal.warn(); }
        else if (r != null && current(r)) { say = "THE ISLAND WEARS IT NOW"; ink = pal.mid(); }
        else { say = "PREVIEW  NOT YET APPLIED"; ink = pal.dim(); }
        // The message is trimmed to the gap between the two buttons less 8 px and centred in it.
        int room = ok[0] - (back[0] + back[2]) - 8;
        say = f_96547_.m_92834_(say, room);
        g.m_280056_(f_96547_, say, back[0] + back[2] + 4 + (room - f_96547_.m_92895_(say)) / 2, back[1] + 3, ink, false);
    }

    private void tooltips(GuiGraphics g, int mx, int my) {
        if (CardReaderScreen.in(confirmButton(), mx, my)) {
            String why = cannot();
            Row r = selected();
            g.m_280666_(f_96547_, why == null ? List.of(
                    Component.m_237113_("Give the island this biome"),
                    Component.m_237113_("\u00a77Its colours, sky, rain or snow and what lives there"),
                    Component.m_237113_("\u00a77change; no block does. Enter does the same.")) : List.of(
                    Component.m_237113_(r != null && r.heading ? "Choose a biome" : why)), mx, my);
            return;
        }
        int lx = left + 6;
        int ly = top + LIST_Y;
        if (mx >= lx && mx < lx + 104 && my >= ly && my < ly + ROWS * ROW) {
            // Same row arithmetic as the click handler; only locked biome rows get a tooltip.
            int ri = scroll + (my - ly) / ROW;
            if (ri < rows.size() && !rows.get(ri).heading && locked(rows.get(ri))) {
                Row r = rows.get(ri);
                g.m_280666_(f_96547_, List.of(
                        Component.m_237113_(r.name),
                        Component.m_237113_("\u00a76Needs a Biome Card at level " + (r.tier == 1 ? CardPower.FULL : CardPower.MAX)
                                + "\u00a77; yours is " + menu.biomePower() + ".")), mx, my);
            }
        }
    }
}
