/*
 * Draws and drives the upgrade window for one card group. It reads the installed level and
 * software version from the card reader menu, and each tick eases a displayed level toward the
 * real one, lighting ability rows as it passes them. Clicks on the +1, +5 and to-the-mark buttons
 * become a menu button id that carries the group and the number of levels to pour. The per-level
 * cost, the cap and the marks all come from CardPower, so the pour counts, the ladder and the
 * tooltips follow them. Eject needs two clicks within sixty ticks, and back or a finished eject
 * returns to the parent reader screen.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.CardReaderMenu;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.CardPower;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

/**
 * The window a card socket opens: the installed card, its level bar, the buttons that
 * pour experience into it, and what it unlocks at each level. It closes when the
 * player's open menu is no longer the card reader's.
 */
public class CardUpgradeScreen extends Screen {

    /**
     * Window size in pixels; the centring in the layout method, the button row, the ladder widths
     * and the tooltip hit boxes are all laid out from these two values.
     */
    private static final int W = 236;
    private static final int H = 200;

    /**
     * Titles indexed directly by the group number, in the constructor and in the status bar, so a
     * group outside 0 to 7 throws.
     */
    private static final String[] NAMES = {
            "WEATHER-CHANGING", "CHRONOKINESIS", "ORGANISM", "UNDEAD CONTROL",
            "ENERGY", "GRAVITY", "EXPANSION", "BIOME"};

    /**
     * One power of a card: the level that starts it, its line on the list, the software
     * version it needs, and the lines of its tooltip.
     */
    private record Ability(int level, String text, int version, String... detail) {}

    /**
     * Radius at a card level rounded to whole blocks; the expansion rows call it at 0, 30, 40 and
     * 50 for their text.
     */
    private static String edge(int lv) {
        return Math.round(IslandRegistry.radiusAt(lv))
                + " blocks";
    }

