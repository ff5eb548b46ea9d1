/*
 * Runs a terminal-style control screen for the island computer, drawn entirely in render over a
 * bezel. Typed or clicked commands go through run, which normalises the text, keeps the history
 * and applies the access gate. control then checks card seals, card levels and software version
 * before sending a menu button click or a network packet to the server. The log is built by print,
 * and boot and tick reveal queued lines a few characters per tick. Each frame, pane records its
 * clickable rows in paneHits and paneCmds, and mouseClicked reads them back, so the click targets
 * follow whatever was last drawn.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.ComputerSuitcaseMenu;
import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.island.HouseMood;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.RandomTickSpeedPacket;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import org.lwjgl.glfw.GLFW;

/** The Computer Suitcase UI: a retro CRT terminal on the island.
 *  Two panels: the green scrolling terminal on the left, and on the right a
 *  permanent control panel showing every rule's current state as clickable
 *  switches. Type commands, Tab completes, Up/Down walks your history,
 *  PageUp/Down and the mouse wheel scroll the output. */
public class ComputerSuitcaseScreen extends AbstractContainerScreen<ComputerSuitcaseMenu> {

    // palette: glowing green phosphor
    private static final int GLASS        = 0xFF030A05; // CRT backing
    /**
     * Text colours are full-alpha ARGB, because glowText reuses their RGB under its own faint
     * alpha for the glow copy.
     */
    private static final int BRIGHT       = 0xFF9CFFB8; // booted text
    private static final int GREEN        = 0xFF41E070; // normal output
    private static final int DIM          = 0xFF1C7A3A; // hints, status
    private static final int AMBER       = 0xFFFFB347; // warnings
    private static final int RED         = 0xFFFF6150; // errors and the reset warning
    // the bezel
    private static final int BEZEL       = 0xFF1D201F;
    private static final int BEZEL_HI    = 0xFF323835;
    private static final int BEZEL_LO    = 0xFF0B0D0C;
    /**
     * Echoed before every command, and drawn again at the prompt, where its measured width decides
     * where typed input starts.
     */
    private static final String PROMPT = "island@suitcase:~$ ";
    /**
     * The height in pixels of one log row and one panel row, used both for drawing and for the
     * panel's hit boxes.
     */
    private static final int LINE = 10;
    /**
     * print drops the oldest lines past this count, so scrollback never grows without bound.
     */
    private static final int MAX_LINES = 400;

    /**
     * One log line: its colour as ARGB, and its text, which may hold a single tab that splits it
     * into two columns.
     */
    private record Out(int style, String text) {}

    /** One toggleable world rule: its command name, its screen readout noun,
     *  its menu button, and how to read its current state. */
    private record Rule(String cmd, String what, int button, BooleanSupplier on) {}

    /**
     * Drives the rule commands, Tab completion, status and the panel switches. The suppliers read
     * the menu each time they are called, so the displayed states are never cached. raids reads
     * the negation of the disable flag, so "on" means raids happen while its button toggles the
     * disable flag.
     */
    private final List<Rule> rules = List.of(
            new Rule("keepinv",   "keep inventory",  ComputerSuitcaseMenu.BUTTON_TOGGLE_KEEP_INVENTORY, () -> f_97732_.isKeepInventory()),
            new Rule("falldamage","fall damage",     ComputerSuitcaseMenu.BUTTON_TOGGLE_FALL_DAMAGE, () -> f_97732_.isFallDamage()),
            new Rule("fire",      "fire damage",    ComputerSuitcaseMenu.BUTTON_TOGGLE_FIRE_DAMAGE, () -> f_97732_.isFireDamage()),
            new Rule("drown",     "drowning",       ComputerSuitcaseMenu.BUTTON_TOGGLE_DROWN_DAMAGE, () -> f_97732_.isDrownDamage()),
            new Rule("pvp",       "player combat",   ComputerSuitcaseMenu.BUTTON_TOGGLE_PVP, () -> f_97732_.isPvp()),
            new Rule("raids",     "raids",           ComputerSuitcaseMenu.BUTTON_TOGGLE_DISABLE_RAIDS, () -> !f_97732_.isDisableRaids()),
            new Rule("portal",    "the portal lock", ComputerSuitcaseMenu.BUTTON_TOGGLE_PORTAL_LOCK, () -> f_97732_.isPortalLocked()),
            new Rule("weather",   "the weather cycle",ComputerSuitcaseMenu.BUTTON_TOGGLE_WEATHER_CYCLE, () -> f_97732_.isDoWeatherCycle()),
            new Rule("daylight",  "the daylight cycle",ComputerSuitcaseMenu.BUTTON_TOGGLE_DAYLIGHT_CYCLE, () -> f_97732_.isDoDaylightCycle()),
            new Rule("spawning",  "mob spawning",    ComputerSuitcaseMenu.BUTTON_TOGGLE_MOB_SPAWNING, () -> f_97732_.isDoMobSpawning()),
            new Rule("griefing",  "mob griefing",    ComputerSuitcaseMenu.BUTTON_TOGGLE_MOB_GRIEFING, () -> f_97732_.isMobGriefing()),
            new Rule("monsters",  "monsters",        ComputerSuitcaseMenu.BUTTON_TOGGLE_MONSTERS, () -> f_97732_.isMonsterSpawningEnabled()),
            // these two need card level 30 (see needs())
            new Rule("animals",   "animal spawning", ComputerSuitcaseMenu.BUTTON_TOGGLE_ANIMALS, () -> f_97732_.isAnimalSpawning()),
            new Rule("fish",      "fish spawning",   ComputerSuitcaseMenu.BUTTON_TOGGLE_FISH, () -> f_97732_.isFishSpawning())
    );

    /**
     * The finished log lines, oldest first, which is what the screen draws and scrolls.
     */
    private final List<Out> out = new ArrayList<>();
    /**
     * Lines waiting to be typed out by tick; render also shows the front one cut at typed
     * characters.
     */
    private final Deque<Out> typing = new ArrayDeque<>();     // queued, revealed over time
    /**
     * A fractional count that tick advances by 3.5 per tick; only its integer part is shown.
     */
    private float typed;                                      // chars of the front line revealed
    private final StringBuilder input = new StringBuilder();
    private final List<String> history = new ArrayList<>();
    /**
     * -1 means a fresh line is being typed, not a history entry.
     */
    private int historyAt = -1;        // which history line the Up/Down walk is showing
    private int paneScroll;            // the COMMANDS list, when it will not all fit
    /**
     * run clears this on every command after saving its old value, so only the command straight
     * after "reset" sees it set.
     */
    private boolean confirmReset;      // "reset confirm" only counts right after "reset"
    private int ticks;
    private float now;                 // ticks + partial, set in render
    /**
     * Counts in lines, not pixels. screen clamps it to the scrollback every frame, so the keys and
     * the wheel may overshoot freely.
     */
    private float scroll;              // lines scrolled back from the bottom; fractional is fine
    /**
     * The pixel offset of the second column for every tabbed line in the log, so the most recent
     * status or help decides how all of them line up.
     */
    private int tabStop = 120;         // where the status/help columns measure from, set by status and help
    private int mx0, my0, mw, mh;      // whole console, centred
    private int sx0, sy0, sw, sh;      // the CRT glass, inside the bezel
    /**
     * Set in init: 118 when the glass is at least 330 wide, otherwise 0, which hides the panel,
     * widens the log and stops the wheel from scrolling the panel.
     */
    private int paneW;                 // control panel width; 0 when the screen is too narrow
    /**
     * Rebuilt each frame by pane. The fifth value indexes paneCmds, which pane fills from the same
     * item list.
     */
    private final List<int[]> paneHits = new ArrayList<>();   // x,y,w,h,cmdIndex of clickable rows
    private String[] paneCmds = new String[0];
    private boolean installShown;      // the install screen pops at most once on opening
    /**
     * Edge detector: the completion screen opens again only when the unseen count rises from zero.
     */
    private int lastNotes;             // completions seen last tick: a new one pops the completion screen

    public ComputerSuitcaseScreen(ComputerSuitcaseMenu menu, Inventory inv, Component title) {
        // Only hands the menu, inventory and title to the container screen; layout waits for init,
        // because it needs the window size.
        super(menu, inv, title);
    }

    /** Every command, for Tab completion. */
    private List<String> all() {
        // Entries ending in a space complete to a word and leave the cursor ready for an argument.
        // Order matters: completion returns the first match, so "weather" is offered before its
        // longer forms.
        List<String> l = new ArrayList<>(List.of("help", "status", "clear", "tickspeed ",
                "autoclose ", "autoclose off", "exit", "reset", "reset confirm", "quit",
                "version", "update", "install", "mood", "power", "sleep", "wake",
                "recall", "gravity on", "gravity off", "biome",
                "biome list", "biome reset",
                "weather", "weather set clear", "weather set rain", "weather set thunder",
                "weather set snow", "weather lock clear", "weather lock rain",
                "weather lock thunder", "weather lock snow", "weather lock off"));
        // Each rule adds its two switch forms; portal uses lock and unlock where the others use on
        // and off.
        for (Rule r : rules) {
            l.add(r.cmd() + " " + (r.cmd().equals("portal") ? "lock" : "on"));
            l.add(r.cmd() + " " + (r.cmd().equals("portal") ? "unlock" : "off"));
        }
        return l;
    }

