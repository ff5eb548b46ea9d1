package com.dalretia.mod.client;

import com.dalretia.mod.CardReaderMenu;
import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.LevelledCardItem;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The card reader screen: a card bay with a read button, a readout of the
 * card in it, and one socket per rule group.
 */
public class CardReaderScreen extends AbstractContainerScreen<CardReaderMenu> {

    private static final int W = 194;
    private static final int H = 216;

    static final String[] SEALS = {"SKY", "TIME", "LIFE", "MONSTERS",
        "ENERGY", "GRAVITY", "EXPANSION", "BIOME"};

    // zone colours: reduced, full power, maximum
    static final int VIOLET = 0xFFA77BFF;
    static final int GREEN  = 0xFF5CE07A;
    static final int GOLD   = 0xFFFFC830;

    // the card bay, relative to the panel
    private static final int BAY_X0 = 8, BAY_Y0 = 18, BAY_X1 = 64, BAY_Y1 = 90;
    // ticks the scan sweep takes to cross the card
    private static final int SWEEP = 14;

    private TerminalSettings.Palette pal = TerminalSettings.palette();
    private int ticks;
    private boolean installShown;
    private int lastNotes;

    public CardReaderScreen(CardReaderMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = W;
        this.f_97727_ = H;
    }

    @Override
    protected void m_7856_() {
        TerminalSettings.load();
        super.m_7856_();
        // The panel sits centred with 18 px reserved below it, but never less than 5 from the top.
        // With a height of 480: (480 - 216 - 18) / 2 + 5 = 128.
        this.f_97736_ = Math.max(5, (this.f_96544_ - H - 18) / 2 + 5);
        // The built-in labels are pushed far off the panel.
        this.f_97728_ = -999;   // we draw our own
        this.f_97731_ = -999;
        this.pal = TerminalSettings.palette();
        // ticks survives re-initialising, so the open sound plays only the first time.
        if (ticks == 0) {
            SuitcaseFxClient.ui(ModSounds.TABLET_OPEN.get(), 1.1F);
        }
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        ticks++;
        // The sweep runs from 0 to 20 and then returns to -1. Steps 0 to SWEEP (14) are the scan
        // and 15 to 20 let the card settle. This counter only stops at -1, so the scan plays once
        // per read.
        if (sweep >= 0 && ++sweep > 20) {
            sweep = -1;           // done; reveal the item
        }

        // typewriter advances toward whatever is shown - either the real
        // item or the one scanning in
        ItemStack now = shownCard();
        if (!ItemStack.m_150942_(now, shown)) {
            shown = now.m_41777_();
            typed = 0;
        }
        // The budget grows by 3.5 characters per tick. It resets only when the shown stack
        // changes, so the readout types again after every swap or read.
        typed += 3.5f;

        // once up: resume a running install, or show unseen notes; later,
        // show notes again whenever new ones arrive
        if (ticks >= 3 && f_97732_.software() > 0 && f_96541_ != null && f_96541_.f_91080_ == this) {
            int notes = f_97732_.notesUnseen();
            if (!installShown) {
                installShown = true;
                if (f_97732_.installTo() > 0) {
                    f_96541_.m_91152_(new InstallScreen(this, link(), f_97732_.installTo(), false));
                } else if (notes > 0) {
                    f_96541_.m_91152_(new CompleteScreen(this, link(), notes));
                }
            } else if (notes > 0 && lastNotes == 0) {
                f_96541_.m_91152_(new CompleteScreen(this, link(), notes));
            }
            lastNotes = notes;
        }
    }

    /** Whether the scan sweep is crossing the card. */
    private boolean scanning() {
        return sweep >= 0 && sweep <= SWEEP;
    }

    /** The card the reader is showing: while scanning it is the card that
     *  was read, otherwise the one in the slot. */
    private ItemStack shownCard() {
        // The scanned stack is shown only while the beam crosses and only if it is not empty.
        // Otherwise the readout follows the slot.
        return scanning() && !reading.m_41619_() ? reading : f_97732_.card();
    }