    /** The powers of each card group, in the order they come. */
    private static List<Ability> abilities(int group) {
        // The lists are rebuilt on every call, so figures from CardPower and the config are read
        // fresh each time. No list has more than four rows, which keeps every row index inside the
        // five slots of litAgo. Any group that matches no case, the biome one included, gets the
        // default list.
        return switch (group) {
            case CardPower.WEATHER -> List.of(
                    new Ability(0, "Weather cycle on and off", 2,
                            "Console: weather on|off.", "Off, the sky stays clear over the island."),
                    new Ability(30, "Choose the weather: clear, rain, thunder", 2,
                            "Console: weather set clear|rain|thunder.",
                            "It holds for ten minutes, or for good", "with the weather cycle off."),
                    new Ability(50, "Lock the weather for good", 4,
                            "Console: weather lock clear|rain|thunder, or off.",
                            "The sky stays as you lock it, whatever", "the Overworld does. Needs software V4."));
            // The tick-speed rows bake maxTickSpeed at several levels into their text, so the
            // numbers shown follow whatever CardPower returns.
            case CardPower.TIME -> List.of(
                    new Ability(0, "Daylight cycle on and off", 2,
                            "Console: daylight on|off.", "Off, the island's time of day stands still."),
                    new Ability(0, "Tick speed up to " + CardPower.maxTickSpeed(0), 2,
                            "Console: tickspeed <n>.",
                            "How fast crops, saplings and grass grow.",
                            "The most rises with every level: " + CardPower.maxTickSpeed(15)
                                    + " at 15, " + CardPower.maxTickSpeed(30) + " at 30."),
                    new Ability(30, "Tick speed up to " + CardPower.maxTickSpeed(30), 2,
                            "Console: tickspeed <n>, up to " + CardPower.maxTickSpeed(30) + ".",
                            "Past 30 it climbs on: " + CardPower.maxTickSpeed(40) + " at 40."),
                    new Ability(50, "Tick speed up to " + CardPower.maxTickSpeed(50), 5,
                            "Console: tickspeed <n>, up to " + CardPower.maxTickSpeed(50) + ".",
                            "Needs software V5 (V4 lets the card work to 40)."));
            case CardPower.LIFE -> List.of(
                    new Ability(0, "Spawning on and off", 2,
                            "Console: spawning on|off.",
                            "Off, no creature spawns on the island by itself."),
                    new Ability(0, "Mob griefing on and off", 2,
                            "Console: griefing on|off.",
                            "Off, creepers, endermen and the like",
                            "leave the island's blocks alone."),
                    new Ability(30, "Animals and fish switched apart", 2,
                            "Console: animals on|off, fish on|off.",
                            "Each kind kept or stopped on its own."),
                    new Ability(50, "Animals grow and breed twice as fast", 5,
                            "Young animals grow up, and parents are ready",
                            "to breed again, in half the time. Needs software V5."));
            case CardPower.MONSTERS -> List.of(
                    new Ability(0, "Monsters on and off", 2,
                            "Console: monsters on|off.",
                            "Off (as it starts), no monster spawns on the island."),
                    new Ability(30, "Carry monsters into the suitcase", 2,
                            "Left-click a monster with the suitcase",
                            "to carry it onto the island, as with animals."),
                    new Ability(50, "Monsters leave you and your allies be", 5,
                            "Monsters on the island do not hunt",
                            "the island's owner or allies. Needs software V5."));
            // The percentage is the cap's excess over 1 times 100, rounded: a cap of 1.25 would
            // read +25%.
            case CardPower.ENERGY -> List.of(
                    new Ability(0, "Power bank +" + Math.round((CardPower.energyCap(0) - 1f) * 100)
                            + "%, +100% at 50", 2,
                            "The house's power bank grows with every level:",
                            "+" + Math.round((CardPower.energyCap(30) - 1f) * 100)
                                    + "% at 30, twice the size at 50.", "It feeds the Suitcase Tablet."),
                    new Ability(30, "Charges twice as fast", 2,
                            "The bank fills twice as fast while", "you or an ally are on the island."),
                    new Ability(50, "Charges while nobody is home", 5,
                            "The bank goes on filling with everyone away.", "Needs software V5."));
            case CardPower.GRAVITY -> List.of(
                    new Ability(0, "Low gravity on and off", 2,
                            "Console: gravity on|off.", "Everyone on the island jumps high", "and falls slowly, unhurt."),
                    new Ability(30, "Fall damage on and off", 2,
                            "Console: falldamage on|off.", "Without this card at 30, falls always hurt."),
                    new Ability(50, "Flight on the island", 5,
                            "The island's owner and allies fly there,",
                            "as in creative. Taken back as they leave", "or the card comes out. Needs software V5."));
            // The level-0 row also quotes the radius with no card at all, taken from the config.
            case CardPower.EXPANSION -> List.of(
                    new Ability(0, "The edge " + edge(0) + " out", 2,
                            "How far from the centre you may go:",
                            "without the card " + Math.round(SuitcaseConfig.islandRadius()) + " blocks.",
                            "Further with every level."),
                    new Ability(30, "The edge " + edge(30) + " out", 2,
                            "Out to the islets in the sea round the island.",
                            edge(40) + " at 40."),
                    new Ability(50, "The edge " + edge(50) + " out", 5,
                            "As far as an island's plot reaches.",
                            "Needs software V5 (V4 lets the card work to 40)."));
            default -> List.of(
                    new Ability(0, "Plains, forests, meadows, cherry groves", 2,
                            "Console: biome lists them, biome <name>",
                            "chooses, biome reset gives the island its own.",
                            "Colours, sky, rain or snow and what lives", "there change; no block does."),
                    new Ability(30, "Deserts, jungles, snow, swamps, savannas", 2,
                            "The wilder biomes too: badlands, taiga,", "dark forests, mushroom fields, beaches."),
                    new Ability(50, "Any biome of the Overworld", 5,
                            "Oceans, peaks, caves and the rest.", "Needs software V5."));
        };
    }