    private void run(String raw) {
        // The command is lowercased and its whitespace runs collapsed, so "  Keepinv   ON "
        // matches "keepinv on", while the echo keeps the player's own spelling.
        String cmd = raw.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
        print(GREEN, PROMPT + raw.trim());
        // A blank Enter still echoes the prompt but is neither stored nor run.
        if (cmd.isEmpty()) return;
        // A repeat of the last command is not stored again, so Up does not step through copies of
        // it.
        if (history.isEmpty() || !history.get(history.size() - 1).equals(cmd)) history.add(cmd);
        historyAt = -1;
        // The flag is read and cleared before dispatch, so any other command in between cancels a
        // pending reset.
        boolean wasConfirm = confirmReset;
        confirmReset = false;
        switch (cmd) {
            // These four work without the master card; everything in the default branch is refused
            // until the menu reports it unlocked.
            case "help", "?"  -> help();
            case "clear", "cls" -> out.clear();
            case "quit", "logout", "close" -> m_7379_();
            case "status" -> status();
            default -> {
                if (!f_97732_.isUnlocked()) { print(RED, "ACCESS DENIED. Insert the Suitcase Master Card."); return; }
                control(cmd, wasConfirm);
            }
        }
        // Only commands that reach the end of the switch snap the log back to the newest line; the
        // early returns above leave it where it was.
        scroll = 0f;
    }

    /** Everything past the access gate: the switches, reset, exit. */
    private void control(String cmd, boolean wasConfirm) {
        // The command is already collapsed to single spaces, so w[0] is the verb and each further
        // word is one element.
        String[] w = cmd.split(" ");
        // plain "weather" opens the Weather screen, once its group is unsealed
        if (cmd.equals("weather")) {
            // unseal returns true whenever the weather group is sealed, so the screen opens only
            // once that group is unsealed.
            if (unseal(ComputerSuitcaseMenu.BUTTON_TOGGLE_WEATHER_CYCLE)) return;
            // Replaces this screen with the Weather screen, passing this screen and the menu
            // along.
            f_96541_.m_91152_(new WeatherScreen(this, f_97732_)); return;
        }
        // Only "weather set ..." and "weather lock ..." reach weather(), so a rule command such as
        // "weather on" falls through to the rule loop below.
        if (w[0].equals("weather") && w.length > 1
                && (w[1].equals("set") || w[1].equals("lock"))) { weather(w); return; }
        // fall damage is switched with the Gravity Card at level 30
        if (w[0].equals("falldamage") && f_97732_.gravityPower() < CardPower.FULL) {
            // This gate comes before the rule loop, so fall damage cannot be switched below the
            // Gravity Card's full level even though it is a listed rule.
            print(AMBER, "fall damage is switched with a Gravity Card at level 30 (card reader)."); return;
        }
        // A first word naming a rule is fully handled by toggle, so none of the later commands can
        // share a rule's name.
        for (Rule r : rules) {
            if (!r.cmd().equals(w[0])) continue;
            boolean portal = r.cmd().equals("portal");
            toggle(w, r, portal ? "lock" : "on", portal ? "unlock" : "off");
            return;
        }
        switch (w[0]) {
            case "tickspeed" -> tickSpeed(w);
            case "version" -> version();
            case "mood" -> mood();
            case "power" -> power();
            case "gravity" -> gravity(w);
            case "biome" -> biome(w);
            case "recall" -> {
                // Recall is refused below software V2 before any button is pressed; the panel also
                // hides the recall row on V1.
                if (f_97732_.software() < 2) { print(AMBER, "recall needs software V2. type 'update'."); return; }
                press(ComputerSuitcaseMenu.BUTTON_RECALL);
                print(BRIGHT, "[ok] calling the suitcase back, from wherever it is...");
            }
            case "sleep" -> {
                // The menu's sleep value is 0 while awake, so any other value counts as asleep.
                if (f_97732_.sleep() != 0) { print(DIM, "it is asleep already. 'wake' wakes it."); return; }
                press(ComputerSuitcaseMenu.BUTTON_SLEEP);
                print(BRIGHT, "[ok] the house dozes off. power fills x2 while it sleeps; it helps nobody.");
                print(DIM, "type 'wake' to wake it.");
            }
            case "wake" -> {
                if (f_97732_.sleep() == 0) { print(DIM, "it is awake."); return; }
                press(ComputerSuitcaseMenu.BUTTON_WAKE);
                print(BRIGHT, "[ok] good morning.");
            }
            case "update" -> {
                // The checks run in this order: no owner, an update already begun (which shows the
                // version page instead), the last version reached, then a new download.
                if (f_97732_.unclaimed()) { unclaimed("the update"); return; }
                if (f_97732_.updateTo() > 0) { version(); return; }
                if (f_97732_.software() >= Software.MAX) {
                    print(GREEN, "software V" + f_97732_.software() + " is the last version."); return;
                }
                // The download aims at exactly one version above the installed one; the time shown
                // comes from Software.updateTicks for that version, and Software.clock takes
                // ticks.
                int to = f_97732_.software() + 1;
                press(ComputerSuitcaseMenu.BUTTON_UPDATE);
                print(BRIGHT, "[ok] downloading V" + to + ": "
                        + Software.clock(Software.updateTicks(to)) + " of play.");
                print(DIM, "it runs while you or an ally are online. each ore mined, monster beaten,");
                print(DIM, "ripe crop harvested, breeding, fish, trade or craft takes 30s off.");
                print(DIM, "a Software Update Card finishes it at once.");
            }
            case "install" -> {
                // an install already running: watch it
                if (f_97732_.installTo() > 0) {
                    f_96541_.m_91152_(new InstallScreen(this, link(), f_97732_.installTo(), false));
                    return;
                }
                if (f_97732_.updateTo() <= 0) { print(AMBER, "no update to install. type 'update' to begin one."); return; }
                // updateSeconds counts seconds, and Software.clock takes ticks, hence the times
                // 20.
                if (f_97732_.updateSeconds() > 0) { print(AMBER, "not yet: " + Software.clock(f_97732_.updateSeconds() * 20) + " of play left."); return; }
                // Passing true lets the install screen start the install, which it does through
                // the Link's install action.
                f_96541_.m_91152_(new InstallScreen(this, link(), f_97732_.updateTo(), true));
            }
            case "autoclose" -> autoClose(w);
            // The message is printed before the button press, so it shows even if press returns
            // early because there is no game mode.
            case "exit" -> { print(GREEN, "departing for the suitcase..."); press(ComputerSuitcaseMenu.BUTTON_EXIT_HOME); }
            case "reset" -> {
                // The second step only presses the reset button; the code itself is asked for
                // elsewhere, as the message says.
                if (w.length > 1 && w[1].equals("confirm")) {
                    if (!wasConfirm) { print(AMBER, "type 'reset' first, then 'reset confirm'."); return; }
                    print(RED, "asking for the code... (the Reset Card must be in the computer)");
                    press(ComputerSuitcaseMenu.BUTTON_RESET_ISLAND);
                } else {
                    print(RED, "WARNING: this restores the whole island as it began. It cannot be undone.");
                    print(AMBER, "put a Suitcase Reset Card in the computer (right-click it with the card),");
                    print(AMBER, "then type 'reset confirm' and type the code it shows. anything else cancels.");
                    // Set after the warning, so only the next command can read it through
                    // wasConfirm in run.
                    confirmReset = true;
                }
            }
            // Reports only the first word, so "foo bar" prints "command not found: foo".
            default -> print(AMBER, "command not found: " + w[0] + ". type 'help'.");
        }
    }

    /** The card that unseals a button's group; null for buttons no card seals. */
    private Item cardFor(int button) {
        // The group number comes from the menu's own mapping, so the card chosen here always
        // matches the group that sealed reads.
        return switch (ComputerSuitcaseMenu.cardGroupFor(button)) {
            case 1 -> DalreTiaMod.WEATHER_CHANGING_CARD.get();
            case 2 -> DalreTiaMod.CHRONOKINESIS_CARD.get();
            case 3 -> DalreTiaMod.ORGANISM_CARD.get();
            case 4 -> DalreTiaMod.UNDEAD_CONTROL_CARD.get();
            default -> null;
        };
    }

    /** Are this button's group's rules sealed right now? */
    private boolean sealed(int button) {
        // Group 0 and any unknown group return false, so unseal and the displays treat those
        // buttons as never sealed.
        return switch (ComputerSuitcaseMenu.cardGroupFor(button)) {
            case 1 -> !f_97732_.isWeatherRulesUnlocked();
            case 2 -> !f_97732_.isChronoRulesUnlocked();
            case 3 -> !f_97732_.isOrganismRulesUnlocked();
            case 4 -> !f_97732_.isUndeadRulesUnlocked();
            default -> false;
        };
    }

    /** True if the local player holds the item in either hand. */
    private boolean holding(Item item) {
        // The local player may be null, in which case nothing counts as held.
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p != null && (p.m_21205_().m_150930_(item) || p.m_21206_().m_150930_(item));
    }

