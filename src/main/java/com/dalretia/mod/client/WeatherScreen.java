/*
 * Draws a terminal-style weather picker for a suitcase menu: the player previews one of five skies
 * and sends it to the server as a menu button click, either held or locked. Clicks, arrow keys and
 * the demo hook all change the selection through move, and confirm and unlock send button ids
 * through f_91072_.m_105208_ with menu.f_38840_. After a confirm, the tick handler advances a
 * write counter until the menu reports the sent weather code or the counter times out. The render
 * method reads that shared state (sel, writing, lockMode, refused, doneAt) and the menu's values
 * to draw the list, the mode buttons, the scene preview and the status line.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.ComputerSuitcaseMenu;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.item.CardPower;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import javax.annotation.Nullable;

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
 * The weather card: pick a sky for the island, held for a while or locked
 * until unlocked. The choice is sent to the server as a menu button click.
 */
public class WeatherScreen extends Screen {
    /**
     * Panel size. left and top centre the panel, and every button rectangle below is an offset
     * from them.
     */
    private static final int W = 304;
    private static final int H = 192;

    /**
     * Row i of the list starts at top + 31 + 13i, so the five rows span 65 pixels; the mouse
     * handler divides by ROW in the same way to find the clicked row.
     */
    private static final int LIST_Y = 31;
    private static final int ROW = 13;
    /**
     * Scene viewport, relative to the panel; the left-pane scanlines also stop at VX - 4.
     */
    private static final int VX = 116;
    private static final int VY = 18;
    private static final int VW = 182;
    private static final int VH = 100;

    /**
     * A write lasts at least WRITE ticks before success, even if the menu already shows the new
     * code; at GIVE_UP ticks without that code it counts as refused.
     */
    private static final int WRITE = 32;
    private static final int GIVE_UP = 100;

    /**
     * code is compared with menu.weatherNow() and picks the button id, scene indexes island.sky,
     * and accent is a 24-bit RGB that gets an alpha ORed in wherever it is drawn.
     */
    private record Kind(int code, String name, int scene, int accent, Supplier<SoundEvent> sound, String word,
                        String does) {}

    /**
     * Codes must stay 1 to 5 in list order: the status bar reads KINDS.get(now - 1), and confirm
     * adds code - 1 to a base id for codes 1 to 3.
     */
    private static final List<Kind> KINDS = List.of(
            new Kind(1, "Clear sky", 0, 0xFFD86B, () -> ModSounds.BIOME_BIRDS.get(), "clear",
                    "SUN ON THE ISLAND"),
            new Kind(2, "Rain", 1, 0x6FA8DC, () -> ModSounds.WEATHER_RAIN.get(), "rain",
                    "CROPS DRINK, FIRES GO OUT, FISH BITE"),
            new Kind(3, "Thunder", 3, 0xB39DFF, () -> ModSounds.WEATHER_THUNDER.get(), "thunder",
                    "LIGHTNING, CHARGED CREEPERS"),
            new Kind(4, "Snow", 2, 0xDDF2FF, () -> ModSounds.BIOME_COLD_WIND.get(), "snow",
                    "SNOW FALLS, WHATEVER THE BIOME"),
            new Kind(5, "The Storm", 4, 0x9FE8DA, () -> ModSounds.WEATHER_STORM.get(), "storm",
                    "THE RAIN FALLS UPWARD"));

    /**
     * parent receives the chat-style notes and is reopened when this screen closes.
     */
    private final ComputerSuitcaseScreen parent;
    private final ComputerSuitcaseMenu menu;
    /**
     * island stays null if there is no level or the biome lookup fails, and render then draws a
     * flat fill instead of the scene.
     */
    private TerminalSettings.Palette pal;
    private BiomeScene.Look island;
    private int left, top;
    /**
     * movedAt starts at -100, so on the first frame the hiss has faded and the name is fully
     * typed, since ticks - movedAt is 100, well over 9; heard starts true, so opening plays no
     * sound.
     */
    private int sel, ticks, movedAt = -100;

    private boolean heard = true;
    private boolean lockMode;

    /** write progress in ticks, -1 when idle */
    private int writing = -1;