    private InstallScreen.Link link() {
        return new InstallScreen.Link(
            f_97732_::software, f_97732_::installTo, f_97732_::installSeconds,
            f_97732_::installTotal,
            () -> {
                if (f_96541_ != null && f_96541_.f_91072_ != null)
                    f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, CardReaderMenu.BUTTON_READ);
            },
            () -> {
                if (f_96541_ != null && f_96541_.f_91072_ != null)
                    f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, CardReaderMenu.BUTTON_SEEN_NOTES);
            },
            () -> f_96541_ != null && f_96541_.f_91074_ != null
                && f_96541_.f_91074_.f_36096_ == f_97732_);
    }

    /** Open the installer in demo mode. */
    public void demoOpenInstaller() {
        if (f_96541_ != null) {
            // The target version is capped at 5.
            f_96541_.m_91152_(new InstallScreen(this, link(),
                Math.min(Software.MAX, f_97732_.software() + 1), true));
        }
    }

    /** Hit boxes of the eight socket cells, filled in while drawing. */
    private final int[][] sockets = new int[CardPower.GROUPS][];

    // the card bay's hotspot, relative to the panel
    private static final int BR_X0 = 16, BR_Y0 = 32, BR_W = 40, BR_H = 44;

    /** Which socket is under the cursor, or -1. */
    private int socketAt(double mx, double my) {
        for (int i = 0; i < sockets.length; i++)
            if (sockets[i] != null && in(sockets[i], mx, my)) return i;
        return -1;
    }

    /** The read button's bounds: x, y, width, height. */
    private int[] readButton() { return new int[]{f_97735_ + 72, f_97736_ + 74, 114, 16}; }

    /**
     * Bounds are half-open, so the right and bottom edges fall outside.
     */
    static boolean in(int[] b, double mx, double my) {
        return mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
    }

    /** Hand off to the upgrade view for one socket. */
    public void openUpgrade(int group) {
        if (f_96541_ != null) {
            f_96541_.m_91152_(new CardUpgradeScreen(this, f_97732_, group));
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        drawCard(g, pt);       // above slots, below tooltip
        // tube settle: a brief expanding slit of dark
        float t = ticks + pt;
        // The dark bands shrink over 5 ticks. At t = 2.5, e is 0.5 and half is 54, leaving a 108
        // px opening. From t = 5 on the bands have zero height.
        if (t < 9f) {
            float e = Mth.m_14036_(t / 5f, 0f, 1f);
            int half = (int)(H / 2f * e);
            g.m_280168_().m_85836_();
            // Depth 400 keeps the bands above the items drawn into the panel.
            g.m_280168_().m_252880_(0, 0, 400);
            g.m_280509_(f_97735_, f_97736_, f_97735_ + W, f_97736_ + H / 2 - half, 0xFF020604);
            g.m_280509_(f_97735_, f_97736_ + H / 2 + half, f_97735_ + W, f_97736_ + H, 0xFF020604);
            g.m_280168_().m_85849_();
        }
        // the read button and the sockets have their own tooltips while
        // nothing is carried; everything else gets the usual one
        if (in(readButton(), mx, my) && f_97732_.m_142621_().m_41619_()) {
            g.m_280666_(f_96547_, List.of(
                Component.m_237113_(swaps() ? "Install this card" : "Read the card"),
                Component.m_237113_(swaps()
                    ? "\u00a77The one in its socket comes back out"
                    : "\u00a77It is spent only if it does something")), mx, my);
        } else if (socketAt(mx, my) >= 0 && f_97732_.m_142621_().m_41619_()) {
            int i = socketAt(mx, my), lv = f_97732_.installedLevel(i);
            g.m_280666_(f_96547_, List.of(
                Component.m_237113_(CardPower.cardName(i)),
                Component.m_237113_(lv < 0
                    ? "\u00a77No card in its socket" : "\u00a77Installed, level " + lv),
                Component.m_237113_("\u00a78Click: what it does, level by level")),
                mx, my);
        } else {
            m_280072_(g, mx, my);
        }
    }

    /** True if the card's socket already holds one, so reading swaps them. */
    private boolean swaps() {
        ItemStack c = f_97732_.card();
        // Non-rule items give -1, so they never count as a swap.
        int g = c.m_41619_() ? -1 : CardReaderMenu.ruleGroup(c.m_41720_());
        return g >= 0 && f_97732_.installedLevel(g) >= 0;
    }

    @Override
    protected boolean m_6774_(int sx, int sy, int w, int h, double mx, double my) {
        // the card slot's hover area is the whole bay
        if (sx == CardReaderMenu.CARD_X && sy == CardReaderMenu.CARD_Y && w == 16 && h == 16)
            return super.m_6774_(BR_X0, BR_Y0, BR_W, BR_H, mx, my);
        return super.m_6774_(sx, sy, w, h, mx, my);
    }

    /** No highlight over the card slot; the bay is drawn instead. */
    @Override
    public int getSlotColor(int index) {
        // Index 0 is the card slot.
        return index == 0 ? 0 : super.getSlotColor(index);
    }

    /** Card drawn at twice size in the bay, with the scan beam over it
     *  while scanning. */
    private void drawCard(GuiGraphics g, float pt) {
        ItemStack card = shownCard();
        if (card.m_41619_()) return;
        // This is the centre of the 16 px slot at (28, 46).
        int cx = f_97735_ + CardReaderMenu.CARD_X + 8, cy = f_97736_ + CardReaderMenu.CARD_Y + 8;
        // mid-sweep the card sinks into the slot rather than floating above it
        int sink = scanning() ? 1 : 0;
        g.m_280168_().m_85836_();
        // 2x: slot items are 16px, tiny across the card bay
        float s = 2.0f;
        // The offset of -16 centres the card, which is 32 px after scaling.
        g.m_280168_().m_252880_(cx - 16, cy - 16 + sink, 100);
        g.m_280168_().m_85841_(s, s, 1);
        g.m_280480_(card, 0, 0);
        g.m_280168_().m_85849_();
        // the scanner: a bright beam travelling down the card
        if (scanning()) {
            int bx0 = f_97735_ + BR_X0, by0 = f_97736_ + BR_Y0;
            int bx1 = bx0 + BR_W;
            // The divisor is SWEEP, so the beam reaches the bottom of the bay as the scan ends.
            // With sweep 7 and pt 0 the beam sits 44 * 0.5 = 22 px below the top.
            int sy = by0 + Math.round(BR_H * Math.min(1f, (sweep + pt) / SWEEP));
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 300);
            // soft leading glow, not a bar: fades away above the scan line
            g.m_280509_(bx0 + 1, sy - 4, bx1 - 1, sy, 0x40000000 | (pal.hi() & 0xFFFFFF));
            g.m_280509_(bx0 + 1, sy, bx1 - 1, sy + 2, pal.max());
            g.m_280168_().m_85849_();
        }
    }

    // labels are drawn with the background
    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) { }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        float t = ticks + pt;
        TerminalChrome.bezel(g, f_96547_, x, y, x + W, y + H,
            5, 13, "SUITCASE  ST-1999  READER",
            f_97732_.unlocked() ? 0x41E070 : 0xFFB347, t);
        g.m_280509_(x, y, x + W, y + H, pal.bg());

        TerminalChrome.statusBar(g, f_96547_, x, y, W, 14,
            "CARD READER  V" + f_97732_.software(),
            f_97732_.unlocked() ? "ONLINE" : "LOCKED",
            pal.mid(), pal.bg(), pal.bg());

        // card bay
        drawBay(g, x, y, t, mx, my);

        // read console, right of the bay
        drawReadout(g, x, y, mx, my);

        // -- eight meters, one row, full width ----------------------------
        g.m_280509_(x + 8, y + 94, x + W - 8, y + 95, pal.line());   // divider above the sockets
        // (194 - 16 - 21) / 8 = 19 with integer division. Eight cells of 19 plus seven gaps of 3
        // use 173 of the 178 px between the margins.
        int cell = (W - 16 - 21) / SEALS.length;                  // seven gaps of 3
        for (int i = 0; i < SEALS.length; i++) {
            int sx = x + 8 + i * (cell + 3), sy = y + 98;
            int lv = f_97732_.installedLevel(i);
            boolean in = lv >= 0;
            // every meter is a doorway; an empty one opens its socket too
            boolean over = in(new int[]{sx, sy, cell, 18}, mx, my);
            // Hit boxes exist only after the first background pass. Until then socketAt finds
            // nothing.
            sockets[i] = new int[]{sx, sy, cell, 18};
            g.m_280509_(sx, sy, sx + cell, sy + 18, over ? pal.line() : pal.well());
            g.m_280509_(sx, sy + 17, sx + cell, sy + 18, in ? pal.hi() : pal.dim());
            // an installed card shows as its item
            int ix = sx + cell / 2 - 8;
            if (in) g.m_280480_(IslandControlData.newCard(i, lv), ix, sy + 1);
            else {
                int c = over ? pal.hi() : pal.dim();
                // an empty socket is four corner brackets
                g.m_280509_(ix + 2, sy + 2, ix + 6, sy + 3, c);  g.m_280509_(ix + 2, sy + 2, ix + 3, sy + 6, c);
                g.m_280509_(ix + 10, sy + 2, ix + 14, sy + 3, c); g.m_280509_(ix + 13, sy + 2, ix + 14, sy + 6, c);
                g.m_280509_(ix + 2, sy + 15, ix + 6, sy + 16, c); g.m_280509_(ix + 2, sy + 12, ix + 3, sy + 16, c);
                g.m_280509_(ix + 10, sy + 15, ix + 14, sy + 16, c); g.m_280509_(ix + 13, sy + 12, ix + 14, sy + 16, c);
            }
            g.m_280509_(sx, sy + 19, sx + cell, sy + 21, pal.well());
            // Levels above 50 are capped here. Level 25 in a 19 px cell fills round(9.5) = 10 px.
            if (in) g.m_280509_(sx, sy + 19, sx + Math.round(cell * Math.min(lv, CardPower.MAX) / (float) CardPower.MAX), sy + 21, zone(lv));
        }

        // boxes line: count, cap and maximum, with a bar for the cap
        String boxes = "BOXES " + f_97732_.boxes() + " / " + f_97732_.boxCap()
            + "   MAX " + f_97732_.maxCap();
        g.m_280056_(f_96547_, boxes, x + 8, y + 124, pal.dim(), false);
        int bx = x + 12 + f_96547_.m_92895_(boxes), bw = (x + W - 8) - bx;
        g.m_280509_(bx, y + 127, bx + bw, y + 129, pal.well());
        if (f_97732_.maxCap() > 0) {
            // This uses integer division and is skipped when maxCap is 0. Math.min keeps the bar
            // inside its track when boxCap exceeds maxCap.
            g.m_280509_(bx, y + 127, bx + Math.min(bw, bw * f_97732_.boxCap() / f_97732_.maxCap()), y + 129, pal.mid());
        }

        // player inventory
        for (int row = 0; row < 4; row++) for (int col = 0; col < 9; col++) {
            // The fourth row starts 58 px below the first, which is 4 px after three rows of 18.
            int px = x + 8 + col * 18, py = y + 136 + (row < 3 ? row * 18 : 58);
            g.m_280509_(px - 1, py - 1, px + 17, py + 17, pal.line());
            g.m_280509_(px, py, px + 16, py + 16, pal.well());
        }

        for (int sy = y; sy < y + H; sy += 3) g.m_280509_(x, sy, x + W, sy + 1, pal.scan());
        TerminalChrome.tube(g, x, y, x + W, y + H, pal.hi(), t);
    }

    // readout column: left offset and width
    private static final int OUT_X = 72, OUT_W = 114;

    /** The card bay: a flat trough at x 8-64, y 18-90 with corner brackets
     *  around the card. */
    private void drawBay(GuiGraphics g, int x, int y, float t, int mx, int my) {
        int x0 = x + BAY_X0, y0 = y + BAY_Y0, x1 = x + BAY_X1, y1 = y + BAY_Y1;
        g.m_280509_(x0 - 1, y0 - 1, x1 + 1, y1 + 1, pal.line());
        g.m_280509_(x0, y0, x1, y1, pal.well());
        // the slot's mouth
        g.m_280509_(x0 + 6, y0 + 4, x1 - 6, y0 + 6, pal.dim());
        g.m_280509_(x0 + 8, y0 + 5, x1 - 8, y0 + 6, pal.hi());

        ItemStack card = shownCard();
        int cx = x + CardReaderMenu.CARD_X + 8, cy = y + CardReaderMenu.CARD_Y + 8;
        int bx0 = x + BR_X0, by0 = y + BR_Y0, bx1 = bx0 + BR_W, by1 = by0 + BR_H;
        boolean waiting = card.m_41619_();
        boolean over = mx >= bx0 && mx < bx1 && my >= by0 && my < by1;
        // corner brackets: the interior stays clear for the card, and an
        // empty reader blinks them with "CARD" inside
        int corner = over ? pal.max() : waiting ? ((int)(t / 10f) % 2 == 0 ? pal.hi() : pal.dim()) : pal.mid();
        int k = 5;
        g.m_280509_(bx0, by0, bx0 + k, by0 + 1, corner); g.m_280509_(bx0, by0, bx0 + 1, by0 + k, corner);
        g.m_280509_(bx1 - k, by0, bx1, by0 + 1, corner); g.m_280509_(bx1 - 1, by0, bx1, by0 + k, corner);
        g.m_280509_(bx0, by1 - 1, bx0 + k, by1, corner); g.m_280509_(bx0, by1 - k, bx0 + 1, by1, corner);
        g.m_280509_(bx1 - k, by1 - 1, bx1, by1, corner); g.m_280509_(bx1 - 1, by1 - k, bx1, by1, corner);
        if (waiting) {
            g.m_280137_(f_96547_, "CARD", cx, cy - 4, pal.dim());
            return;
        }
        // level bar under the card, zone coloured
        int lv = LevelledCardItem.level(card);
        g.m_280509_(bx0 + 4, by1 + 3, bx1 - 4, by1 + 5, pal.line());
        // The bar is 32 px wide inside the brackets, so level 25 gives 16 px.
        g.m_280509_(bx0 + 4, by1 + 3, bx0 + 4 + Math.round((bx1 - bx0 - 8) * lv / (float) CardPower.MAX), by1 + 5, zone(lv));
    }

    /** Characters of the readout typed out so far. */
    private float typed;
    private ItemStack shown = ItemStack.f_41583_;
    private ItemStack reading = ItemStack.f_41583_;
    /** Sweep phase: -1 when idle, else 0..20 - the card scans in, then
     *  settles. */
    private int sweep = -1;

    private void drawReadout(GuiGraphics g, int x, int y, int mx, int my) {
        int ox = x + OUT_X;
        ItemStack card = shownCard();
        List<String> lines = describe(card);
        int left = (int) typed;
        left = typeLine(g, lines.get(0), ox, y + 20, pal.max(), left);

        // level meter: ten cells of five levels, hatched from the ceiling up
        int lv = card.m_41619_() ? 0 : LevelledCardItem.level(card);
        int ceiling = Software.cardCeiling(f_97732_.software());
        int cw = 10, gy = y + 33;
        for (int c = 0; c < 10; c++) {
            int cx = ox + c * (cw + 1);
            g.m_280509_(cx, gy, cx + cw, gy + 7, pal.well());
            int from = c * 5;
            // Each cell holds five levels. At level 23, cells 0 to 3 are full, cell 4 fills 3/5
            // and the rest stay empty. Each cell is coloured by its own highest level, so the low
            // cells stay violet even at level 50.
            int part = Mth.m_14045_(lv - from, 0, 5);
            if (!card.m_41619_() && part > 0)
                g.m_280509_(cx, gy, cx + cw * part / 5, gy + 7, zone(Math.min(lv, from + 5)));
            // A cell is hatched when its first level is at or above the software's ceiling.
            if (from >= ceiling) {  // beyond what this software version allows
                for (int h = 0; h < cw; h += 3) g.m_280509_(cx + h, gy + 6, cx + h + 1, gy + 7, pal.warn());
            }
        }
        String lvText = card.m_41619_() ? "LEVEL -" : "LEVEL " + lv;
        String zoneText = card.m_41619_() ? "" : lv >= CardPower.MAX ? "MAXIMUM" : lv >= CardPower.FULL ? "FULL POWER" : "REDUCED";
        g.m_280056_(f_96547_, lvText, ox, y + 43, pal.mid(), false);
        g.m_280056_(f_96547_, zoneText, ox + OUT_W - f_96547_.m_92895_(zoneText), y + 43,
            card.m_41619_() ? pal.dim() : zone(lv), false);

        for (int i = 1; i < lines.size(); i++)
            left = typeLine(g, lines.get(i), ox, y + 45 + i * 9, i == 1 ? pal.hi() : pal.mid(), left);

        // the read button: lit when there is a card, flashing as a scan starts
        boolean ready = !card.m_41619_();
        int[] b = readButton();
        boolean hover = in(b, mx, my);
        // The button flashes for the first five ticks of a scan.
        boolean flash = sweep >= 0 && sweep <= 4;
        g.m_280509_(b[0], b[1], b[0] + b[2], b[1] + b[3],
            flash ? pal.hi() : (hover && ready ? pal.line() : pal.well()));
        g.m_280509_(b[0], b[1] + b[3] - 1, b[0] + b[2], b[1] + b[3], ready ? pal.hi() : pal.dim());
        g.m_280137_(f_96547_, !ready ? "NO CARD" : (swaps() ? "SWAP CARD" : "READ CARD"), b[0] + b[2] / 2, b[1] + 4,
            flash ? pal.bg() : (ready ? pal.max() : pal.dim()));
    }

    /**
     * The value left is a running budget of characters shared by all readout lines. Each line
     * spends its fitted length and passes on the rest. At typed 10 with a 6-character first line,
     * the next line gets 4. A negative budget draws nothing.
     */
    private int typeLine(GuiGraphics g, String text, int x, int y, int colour, int left) {
        String fitted = f_96547_.m_92834_(text, OUT_W);   // cap to the screen; never spill the frame
        if (left > 0)
            g.m_280056_(f_96547_, fitted.substring(0, Math.min(fitted.length(), left)), x, y, colour, false);
        return left - fitted.length();
    }

    static int zone(int lv) {
        return lv >= CardPower.MAX ? GOLD : lv >= CardPower.FULL ? GREEN : VIOLET;
    }

    // clicks on the bezel around the panel still count as inside
    @Override
    protected boolean m_7467_(double mx, double my, int left, int top, int button) {
        // The panel counts as clicked when within 5 px on the left, right and top, and 13 px
        // below. These match the 5 and 13 passed to the bezel.
        return mx < left - 5 || mx >= left + W + 5 || my < top - 5 || my >= top + H + 13;
    }

    /** Everything we know about a card, spelled out as instructions. */
    private List<String> describe(ItemStack card) {
        // Every branch returns at least two lines, and drawReadout reads the first one without a
        // check.
        if (card.m_41619_())
            return List.of("INSERT A CARD", "MASTER OR RULE", "SHIFT-CLICK ONE IN");
        if (card.m_150930_(DalreTiaMod.SOFTWARE_UPDATE_CARD.get()))
            return List.of("SOFTWARE UPDATE",
                f_97732_.software() >= Software.MAX ? "AT V5 ALREADY" : "FINISHES V" + (f_97732_.software() + 1),
                "THEN TYPE INSTALL");
        int lv = LevelledCardItem.level(card);
        if (card.m_150930_(DalreTiaMod.SUITCASE_MASTER_CARD.get())) {
            // The master card is handled before the group check, so it never reaches "NOT A CARD".
            if (f_97732_.unlocked() && f_97732_.software() < 2)
                return List.of("SUITCASE MASTER", "NEEDS SOFTWARE V2");
            return f_97732_.unlocked()
                ? List.of("SUITCASE MASTER", "+" + CardPower.boxes(lv) + " BOX LIMIT")
                : List.of("SUITCASE MASTER", "UNLOCKS COMPUTER");
        }
        int group = CardReaderMenu.ruleGroup(card.m_41720_());
        // name the card straight off the item, without a trailing " CARD"
        String name = card.m_41786_().getString().toUpperCase(Locale.ROOT);
        // This drops the five characters of " CARD".
        if (name.endsWith(" CARD")) name = name.substring(0, name.length() - 5);
        if (group < 0) return List.of(name, "NOT A CARD");
        if (!f_97732_.unlocked()) return List.of(name, "UNLOCK IT FIRST");
        if (f_97732_.software() < 2) return List.of(name, "NEEDS SOFTWARE V2", "TYPE UPDATE");
        int there = f_97732_.installedLevel(group);
        return there < 0 ? List.of(name, "READ: INTO ITS SOCKET")
            : List.of(name, "SOCKET HOLDS LV " + there, "SWAP: THAT ONE COMES OUT");
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // a socket cell opens its upgrade view
        int socket = socketAt(mx, my);
        // The order of these checks matters. Sockets come first, then the update card, then a
        // read. While unlocked, an update card opens the installer instead of being read. While
        // locked, it falls through to a read.
        if (socket >= 0 && f_97732_.m_142621_().m_41619_()) {
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 1.35f);
            openUpgrade(socket);
            return true;
        }
        // with a software update card in the reader, the button opens the
        // installer: a running install, or a new one in demo mode
        if (in(readButton(), mx, my) && f_97732_.unlocked()
            && f_97732_.card().m_150930_(DalreTiaMod.SOFTWARE_UPDATE_CARD.get())) {
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 1.25f);
            // An install already running resumes. Otherwise the demo targets the next version,
            // capped at 5.
            f_96541_.m_91152_(f_97732_.installTo() > 0
                ? new InstallScreen(this, link(), f_97732_.installTo(), false)
                : new InstallScreen(this, link(), Math.min(Software.MAX, f_97732_.software() + 1), true));
            return true;
        }
        // Button 0 here is the same id the installer link sends.
        if (in(readButton(), mx, my) && !f_97732_.card().m_41619_()) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, CardReaderMenu.BUTTON_READ);
            // This stack is kept so the readout shows it during the scan, whatever the slot holds
            // meanwhile.
            reading = f_97732_.card().m_41777_();   // shown while the scan runs
            sweep = 0;       // the scan begins; the readout types once it lands
            // The readout types again once the scanned card is shown.
            typed = 0;
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 1.25f);
            return true;
        }
        return super.m_6375_(mx, my, button);
    }
}