    /** If the button's group is sealed, tries to unseal it with the held card.
     *  Returns true when the group was sealed, whether unsealed now or
     *  told to come back with the card. */
    private boolean unseal(int button) {
        // Its true result means "stop here" to callers, so a sealed group never reaches its toggle
        // in the same run.
        if (!sealed(button)) return false;
        // Below V2 no card can unseal anything, so the software gate is checked before the card is
        // even looked up.
        if (f_97732_.software() < 2) {
            print(AMBER, "SEALED. cards need software V2; this computer runs V"
                    + f_97732_.software() + ". type 'update'.");
            return true;
        }
        // Safe to look up only because sealed returned true, which happens only for groups 1 to 4,
        // the ones cardFor maps to an item.
        Item card = cardFor(button);
        String name = card.m_41466_().getString();
        if (!holding(card)) {
            print(AMBER, "SEALED. Hold a " + name + " and run it again to unseal it.");
            return true;
        }
        // Pressing the rule's own button while the card is held unseals the group; the server
        // decides, and the player must run the command again to change the rule.
        press(button);
        print(BRIGHT, "[ok] unsealed with the " + name + ". Run it again to change it.");
        return true;
    }

    /** Shows one rule, or switches it to the state asked for. */
    private void toggle(String[] w, Rule r, String yes, String no) {
        // The current state is read first, both for the bare readout and to skip a press that
        // would change nothing.
        boolean on = r.on().getAsBoolean();
        // With no argument it only reports: "fire" prints "fire damage: on", with "  (sealed)"
        // added while its group is sealed.
        if (w.length < 2) { print(GREEN, r.what() + ": " + (on ? yes : no) + (sealed(r.button()) ? "  (sealed)" : "")); return; }
        boolean want;
        // Only the exact words yes and no are accepted; anything else prints usage before any seal
        // or level check runs.
        if (w[1].equals(yes)) want = true;
        else if (w[1].equals(no)) want = false;
        else { print(AMBER, "usage: " + r.cmd() + " " + yes + " / " + no); return; }
        // The order is seal, then card level, then no-op; a sealed rule is therefore never
        // reported as "already" in a state.
        if (unseal(r.button())) return;
        if (underLevel(r.button())) return;
        // Buttons toggle rather than set, so pressing when the state already matches would flip it
        // the wrong way.
        if (want == on) { print(DIM, r.what() + " is already " + (on ? yes : no) + "."); return; }
        press(r.button());
        print(GREEN, "[ok] " + r.what() + ": " + (want ? yes : no));
    }

    /** The card level a button needs: animals and fish need 30, the rest nothing. */
    private static int needs(int button) {
        // Every other button needs 0, so underLevel and the level labels in status and pane only
        // ever affect these two.
        return (button == ComputerSuitcaseMenu.BUTTON_TOGGLE_ANIMALS || button == ComputerSuitcaseMenu.BUTTON_TOGGLE_FISH) ? CardPower.FULL : 0;
    }

    /**
     * Groups number from 1 while power() indexes from 0, so group 3 reads power(2); a button
     * outside every group reads level 0.
     */
    private int powerFor(int button) { // the level of the group that seals it
        int g = ComputerSuitcaseMenu.cardGroupFor(button);
        return g <= 0 ? 0 : f_97732_.power(g - 1);
    }

    /**
     * Returns true after printing why the button's card level is too low; it also returns false
     * straight away when the button needs no level.
     */
    private boolean underLevel(int button) {
        int need = needs(button);
        // Example: fish needs CardPower.FULL, so an Organism level below that is refused, and one
        // at or above it passes.
        if (need <= 0 || powerFor(button) >= need) return false;
        Item card = cardFor(button);
        print(AMBER, "needs a level " + need + " " + card.m_41466_().getString()
                + "; this island's is level " + powerFor(button) + ".");
        print(DIM, "pour experience into a card (sneak + hold right-click), then read it here.");
        return true;
    }

    /** Sets or locks the sky with the Weather-Changing Card. */
    private void weather(String[] w) {
        // weather() is only called when w[1] is "set" or "lock", so w[1] exists here.
        boolean lock = w[1].equals("lock");
        // Choosing or locking the sky needs the weather group unsealed first, the same as the
        // weather cycle rule.
        if (unseal(ComputerSuitcaseMenu.BUTTON_TOGGLE_WEATHER_CYCLE)) return;
        int need = lock ? CardPower.MAX : CardPower.FULL;
        int have = f_97732_.power(CardPower.WEATHER);
        // Locking asks the menu's canLockWeather instead of comparing levels here, so its message
        // reads both the card level and the software version.
        if (lock && !f_97732_.canLockWeather()) {
            print(AMBER, "locking the weather needs a level 50 Weather-Changing Card and software V4.");
            print(DIM, "this island: card level " + have + ", software V" + f_97732_.software() + ".");
            return;
        }
        // Setting the sky needs at least CardPower.FULL on the weather card; locking never reaches
        // this check, since it was decided above.
        if (!lock && have < need) {
            print(AMBER, (lock ? "locking" : "choosing") + " the weather needs a level " + need
                    + " Weather-Changing Card; this island's is level " + have + ".");
            print(DIM, "pour experience into a card (sneak + hold right-click), then read it here.");
            return;
        }
        // A missing sky name becomes "", which falls to the default case and prints usage.
        String kind = w.length > 2 ? w[2] : "";
        // "storm" is accepted here even though Tab completion never offers it.
        if (kind.equals("snow") || kind.equals("storm")) {
            // the two past the vanilla skies have buttons of their own
            boolean snow = kind.equals("snow");
            press(lock ? (snow ? ComputerSuitcaseMenu.BUTTON_LOCK_SNOW : ComputerSuitcaseMenu.BUTTON_LOCK_STORM)
                       : (snow ? ComputerSuitcaseMenu.BUTTON_WEATHER_SNOW : ComputerSuitcaseMenu.BUTTON_WEATHER_STORM));
            if (!snow) print(DIM, "...the rain is falling upward.");
            print(GREEN, "[ok] the weather: " + (snow ? "snow" : "the storm")
                    + (lock ? ", locked" : (f_97732_.isDoWeatherCycle()
                        ? ", for half a day" : ", until it is changed")));
            return;
        }
        // The index is added to a base button id, so clear, rain, thunder and off must keep this
        // order. "sun" is an alias of clear, and "off" is only valid when locking.
        int sky = switch (kind) {
            case "clear", "sun" -> 0;
            case "rain"         -> 1;
            case "thunder"      -> 2;
            case "off"          -> lock ? 3 : -1;
            default             -> -1;
        };
        if (sky < 0) { print(AMBER, "usage: weather " + w[1] + " clear|rain|thunder|snow" + (lock ? "|off" : "")); return; }
        // Example: "weather lock rain" presses BUTTON_LOCK_CLEAR + 1, and "weather set thunder"
        // presses BUTTON_WEATHER_CLEAR + 2.
        press((lock ? ComputerSuitcaseMenu.BUTTON_LOCK_CLEAR : ComputerSuitcaseMenu.BUTTON_WEATHER_CLEAR) + sky);
        if (lock) print(GREEN, sky == 3 ? "[ok] the weather is free again" : "[ok] the weather is locked: " + kind);
        else print(GREEN, "[ok] the weather: " + kind + (f_97732_.isDoWeatherCycle()
                ? ", for half a day" : ", until it is changed"));
    }

    /** The house's mood, as the screen shows it. */
    private void mood() {
        // The raw score is shown as read, while HouseMood.level picks the index shared by the
        // colour and name tables.
        int score = f_97732_.mood();
        int lv = HouseMood.level(score);
        // ORing in full alpha makes the mood colour opaque whatever the table holds in its top
        // byte.
        print(0xFF000000 | HouseMood.RGB[lv], "THE HOUSE FEELS " + HouseMood.NAMES[lv] + "  (" + score + "/100)");
        print(GREEN, "  gives\t" + HouseMood.gives(lv));
        print(GREEN, "  power fills\tx" + HouseMood.powerRate(lv));
        print(DIM, "pleased by planting, harvests, breeding, feeding, sleep, flowers and lanterns,");
        print(DIM, "and by your company. angered only by explosions, fire, and killing its young,");
        print(DIM, "its pets or its villagers. left alone it settles back to calm.");
    }

    /** The island has no owner yet: says what waits for one, and how to take it up. */
    private void unclaimed(String what) {
        // Shared by update and power, so both refuse with the same wording while the island has no
        // owner.
        print(AMBER, "this island has no owner yet: " + what + " waits for one.");
        print(DIM, "sneak + right-click its suitcase (the one you came in through) to take it up:");
        print(DIM, "it chooses you, and the island is yours.");
    }

    /** The power bank, and what fills it. */
    private void power() {
        // The power page is withheld entirely until an owner exists.
        if (f_97732_.unclaimed()) { unclaimed("the power bank"); return; }
        print(BRIGHT, "SUITCASE POWER  " + f_97732_.power() + " / " + f_97732_.powerCap()
                + "  (V" + f_97732_.software() + ")");
        print(GREEN, "  fills\t+1 each 10s while you are here, +5 an activity, x the mood"
                + (f_97732_.sleep() != 0 ? ", x2 asleep" : ""));
        print(GREEN, "  charges\ta tablet you carry here, 2 a second");
        print(DIM, "off the island a tablet spends 5 to open.");
        print(DIM, f_97732_.sleep() != 0 ? "asleep: power x2. 'wake' wakes it."
                : "'sleep' puts the house to sleep: power x2, no help meanwhile.");
    }

