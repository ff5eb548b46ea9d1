package com.dalretia.mod.island;

/**
 * The house's five moods. An island's mood score (0-100) falls into one of
 * five levels, 0 the worst and 4 the best; the level picks the name, colour
 * and face the computer shows, what the house gives its people and how fast
 * the island's power fills (see {@link HouseEvents}).
 */
public final class HouseMood {

    /** Level names, as the console prints them ("THE HOUSE FEELS CALM"). */
    public static final String[] NAMES = {"FURIOUS", "UPSET", "CALM", "HAPPY", "DELIGHTED"};

    /**
     * The lowest score of each level. A new house starts at 60, the first score of level 3, and
     * an empty island drifts back there.
     */
    public static final int[] FROM = {0, 10, 30, 60, 85};

    /** Each level's colour as 0xRRGGBB, no alpha: red, amber, yellow, green, pink. */
    public static final int[] RGB = {0xFF5A4A, 0xFFB347, 0xE0D870, 0x41E070, 0xFF8FB0};

    /** How fast power fills at each level; 1 is the new house's rate. */
    private static final float[] POWER = {0.25f, 0.5f, 0.75f, 1.0f, 1.5f};

    /**
     * What each level gives the members standing on the island: from level 2 a short
     * regeneration when they come home, from 3 luck, and at 4 haste and a little healing too.
     */
    private static final String[] GIVES = {
            "nothing",
            "nothing",
            "a warm welcome home",
            "luck, and a warm welcome home",
            "luck, haste, a little healing and a warm welcome home"
    };

    /** Small faces, one row per string, '#' lit: the console draws them beside the mood's name. */
    public static final String[][] FACES = {
            {   // furious: slanted brows, frown
                    "##.....##",
                    ".##...##.",
                    ".........",
                    ".........",
                    "..#####..",
                    ".#.....#.",
                    "#.......#"},
            {   // upset: worried brows, frown
                    "..#...#..",
                    ".##...##.",
                    ".##...##.",
                    ".........",
                    "..#####..",
                    ".#.....#.",
                    "........."},
            {   // calm: open eyes, flat mouth
                    ".........",
                    ".##...##.",
                    ".##...##.",
                    ".........",
                    ".........",
                    ".#######.",
                    "........."},
            {   // happy: open eyes, smile
                    ".........",
                    ".##...##.",
                    ".##...##.",
                    ".........",
                    "#.......#",
                    ".#.....#.",
                    "..#####.."},
            {   // delighted: ^ ^ eyes, wide grin
                    ".........",
                    ".#.....#.",
                    "#.#...#.#",
                    ".........",
                    "#########",
                    ".#.....#.",
                    "..#####.."}
    };

    private HouseMood() {}

    /** The level (0-4) of a mood score; scores outside 0-100 count as the nearest end. */
    public static int level(int mood) {
        for (int lv = FROM.length - 1; lv > 0; lv--)
            if (mood >= FROM[lv]) return lv;
        return 0;
    }

    /** The name of the level a mood score falls in, e.g. 60 gives "HAPPY". */
    public static String name(int mood) {
        return NAMES[level(mood)];
    }

    /** What a level gives, as a phrase to follow "gives". */
    public static String gives(int level) {
        return GIVES[clamp(level)];
    }

    /** Power fill multiplier at a level: x0.5 when upset, x1.5 when delighted. */
    public static float powerRate(int level) {
        return POWER[clamp(level)];
    }

    private static int clamp(int level) {
        return Math.max(0, Math.min(NAMES.length - 1, level));
    }
}