    /**
     * Weather code of the last confirmed kind, which the tick handler waits to see from the menu.
     */
    private int sentCode;
    /** tick the last write answered, for the message timer */
    private int doneAt = -100;

    /**
     * Set when a write times out; cleared by a move, a new confirm or a success.
     */
    private boolean refused;

    public WeatherScreen(ComputerSuitcaseScreen parent, ComputerSuitcaseMenu menu) {
        super(Component.m_237113_("Weather"));
        this.parent = parent;
        this.menu = menu;
    }

    @Override
    protected void m_7856_() {
        // Layout is recomputed on every call, but the block below runs only while island is null,
        // so it seeds the selection and mode once; if the biome lookup returns null, it runs again
        // on the next call and resets sel.
        pal = TerminalSettings.palette();
        left = (this.f_96543_ - W) / 2;
        // Keeps at least 5 pixels from the top; a 240-pixel-high screen gives (240 - 192 - 18) / 2
        // + 5 = 20.
        top = Math.max(5, (this.f_96544_ - H - 18) / 2 + 5);
        if (island == null && f_96541_ != null && f_96541_.f_91073_ != null) {
            List<ResourceLocation> all = IslandBiomes.choices(f_96541_.f_91073_.m_9598_());
            int i = menu.biomeIndex();
            // An out-of-range index from the menu, such as -1, falls back to IslandBiomes.OWN.
            ResourceLocation id = (i >= 0 && i < all.size()) ? all.get(i) : IslandBiomes.OWN;
            Biome b = f_96541_.f_91073_.m_9598_().m_175515_(Registries.f_256952_).m_7745_(id);
            if (b != null) {
                island = BiomeScene.look(id, b);
            }

            // open on the sky it is under
            var now = menu.weatherNow();
            // If no code matches, for example a value of 0, which the status bar shows as the free
            // cycle, sel stays at its current value.
            for (int k = 0; k < KINDS.size(); k++) {
                if (KINDS.get(k).code == now) {
                    sel = k;
                }
            }

            // a locked sky opens as a locked sky
            lockMode = menu.getWeatherLock() > 0 && menu.canLockWeather();
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private Kind kind() {
        return KINDS.get(sel);
    }

    /**
     * The message in cannot() names level 30 for CardPower.FULL.
     */
    private boolean canSet() {
        return menu.power(CardPower.WEATHER) >= CardPower.FULL;
    }

    /** is this kind what the island has right now */
    private boolean current(Kind k) {
        return menu.weatherNow() == k.code;
    }

    /** why the confirm is withheld, or null */
    @Nullable
    private String cannot() {
        // Reasons are checked in priority order, and the first match is shown. The last rule lets
        // LOCK on the current sky through while it is unlocked, which turns a held sky into a
        // locked one; a sky that is already locked refuses the same kind in LOCK mode.
        var k = kind();
        if (writing >= 0) {
            return "Writing";
        }
        if (!canSet()) {
            return "Choosing the weather needs a Weather-Changing Card at level 30 (yours is "
                    + Math.max(0, menu.power(CardPower.WEATHER)) + ")";
        }
        if (lockMode && !menu.canLockWeather()) {
            return "The lock needs the card at level 50 and software V4";
        }
        if (!lockMode && menu.getWeatherLock() > 0) {
            return "A lock holds the sky: UNLOCK it first, or LOCK another";
        }
        if (current(k) && lockMode == (menu.getWeatherLock() > 0)) {
            return "The sky is " + k.word + " already";
        }
        return null;
    }

    @Override
    public void m_86600_() {
        // ticks drives every animation and timer on this screen.
        ticks++;

        // Closes all screens once the player's open container is no longer this menu.
        if (f_96541_ != null && f_96541_.f_91074_ != null
                && f_96541_.f_91074_.f_36096_ != menu) {
            f_96541_.m_91152_(null);

            return;
        }

        // Falls back to the parent as soon as the menu reports the weather rules as locked.
        if (!menu.isWeatherRulesUnlocked()) {

            m_7379_();

            return;
        }

        // play the choice's sound once the selection has sat still a few ticks
        if (!heard && ticks - movedAt >= 9 && writing < 0) {
            heard = true;
            play(kind().sound.get(), 0.5f);
        }

        if (writing >= 0) {
            writing++;
            // Both conditions are needed, so even a quick server reply shows the full 32-tick
            // progress bar. Move and mode changes are blocked while writing, so kind() and
            // lockMode still describe what was sent.
            if (writing >= WRITE && menu.weatherNow() == sentCode) {
                writing = -1;
                refused = false;
                doneAt = ticks;
                play(kind().sound.get(), 0.9f);
                // The suffix comes from the lock mode first, then from the menu's weather-cycle
                // rule.
                parent.note("[ok] the weather: " + kind().word
                        + (lockMode ? ", locked" : menu.isDoWeatherCycle() ? ", for half a day" : ", until it is changed") + ".");
            } else if (writing >= GIVE_UP) {
                writing = -1;
                refused = true;
                doneAt = ticks;
                SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.5f);
            }
        }
    }

    private void play(SoundEvent s, float volume) {
        if (f_96541_ != null) {
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(s, 1.0f, volume));
        }
    }