    /** The computer's software, and what each version opens. */
    private void version() {
        // Printed by the "version" command and also by "update" when an update is already under
        // way.
        int v = f_97732_.software();
        print(BRIGHT, "SOFTWARE V" + v + " of " + Software.MAX);
        // A running install is listed before the update line, with its remaining seconds converted
        // to ticks for Software.clock.
        if (f_97732_.installTo() > 0)
            print(AMBER, "  installing V" + f_97732_.installTo() + "\t"
                    + Software.clock(f_97732_.installSeconds() * 20) + " left (type install to watch)");
        if (f_97732_.unclaimed())
            print(AMBER, "  no owner yet\tupdates wait until its suitcase is taken up");
        print(GREEN, "  opens\t" + Software.opens(v));
        print(GREEN, "  boxes up to\t" + Software.boxCeiling(v));
        // A pending update is bright once its remaining time reaches 0 and amber while it still
        // counts down; with none pending, the next version's contents are shown unless this is the
        // last one.
        if (f_97732_.updateTo() > 0) {
            print(f_97732_.updateSeconds() == 0 ? BRIGHT : AMBER,
                  "  update V" + f_97732_.updateTo() + "\t"
                  + (f_97732_.updateSeconds() == 0 ? "ready: type 'install'"
                     : Software.clock(f_97732_.updateSeconds() * 20) + " of play left"));
        } else if (v < Software.MAX) {
            print(DIM, "  next: V" + (v + 1) + "\t" + Software.opens(v + 1));
        }
    }

    /**
     * With no argument it prints the current speed, otherwise it sends the new value to the
     * server.
     */
    private void tickSpeed(String[] w) {
        // The readout works even while sealed, and only says that it is.
        if (w.length < 2) {
            print(GREEN, "random tick speed: " + f_97732_.getRandomTickSpeed()
                    + (sealed(ComputerSuitcaseMenu.BUTTON_RANDOM_TICK) ? "  (sealed)" : ""));
            return;
        }
        // Setting is gated by the chrono group seal, which the menu attaches to the random tick
        // button.
        if (unseal(ComputerSuitcaseMenu.BUTTON_RANDOM_TICK)) return;
        try {
            // Any integer is sent as typed; the server applies the range, so the echo may differ
            // from what takes effect.
            int v = Integer.parseInt(w[1]);
            ModNetwork.sendToServer(new RandomTickSpeedPacket(v));
            print(GREEN, "[ok] random tick speed: " + v + " (the server keeps it in range)");
        } catch (NumberFormatException e) {
            print(AMBER, "usage: tickspeed <number>, e.g. tickspeed 3");
        }
    }

    /** Low gravity, on the Gravity Card. */
    private void gravity(String[] w) {
        // A negative level means no Gravity Card is installed, and every gravity command is
        // refused.
        int lv = f_97732_.gravityPower();
        if (lv < 0) { print(AMBER, "gravity is sealed. install a Gravity Card in the card reader."); return; }
        if (w.length < 2) {
            print(BRIGHT, "LOW GRAVITY  " + (f_97732_.lowGravity() ? "ON" : "OFF") + "   (card level " + lv + ")");
            print(DIM, "level 30: falldamage on|off. level 50: flight on the island (V5).");
            return;
        }
        // Only "on" and "off" pass; the readout above handles a bare "gravity".
        boolean on = w[1].equals("on");
        if (!on && !w[1].equals("off")) { print(AMBER, "gravity on|off"); return; }
        press(on ? ComputerSuitcaseMenu.BUTTON_GRAVITY_ON : ComputerSuitcaseMenu.BUTTON_GRAVITY_OFF);
        print(BRIGHT, on ? "[ok] low gravity: jump high, fall softly." : "[ok] gravity as usual.");
    }

    /** The island's biome, on the Biome Card: the picker, a list, a name, or reset. */
    private void biome(String[] w) {
        // Like gravity, a negative level means no Biome Card, and the whole command is refused.
        int lv = f_97732_.biomePower();
        if (lv < 0) { print(AMBER, "the biome is sealed. install a Biome Card in the card reader."); return; }
        // The list comes from the client level's registries, so without a level there is nothing
        // to list or match.
        if (f_96541_ == null || f_96541_.f_91073_ == null) return;
        List<ResourceLocation> all = IslandBiomes.choices(f_96541_.f_91073_.m_9598_());
        // Biomes whose IslandBiomes.tier is above this tier are hidden from the list and refused
        // by name.
        int tier = CardPower.biomeTier(lv);
        if (w.length < 2) {
            // the picker
            f_96541_.m_91152_(new BiomeScreen(this, f_97732_));
            return;
        }
        if (w[1].equals("list")) {
            // An out-of-range index, such as a negative one, reads as the island's own biome.
            int now = f_97732_.biomeIndex();
            print(BRIGHT, "BIOME  " + (now >= 0 && now < all.size() ? all.get(now).m_135815_() : "the island's own")
                    + "   (card level " + lv + ")");
            StringBuilder line = new StringBuilder();
            for (ResourceLocation id : all) {
                if (IslandBiomes.tier(id) > tier) continue;    // out of reach at this card level
                // Vanilla biomes show only their path, while others keep their namespace so they
                // can be told apart.
                String n = id.m_135827_().equals("minecraft") ? id.m_135815_() : id.toString();
                // Words are packed into rows of at most 44 characters, two spaces apart; this
                // count is characters, not pixels, and print still wraps by width.
                if (line.length() + n.length() + 2 > 44) { print(DIM, line.toString()); line.setLength(0); }
                line.append(line.length() == 0 ? "" : "  ").append(n);
            }
            if (line.length() > 0) print(DIM, line.toString());
            print(DIM, "biome <name> chooses one; biome reset gives the island its own back.");
            return;
        }
        if (w[1].equals("reset")) { press(ComputerSuitcaseMenu.BUTTON_BIOME_RESET); print(BRIGHT, "[ok] the island's own biome again."); return; }
        // The words after "biome" are joined with underscores, so "biome dark forest" looks for
        // "dark_forest", matched against the path or the full id.
        String name = String.join("_", Arrays.copyOfRange(w, 1, w.length));
        int index = -1;
        // The loop stops at the first match, so a path shared by two namespaces always selects the
        // earlier one in the list.
        for (int i = 0; i < all.size() && index < 0; i++)
            if (all.get(i).m_135815_().equals(name) || all.get(i).toString().equals(name)) index = i;
        if (index < 0) { print(AMBER, "no biome '" + name + "'. 'biome' lists them."); return; }
        int need = IslandBiomes.tier(all.get(index));
        // A tier of 1 asks for CardPower.FULL and any higher tier for CardPower.MAX.
        if (need > tier) { print(AMBER, name + " needs the Biome Card at level " + (need == 1 ? CardPower.FULL : CardPower.MAX) + "."); return; }
        // one button per biome: 100 + its index in the list
        press(ComputerSuitcaseMenu.BUTTON_BIOME_BASE + index);
        print(BRIGHT, "[ok] the island turns " + name + ".");
    }

    /** When the suitcase shuts itself: seconds, or off. */
    private void autoClose(String[] w) {
        // Bare "autoclose" reads the current delay; 0 means the suitcase never shuts itself.
        if (w.length < 2) {
            int s = f_97732_.getAutoCloseSeconds();
            print(GREEN, "the suitcase shuts itself " + (s == 0 ? "never" : "after " + s + "s"));
            return;
        }
        int v;
        // "off" and "never" both mean 0; any other word must parse as an integer.
        if (w[1].equals("off") || w[1].equals("never")) v = 0;
        else try { v = Integer.parseInt(w[1]); }
        catch (NumberFormatException e) {
            print(AMBER, "usage: autoclose <seconds> or autoclose off, e.g. autoclose 30");
            return;
        }
        // The value goes through the random tick packet's autoClose factory, not a menu button.
        ModNetwork.sendToServer(RandomTickSpeedPacket.autoClose(v));
        // The echo shows at most 3600 seconds and treats 0 or less as staying open.
        print(GREEN, v <= 0 ? "[ok] the suitcase stays open until it is shut"
                : "[ok] the suitcase shuts itself after " + Math.min(3600, v) + "s");
    }

    /** Every rule as it stands, right now. */
    private void status() {
        print(BRIGHT, "ISLAND STATUS");
        // measure the rule names to line them up in one column
        tabStop = 0;
        for (Rule r : rules) tabStop = Math.max(tabStop, f_96547_.m_92895_("  " + r.what()) + 10);
        for (Rule r : rules) {
            boolean portal = r.cmd().equals("portal");
            boolean on = r.on().getAsBoolean();
            // The precedence is sealed, then too low a card level, then the live state, the same
            // order pane uses for its labels.
            String state = sealed(r.button()) ? "sealed"
                    : powerFor(r.button()) < needs(r.button()) ? "card level " + needs(r.button())
                    : portal ? (on ? "locked" : "open") : (on ? "on" : "off");
            print(GREEN, "  " + r.what() + "\t" + state);
        }
        int auto = f_97732_.getAutoCloseSeconds();
        print(GREEN, "  suitcase auto-close\t" + (auto == 0 ? "never" : auto + "s"));
        print(GREEN, "  random tick speed\t" + f_97732_.getRandomTickSpeed()
                + (sealed(ComputerSuitcaseMenu.BUTTON_RANDOM_TICK)
                        ? "  (sealed)" : "  (up to " + CardPower.maxTickSpeed(f_97732_.power(CardPower.TIME)) + ")"));
        // a locked sky, if any
        int lock = f_97732_.getWeatherLock();
        // A lock of 0 means none; higher values are capped at 5 to stay inside the name array.
        if (lock > 0)
            print(GREEN, "  weather\tlocked: "
                    + new String[] {"", "clear", "rain", "thunder", "snow", "the storm"}[Math.min(lock, 5)]);
        print(BRIGHT, "CARDS");
        String[] names = {"Weather-Changing", "Chronokinesis", "Organism", "Undead Control"};
        // power(i) uses the same 0-based group order as these names; a negative level reads as
        // sealed.
        for (int i = 0; i < names.length; i++) {
            int p = f_97732_.power(i);
            print(p < 0 ? DIM : GREEN,
                  "  " + names[i] + "\t" + (p < 0 ? "sealed" : "level " + p
                          + (p >= CardPower.MAX ? "  (highest)" : p >= CardPower.FULL ? "  (full)" : "  (reduced)")));
        }
    }

