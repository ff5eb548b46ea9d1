package com.dalretia.mod.client;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The terminal's view settings, remembered on this computer in a small
 * properties file: the {@link SearchMode}, the {@link Controls} preset, the
 * {@link Size}, the {@link Theme} and the {@link Sort}.
 */
public final class TerminalSettings {
    private TerminalSettings() {}

    /** How the search box behaves. */
    public enum SearchMode {
        /**
         * Only name() is saved, so labels can change freely. Renaming a constant makes old files
         * fall back to the default.
         */
        STANDARD("STANDARD"),
        AUTO("AUTO"),
        JEI("JEI SYNC"),
        AUTO_JEI("AUTO + JEI");

        public final String label;

        SearchMode(String label) {
            this.label = label;
        }

        public boolean autoFocus() {
            return this == AUTO || this == AUTO_JEI;
        }

        public boolean jei() {
            return this == JEI || this == AUTO_JEI;
        }
    }

    /** Mouse control presets. */
    public enum Controls {
        VANILLA("VANILLA", "Right: one  ·  Shift+Right: one across"),
        RS("RS", "Middle: one  ·  Shift+Middle: one across"),
        AE("AE", "Shift+Right: one  ·  Ctrl+Shift+Right: one across");

        public final String label;

        /** Help text describing the preset's clicks. */
        public final String help;

        Controls(String label, String help) {
            this.label = label;
            this.help = help;
        }
    }

    /** How big the terminal opens; {@code rows} is the grid height (TALL has 0). */
    public enum Size {
        SMALL("SMALL", 3),
        MEDIUM("MEDIUM", 5),
        LARGE("LARGE", 7),
        TALL("TALL", 0);

        public final String label;
        public final int rows;

        Size(String label, int rows) {
            this.label = label;
            this.rows = rows;
        }
    }

    /**
     * Theme presets: the accent tints the whole palette. {@link #CUSTOM} uses
     * {@link TerminalSettings#customAccent}.
     */
    public enum Theme {
        PHOSPHOR(0x6FDE80),
        AMBER(0xF0A838),
        CYAN(0x5FD7E8),
        VIOLET(0xB58CFF),
        IVORY(0xE8E2CF),
        CRIMSON(0xF0705C),
        /**
         * The 0 accent is never used, because palette substitutes customAccent for CUSTOM.
         */
        CUSTOM(0x000000);

        /** The accent this preset is built from; CUSTOM substitutes the typed color. */
        public final int accent;

        Theme(int accent) {
            this.accent = accent;
        }
    }

    /** The sortable grid's order. */
    public enum Sort {
        NAME, QTY, MOD, ID
    }

    public static SearchMode search = SearchMode.STANDARD;
    /** Whether the typed search is remembered in {@link #lastSearch}. */
    public static boolean keepSearch;
    public static Controls controls = Controls.VANILLA;
    public static Size size = Size.MEDIUM;
    public static Theme theme = Theme.PHOSPHOR;
    /** The CUSTOM theme's accent, RGB 0xRRGGBB. */
    public static int customAccent = 0x6FDE80;
    public static Sort sort = Sort.NAME;
    /** Sort direction. */
    public static boolean descending;

    /**
     * The last search; only kept when {@link #keepSearch} is on, and
     * {@link #load} blanks it otherwise.
     */
    public static String lastSearch = "";

    private static boolean loaded;

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("dimension_suitcase-terminal.properties");
    }

    /** Reads the file once per run (a miss or a mangled value keeps the default). */
    public static void load() {
        if (loaded) {
            return;
        }
        // This is set before reading, so a missing or unreadable file is not retried this run. On
        // that failure every setting keeps its current value.
        loaded = true;
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(file())) {
            p.load(r);
        } catch (Exception e) {
            return;
        }
        search = parse(SearchMode.class, p.getProperty("search"), search);
        keepSearch = Boolean.parseBoolean(p.getProperty("keepSearch", "false"));
        controls = parse(Controls.class, p.getProperty("controls"), controls);
        size = parse(Size.class, p.getProperty("size"), size);
        theme = parse(Theme.class, p.getProperty("theme"), theme);
        sort = parse(Sort.class, p.getProperty("sort"), sort);
        descending = Boolean.parseBoolean(p.getProperty("descending", "false"));
        try {
            // The value is stored as six hex digits with no prefix. The mask keeps 24 bits, so
            // "-1" becomes 0xFFFFFF. Text that does not parse keeps the current accent.
            customAccent = Integer.parseInt(p.getProperty("customAccent", "6FDE80"), 16) & 0xFFFFFF;
        } catch (NumberFormatException ignored) {
        }
        // Like save, the search is blanked unless keepSearch is on.
        lastSearch = keepSearch ? p.getProperty("lastSearch", "") : "";
    }

    /** Writes the file. */
    public static void save() {
        Properties p = new Properties();
        p.setProperty("search", search.name());
        p.setProperty("keepSearch", String.valueOf(keepSearch));
        p.setProperty("controls", controls.name());
        p.setProperty("size", size.name());
        p.setProperty("theme", theme.name());
        // This must stay hex so load can read it back with radix 16.
        p.setProperty("customAccent", String.format("%06X", customAccent));
        p.setProperty("sort", sort.name());
        p.setProperty("descending", String.valueOf(descending));
        p.setProperty("lastSearch", keepSearch ? lastSearch : "");
        try (Writer w = Files.newBufferedWriter(file())) {
            p.store(w, "Dimension Suitcase - the Suitcase Tablet terminal (per player, this computer only)");
        } catch (Exception e) {
            // a settings file that won't write is not a reason to crash a GUI
        }
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String value, E fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // This matches the name() written by save.
            return Enum.valueOf(type, value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Theme-derived panel colors, built from the current {@link #theme}'s accent.
     */
    public record Palette(
            int bg, int scan, int rim, int line, int well,
            int dim, int mid, int hi, int max, int hover, int warn) {
    }

    public static Palette palette() {
        // Each shade blends the accent toward black. For 0x6FDE80 at 0.35 the result is 0x489053.
        int a = theme == Theme.CUSTOM ? customAccent : theme.accent;
        return new Palette(
                0xF2000000 | mix(a, 0x000000, 0.965), // backdrop
                0x16000000,
                0xFF000000 | mix(a, 0x000000, 0.86),
                0xFF000000 | mix(a, 0x000000, 0.78),
                0xFF000000 | mix(a, 0x000000, 0.92),
                0xFF000000 | mix(a, 0x000000, 0.62),
                0xFF000000 | mix(a, 0x000000, 0.35),
                0xFF000000 | a,
                0xFF000000 | mix(a, 0xFFFFFF, 0.6),
                0x38000000 | a, // hover wash
                theme == Theme.AMBER ? 0xFFF0705C : 0xFFF0A838); // warnings
    }

    /** Linear blend of two RGB colors (0 keeps {@code a}, 1 takes {@code b}). */
    private static int mix(int a, int b, double t) {
        // t is expected in 0..1. The result is plain RGB, and callers add the alpha.
        int r = (int) Math.round(((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int g = (int) Math.round(((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int bl = (int) Math.round((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return (r << 16) | (g << 8) | bl;
    }

    /** Client-only bridges to JEI's search filter; no-ops until set. */
    public static Consumer<String> jeiSetFilter = s -> {};
    public static Supplier<String> jeiGetFilter = () -> "";
    /** Whether JEI is present. */
    public static boolean jeiPresent;
}
