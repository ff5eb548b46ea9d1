package com.dalretia.mod.item;

import com.dalretia.mod.SuitcaseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The card level to power curve, in one place. Most cards gain a first
 * extra power at FULL and a second one at MAX.
 */
public final class CardPower {
    private CardPower() {}

    /** The level of the first tier. */
    public static final int FULL = 30;

    /** The highest card level, and the level of the second tier. */
    public static final int MAX = 50;

    /** The card group ids. */
    public static final int WEATHER = 0, TIME = 1, LIFE = 2, MONSTERS = 3,
            ENERGY = 4, GRAVITY = 5, EXPANSION = 6, BIOME = 7, GROUPS = 8;

    /** Island energy ceiling multiplier at a card level: 1.2 at level 0,
     *  up to 2.0 at MAX. A negative level (no card) gives 1.0. */
    public static float energyCap(int level) {
        // Example: level 30 gives 1.2 + 0.8 × 30 / 50 = 1.68; levels above MAX are clamped to 2.0.
        return level < 0 ? 1.0f : 1.2f + 0.8f * Math.min(level, MAX) / (float) MAX;
    }

    /** The power bank charges twice as fast. */
    public static boolean fastCharge(int level) {
        return level >= FULL;
    }

    /** A gravity level costs two. */
    public static int costPerLevel(int group) {
        return group == GRAVITY ? 2 : 1;
    }

    /** The power bank charges while nobody is home. */
    public static boolean awayCharge(int level) {
        return level >= MAX;
    }

    /** Fall damage can be switched on and off. */
    public static boolean fallDamageSwitch(int level) {
        return level >= FULL;
    }

    /** Flight on the island. */
    public static boolean flight(int level) {
        return level >= MAX;
    }

    /** 0 = the basic biomes, 1 = also deserts, jungles, snow and swamps,
     *  2 = any Overworld biome. */
    public static int biomeTier(int level) {
        // Level 29 gives 0, level 30 gives 1, and level 50 or above gives 2.
        return level >= MAX ? 2 : level >= FULL ? 1 : 0;
    }

    /** How many boxes a card is worth: half the configured amount at
     *  level 0, the full amount at FULL and twice it at MAX; at least 1. */
    public static int boxes(int level) {
        int per = SuitcaseConfig.capPerCard();
        // Two straight segments meeting at FULL. With 4 per card, level 0 gives 2, level 40 gives
        // 1.5 × 4 = 6, and MAX gives 8. The division is done in double, so level / FULL is not
        // truncated.
        double f = level <= FULL ? 0.5 + 0.5 * level / FULL
                : 1 + (level - FULL) / (double) (MAX - FULL);
        // The result is rounded, and the floor of 1 keeps a small configured amount from giving no
        // box.
        return Math.max(1, (int) Math.round(per * f));
    }

    /** The highest tick speed setting: 10 at level 0, 50 at FULL and 200
     *  at MAX; 0 for a negative level. */
    public static int maxTickSpeed(int level) {
        if (level < 0) return 0;
        // Example: level 15 gives 10 + 20 = 30, and level 40 gives 50 + 75 = 125.
        return level <= FULL
                ? 10 + Math.round(40f * level / FULL)
                : 50 + Math.round(150f * (level - FULL) / (MAX - FULL));
    }

    // --- Level toggles.

    /** The weather can be chosen. */
    public static boolean chooseWeather(int level) {
        return level >= FULL;
    }

    /** The weather can be locked. */
    public static boolean lockWeather(int level) {
        return level >= MAX;
    }

    /** Animals and fish spawn apart. */
    public static boolean splitSpawning(int level) {
        return level >= FULL;
    }

    /** Animals grow and breed faster. */
    public static boolean fastAnimals(int level) {
        return level >= MAX;
    }

    /** Monsters can be carried into the suitcase. */
    public static boolean carryMonsters(int level) {
        return level >= FULL;
    }

    /** Monsters leave the owner and the allies be. */
    public static boolean calmMonsters(int level) {
        return level >= MAX;
    }

    // --- Readable descriptions of what a card does.

    /** Which level does what; "+ " marks powers already reached. */
    public static List<String> describe(int group, int level) {
        List<String> out = new ArrayList<>();
        // Group -1 is the Suitcase Master Card; its box count follows the same level curve.
        switch (group) {
            case -1:
                out.add("Unlocks a Computer Suitcase");
                out.add("Then: +" + boxes(level) + " boxes");
                break;
            case WEATHER:
                out.add("Weather cycle on/off");
                out.add(mark(chooseWeather(level)) + "Choose the weather  (lv " + FULL + ")");
                out.add(mark(lockWeather(level)) + "Lock the weather  (lv " + MAX + ")");
                break;
            case TIME:
                out.add("Daylight cycle on/off");
                out.add("Tick speed up to " + maxTickSpeed(level));
                break;
            case LIFE:
                out.add("Spawning on/off");
                out.add(mark(splitSpawning(level)) + "Animals and fish apart  (lv " + FULL + ")");
                out.add(mark(fastAnimals(level)) + "Animals grow and breed 2x faster  (lv " + MAX + ")");
                break;
            case MONSTERS:
            // MONSTERS shares its branch with default, so any unknown group id is described as the
            // Monsters card.
            default:
                out.add("Monsters on/off");
                out.add(mark(carryMonsters(level)) + "Carry monsters into the suitcase  (lv " + FULL + ")");
                out.add(mark(calmMonsters(level)) + "Monsters leave the owner and allies be  (lv " + MAX + ")");
                break;
            case ENERGY:
                // The cap above 1.0 is shown as a percent: level 0 gives +20%, MAX gives +100%.
                out.add("Power bank +" + Math.round((energyCap(level) - 1f) * 100) + "%");
                out.add(mark(fastCharge(level)) + "Charges twice as fast  (lv " + FULL + ")");
                out.add(mark(awayCharge(level)) + "Charges while nobody is home  (lv " + MAX + ")");
                break;
            case GRAVITY:
                out.add("Low gravity on/off");
                out.add(mark(fallDamageSwitch(level)) + "Fall damage on/off  (lv " + FULL + ")");
                out.add(mark(flight(level)) + "Flight on the island  (lv " + MAX + ")");
                break;
            case EXPANSION:
                out.add("The island's edge further out");
                out.add("Further with every level, the furthest at " + MAX);
                break;
            case BIOME:
                out.add("Choose the island's biome");
                out.add(mark(level >= FULL) + "Deserts, jungles, snow, swamps  (lv " + FULL + ")");
                out.add(mark(level >= MAX) + "Any biome of the Overworld  (lv " + MAX + ")");
                break;
        }
        return out;
    }

    private static String mark(boolean has) {
        return has ? "+ " : "- ";
    }

    /**
     * Like describe, any unknown id falls back to the Undead Control Card name.
     */
    public static String cardName(int group) {
        return switch (group) {
            case -1 -> "Suitcase Master Card";
            case BIOME -> "Biome Card";
            case WEATHER -> "Weather-Changing Card";
            case TIME -> "Chronokinesis Card";
            case LIFE -> "Organism Card";
            case MONSTERS -> "Undead Control Card";
            case ENERGY -> "Energy Card";
            case GRAVITY -> "Gravity Card";
            case EXPANSION -> "Expansion Card";
            default -> "Undead Control Card";
        };
    }
}