    /**
     * Each help row pairs command syntax with a description; the rows are laid out in two columns
     * when they fit, otherwise stacked.
     */
    private void help() {
        print(BRIGHT, "COMMANDS");
        // each row: the command, then what it does. same columns as status.
        String[][] rows = {
            {"status", "every rule, as it stands"},
            {"keepinv / fire / drown on|off", "the island's dangers"},
            {"pvp / raids on|off", "fighting on the island"},
            {"portal lock|unlock", "who may come in"},
            {"weather / daylight on|off", "the sky (sealed: cards)"},
            {"spawning / griefing / monsters on|off", "life on the island (sealed)"},
            {"tickspeed <n>", "how fast things grow (sealed)"},
            {"weather", "the Weather screen: see and choose the sky"},
            {"weather set clear|rain|thunder|snow", "choose the sky (card level 30)"},
            {"weather lock ...|off", "hold it there (card level 50)"},
            {"animals / fish on|off", "spawning apart (card level 30)"},
            {"autoclose <s>|off", "when the suitcase shuts itself"},
            {"version / update / install", "the computer's software"},
            {"mood / power", "the house's mood, its power bank"},
            {"sleep / wake", "power x2 while it sleeps"},
            {"recall", "call the suitcase back to you (V2)"},
            {"gravity on|off", "low gravity (Gravity Card)"},
            {"falldamage on|off", "fall damage (Gravity Card 30)"},
            {"biome", "the Biome screen: see and choose (Biome Card)"},
            {"biome list|<name>|reset", "the same, typed here"},
            {"exit", "back to the suitcase"},
            {"reset", "restore the island (Reset Card)"},
            {"clear / quit", "wipe the screen / close"}
        };
        // two columns when they fit the glass, otherwise each description
        // drops to its own line
        int left = 0, right = 0;
        // Both columns are measured in pixels with the current font, the left one including its
        // two-space indent.
        for (String[] r : rows) { left = Math.max(left, f_96547_.m_92895_("  " + r[0])); right = Math.max(right, f_96547_.m_92895_(r[1])); }
        // The room is the log area's width minus a margin, so a narrow window or the panel can
        // force the stacked layout.
        int room = sw - paneW - 12;
        if (left + 10 + right <= room) {
            // Setting tabStop here lines up the help columns, and also re-aligns every older
            // tabbed line in the log.
            tabStop = left + 10;
            for (String[] r : rows) print(GREEN, "  " + r[0] + "\t" + r[1]);
        } else {
            // Stacked rows never contain a tab, so print may wrap them like any other text.
            for (String[] r : rows) { print(GREEN, "  " + r[0]); print(DIM, "      " + r[1]); }
        }
        print(DIM, "Tab completes, Up and Down walk your history, or click a command on the right.");
    }

    /**
     * Every menu action goes through here as a container button click carrying the menu's
     * container id and the button id; the server handles it.
     */
    private void press(int id) {
        // Before the game mode exists the press is silently dropped, although callers still print
        // their "[ok]" lines.
        if (f_96541_ == null || f_96541_.f_91072_ == null) return;
        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }

    /** What the install and complete screens read from the menu, the
     *  buttons they press, and whether this menu is still the open one. */
    private InstallScreen.Link link() {
        // The suppliers read the menu live, so the install and completion screens see progress as
        // it changes.
        return new InstallScreen.Link(
                f_97732_::software, f_97732_::installTo, f_97732_::installSeconds, f_97732_::installTotal,
                () -> press(ComputerSuitcaseMenu.BUTTON_INSTALL),
                () -> press(ComputerSuitcaseMenu.BUTTON_SEEN_NOTES),
                () -> f_96541_ != null && f_96541_.f_91074_ != null
                        && f_96541_.f_91074_.f_36096_ == f_97732_);
    }

    // ---- the terminal ------------------------------------------------------

    void note(String s) {   // lines other screens print here
        // Other screens call this while this screen is behind them; their lines go straight into
        // the log, in bright.
        print(BRIGHT, s);
    }

    /**
     * Appends one line, or several when it must wrap, and trims the oldest lines past MAX_LINES.
     */
    private void print(int col, String s) {
        // a long reply softwraps to the current glass instead of running off
        // the right edge. tab-columned lines never wrap.
        if (s.indexOf('\t') < 0 && f_96547_ != null && sw > 0) {
            // The wrap width is the log area minus margins, so it changes with the window and the
            // panel.
            int w = sw - paneW - 10;
            // Before init sets sw, or when the font is missing, lines are stored unwrapped and
            // fit() cuts them when drawn.
            String rest = s; boolean first = true;
            while (!rest.isEmpty()) {
                String lead = first ? "" : "  ";     // wrapped lines hang, they don't hug the edge
                // k shrinks until the piece fits; it stops at 1, so every pass consumes at least
                // one character and the loop ends.
                int k = rest.length();
                while (k > 1 && f_96547_.m_92895_(lead + rest.substring(0, k)) > w) k--;
                // When the line must break, it breaks back at the last space at or before k, if
                // one exists after the start; otherwise the cut falls mid-word.
                if (k < rest.length()) { int sp = rest.lastIndexOf(' ', k); if (sp > 0) k = sp; }
                out.add(new Out(col, lead + rest.substring(0, k)));
                // Leading spaces are stripped, so the next line does not begin with the space it
                // broke on.
                rest = rest.substring(k).stripLeading();
                first = false;
            }
        } else {
            // Lines with a tab are stored as one entry, because screen splits them into columns at
            // the tab.
            out.add(new Out(col, s));
        }
        while (out.size() > MAX_LINES) out.remove(0);
    }

    /** The first command that starts with what is typed, or null. */
    private String completion() {
        // Matching ignores case, and an empty input offers no completion at all.
        String in = input.toString().toLowerCase(Locale.ROOT);
        if (in.isEmpty()) return null;
        // A command equal to the input is skipped, so typing "weather" offers "weather set clear",
        // the next longer entry.
        for (String c : all()) if (c.startsWith(in) && c.length() > in.length()) return c;
        return null;
    }

    // ---- the screen, as drawn ----------------------------------------------