    /**
     * The reader screen that back, Escape and a finished eject return to.
     */
    private final CardReaderScreen parent;
    private final CardReaderMenu menu;
    private final int group;
    /**
     * Re-read whenever the layout is rebuilt, so a changed palette shows on the next layout.
     */
    private TerminalSettings.Palette pal = TerminalSettings.palette();
    /**
     * Top-left corner of the window, set only in the layout method; the button and drawing
     * positions are offsets from it.
     */
    private int left, top;
    /**
     * Counts ticks since the screen opened; drawing adds the partial tick to it to animate the
     * bezel and tube.
     */
    private int ticks;
    /**
     * -1 when eject is not armed, otherwise the ticks since the first eject click; it lapses back
     * to -1 after 60.
     */
    private int ejectArmed = -1;

    /** The slot's level the bar has caught up to, eased rather than jumped. */
    private float shown = -2f;
    /** Ticks since each rung lit under the rising bar; a slow fade. */
    private final int[] litAgo = {-1, -1, -1, -1, -1};

    public CardUpgradeScreen(CardReaderScreen parent, CardReaderMenu menu, int group) {
        // The group picks the title from NAMES.
        super(Component.m_237113_(NAMES[group]));
        this.parent = parent;
        this.menu = menu;
        this.group = group;
    }

    @Override
    protected void m_7856_() {
        this.pal = TerminalSettings.palette();
        // Centres horizontally; vertically it centres with 18 extra pixels allowed, then shifts
        // down 5. A height of 240 gives (240-200-18)/2+5 = 16; a height of 200 gives -9+5 = -4,
        // raised to the floor of 5.
        this.left = (this.f_96543_ - W) / 2;
        this.top = Math.max(5, (this.f_96544_ - H - 18) / 2 + 5);
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * A negative level from the menu means an empty socket; installed() and the snap in the tick
     * rely on that.
     */
    private int level() { return menu.installedLevel(group); }
    private boolean installed() { return level() >= 0; }

    /**
     * Both gates must pass: a card at 50 on software V4 leaves a V5 ability off even though its
     * level is reached.
     */
    private boolean active(Ability a, int lv) { return lv >= a.level() && menu.software() >= a.version(); }

    @Override
    public void m_86600_() {
        this.ticks++;
        // If the player's open menu is no longer this one, the screen is cleared to none, and the
        // rest of the tick is skipped.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null
                && this.f_96541_.f_91074_.f_36096_ != menu) {
            this.f_96541_.m_91152_(null);
            return;
        }
        int lv = level();
        // On the first tick, or with no card, the bar jumps to the level at once and nothing
        // lights.
        if (shown < -1f || lv < 0) {
            shown = lv;
        } else if (shown < lv) {
            // Eased, and the rungs it climbs light one by one as it passes.
            float was = shown;
            // Half a level per tick, so climbing from 0 to 30 takes 60 ticks.
            shown = Math.min(lv, shown + 0.5f);
            List<Ability> list = abilities(group);
            for (int i = 0; i < list.size(); i++) {
                Ability a = list.get(i);
                // A row lights only on the step that crosses its level, and only if it works at
                // the rounded shown level with the current software. For example, going from 29.5
                // to 30 lights the row at 30.
                if (was < a.level() && shown >= a.level() && active(a, Math.round(shown))) {
                    litAgo[i] = 0;
                    // One sound per row lit, so a step that crosses two rows plays it twice.
                    SuitcaseFxClient.ui(ModSounds.TABLET_INSTALLED.get(), 1.2f);
                }
            }
        } else
            shown = lv;
        for (int i = 0; i < litAgo.length; i++)
            if (litAgo[i] >= 0 && ++litAgo[i] > 30) litAgo[i] = -1;
        if (ejectArmed >= 0 && ++ejectArmed > 60) ejectArmed = -1;
    }

    /** The buttons: [+1, +5, to the next mark, eject, back]. */
    private int[] button(int i) {
        // Each button is {x, y, width, height}; the three pour buttons and eject share one row 66
        // pixels below the top.
        int y = top + 66;
        return switch (i) {
            case 0 -> new int[] {left + 68, y, 24, 16};
            case 1 -> new int[] {left + 94, y, 24, 16};
            case 2 -> new int[] {left + 120, y, 40, 16};
            case 3 -> new int[] {left + W - 8 - 48, y, 48, 16};
            default -> new int[] {left + 8, top + H - 22, 48, 16}; // back
        };
    }

