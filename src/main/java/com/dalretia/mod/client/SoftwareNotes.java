/*
 * Builds, for a software version number, the fixed list of notes describing what that version
 * brings, each pairing an item icon with a title and one or more detail lines. Box and power
 * figures are read from Software for the requested version and spliced into the text, so those
 * notes follow Software's limits while all other wording is fixed here. Versions 2 through 5 each
 * have their own list, and every other number gets a single starter note.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.island.Software;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The notes shown for each software version.
 */
final class SoftwareNotes {

    /**
     * Only the static lookup is used, so instances are never made.
     */
    private SoftwareNotes() {}

    /**
     * One thing that arrives with a version. The icon is built lazily through a supplier.
     */
    record Note(Supplier<ItemStack> icon, String title, String... detail) {}

    /**
     * The notes for software version {@code v}.
     */
    static List<Note> of(int v) {
        // Box and power figures come from the software's own limits for this version.
        int boxes = Software.boxCeiling(v);
        // Both figures are computed before the switch for every version, even ones whose notes do
        // not print them.
        int power = Software.powerCap(v);
        // Each case builds a new immutable list with List.of, so callers cannot add or remove
        // notes, and every detail string is one separate line of text.
        return switch (v) {
            // Version 2 opens rule cards to level 30, brings the tablet and crafting table on the
            // island and adds recall, then ends with the box and power limits.
            case 2 -> List.of(
                    new Note(() -> new ItemStack(DalreTiaMod.WEATHER_CHANGING_CARD.get()),
                            "Rule cards, to level 30",
                            "Weather, time, life, monsters and the rest:",
                            "set a card in the reader and READ it.",
                            "Each card's level-30 ability opens."),
                    new Note(() -> new ItemStack(DalreTiaMod.SUITCASE_TABLET.get()),
                            "The Suitcase Tablet, on the island",
                            "Link chests to the computer with it;",
                            "reach every one of them from the tablet."),
                    new Note(() -> new ItemStack(Items.f_41960_),
                            "The crafting table as a station",
                            "Link one with the tablet and craft",
                            "straight from the network."),
                    new Note(() -> new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()),
                            "Recall",
                            "Type recall, or press the Recall key,",
                            "to call the suitcase back from wherever it is."),
                    new Note(() -> new ItemStack(Items.f_42009_),
                            "Up to " + boxes + " boxes",
                            "The network takes up to " + boxes + " linked boxes."),
                    new Note(() -> new ItemStack(Items.f_42451_),
                            "A power bank of " + power,
                            "The house's Suitcase Power holds up to " + power + "."));
            // Version 3 extends the tablet beyond the island at 5 power per opening, adds fluids
            // and furnace or brewing stations, and restates the limits for version 3.
            case 3 -> List.of(
                    new Note(() -> new ItemStack(DalreTiaMod.SUITCASE_TABLET.get()),
                            "The tablet anywhere",
                            "It opens the network anywhere in the world,",
                            "for 5 of its power each time."),
                    new Note(() -> new ItemStack(Items.f_42447_),
                            "The FLUIDS tab",
                            "Tanks and fluid-holding boxes",
                            "show in the tablet's FLUIDS tab."),
                    new Note(() -> new ItemStack(Items.f_41962_),
                            "Furnaces and the brewing stand as stations",
                            "Furnaces and the brewing stand,",
                            "linked with the tablet."),
                    new Note(() -> new ItemStack(Items.f_42009_),
                            "Up to " + boxes + " boxes",
                            "The network takes up to " + boxes + " linked boxes."),
                    new Note(() -> new ItemStack(Items.f_42451_),
                            "A power bank of " + power,
                            "The house's Suitcase Power holds up to " + power + "."));
            // Version 4 raises cards to level 40 and adds the weather lock, the magnet and three
            // more station blocks, followed by the version 4 limits.
            case 4 -> List.of(
                    new Note(() -> new ItemStack(DalreTiaMod.CHRONOKINESIS_CARD.get()),
                            "Cards to level 40",
                            "Installed cards work up to level 40."),
                    new Note(() -> new ItemStack(Items.f_42524_),
                            "The weather lock",
                            "With a Weather-Changing Card at 50:",
                            "LOCK on the Weather screen holds the sky for good."),
                    new Note(() -> new ItemStack(Items.f_42416_),
                            "The magnet",
                            "With the tablet in your inventory, what",
                            "you pick up goes into the network."),
                    new Note(() -> new ItemStack(Items.f_42775_),
                            "Smithing table, anvil, stonecutter",
                            "Each of them as a station, linked",
                            "with the tablet."),
                    new Note(() -> new ItemStack(Items.f_42009_),
                            "Up to " + boxes + " boxes",
                            "The network takes up to " + boxes + " linked boxes."),
                    new Note(() -> new ItemStack(Items.f_42451_),
                            "A power bank of " + power,
                            "The house's Suitcase Power holds up to " + power + "."));
            // The version 5 box note gives no figure and defers to the server's own maximum; only
            // the power note uses a number from Software.
            case 5 -> List.of(
                    new Note(() -> new ItemStack(DalreTiaMod.GRAVITY_CARD.get()),
                            "Cards to level 50: everything",
                            "Every card's level-50 ability: flight, tick",
                            "speed 200, any biome, charging while away..."),
                    new Note(() -> new ItemStack(Items.f_42774_),
                            "Any block's own screen as a station",
                            "Machines and benches from other mods",
                            "too, linked with the tablet."),
                    new Note(() -> new ItemStack(Items.f_42009_),
                            "Boxes up to the server's most",
                            "As many linked boxes as the server allows."),
                    new Note(() -> new ItemStack(Items.f_42451_),
                            "A power bank of " + power,
                            "The house's Suitcase Power holds up to " + power + "."));
            // Any version without its own case, such as 1, 0, a negative number or anything above
            // 5, falls here and gets this single note.
            default -> List.of(
                    new Note(() -> new ItemStack(Items.f_42516_),
                            "The console and the basic rules",
                            "Where it all begins."));
        };
    }
}