    @Override
    protected void m_7856_() {
        // The console is at most 460 by 268 and keeps 8 pixels of margin on each side; for example
        // a window 427 wide gives mw 411 and mx0 8.
        mw = Math.min(f_96543_ - 16, 460);
        mh = Math.min(f_96544_ - 16, 268);
        mx0 = (f_96543_ - mw) / 2;
        my0 = (f_96544_ - mh) / 2;
        // the machine IS the screen: a background would be a second rectangle
        f_97726_ = mw;
        f_97727_ = mh;
        super.m_7856_();
        // The glass sits 10 pixels inside the bezel, with 14 more at the bottom for the nameplate.
        sx0 = mx0 + 10; sy0 = my0 + 10; sw = mw - 20; sh = mh - 24;
        // Example: mw 411 gives sw 391, so the panel shows at 118 wide; mw 304 gives sw 284, and
        // the panel is hidden.
        paneW = sw >= 330 ? 118 : 0;
        // init runs again on a window resize, but by then ticks is above 0, so the open sound
        // plays only once.
        if (ticks == 0) {
            // lifting the lid
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(ModSounds.TABLET_OPEN.get(), 0.9f));
        }
    }

    /** Queue the boot sequence. */
    private void boot() {
        // The boot lines are built from the menu's state as it stands at tick 2, and do not update
        // while they type out.
        boolean ok = f_97732_.isUnlocked();
        // how many of the four card groups still seal something
        int sealedGroups = (f_97732_.isWeatherRulesUnlocked() ? 0 : 1)
                + (f_97732_.isChronoRulesUnlocked() ? 0 : 1)
                + (f_97732_.isOrganismRulesUnlocked() ? 0 : 1)
                + (f_97732_.isUndeadRulesUnlocked() ? 0 : 1);
        // The first line queued ends up at the top of the log once typed.
        List<Out> boot = List.of(
                new Out(BRIGHT, "DIMENSION SUITCASE  //  ISLAND CONTROL  v2.0"),
                new Out(DIM, "the Computer Suitcase, terminal ST-1999"),
                new Out(GREEN, "master card ............ " + (ok ? "OK" : "MISSING")),
                new Out(GREEN, "link island_dim ........ OK"),
                new Out(GREEN, "world rules ............ " + rules.size() + ", "
                        + (sealedGroups == 0 ? "none sealed" : sealedGroups + " groups sealed")),
                new Out(GREEN, "software ............... V" + f_97732_.software()
                        + (f_97732_.updateTo() <= 0 ? "" : f_97732_.updateSeconds() == 0
                        ? ", V" + f_97732_.updateTo() + " ready to install" : ", updating to V" + f_97732_.updateTo())),
                ok ? new Out(DIM, "type 'help' for commands, or click one on the right.")
                   : new Out(AMBER, "controls locked. Insert the Suitcase Master Card.")
        );
        // The lines are queued, not printed, so tick reveals them a few characters at a time.
        typing.addAll(boot);
    }

    @Override
    public void m_181908_() {
        // The container tick is kept first, ahead of this screen's own counting.
        super.m_181908_();
        ticks++;
        // Booting waits until tick 2, and is skipped when anything is already logged or queued.
        if (ticks == 2 && out.isEmpty() && typing.isEmpty()) boot();
        // once booted: pop a running install once, and the completion screen
        // whenever new notes arrive
        if (ticks >= 3 && f_97732_.software() > 0 && f_96541_ != null && f_96541_.f_91080_ == this) {
            int notes = f_97732_.notesUnseen();
            if (!installShown) {
                // The first check after opening is spent here: a running install wins over the
                // completion screen, and neither opens again this way.
                installShown = true;
                if (f_97732_.installTo() > 0)
                    f_96541_.m_91152_(new InstallScreen(this, link(), f_97732_.installTo(), false));
                else if (notes > 0)
                    f_96541_.m_91152_(new CompleteScreen(this, link(), notes));
            } else if (notes > 0 && lastNotes == 0)
                f_96541_.m_91152_(new CompleteScreen(this, link(), notes));
            // Updated on every check, including the first, so a count already above 0 at opening
            // does not reopen the completion screen later.
            lastNotes = notes;
        }
        // type the queue out, like a real terminal flushing its buffer
        if (!typing.isEmpty() && ticks > 4) {
            // Typing starts after tick 4. Example: a 20-character line needs 6 ticks, since 3.5
            // times 6 is 21, and the leftover 1 carries over.
            typed += 3.5f;
            while (!typing.isEmpty() && typed >= typing.peekFirst().text().length()) {
                typed -= typing.peekFirst().text().length();
                out.add(typing.pollFirst());
                // The carry is capped at 2 characters, so a short line never makes the next one
                // appear at once.
                typed = Math.min(typed, 2f);   // slight beat between lines
            }
        }
    }

    /**
     * Moves every queued line into the log at once; any key or click does this first.
     */
    private void skipBoot() {
        while (!typing.isEmpty()) out.add(typing.pollFirst());
        typed = 0;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // now mixes in the partial tick, so the animations move smoothly between ticks.
        now = ticks + partial;
        m_280273_(g);
        bezel(g);
        // the power-on: a one-pixel needle opens wide along the glowing line
        float on = Mth.m_14036_((now - 1f) / 5f, 0f, 1f);
        // A cubic ease-out over 5 ticks after tick 1. Example: with sh 244 at on 0.5, 1 minus
        // 0.125 gives open 214, centred at sy0 plus 15.
        int open = Math.max(2, Math.round(sh * (1f - (1 - on) * (1 - on) * (1 - on))));
        int top = sy0 + (sh - open) / 2;
        g.m_280509_(sx0, sy0, sx0 + sw, sy0 + sh, GLASS);   // screen-off dark
        // Everything the screen draws is clipped to the opened band until the clip is removed
        // after it.
        g.m_280588_(sx0, top, sx0 + sw, top + open);
        screen(g, mouseX, mouseY);
        g.m_280618_();
        if (on < 1f) {                                 // the line itself, hot white-green
            int alpha = Math.round(255 * (1f - on));
            // The two bright edges fade as the band opens and stop being drawn once it is fully
            // open.
            g.m_280509_(sx0, top - 1, sx0 + sw, top + 1, (alpha << 24) | 0xC8FFD8);
            g.m_280509_(sx0, top + open - 1, sx0 + sw, top + open + 1, (alpha << 24) | 0xC8FFD8);
        }
    }

    /** The case around the glass. */
    private void bezel(GuiGraphics g) {
        int x = mx0, y = my0, w = mw, h = mh;
        // The shadow is drawn first, offset 3 right and 4 down, so the case covers all of it but
        // the lower and right edges.
        g.m_280509_(x + 3, y + 4, x + w + 3, y + h + 4, 0x66000000);      // soft floor shadow
        g.m_280509_(x, y, x + w, y + h, BEZEL);
        g.m_280509_(x, y, x + w, y + 1, BEZEL_HI);                        // lit top edge
        g.m_280509_(x, y, x + 1, y + h, BEZEL_HI);
        g.m_280509_(x, y + h - 1, x + w, y + h, BEZEL_LO);
        g.m_280509_(x + w - 1, y, x + w, y + h, BEZEL_LO);
        // the recessed glass: a sunken bevel with a dark lip under the lit edge
        g.m_280509_(sx0 - 2, sy0 - 2, sx0 + sw + 2, sy0 + sh + 2, BEZEL_LO);
        g.m_280509_(sx0 - 1, sy0 - 1, sx0 + sw + 1, sy0 + sh + 1, 0xFF050706);
        // rivets
        for (int[] s : new int[][] {{x + 4, y + 4}, {x + w - 6, y + 4}}) {
            g.m_280509_(s[0], s[1], s[0] + 2, s[1] + 2, 0xFF454B48);
            g.m_280509_(s[0], s[1] + 1, s[0] + 2, s[1] + 2, 0xFF2A2E2C);
        }
        // the nameplate, in the space below the glass
        int fy = y + h - 11;
        // The same text is drawn twice, the darker copy 1 pixel lower, to look stamped into the
        // case.
        g.m_280056_(f_96547_, "SUITCASE  ST-1999", x + 10, fy + 1, 0xFF0E100F, false);
        g.m_280056_(f_96547_, "SUITCASE  ST-1999", x + 10, fy, 0xFF4E5551, false);
        // the access lamp: green when unlocked, amber when locked
        boolean live = f_97732_.isUnlocked();
        // The pulse runs from 0.3 to 1.0, giving the lamp an alpha from about 77 to 255, while its
        // wider halo stays at most 40.
        float pulse = 0.65f + 0.35f * Mth.m_14031_(now * 0.15f);
        int lamp = live ? 0x41E070 : 0xFFB347;
        int lx = x + w - 14;
        g.m_280509_(lx - 1, fy, lx + 5, fy + 6, BEZEL_LO);
        g.m_280509_(lx, fy + 1, lx + 4, fy + 5, (Math.round(255 * pulse) << 24) | lamp);
        g.m_280509_(lx - 3, fy - 1, lx + 7, fy + 7, (Math.round(40 * pulse) << 24) | lamp);
    }

    /**
     * Draws the top bar, the log, the prompt, the panel and the overlays, in that order, all
     * within the glass.
     */
    private void screen(GuiGraphics g, int mouseX, int mouseY) {
        // the top bar: title, software version, status, clock
        int x0 = sx0, y0 = sy0;
        g.m_280509_(x0, y0, x0 + sw, y0 + 11, DIM);
        g.m_280056_(f_96547_, " ISLAND CONTROL  \u00b7  SOFTWARE V" + f_97732_.software(), x0 + 1, y0 + 2, GLASS, false);
        // The bar shows locked first, then an update that is ready, then one still downloading,
        // then online, with the island clock always after.
        String right = !f_97732_.isUnlocked() ? "LOCKED  " + clock() + " "
                : f_97732_.updateTo() > 0 && f_97732_.updateSeconds() == 0 ? "V" + f_97732_.updateTo() + " READY  " + clock() + " "
                : f_97732_.updateTo() > 0 ? "UPDATING " + Software.clock(f_97732_.updateSeconds() * 20) + "  " + clock() + " "
                : "ONLINE  " + clock() + " ";
        g.m_280056_(f_96547_, right, x0 + sw - f_96547_.m_92895_(right), y0 + 2, f_97732_.isUnlocked() ? GLASS : 0xFF3A1A00, false);

        int outW = sw - paneW;
        // Example: sh 244 puts the prompt 232 below the top, with log rows from 14 to 230, which
        // gives 21 rows of 10 pixels.
        int promptY = y0 + sh - 12;
        int areaTop = y0 + 14;
        int areaBottom = promptY - 2;
        int rows = Math.max(1, (areaBottom - areaTop) / LINE);

        // the log, with the line still being typed (as far as it has got)
        List<Out> shown = new ArrayList<>(out);
        if (!typing.isEmpty()) {
            Out t = typing.peekFirst();
            // Only the first typed characters are shown; an empty slice still takes a row.
            shown.add(new Out(t.style(), t.text().substring(0, Math.min(t.text().length(), (int) typed))));
        }
        int maxScroll = Math.max(0, shown.size() - rows);
        // The clamp keeps scroll within range after a resize or after lines are dropped; it also
        // writes the result back.
        scroll = Mth.m_14036_(scroll, 0f, maxScroll);          // tolerates window resizes
        int end = shown.size() - Math.round(scroll);       // index one past the bottom line
        int start = Math.max(0, end - rows);
        // Rows are stacked up from the bottom, so a short log sits just above the prompt.
        int y = areaBottom - (end - start) * LINE;
        for (int i = start; i < end; i++) {
            Out o = shown.get(i);
            int tab = o.text().indexOf('\t');
            if (tab >= 0) {   // two columns: names, then facts or values
                int stop = tabStop;
                // Both columns are cut by fit to their space; the second is always dim, whatever
                // the line's own colour.
                glowText(g, fit(o.text().substring(0, tab), stop - 4), x0 + 4, y + 1, o.style());
                glowText(g, fit(o.text().substring(tab + 1), outW - 8 - stop), x0 + 4 + stop, y + 1, DIM);
            } else {
                glowText(g, fit(o.text(), outW - 8), x0 + 4, y + 1, o.style());
            }
            y += LINE;
        }
        if (maxScroll > 0 && scroll > 0) {
            String more = "-- " + Math.round(scroll) + " more below --";
            // Shows how many lines are scrolled past, using the rounded scroll.
            g.m_280056_(f_96547_, more, x0 + outW - f_96547_.m_92895_(more) - 4, areaBottom - 9, DIM, false);
        }

        // the prompt, with ghost completion and a cursor seated after it
        g.m_280509_(x0, promptY - 2, x0 + outW, promptY - 1, 0x401C7A3A);
        int px = x0 + 4;
        g.m_280056_(f_96547_, PROMPT, px, promptY + 1, DIM, false);
        px += f_96547_.m_92895_(PROMPT);
        String in = input.toString();
        glowText(g, in, px, promptY + 1, GREEN);
        px += f_96547_.m_92895_(in);
        // The ghost is the rest of the first match, drawn dimmer straight after the typed text.
        String c = completion();
        String ghost = c == null ? "" : c.substring(in.length());
        if (!ghost.isEmpty()) g.m_280056_(f_96547_, ghost, px, promptY + 1, 0xFF1F7A3D, false);
        // The cursor shows for 8 ticks and then hides for 8.
        if (((int) (now / 8f)) % 2 == 0) {
            // the cursor covers the first ghosted character, or is a plain block
            int cw = ghost.isEmpty() ? 5 : Math.max(5, f_96547_.m_92895_(ghost.substring(0, 1)));
            g.m_280509_(px, promptY, px + cw, promptY + 9, GREEN);
            if (!ghost.isEmpty()) g.m_280056_(f_96547_, ghost.substring(0, 1), px, promptY + 1, GLASS, false);
        }

        // the control panel: clickable rule switches
        if (paneW > 0) pane(g, x0 + outW, y0 + 11, mouseX, mouseY);

        // scanlines, and the rolling bar of a CRT
        for (int sy = y0; sy < y0 + sh; sy += 2) g.m_280509_(x0, sy, x0 + sw, sy + 1, 0x26000000);
        // The bar moves 0.6 pixels a tick and wraps over sh plus 40, so it starts 20 above the
        // glass and leaves 20 below.
        int band = y0 + Math.round((now * 0.6f) % (sh + 40) - 20);
        g.m_280024_(x0, band - 10, x0 + sw, band, 0x0041E070, 0x0C41E070);
        g.m_280024_(x0, band, x0 + sw, band + 10, 0x0C41E070, 0x0041E070);
        // a fade at top and bottom, so lines slide off the glass and not onto it
        g.m_280024_(x0, y0, x0 + sw, y0 + 14, 0x50000000, 0x00000000);
        g.m_280024_(x0, y0 + sh - 14, x0 + sw, y0 + sh, 0x00000000, 0x50000000);
        // a vignette so the centre carries the letters
        g.m_280509_(x0, y0, x0 + 3, y0 + sh, 0x30000000);
        g.m_280509_(x0 + sw - 3, y0, x0 + sw, y0 + sh, 0x30000000);
    }

    /** Text with the phosphor's glow: a faint copy one pixel to the right. */
    private void glowText(GuiGraphics g, String s, int x, int y, int col) {
        // Empty strings are skipped, so an empty prompt or an empty column draws nothing.
        if (s.isEmpty()) return;
        // The glow copy keeps the colour's RGB with a fixed low alpha.
        g.m_280056_(f_96547_, s, x + 1, y, 0x38000000 | (col & 0xFFFFFF), false);
        g.m_280056_(f_96547_, s, x, y, col, false);
    }

    /** The HOUSE panel: mood, face and power. Returns the y below it. */
    private int house(GuiGraphics g, int x, int cy, int w) {
        // The score is clamped to 0 to 100 for the bar, although the mood command prints it
        // unclamped.
        int score = Mth.m_14045_(f_97732_.mood(), 0, 100);
        int lv = HouseMood.level(score);
        int col = 0xFF000000 | HouseMood.RGB[lv];
        int bw = w - 12;
        g.m_280509_(x + 6, cy + 2, x + w - 5, cy + 3, 0x401C7A3A);
        cy += 7;
        g.m_280056_(f_96547_, "HOUSE", x + 6, cy, BRIGHT, false);
        // While the house sleeps, its name reads ASLEEP, but the face and colour still follow the
        // mood.
        String name = (f_97732_.sleep() != 0 ? "ASLEEP" : HouseMood.NAMES[lv]);
        int nx = x + w - 5 - f_96547_.m_92895_(name);
        g.m_280056_(f_96547_, name, nx, cy, col, false);
        // its face, in the mood's colour
        face(g, nx - 15, cy, lv, col);
        cy += 11;
        // the mood bar, with a tick where each mood level begins
        g.m_280509_(x + 6, cy, x + 6 + bw, cy + 2, 0xFF0E2A16);
        g.m_280509_(x + 6, cy, x + 6 + Math.round(bw * score / 100f), cy + 2, col);
        // From index 1, so no mark sits at the bar's left end.
        for (int i = 1; i < HouseMood.FROM.length; i++) {
            int tx = x + 6 + Math.round(bw * HouseMood.FROM[i] / 100f);
            g.m_280509_(tx, cy - 1, tx + 1, cy + 3, GLASS);
        }
        cy += 7;
        g.m_280056_(f_96547_, "POWER", x + 6, cy, BRIGHT, false);
        String pv = (f_97732_.sleep() != 0 ? "x2  " : "") + f_97732_.power() + "/" + f_97732_.powerCap();
        g.m_280056_(f_96547_, pv, x + w - 5 - f_96547_.m_92895_(pv), cy, GREEN, false);
        cy += 11;
        g.m_280509_(x + 6, cy, x + 6 + bw, cy + 2, 0xFF0E2A16);
        // The cap is floored at 1, so a zero cap shows an empty bar instead of dividing by zero.
        g.m_280509_(x + 6, cy, x + 6 + Math.round((float) (bw * f_97732_.power()) / Math.max(1, f_97732_.powerCap())), cy + 2, 0xFFA77BFF);
        return cy + 4;
    }

    /** Draws a mood face from HouseMood.FACES, one pixel per '#'. */
    private static void face(GuiGraphics g, int x, int y, int level, int col) {
        // Each string is one pixel row and each '#' one pixel; any other character leaves a gap.
        String[] rows = HouseMood.FACES[level];
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length(); c++)
                if (rows[r].charAt(c) == '#')
                    g.m_280509_(x + c, y + r, x + c + 1, y + r + 1, col);
    }

    /** Draws the panel and remembers where every clickable row is. */
    private void pane(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        // The hit boxes are cleared first, so clicks only match rows drawn in the latest frame.
        paneHits.clear();
        g.m_280509_(x, y, x + 1, sy0 + sh, 0x601C7A3A);     // divider, dim phosphor
        int w = paneW;
        boolean upd = f_97732_.updateTo() > 0;
        // SOFTWARE: five segments, the installed ones lit, the update's one marked
        g.m_280056_(f_96547_, "SOFTWARE", x + 6, y + 4, BRIGHT, false);
        String ver = "V" + f_97732_.software();
        g.m_280056_(f_96547_, ver, x + w - 5 - f_96547_.m_92895_(ver), y + 4, BRIGHT, false);
        // Gaps of 3 pixels separate the segments; the segment for the pending update is its
        // version minus 1, counting from 0.
        int pw = (w - 12 - 12) / Software.MAX;
        for (int i = 0; i < Software.MAX; i++) {
            int px = x + 6 + i * (pw + 3), py = y + 15;
            boolean lit = i < f_97732_.software(), next = upd && i == f_97732_.updateTo() - 1;
            g.m_280509_(px, py, px + pw, py + 5, lit ? GREEN : next ? 0xFF2B4A1C : 0xFF0E2A16);
            if (next && ((int) (now / 6f)) % 2 == 0)   // the segment being downloaded blinks
                g.m_280509_(px, py, px + pw, py + 1, AMBER);
        }
        int cy = y + 24;
        if (upd) {
            // Software.updateTicks gives ticks, so dividing by 20 gives the total seconds for the
            // progress fraction; the total is floored at 1.
            int total = Software.updateTicks(f_97732_.updateTo()) / 20;
            // Example: 150 of 600 seconds left gives done 0.75, so three quarters of the bar is
            // lit.
            float done = 1f - Mth.m_14036_(f_97732_.updateSeconds() / (float) Math.max(1, total), 0f, 1f);
            int bw = w - 12;
            g.m_280509_(x + 6, cy, x + 6 + bw, cy + 2, 0xFF0E2A16);
            g.m_280509_(x + 6, cy, x + 6 + Math.round(bw * done), cy + 2,
                    f_97732_.updateSeconds() == 0 ? BRIGHT : AMBER);
            String left = f_97732_.updateSeconds() == 0 ? "READY" : Software.clock(f_97732_.updateSeconds() * 20);
            g.m_280056_(f_96547_, "V" + f_97732_.updateTo(), x + 6, cy + 4, DIM, false);
            g.m_280056_(f_96547_, left, x + w - 5 - f_96547_.m_92895_(left), cy + 4, f_97732_.updateSeconds() == 0 ? BRIGHT : AMBER, false);
            cy += 15;
        }
        // the HOUSE panel, under the software
        cy = house(g, x, cy, w);
        g.m_280509_(x + 6, cy + 2, x + w - 5, cy + 3, 0x401C7A3A);
        g.m_280056_(f_96547_, "COMMANDS", x + 6, cy + 6, BRIGHT, false);
        cy += 18;
        // the command menu: every command a click away
        List<String[]> items = new ArrayList<>();
        items.add(new String[] {"status", ""});
        items.add(new String[] {"version", ""});
        if (f_97732_.software() >= 2) items.add(new String[] {"recall", ""});   // a dead end for V1
        // Install replaces update only when the download is finished; on the last version with no
        // pending update, neither appears.
        if (f_97732_.updateTo() > 0 && f_97732_.updateSeconds() == 0) items.add(new String[] {"install", "READY"});
        else if (f_97732_.software() < Software.MAX)
            items.add(new String[] {"update", f_97732_.updateTo() > 0 ? "V" + f_97732_.updateTo() : ""});
        for (Rule r : rules) {
            boolean portal = r.cmd().equals("portal");
            boolean on = r.on().getAsBoolean();
            // Each switch row runs the opposite of the current state, so one click flips it, and
            // still goes through toggle's seal and level checks.
            String next = portal ? (on ? "unlock" : "lock") : (on ? "off" : "on");
            String state = sealed(r.button()) ? "SEALED"
                    : powerFor(r.button()) < needs(r.button()) ? "LV " + needs(r.button())
                    : portal ? (on ? "LOCK" : "OPEN") : (on ? "ON" : "OFF");
            items.add(new String[] {r.cmd() + " " + next, state});
        }
        items.add(new String[] {"exit", ""});
        items.add(new String[] {"reset", ""});
        items.add(new String[] {"help", ""});
        // scroll what will not fit
        int fits = Math.max(1, (sy0 + sh - 2 - cy) / LINE);
        paneScroll = Mth.m_14045_(paneScroll, 0, Math.max(0, items.size() - fits));
        if (paneScroll > 0) g.m_280056_(f_96547_, "^", x + w - 9, cy - 12, DIM, false);
        if (paneScroll + fits < items.size()) g.m_280056_(f_96547_, "v", x + w - 9, sy0 + sh - 10, DIM, false);
        for (int i = paneScroll; i < items.size(); i++) {
            String[] it = items.get(i);
            // Rows that would run past the glass are not drawn and get no hit box, even after
            // scrolling.
            if (cy + LINE > sy0 + sh - 2) break;
            // The on, off, lock or unlock suffix is hidden from the label, though the click still
            // runs the full command.
            String label = it[0].replaceAll(" (on|off|lock|unlock)$", "");
            boolean hover = mouseX >= x + 2 && mouseX < x + w && mouseY >= cy - 1 && mouseY < cy + LINE - 1;
            boolean danger = it[0].equals("reset");
            if (hover) g.m_280509_(x + 2, cy - 1, x + w, cy + LINE - 1, danger ? RED : GREEN);
            int col = hover ? GLASS : (danger ? RED : GREEN);
            g.m_280056_(f_96547_, (hover ? "> " : "  ") + label, x + 4, cy, col, false);
            if (!it[1].isEmpty()) {
                int stateCol = it[1].equals("SEALED") ? AMBER
                        : it[1].equals("ON") || it[1].equals("LOCK") ? BRIGHT : DIM;
                g.m_280056_(f_96547_, it[1], x + w - f_96547_.m_92895_(it[1]) - 5, cy,
                        hover ? GLASS : stateCol, false);
            }
            // Stores i, the item's index, so the click handler finds the same command in paneCmds.
            paneHits.add(new int[] {x + 2, cy - 1, w - 2, LINE, i});
            cy += LINE;
        }
        // paneCmds is rebuilt from the same list each frame, which keeps the indices in paneHits
        // valid.
        paneCmds = new String[items.size()];
        for (int i = 0; i < items.size(); i++) paneCmds[i] = items.get(i)[0];
    }

    /** The island's clock: day tick 0 reads 06:00. */
    private String clock() {
        if (f_96541_ == null || f_96541_.f_91073_ == null) return "--:--";
        // The day time is folded into one 24000-tick day; 1000 ticks make one hour, starting from
        // 06:00.
        long day = f_96541_.f_91073_.m_46468_() % 24000;
        int hh = (int) ((day / 1000 + 6) % 24);
        // Example: tick 1500 gives hour 7 and minute 500 times 60 over 1000, which is 30, so
        // 07:30; tick 18000 gives 00:00.
        int mm = (int) ((day % 1000 * 60) / 1000);
        return String.format("%02d:%02d", hh, mm);
    }

    /**
     * Cuts a string from the right until it fits w pixels, with no ellipsis; a width too small for
     * one character gives "".
     */
    private String fit(String s, int w) {
        if (f_96547_.m_92895_(s) <= w) return s;
        int k = s.length();
        while (k > 0 && f_96547_.m_92895_(s.substring(0, k)) > w) k--;
        return s.substring(0, k);
    }

    /**
     * Left empty so that no container labels draw over the screen.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // no container labels: the screen speaks for itself
    }

    /**
     * Left empty because render draws the whole machine itself.
     */
    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        // everything is drawn in render, over the bezel
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // The first click while lines are still typing only flushes them.
        if (!typing.isEmpty()) { skipBoot(); return true; }
        // a click on the control panel runs that command
        for (int[] h : paneHits) {
            if (mx >= h[0] && mx < h[0] + h[2] && my >= h[1] && my < h[1] + h[3]) {
                // The index check guards hit boxes whose command list has since changed.
                if (h[4] < paneCmds.length) {
                    // The typed input is discarded, so a click runs only the panel's command.
                    input.setLength(0);
                    sound(1.6f);
                    run(paneCmds[h[4]]);
                }
                return true;
            }
        }
        // Every click is reported as handled, including clicks outside the panel.
        return true;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Over the panel, each wheel notch moves one row, and pane clamps the result when it next
        // draws.
        if (paneW > 0 && mx >= sx0 + sw - paneW) { paneScroll -= (int) Math.signum(delta); return true; }
        // Each unit of delta moves 3 lines; a positive delta shows older lines.
        scroll += (float) delta * 3;   // wheel up = older
        return true;
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        // Typing flushes the boot queue, and the key's character still goes into the input.
        if (!typing.isEmpty()) skipBoot();
        // Only characters allowed in chat are accepted, and input stops at 48 characters.
        if (SharedConstants.m_136188_(c) && input.length() < 48) input.append(c);
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Escape closes the screen before anything else, even while the boot text is typing.
        if (key == GLFW.GLFW_KEY_ESCAPE) { m_7379_(); return true; }
        if (!typing.isEmpty()) skipBoot();
        switch (key) {
            // Enter clears the input before running it, so run's output and any new screen start
            // with an empty prompt.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                String s = input.toString();
                input.setLength(0);
                sound(1.8f);
                run(s);
            }
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (input.length() > 0) {
                    // Example: "biome list " becomes "biome ", and a single word is cleared
                    // entirely.
                    if (Screen.m_96637_()) {
                        // ctrl+backspace: the whole word
                        input.setLength(Math.max(0, input.toString().stripTrailing().lastIndexOf(' ') + 1));
                    } else {
                        input.setLength(input.length() - 1);
                    }
                }
            }
            case GLFW.GLFW_KEY_TAB -> {
                String c = completion();
                if (c != null) {
                    // complete one word at a time, the way shells do
                    int sp = c.indexOf(' ', input.length() + 1);
                    input.setLength(0);
                    input.append(sp < 0 ? c : c.substring(0, sp + 1));
                }
            }
            case GLFW.GLFW_KEY_UP -> {
                if (history.isEmpty()) return true;
                // The first Up shows the newest entry; later presses step back and stop at the
                // oldest.
                historyAt = historyAt < 0 ? history.size() - 1 : Math.max(0, historyAt - 1);
                input.setLength(0);
                input.append(history.get(historyAt));
            }
            case GLFW.GLFW_KEY_DOWN -> {
                if (historyAt < 0) return true;
                historyAt++;
                input.setLength(0);
                // Stepping down past the newest entry returns to a fresh empty line.
                if (historyAt >= history.size()) historyAt = -1;
                else input.append(history.get(historyAt));
            }
            // Page keys move 6 lines, and screen clamps the value when it next draws.
            case GLFW.GLFW_KEY_PAGE_UP -> scroll += 6;
            case GLFW.GLFW_KEY_PAGE_DOWN -> scroll -= 6;
            case GLFW.GLFW_KEY_L -> { if (Screen.m_96637_()) out.clear(); }   // ctrl+L, the shell's own
            default -> { }
        }
        // Every key is reported as handled and none reaches the superclass handler, so keys such
        // as the inventory key never close the screen.
        return true;
    }

    private void sound(float pitch) {
        // Plays the click sound at the given pitch and a volume of 0.6; Enter uses 1.8 and panel
        // clicks 1.6.
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(ModSounds.TABLET_CLICK.get(), pitch, 0.6f));
    }

}