    /** move the selector, playing a note for the choice */
    private void move(int to) {
        if (writing >= 0) {
            return;
        }

        // floorMod wraps the list: up from row 0 (-1) goes to row 4, and down from row 4 (5) goes
        // to row 0.
        to = Math.floorMod(to, KINDS.size());
        if (to == sel) {
            return;
        }

        // Resetting doneAt hides an old result message; movedAt restarts the hiss, the name typing
        // and the delayed sound.
        sel = to;
        refused = false;
        doneAt = -100;
        movedAt = ticks;
        heard = false;

        if (f_96541_ != null) {

            // a rising step per choice
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                    ModSounds.BIOME_TUNE.get(), 0.94f + sel * 0.04f, 0.7f));
        }
    }

    private void confirm() {
        // Checks cannot() again, so keyboard and demo confirms obey the same rules as the
        // greyed-out button.
        if (cannot() != null || f_96541_ == null || f_96541_.f_91072_ == null) {
            SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.6f);

            return;
        }

        // Examples: Rain (code 2) in HOLD mode sends BUTTON_WEATHER_CLEAR + 1, and a locked
        // Thunder (code 3) sends BUTTON_LOCK_CLEAR + 2.
        var k = kind();
        // menu button ids: snow and storm have their own, the others follow a base per mode
        int id = k.code == 4 ? (lockMode ? ComputerSuitcaseMenu.BUTTON_LOCK_SNOW : ComputerSuitcaseMenu.BUTTON_WEATHER_SNOW)
                : k.code == 5 ? (lockMode ? ComputerSuitcaseMenu.BUTTON_LOCK_STORM : ComputerSuitcaseMenu.BUTTON_WEATHER_STORM)
                : (lockMode ? ComputerSuitcaseMenu.BUTTON_LOCK_CLEAR : ComputerSuitcaseMenu.BUTTON_WEATHER_CLEAR) + k.code - 1;
        // Setting writing to 0 starts the tick handler's wait for sentCode.
        sentCode = k.code;
        writing = 0;
        refused = false;
        f_96541_.f_91072_.m_105208_(menu.f_38840_, id);

        SuitcaseFxClient.ui(ModSounds.BIOME_CONFIRM.get(), 1.0f);
    }

    private void unlock() {
        // Only acts while a lock is reported; the note is posted at once, without waiting for the
        // server.
        if (f_96541_ == null || f_96541_.f_91072_ == null || menu.getWeatherLock() <= 0) {
            return;
        }

        f_96541_.f_91072_.m_105208_(menu.f_38840_, ComputerSuitcaseMenu.BUTTON_LOCK_OFF);

        SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.9f);

        parent.note("[ok] the weather is free again.");
    }

    /**
     * Rectangles are {x, y, width, height}; mouse tests and drawing share these methods, so hit
     * areas match what is drawn.
     */
    private int[] backButton() {
        return new int[]{left + 6, top + H - 18, 44, 14};
    }

    private int[] confirmButton() {
        return new int[]{left + W - 6 - 74, top + H - 18, 74, 14};
    }

    private int[] modeButton(boolean lock) {
        int w = 50;
        // HOLD sits at left + 6 and LOCK 52 pixels to its right, 16 pixels below the last list
        // row; the unlock button sits 30 pixels lower.
        return new int[]{left + 6 + (lock ? w + 2 : 0), top + LIST_Y + KINDS.size() * ROW + 16, w, 13};
    }

    private int[] unlockButton() {
        return new int[]{left + 6, top + LIST_Y + KINDS.size() * ROW + 46, 102, 13};
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Buttons are tested before the list, so overlapping areas go to the buttons.
        if (CardReaderScreen.in(backButton(), mx, my)) {
            m_7379_();

            return true;
        }

        if (CardReaderScreen.in(confirmButton(), mx, my)) {
            confirm();

            return true;
        }

        // LOCK on a card that cannot lock only clicks; clicking the active mode, or any mode
        // during a write, takes the click without a change.
        for (var lock : new boolean[]{false, true}) {
            if (CardReaderScreen.in(modeButton(lock), mx, my)) {
                if (lock && !menu.canLockWeather()) {
                    SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), 0.6f);

                    return true;
                }
                if (lockMode != lock && writing < 0) {
                    lockMode = lock;
                    SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), lock ? 1.2f : 1.0f);
                }

                return true;
            }
        }

        // Tested under the same lock condition as the one that draws the button, so a hidden
        // button cannot be clicked.
        if (menu.getWeatherLock() > 0 && CardReaderScreen.in(unlockButton(), mx, my)) {
            unlock();

            return true;
        }

        int lx = left + 6;
        int ly = top + LIST_Y;
        // The row comes from the mouse offset: my = ly + 30 gives row 2, Thunder.
        if (mx >= lx && mx < lx + 104 && my >= ly && my < ly + KINDS.size() * ROW) {
            move((int) ((my - ly) / ROW));

            return true;
        }

        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        switch (key) {
            case InputConstants.KEY_UP -> {
                move(sel - 1);

                return true;
            }
            case InputConstants.KEY_DOWN -> {
                move(sel + 1);

                return true;
            }
            case InputConstants.KEY_RETURN, InputConstants.KEY_NUMPADENTER -> {
                confirm();

                return true;
            }
            default -> {
                return super.m_7933_(key, scan, mods);
            }
        }
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent screen rather than leaving all screens.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    /** demo hooks: pick a sky by its code, or confirm it */
    public void demoSelect(int code) {
        // An unknown code does nothing, and move ignores the call while a write runs.
        for (int k = 0; k < KINDS.size(); k++) {
            if (KINDS.get(k).code == code) {
                move(k);
            }
        }
    }

    public void demoConfirm() {
        confirm();
    }

    private static final String SCRAMBLE = "#%&?!/\\<>=+*~";

    /** the storm's name, scrambled unless it is selected or the current sky */
    private String label(Kind k, boolean on) {
        // Only the storm row is scrambled, and only while it is neither selected nor the current
        // sky.
        if (k.code != 5 || on || current(k)) {
            return k.name;
        }

        // glyphs and question marks, with some letters of the name showing through
        var out = new StringBuilder();
        for (int i = 0; i < k.name.length(); i++) {
            char c = k.name.charAt(i);
            // r depends on the position and on ticks / 3, so the pattern changes every three
            // ticks: r 0 to 2 gives a glyph, 3 shows the real letter, 4 to 6 gives '?'; spaces
            // keep the word shape.
            int r = (i * 31 + (ticks / 3) * 17) % 7;
            out.append(c == ' ' ? ' ' : r < 3 ? SCRAMBLE.charAt((i * 7 + ticks / 3) % SCRAMBLE.length())
                    : r == 3 ? c : '?');
        }

        return out.toString();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float pt) {
        m_280273_(graphics);

        // Adding the partial tick keeps the animations smooth between ticks.
        float t = ticks + pt;
        var k = kind();
        int acc = 0xFF000000 | k.accent;

        // Full-screen gradient tinted with the accent at alpha 0x30.
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0x30000000 | k.accent, 0x00000000);

        int x = left;
        int y = top;
        TerminalChrome.bezel(graphics, f_96547_, x, y, x + W, y + H, 5, 13, "SUITCASE  ST-1999  WEATHER", k.accent, t);
        graphics.m_280509_(x, y, x + W, y + H, pal.bg());

        int now = menu.weatherNow();
        int lock = menu.getWeatherLock();
        // A positive now is used directly as a 1-based index into KINDS.
        String sky = now <= 0 ? "FREE, THE CYCLE RUNS"
                : KINDS.get(now - 1).word.toUpperCase(Locale.ROOT) + (lock > 0 ? "  LOCKED" : "");
        TerminalChrome.statusBar(graphics, f_96547_, x, y, W, 14, "SKY  " + sky,
                "CARD LV " + Math.max(0, menu.power(CardPower.WEATHER)), acc, pal.bg(), pal.bg());

        int lx = x + 6;
        int ly = y + LIST_Y;
        TerminalChrome.glow(graphics, f_96547_, "> forecast", lx, y + 19, pal.mid());

        for (int i = 0; i < KINDS.size(); i++) {
            var r = KINDS.get(i);
            // The highlight spans ry - 2 to ry + 9, the same band that the hover test uses.
            int ry = ly + i * ROW + 1;
            boolean on = i == sel;
            boolean here = current(r);

            if (on) {
                graphics.m_280509_(lx - 2, ry - 2, lx + 104, ry + 9, acc);
            } else if (mx >= lx && mx < lx + 104 && my >= ry - 2 && my < ry + 9) {
                graphics.m_280509_(lx - 2, ry - 2, lx + 104, ry + 9, pal.hover());
            }

            // the choice's colour swatch
            graphics.m_280509_(lx, ry, lx + 3, ry + 6, on ? pal.bg() : !canSet() ? pal.well() : (0xFF000000 | r.accent));

            // The current row shows NOW or LOCK; when the card is too weak, every other row shows
            // the required level.
            String tag = here ? (lock > 0 ? "LOCK" : "NOW") : !canSet() ? String.valueOf(CardPower.FULL) : "";
            int ink = on ? pal.bg() : !canSet() ? pal.dim() : r.code == 5 ? (0xFF000000 | r.accent) : pal.hi();
            graphics.m_280056_(f_96547_, label(r, on), lx + 6, ry, ink, false);
            if (!tag.isEmpty()) {
                graphics.m_280056_(f_96547_, tag, lx + 102 - f_96547_.m_92895_(tag), ry,
                        on ? pal.bg() : (0xFF000000 | r.accent), false);
            }
        }

        // --- how it holds ---
        int modeY = ly + KINDS.size() * ROW + 4;
        graphics.m_280509_(lx, modeY + 3, lx + 102, modeY + 4, pal.line());
        graphics.m_280056_(f_96547_, "HOW IT HOLDS", lx, modeY + (6 - 1), pal.mid(), false);
        for (var lk : new boolean[]{false, true}) {
            int[] b = modeButton(lk);
            boolean on = lockMode == lk;
            // HOLD is always available, and LOCK only when the menu allows it.
            boolean can = !lk || menu.canLockWeather();
            graphics.m_280509_(b[0], b[1], b[0] + b[2], b[1] + b[3],
                    on ? acc : (CardReaderScreen.in(b, mx, my) && can ? pal.line() : pal.well()));
            graphics.m_280137_(f_96547_, lk ? (can ? "LOCK" : "LOCK 50")
                    : "HOLD", b[0] + b[2] / 2, b[1] + 3,
                    on ? pal.bg() : (can ? pal.hi() : pal.dim()));
        }
        // The same duration text is shown under the mode buttons and in the scene details.
        String lasts = lockMode ? "UNTIL UNLOCKED"
                : (menu.isDoWeatherCycle() ? "HALF A DAY" : "UNTIL CHANGED");
        graphics.m_280056_(f_96547_, "LASTS " + lasts, lx, modeButton(false)[1] + 17, pal.dim(), false);

        if (lock > 0) {
            int[] u = unlockButton();

            graphics.m_280509_(u[0], u[1], u[0] + u[2], u[1] + u[3],
                    CardReaderScreen.in(u, mx, my) ? pal.line() : pal.well());
            graphics.m_280509_(u[0], u[1] + u[3] - 1, u[0] + u[2], u[1] + u[3], pal.warn());
            graphics.m_280137_(f_96547_, "UNLOCK THE SKY", u[0] + u[2] / 2, u[1] + 3, pal.warn());
        }

        // --- the island scene ---
        int vx = x + VX;
        int vy = y + VY;
        graphics.m_280509_(vx - 1, vy - 1, vx + VW + 1, vy + VH + 1, pal.line());
        // The scene counts as live only when the selected kind is the current sky and no write is
        // running.
        boolean live = current(k) && writing < 0;
        if (island != null) {
            // During a write the reveal rises from 0 to 1 over WRITE ticks, so writing = 16 gives
            // 0.5; it is 1 when live and 0 in preview.
            float reveal = writing >= 0 ? Math.min(1f, writing / (float) WRITE)
                    : live ? 1f : 0f;
            BiomeScene.draw(graphics, island.sky(k.scene), vx, vy, VW, VH, t, reveal, pal.hi());
        } else {
            graphics.m_280509_(vx, vy, vx + VW, vy + VH, pal.well());
        }

        // the tuning hiss after a move
        BiomeScene.tuning(graphics, vx, vy, VW, VH, ticks,
                Math.max(0f, 1f - (ticks - movedAt) / 9f) * (k.code == 5 ? 1.4f : 1f));

        // corner brackets in the accent colour
        for (var c : new int[][]{{vx - 3, vy - 3, 1, 1}, {vx + VW + 2, vy - 3, -1, 1},
                {vx - 3, vy + VH + 2, 1, -1}, {vx + VW + 2, vy + VH + 2, -1, -1}}) {
            // Each entry is a corner point and an outward direction; min and max keep each 7-pixel
            // arm's rectangle ordered when the direction is -1.
            graphics.m_280509_(Math.min(c[0], c[0] + c[2] * 6), c[1], Math.max(c[0], c[0] + c[2] * 6) + 1, c[1] + 1, acc);
            graphics.m_280509_(c[0], Math.min(c[1], c[1] + c[3] * 6), c[0] + 1, Math.max(c[1], c[1] + c[3] * 6) + 1, acc);
        }

        // the sky's caption
        String tag = writing >= 0 ? "WRITING" : live ? "LIVE" : "PREVIEW";
        // When live, the caption is 5 pixels wider to fit the blinking square, which shows while
        // the sine is positive.
        int dot = live ? 5 : 0;
        int tw = f_96547_.m_92895_(tag) + 8 + dot;
        graphics.m_280509_(vx + 3, vy + 3, vx + 3 + tw, vy + 13, live ? acc : 0xC0000000);
        if (live && Mth.m_14031_(t * 0.25f) > 0) {
            graphics.m_280509_(vx + 6, vy + 6, vx + 9, vy + 9, pal.bg());
        }
        graphics.m_280056_(f_96547_, tag, vx + 7 + dot, vy + 4, live ? pal.bg() : acc, false);

        // --- name and details below the scene ---
        int rx = vx;
        int ry = vy + VH + 5;
        String name = k.name.toUpperCase(Locale.ROOT);
        // Two characters appear per tick after a move; three ticks in, "THE STORM" shows "THE ST".
        String shown = name.substring(0, Math.min(name.length(), Math.max(0, (ticks - movedAt) * 2)));
        // The push and pop limit the 2x scale to the name alone.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(rx, ry, 0);
        graphics.m_280168_().m_85841_(2f, 2f, 1f);
        graphics.m_280056_(f_96547_, shown, 0, 0, acc, false);
        graphics.m_280168_().m_85849_();
        graphics.m_280056_(f_96547_, "weather " + (lockMode ? "lock " : "set ") + k.word, rx, ry + 18, pal.dim(), false);
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(k.does, VW), rx, ry + 29,
                k.code == 5 ? acc : pal.mid(), false);
        graphics.m_280056_(f_96547_, "LASTS " + lasts, rx, ry + 40, pal.mid(), false);

        // --- action row ---
        int[] back = backButton();
        int[] ok = confirmButton();
        graphics.m_280509_(back[0], back[1], back[0] + back[2], back[1] + back[3], CardReaderScreen.in(back, mx, my) ? pal.line() : pal.well());
        graphics.m_280509_(back[0], back[1] + back[3] - 1, back[0] + back[2], back[1] + back[3], pal.hi());
        graphics.m_280137_(f_96547_, "BACK", back[0] + back[2] / 2, back[1] + 3, pal.max());

        boolean can = cannot() == null;
        if (writing >= 0) {
            graphics.m_280509_(ok[0], ok[1], ok[0] + ok[2], ok[1] + ok[3], pal.well());
            graphics.m_280509_(ok[0], ok[1], ok[0] + Math.round(ok[2] * Math.min(1f, writing / (float) WRITE)),
                    ok[1] + ok[3], acc);
        } else {
            graphics.m_280509_(ok[0], ok[1], ok[0] + ok[2], ok[1] + ok[3],
                    can ? (CardReaderScreen.in(ok, mx, my) ? BiomeScene.mix(acc, 0xFFFFFFFF, 0.25f) : acc)
                            : pal.well());
        }
        if (can && writing < 0) {
            // Alpha pulses between 0 and 80 around 40, drawing a glowing line above and below an
            // available confirm button.
            int a = Math.round(40 + 40 * Mth.m_14031_(t * 0.12f));
            graphics.m_280509_(ok[0] - 1, ok[1] - 1, ok[0] + ok[2] + 1, ok[1], (a << 24) | k.accent);
            graphics.m_280509_(ok[0] - 1, ok[1] + ok[3], ok[0] + ok[2] + 1, ok[1] + ok[3] + 1, (a << 24) | k.accent);
        }
        String label = writing >= 0 ? "WRITING" : !canSet() ? "LV 30"
                : lockMode ? "LOCK IT" : "CONFIRM";
        graphics.m_280137_(f_96547_, label, ok[0] + ok[2] / 2, ok[1] + 3,
                (!can && writing < 0) ? pal.dim() : pal.bg());

        // status line between the buttons
        String say;
        int ink;
        if (writing >= 0) {
            say = "WRITING THE SKY";
            ink = acc;
        } else if (refused && ticks - doneAt < 120) {
            say = "REFUSED  SEE THE CHAT";
            ink = pal.warn();
        } else if (doneAt > 0 && ticks - doneAt < 120) {
            say = "[OK] THE SKY CHANGES";
            ink = acc;
        } else if (!canSet()) {
            say = "NEEDS A STRONGER CARD";
            ink = pal.warn();
        } else if (live) {
            say = "THE SKY IS THIS NOW";
            ink = pal.mid();
        } else {
            say = "PREVIEW  NOT YET APPLIED";
            ink = pal.dim();
        }
        // The text is cut to the gap between the buttons, less an 8-pixel margin, then centred in
        // it.
        int room = (ok[0] - (back[0] + back[2])) - 8;
        say = f_96547_.m_92834_(say, room);
        graphics.m_280056_(f_96547_, say, back[0] + back[2] + 4 + (room - f_96547_.m_92895_(say)) / 2, back[1] + 3, ink, false);

        // --- overlays: scanlines on the left pane, soft tube edge ---
        for (int sy = y; sy < y + H; sy += 3) {
            // Scanlines on every third row, over the left pane only.
            graphics.m_280509_(x, sy, x + VX - 4, sy + 1, pal.scan());
        }
        TerminalChrome.tube(graphics, x, y, x + W, y + H, pal.hi(), t);

        // Tooltips are drawn last, so they sit on top of everything else.
        if (CardReaderScreen.in(confirmButton(), mx, my)) {
            String why = cannot();
            graphics.m_280666_(f_96547_, why == null
                            ? List.of(Component.m_237113_(lockMode ? "Lock the sky in this weather"
                            : "Give the island this weather"),
                    Component.m_237113_("\u00a77The island dimension has one sky: the island with"),
                    Component.m_237113_("\u00a77the most people on it decides it."))
                            : List.of(Component.m_237113_(why)),
                    mx, my);
        } else if (CardReaderScreen.in(modeButton(true), mx, my)) {
            graphics.m_280666_(f_96547_, List.of(Component.m_237113_("Lock: this weather until unlocked"),
                    Component.m_237113_(menu.canLockWeather() ? "\u00a77Your card can"
                            : "\u00a76Needs the card at level 50 and software V4")), mx, my);
        } else if (CardReaderScreen.in(modeButton(false), mx, my)) {
            graphics.m_280666_(f_96547_, List.of(
                    Component.m_237113_("Hold: half a day while the weather cycle runs,"),
                    Component.m_237113_("\u00a77until changed with it off (weather off)")), mx, my);
        }
    }
}