    /** The mark this slot climbs to next: thirty, then fifty. */
    private static int nextMark(int lv) {
        // Below FULL the target is FULL; from FULL upward it is MAX, and at MAX it stays MAX.
        return lv >= CardPower.MAX ? CardPower.MAX : lv >= CardPower.FULL ? CardPower.MAX : CardPower.FULL;
    }

    /** Whether the player is in creative, where upgrades cost nothing. */
    private boolean creative() {
        return f_96541_ != null && f_96541_.f_91074_ != null
                && f_96541_.f_91074_.m_150110_().f_35937_;
    }

    /** The player's experience levels. */
    private int xp() {
        // Without a player this is 0, so nothing is affordable outside creative.
        return f_96541_ != null && f_96541_.f_91074_ != null
                ? f_96541_.f_91074_.f_36078_ : 0;
    }

    /** Levels this one click may pour. */
    private int pourable(int i) {
        int lv = level();
        // Nothing pours with no card or at the cap, which disables all three pour buttons and
        // picks their tooltip text.
        if (lv < 0 || lv >= CardPower.MAX) return 0;
        // +1 always fits, because lv is below MAX. +5 shrinks near the cap. The third button wants
        // the gap to the next mark, so from 28 it wants 2 if FULL is 30.
        int want = i == 0 ? 1 : i == 1 ? Math.min(5, CardPower.MAX - lv) : nextMark(lv) - lv;
        if (creative()) return want;
        // The "to the next mark" button pours all or nothing; the others pour what the experience covers.
        int afford = xp() / CardPower.costPerLevel(group);
        return i == 2 ? (afford >= want ? want : 0) : Math.min(want, afford);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Back is checked first; it leaves through the same route as Escape.
        if (CardReaderScreen.in(button(4), mx, my)) { m_7379_(); return true; }
        // A click on a pour button is always consumed and makes a click sound. A high pitch means
        // levels were sent and a low one means nothing could be poured.
        for (int i = 0; i < 3; i++) {
            if (!CardReaderScreen.in(button(i), mx, my)) continue;
            int n = pourable(i);
            // The request goes to f_91072_ with the menu id f_38840_ and a button number built
            // from the group and the count; the level only changes when the menu reports back.
            if (n > 0 && f_96541_ != null && f_96541_.f_91072_ != null)
                f_96541_.f_91072_.m_105208_(menu.f_38840_,
                        CardReaderMenu.upgradeButton(group, n));
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), n > 0 ? 1.4f : 0.7f);
            return true;
        }
        // With no card the eject area falls through to the default handling.
        if (CardReaderScreen.in(button(3), mx, my) && installed()) {
            // The first click only arms and the label becomes SURE?. A second click before the
            // 60-tick lapse sends BUTTON_EJECT plus the group, then returns to the reader.
            if (ejectArmed < 0) {
                ejectArmed = 0;
                SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.9f);
            } else if (f_96541_ != null && f_96541_.f_91072_ != null) {
                f_96541_.f_91072_.m_105208_(menu.f_38840_,
                        CardReaderMenu.BUTTON_EJECT + group);
                SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 1.0f);
                m_7379_();
            }
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public void m_7379_() {
        // Returns to the reader screen instead of clearing the screen altogether.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        this.m_280273_(g);
        int x = left, y = top;
        float t = ticks + partial;
        boolean in = installed();
        // lv is the eased figure used for the bar and the big number; real is the menu's actual
        // level, used for text, rows and tooltips.
        int lv = Math.max(0, Math.round(shown));
        int real = level();

        // The bezel glows green with a card in and amber without one.
        TerminalChrome.bezel(g, f_96547_, x, y, x + W, y + H, 5, 13,
                "SUITCASE  ST-1999  CARDS", in ? 0x41E070 : 0xFFB347, t);
        g.m_280509_(x, y, x + W, y + H, pal.bg());
        TerminalChrome.statusBar(g, f_96547_, x, y, W, 14,
                "CARD  " + NAMES[group], in ? "INSTALLED" : "EMPTY SOCKET",
                pal.mid(), pal.bg(), pal.bg());

        // The installed card, drawn large, dimmed when the socket is empty.
        g.m_280509_(x + 7, y + 19, x + 7 + 54, y + 19 + 68, pal.line());
        g.m_280509_(x + 8, y + 20, x + 8 + 52, y + 20 + 66, pal.well());
        // Scaled 3×, so the 16-pixel item icon fills 48 pixels, the same square the dimming
        // overlay covers below. The card's level is capped at MAX.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + 10, y + 22, 0);
        g.m_280168_().m_85841_(3f, 3f, 1f);
        g.m_280480_(IslandControlData.newCard(group,
                in ? Math.min(CardPower.MAX, real) : 0), 0, 0);
        g.m_280168_().m_85849_();
        if (!in) {
            g.m_280168_().m_85836_();
            // Pushed forward in depth so the dimming square lands over the item drawn just before
            // it.
            g.m_280168_().m_252880_(0, 0, 200);
            // Palette background at alpha 0xC0, so the empty card shows faintly through.
            g.m_280509_(x + 10, y + 22, x + 10 + 48, y + 22 + 48, 0xC0000000 | (pal.bg() & 0xFFFFFF));
            g.m_280168_().m_85849_();
        }

        String figure = in ? String.valueOf(lv) : "--";
        g.m_280168_().m_85836_();
        // Drawn at 2×, so starting at x+34 minus one text width puts the number's centre at x+34.
        g.m_280168_().m_252880_(x + 34 - f_96547_.m_92895_(figure), y + 70, 0);
        g.m_280168_().m_85841_(2f, 2f, 1f);
        g.m_280056_(f_96547_, figure, 0, 0, in ? CardReaderScreen.zone(lv) : pal.dim(), false);
        g.m_280168_().m_85849_();

        // The level the card works at, capped by the computer's software.
        int ceiling = Software.cardCeiling(menu.software());
        // The text follows the software's ceiling. With a ceiling of 40 and a card at 45 it reads
        // WORKS AT 40  V5 FOR MORE; below 40 it points to V4.
        String now = !in
                ? "NO CARD IN ITS SOCKET"
                : real > ceiling
                        ? "WORKS AT " + ceiling + "  V" + (ceiling >= 40 ? 5 : 4) + " FOR MORE"
                        : "WORKS AT LEVEL " + real;
        String purse = creative() ? "FREE" : "XP " + xp();
        g.m_280056_(f_96547_, purse, x + W - 8 - f_96547_.m_92895_(purse),
                y + 20,
                !creative() && xp() <= 0 ? pal.warn() : pal.mid(), false);
        // Trimmed so the status text stops 4 pixels short of the XP figure on the same line.
        g.m_280056_(f_96547_, f_96547_.m_92834_(now, 160 - f_96547_.m_92895_(purse) - 4), x + 68, y + 20,
                !in ? pal.dim() : real > ceiling ? pal.warn() : pal.max(), false);

        // The ladder: 50 rungs, filled up to the shown level; rungs past the software's ceiling are underlined.
        int tx = x + 68, ty = y + 33;
        // Rungs are 2 pixels wide on a 3-pixel pitch, so the 50 rungs span 150 pixels. Each filled
        // rung takes the zone colour of its own level, and rungs at or past the ceiling get a
        // warning underline.
        for (int i = 0; i < CardPower.MAX; i++) {
            int cx = tx + i * 3;
            boolean filled = in && i < lv;
            g.m_280509_(cx, ty, cx + 2, ty + 8, filled ? CardReaderScreen.zone(i + 1) : pal.well());
            if (i >= ceiling) g.m_280509_(cx, ty + 7, cx + 2, ty + 8, pal.warn());
        }
        // The labelled marks at 0, 30 and 50.
        for (int mark : new int[] {0, 30, 50}) {
            // The tick at 50 moves back one pixel to sit on the last rung, and each label is
            // clamped to end by the ladder's right edge.
            int cx = tx + Math.min(mark, 50) * 3 - (mark == 50 ? 1 : 0);
            g.m_280509_(cx, ty - 3, cx + 1, ty,
                    mark <= lv && in ? CardReaderScreen.zone(Math.max(1, mark)) : pal.dim());
            String n = String.valueOf(mark);
            g.m_280056_(f_96547_, n, Math.min(cx, tx + 150 - f_96547_.m_92895_(n)), ty + 10,
                    mark <= lv && in ? CardReaderScreen.zone(Math.max(1, mark)) : pal.dim(),
                    false);
        }
        // What the next mark brings, in plain words.
        List<Ability> list = abilities(group);
        String next;
        int nextC;
        if (!in) {
            next = "SET A " + NAMES[group] + " CARD IN THE READER";
            nextC = pal.dim();
        } else if (real >= CardPower.MAX) {
            next = "EVERY LEVEL IT HAS";
            nextC = 0xFFFFC830;
        } else {
            int mark = nextMark(real);
            // Picks the row whose level equals the mark; if none does, the line shows only the
            // mark.
            Ability a = list.stream().filter(ab -> ab.level() == mark).findFirst().orElse(null);
            next = "AT " + mark + ": " + (a == null ? "" : a.text().toUpperCase(
                    Locale.ROOT));
            nextC = pal.hi();
        }
        g.m_280056_(f_96547_, f_96547_.m_92834_(next, 160), x + 68, y + 54, nextC, false);

        // The buttons.
        for (int i = 0; i < 4; i++) {
            int[] b = button(i);
            // Pour buttons light only when pourable gives more than zero, so affordability, the
            // cap and the empty socket all dim them. Eject lights with a card in.
            boolean on = i < 3 ? pourable(i) > 0 : in;
            boolean armed = i == 3 && ejectArmed >= 0;
            String label = switch (i) {
                case 0 -> "+1";
                case 1 -> "+5";
                // With no card the third button's label falls back to 30.
                case 2 -> "TO " + (in ? nextMark(real) : 30);
                default -> armed ? "SURE?" : "EJECT";
            };
            int c = !on ? pal.dim() : i == 3 ? pal.warn() : pal.hi();
            g.m_280509_(b[0], b[1], b[0] + b[2], b[1] + b[3],
                    armed ? pal.line()
                            : on && CardReaderScreen.in(b, mx, my) ? pal.line() : pal.well());
            g.m_280509_(b[0], b[1] + b[3] - 1, b[0] + b[2], b[1] + b[3], c);
            g.m_280137_(f_96547_, label, b[0] + b[2] / 2, b[1] + 4,
                    !on ? pal.dim() : i == 3 ? pal.warn() : pal.max());
        }

        // The abilities, one row each.
        g.m_280509_(x + 8, y + 90, x + W - 8, y + 91, pal.line());
        for (int i = 0; i < list.size(); i++) {
            Ability a = list.get(i);
            int ry = y + 95 + i * 15;
            // reached without works means the level is met but the software is not, which shows
            // NEEDS V and the version.
            boolean reached = in && real >= a.level();
            boolean works = in && active(a, real);
            if (litAgo[i] >= 0) {
                // The glow starts at alpha 96 and loses 3 per tick: 66 after 10 ticks, 6 at the
                // 30-tick end.
                int alpha = Math.max(0, 96 - litAgo[i] * 3);
                g.m_280509_(x + 8, ry - 3, x + W - 8, ry + 11,
                        alpha << 24 | (CardReaderScreen.zone(Math.max(1, a.level())) & 0xFFFFFF));
            }
            g.m_280509_(x + 8, ry - 2, x + 26, ry + 9,
                    works ? CardReaderScreen.zone(Math.max(1, a.level())) : pal.line());
            if (!works) g.m_280509_(x + 9, ry - 1, x + 25, ry + 8, pal.well());
            g.m_280137_(f_96547_, String.valueOf(a.level()), x + 17, ry,
                    works ? pal.bg() : pal.dim());
            String state = works ? "ACTIVE"
                    : reached ? "NEEDS V" + a.version() : "LV " + a.level();
            int sc = works ? CardReaderScreen.zone(Math.max(1, a.level()))
                    : reached ? pal.warn() : pal.dim();
            g.m_280056_(f_96547_, state, x + W - 8 - f_96547_.m_92895_(state), ry, sc, false);
            // The row text gets 196 pixels minus the status word and a 6-pixel gap.
            String trimmed = f_96547_.m_92834_(a.text(),
                    196 - f_96547_.m_92895_(state) - 6);
            g.m_280056_(f_96547_, trimmed, x + 32, ry,
                    works ? pal.max() : reached ? pal.mid() : pal.dim(), false);
        }

        // The footer: what an experience level is worth, and out.
        int[] back = button(4);
        g.m_280509_(back[0], back[1], back[0] + back[2], back[1] + back[3],
                CardReaderScreen.in(back, mx, my) ? pal.line() : pal.well());
        g.m_280509_(back[0], back[1] + back[3] - 1, back[0] + back[2], back[1] + back[3], pal.hi());
        g.m_280137_(f_96547_, "BACK", back[0] + back[2] / 2, back[1] + 4, pal.max());
        // Singular wording only when the cost is exactly one XP level per card level.
        String hint = CardPower.costPerLevel(group) == 1
                ? "1 XP LEVEL = 1 CARD LEVEL"
                : CardPower.costPerLevel(group)
                        + " XP LEVELS = 1 CARD LEVEL";
        g.m_280056_(f_96547_, f_96547_.m_92834_(hint, W - 72), x + W - 8 - Math.min(f_96547_.m_92895_(hint), W - 72),
                back[1] + 4, pal.dim(), false);

        // A scanline every third pixel row across the whole window.
        for (int sy = y; sy < y + H; sy += 3) g.m_280509_(x, sy, x + W, sy + 1, pal.scan());
        TerminalChrome.tube(g, x, y, x + W, y + H, pal.hi(), t);

        // Tooltips for each ability row and each button.
        for (int i = 0; i < list.size(); i++) {
            int ry = y + 95 + i * 15;
            // Hover box for the row, three pixels above its text down to the next row's band.
            if (mx < x + 8 || mx >= x + W - 8 || my < ry - 3 || my >= ry + 12) continue;
            Ability a = list.get(i);
            List<Component> tip = new ArrayList<>();
            tip.add(Component.m_237113_(a.text()));
            // Detail lines carry the § formatting code for grey; the status line below uses dark
            // grey, gold or green.
            for (String line : a.detail()) tip.add(Component.m_237113_("§7" + line));
            if (!in) tip.add(Component.m_237113_("§8No card in its socket: it comes at level "
                    + a.level() + "."));
            else if (real < a.level()) tip.add(Component.m_237113_("§8Comes at level " + a.level()
                    + ": " + (a.level() - real) + " more ("
                    + (a.level() - real) * CardPower.costPerLevel(group)
                    + " of your levels)."));
            else if (menu.software() < a.version())
                tip.add(Component.m_237113_("§6Needs software V" + a.version()
                        + "; the computer runs V" + menu.software() + ". Type update in its console."));
            else tip.add(Component.m_237113_("§aActive."));
            g.m_280666_(f_96547_, tip, mx, my);
        }
        // Pour tooltips give the cost from pourable's count, or the reason nothing pours, checked
        // as no card, then the cap, then experience.
        for (int i = 0; i < 3; i++) {
            if (!CardReaderScreen.in(button(i), mx, my)) continue;
            int n = pourable(i);
            String what = i == 0 ? "One level" : i == 1 ? "Five levels"
                    : "Up to level " + (in ? nextMark(real) : 30);
            g.m_280666_(f_96547_, List.of(
                    Component.m_237113_(what + " into the installed card"),
                    Component.m_237113_(n > 0
                            ? "§7Costs "
                                    + n * CardPower.costPerLevel(group)
                                    + " of your levels; the island works at the new level at once"
                            : !in ? "§7No card in its socket"
                                    : real >= CardPower.MAX ? "§7At its highest" : "§7Not enough experience")),
                    mx, my);
        }
        // The eject tooltip only shows while a card is in, just as the eject click only acts then.
        if (CardReaderScreen.in(button(3), mx, my) && in)
            g.m_280666_(f_96547_, List.of(
                    Component.m_237113_("Take the card out"),
                    Component.m_237113_("§7Its rules go back as they began, and are sealed"),
                    Component.m_237113_("§7until a card is set in again. Click twice.")), mx, my);
    }
}
