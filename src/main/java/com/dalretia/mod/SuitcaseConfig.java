/*
 * Declares the mod's server and client settings through one Forge config builder and exposes them
 * as typed static accessors. A static initializer walks the builder section by section: it pushes
 * a named table, defines each value with a default (and, for numbers, an allowed range), then pops
 * back out. The finished SPEC is built only after every value exists. Each static field keeps the
 * handle the builder returned, and the small methods below read the current value through that
 * handle each time they are called. One helper, isAlwaysCarryable, matches the carry list against
 * an entity's registry id to decide whether the hostile-creature check is waived.
 */
package com.dalretia.mod;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every tunable value: where the player steps out on the island, how the Exit
 * Door behaves, and so on.
 *
 * <p>The arrival defaults land just south of the welcome house, which sits
 * centred on the flat disc.
 */
public final class SuitcaseConfig {
    /**
     * The built specification that describes the whole file. It is assigned last in the static
     * block, once every value below has been defined on the builder.
     */
    public static final ForgeConfigSpec SPEC;

    // [arrival]
    public static final ForgeConfigSpec.DoubleValue ARRIVE_X;

    /** Only the pre-made map mode spawns from this. The generated island
     *  places the player by its own heightmap. */
    public static final ForgeConfigSpec.DoubleValue ARRIVE_Y;
    /**
     * Horizontal arrival coordinate paired with ARRIVE_X. The default of 14.5, like X's 0.5, is
     * the middle of a block rather than its corner.
     */
    public static final ForgeConfigSpec.DoubleValue ARRIVE_Z;

    // [island]
    public static final ForgeConfigSpec.BooleanValue ALLOW_NETHER_PORTALS;
    /**
     * Read through netherReturnsToIsland(). When off, the vanilla pairing of the Nether with the
     * Overworld applies unchanged.
     */
    public static final ForgeConfigSpec.BooleanValue NETHER_RETURNS_TO_ISLAND;
    /**
     * Full width of an island in blocks, not its radius. islandRadius() halves it and caps the
     * result, so code that needs the reach from the centre should call that method rather than use
     * this raw value.
     */
    public static final ForgeConfigSpec.DoubleValue WORLD_BORDER_SIZE;

    /** Operators bypass the suitcase's access rules everywhere. */
    public static final ForgeConfigSpec.BooleanValue OPS_BYPASS_ACCESS;

    /** Seconds an opened suitcase stays open before it shuts itself (0: never). */
    public static final ForgeConfigSpec.IntValue AUTO_CLOSE_SECONDS;

    /** Whether the Overworld gets scattered suitcase camps. */
    public static final ForgeConfigSpec.BooleanValue GENERATE_CAMPS;

    /** Whether a fresh world begins with one suitcase camp, beside its spawn. */
    public static final ForgeConfigSpec.BooleanValue STARTER_CAMP;

    /**
     * Y below which a player inside the island is sent home. It may be set from -2048 up to 255,
     * and defaults to -64.
     */
    public static final ForgeConfigSpec.DoubleValue VOID_EXIT_Y;
    /**
     * This holds only the on/off switch for the first-player grant; nothing in this class records
     * whether the grant has already happened.
     */
    public static final ForgeConfigSpec.BooleanValue GRANT_EXIT_DOOR_TO_FIRST;

    // [carry]
    public static final ForgeConfigSpec.BooleanValue ALLOW_CARRY_MOBS;
    /**
     * Takes effect only together with ALLOW_CARRY_MOBS, per its own config text. isAlwaysCarryable
     * lets listed entity ids skip this single check.
     */
    public static final ForgeConfigSpec.BooleanValue ALLOW_CARRY_HOSTILES;
    /**
     * The raw list of entity ids or mod wildcards exactly as typed in the file. Entries are not
     * normalised when stored; isAlwaysCarryable trims and compares them without regard to case on
     * each lookup.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CARRY_ALWAYS_ALLOWED;

    /**
     * Switch for sending carry invites to other players. How often invites may be sent and how
     * long they last are the two tick values below.
     */
    public static final ForgeConfigSpec.BooleanValue ALLOW_CARRY_PLAYERS;
    /**
     * Ticks between invites from one player, from 0 to 12,000. At 20 ticks a second, the default
     * 100 is 5 seconds and the upper bound is 10 minutes.
     */
    public static final ForgeConfigSpec.IntValue INVITE_COOLDOWN_TICKS;
    /**
     * Invite lifetime in ticks. The floor of 100 keeps an invite alive for at least 5 seconds; the
     * default 600 is 30 seconds and the cap of 24,000 is 20 minutes.
     */
    public static final ForgeConfigSpec.IntValue INVITE_EXPIRY_TICKS;

    // [tablet]
    /** What a fresh Computer Suitcase starts with. */
    public static final ForgeConfigSpec.IntValue DEFAULT_BOX_CAP;

    /**
     * Ceiling the box cap may be raised to. At the defaults, going from 50 to 1000 is a gap of
     * 950, which is 19 raises of CAP_PER_CARD at 50 each.
     */
    public static final ForgeConfigSpec.IntValue MAX_BOX_CAP;
    /**
     * Step added per Master Card, from 1 to 100,000. See MAX_BOX_CAP for a worked count at the
     * defaults.
     */
    public static final ForgeConfigSpec.IntValue CAP_PER_CARD;

    // [custom_world]
    /** Folder holding your OWN island map ({@code region/} {@code .mca} files,
     *  absolute path recommended). Blank = fall back to the map bundled with
     *  the mod. */
    public static final ForgeConfigSpec.ConfigValue<String> CUSTOM_ISLAND_FOLDER;

    /** Re-copy the custom map into the save on EVERY start, replacing what is
     *  there. Handy while building your island; normally off. */
    public static final ForgeConfigSpec.BooleanValue REIMPORT_ON_START;

    // [generated_island]
    /** Build the island by code. When off, the bundled (or custom) map takes over. */
    public static final ForgeConfigSpec.BooleanValue USE_GENERATED_ISLAND;

    // [suitcase]
    /** Whether a suitcase sneakily right-clicked while SHUT may be picked up.
     *  Where you may pick it up otherwise mirrors where you may build. */
    public static final ForgeConfigSpec.BooleanValue PICKUP_WHEN_SHUT;

    // [handbook]
    /** Give every player a Suitcase Handbook on their first join. */
    public static final ForgeConfigSpec.BooleanValue GIVE_HANDBOOK;

    // [backups]
    /** Snapshot the whole island dimension on the first start of a new mod version. */
    public static final ForgeConfigSpec.BooleanValue BACKUP_ON_UPDATE;

    /** Snapshot an island's files before resetting them. */
    public static final ForgeConfigSpec.BooleanValue BACKUP_BEFORE_RESET;

    /** How many backups to keep, of each kind; older ones are deleted. */
    public static final ForgeConfigSpec.IntValue BACKUPS_KEPT;

    // [house]
    /** Whether an island's people coming back is marked with a few seconds of regeneration. */
    public static final ForgeConfigSpec.BooleanValue HOUSE_WELCOME;

    /** Whether visitors, monsters at the door and low power are announced. */
    public static final ForgeConfigSpec.BooleanValue HOUSE_ALERTS;

    // [suitcase]
    /** Whether asking twice within 10 seconds makes a new suitcase when the old one is lost. */
    public static final ForgeConfigSpec.BooleanValue REISSUE_LOST_SUITCASE;

    /** Most items one crafting request may ask for. */
    public static final ForgeConfigSpec.IntValue CRAFT_REQUEST_MAX;

    // [software]
    /** Seconds an install takes (0: at once). */
    public static final ForgeConfigSpec.IntValue INSTALL_SECONDS;

    /**
     * Lets creative-mode players skip the INSTALL_SECONDS wait; read through
     * creativeInstantInstall().
     */
    public static final ForgeConfigSpec.BooleanValue CREATIVE_INSTANT_INSTALL;

    // [edge]
    /** Whether the edge is a wall players cannot pass. */
    public static final ForgeConfigSpec.BooleanValue EDGE_WALL;

    /** Whether whoever gets past the edge anyway is pulled back to the island's spawn. */
    public static final ForgeConfigSpec.BooleanValue EDGE_PULL_BACK;

    /** Whether being pulled back angers the house into saying so. */
    public static final ForgeConfigSpec.BooleanValue EDGE_ANGERS_HOUSE;

    /** Client: how far from the edge the wall begins to show, at all. */
    public static final ForgeConfigSpec.DoubleValue EDGE_SHOW_DISTANCE;

    // [effects]
    /** Client: whether the screen glitches when pulled back past the edge. */
    public static final ForgeConfigSpec.BooleanValue GLITCH_EFFECT;

    /** Client: whether the Storm's slight camera roll and breathing movement run. */
    public static final ForgeConfigSpec.BooleanValue STORM_CAMERA;

    /** Client: the Storm's visuals — "auto" follows the graphics setting, or pins it. */
    public static final ForgeConfigSpec.ConfigValue<String> STORM_QUALITY;

    static {
        // One builder collects every section. The order of calls on it sets each value's path, so
        // a define between push("x") and the matching pop() lands in table x of the file.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // comment(...) attaches to whatever is pushed or defined next, here the arrival table
        // itself. Its lines become that section's comment in the file.
        b.comment(
                "Where the suitcase drops you inside the island dimension.",
                "Change these if you import your own map — the built-in island landing pad sits at 38 / 106 / 18.",
                "The island dimension's world height is Y 0-255, so arriveY must stay inside that range.")
            .push("arrival");
        // X may range across plus or minus 30,000,000, the same range used for Z. The default 0.5
        // is the middle of block 0.
        ARRIVE_X = b.defineInRange("arriveX", 0.5, -30_000_000.0, 30_000_000.0);
        // Bounded from -63 to 2000, with 106 as the default. A comment(...) chained like this one
        // applies only to the define call it directly precedes.
        ARRIVE_Y = b.comment("Used by the pre-made map mode. The generated island lands by its own heightmap.")
            .defineInRange("arriveY", 106.0, -63.0, 2000.0);
        ARRIVE_Z = b.comment("Just south of the centred welcome house, still on the flat disc.")
            .defineInRange("arriveZ", 14.5, -30_000_000.0, 30_000_000.0);
        // Each pop() closes the most recent push(). Leaving one out would nest every later section
        // inside this one and change all of their paths.
        b.pop();

        // Values in this table are defined in a different order from the field declarations. That
        // has no effect, since each field is assigned by name and the file follows the define
        // order.
        b.comment("Island behaviour.").push("island");
        // Ranges from 16 to 60,000,000 with 1600 by default; islandRadius() turns the default into
        // a reach of 800.
        WORLD_BORDER_SIZE = b.comment(
                    "How wide each island is, in blocks: walking past half of this from an island's centre turns you",
                    "back. Every suitcase has its own island, 4096 blocks from the next, so this stays below 3,900.")
            .defineInRange("worldBorderSize", 1600.0, 16.0, 60_000_000.0);
        VOID_EXIT_Y = b.comment(
                "Falling below this Y inside the island sends you home. Set far below 0 to effectively disable.")
            .defineInRange("voidExitY", -64.0, -2048.0, 255.0);
        // Booleans use define(name, default) and carry no range; any true or false in the file is
        // accepted.
        OPS_BYPASS_ACCESS = b.comment(
                    "Operators may do everything on every island, whoever owns it. Turn off to hold them to the",
                    "same permissions as everyone else.")
            .define("opsBypassAccess", true);
        GRANT_EXIT_DOOR_TO_FIRST = b.comment(
                    "Give an Exit Doorway to the first player who ever enters the island (once per world).",
                    "Turn off if you'd rather everyone crafted their own.")
            .define("grantExitDoorToFirstPlayer", true);
        ALLOW_NETHER_PORTALS = b.comment(
                    "Let Nether portals be lit inside the island. Vanilla only allows this in the Overworld",
                    "and the Nether, so without this a portal frame on the island simply refuses to light.")
            .define("allowNetherPortals", true);
        NETHER_RETURNS_TO_ISLAND = b.comment(
                    "Send players who reached the Nether from the island back to the island, instead of the",
                    "Overworld. Vanilla always pairs the Nether with the Overworld, which would strand them",
                    "far from their suitcase. Turn off for strict vanilla behaviour.")
            .define("netherReturnsToIsland", true);
        b.pop();

        // The carry table keeps the rules for creatures and for players together, since both go
        // through the suitcase item.
        b.comment("Carrying creatures and players into the island with the suitcase item.").push("carry");
        ALLOW_CARRY_MOBS = b.comment(
                    "Left-click a harmless creature with the suitcase to bring it along.")
            .define("allowCarryingCreatures", true);
        ALLOW_CARRY_HOSTILES = b.comment(
                    "Let the suitcase pick up hostile creatures as well. Off by default, because the island",
                    "is meant to be a refuge — turn it on if you would rather decide for yourself what",
                    "belongs in there. Needs allowCarryingCreatures on as well. Inserting an Undead Control",
                    "Card in the island's terminal unlocks this for that island regardless of this setting.")
            .define("allowCarryingHostiles", false);
        // defineListAllowEmpty accepts an empty list as valid, and the lambda requires each
        // element to be a String. The default is an empty List.of().
        CARRY_ALWAYS_ALLOWED = b.comment(
                    "Creatures that may always be carried, even while allowCarryingHostiles is off.",
                    "Some mods file friendly or neutral creatures under the hostile category, which leaves",
                    "them stuck outside for no good reason; list them here to let just those through.",
                    "One entity id per entry, and \"modid:*\" covers everything a single mod adds:",
                    "  carryAlwaysAllowed = [\"alexsmobs:bunfungus\", \"iceandfire:*\"]",
                    "This only waives the hostile check — allowCarryingCreatures still has the final say.")
            .defineListAllowEmpty("carryAlwaysAllowed", List.of(), o -> o instanceof String);
        ALLOW_CARRY_PLAYERS = b.comment(
                    "Right-click another player to send them a carry invite.")
            .define("allowCarryingPlayers", true);
        INVITE_COOLDOWN_TICKS = b.comment(
                    "Ticks a player must wait between sending carry invites (20 ticks = 1 second).")
            .defineInRange("inviteCooldownTicks", 100, 0, 12_000);
        INVITE_EXPIRY_TICKS = b.comment(
                    "How long a carry invite stays valid before it lapses, in ticks.")
            .defineInRange("inviteExpiryTicks", 600, 100, 24_000);
        b.pop();

        // The three tablet caps share the range 1 to 100,000, and each is checked on its own.
        b.comment("Suitcase Tablet — the handheld terminal for the island's storage network.").push("tablet");
        DEFAULT_BOX_CAP = b.comment(
                    "How many storage boxes a fresh Computer Suitcase can hold in its network.")
            .defineInRange("defaultBoxCap", 50, 1, 100_000);
        MAX_BOX_CAP = b.comment(
                    "Upper limit the box cap can be raised to with Master Cards.")
            .defineInRange("maxBoxCap", 1000, 1, 100_000);
        CAP_PER_CARD = b.comment(
                    "How much one Master Card raises the box cap on an unlocked computer.")
            .defineInRange("capPerCard", 50, 1, 100_000);
        b.pop();

        // The section comment is given before push so that it describes the generated_island table
        // as a whole, not a single value.
        b.comment(
                "The island can be BUILT BY CODE instead of a pre-made map: a big ocean island with",
                "stone, dirt, grass, beaches and vanilla-style ore veins under it (deepslate below Y 0).",
                "Turn this off to go back to the bundled (or custom_world) .mca map.",
                "When on, the .mca copy at startup and the reset-card refill are skipped.")
            .push("generated_island");
        USE_GENERATED_ISLAND = b.comment(
                    "Generate the island in code instead of installing a pre-made map.")
            .define("useGeneratedIsland", true);
        b.pop();

        b.comment(
                "Use your OWN map for the island instead of the one bundled with the mod.",
                "",
                "How to do it:",
                "  1. Build your island in a world whose height matches this dimension (Y 0-255).",
                "  2. Copy that world's 'region' folder (and 'poi' / 'entities' if you have them) into",
                "     one folder of your own, e.g.  C:/my_island/region/*.mca",
                "  3. Point customIslandFolder at that parent folder (here: C:/my_island).",
                "",
                "Files are only installed into a save when the island is still empty, so an existing island",
                "is never overwritten by accident. Use reimportOnStart while you're still editing the map,",
                "and remember to set the arrival coordinates in [arrival] to a spot on YOUR map.")
            .push("custom_world");
        // Stored as a plain string checked only for its type. customIslandFolder() hands it back
        // exactly as written, untrimmed.
        CUSTOM_ISLAND_FOLDER = b.comment(
                    "Folder holding your own region/ (and optionally poi/ and entities/) chunk files.",
                    "Leave empty to use the map bundled with the mod. Absolute paths are safest.")
            .define("customIslandFolder", "");
        REIMPORT_ON_START = b.comment(
                    "Re-copy the map into the save every time the server starts, replacing what's there.",
                    "Handy while building a map; leave off for normal play or your island resets each launch.")
            .define("reimportOnStart", false);
        b.pop();

        // This push and the later push("suitcase") both place their values under the same path,
        // suitcase, so pickupWhenShut and reissueLostSuitcase share a table name.
        b.comment(
                "The suitcase's lid: right-click a shut suitcase to open it, right-click an open one to step in.",
                "Sneak + right-click shuts an open suitcase, or takes a shut one up into your inventory.")
            .push("suitcase");
        PICKUP_WHEN_SHUT = b.comment(
                    "Sneak + right-click on a SHUT suitcase picks it up (where you may build).")
            .define("pickupWhenShut", true);
        // From 0 to 3600 seconds, so at most one hour; the default is 30 seconds.
        AUTO_CLOSE_SECONDS = b.comment(
                    "Seconds an opened suitcase stays open before it shuts itself, with a warning first. 0 never shuts.",
                    "Each island's owner can change it for their own suitcase in its Computer Suitcase (autoclose).")
            .defineInRange("autoCloseSeconds", 30, 0, 3600);
        b.pop();

        b.comment(
                "Suitcase camps: a suitcase left in the Overworld, waiting for whoever picks it up first.")
            .push("camps");
        // Only a switch; the spacing of about one camp per 20,000 blocks is stated in the text,
        // not set by a value here.
        GENERATE_CAMPS = b.comment(
                    "Scatter suitcase camps across the Overworld, about one every 20,000 blocks.")
            .define("generateCamps", true);
        STARTER_CAMP = b.comment(
                    "Put one camp near the world's spawn when a new world is created.")
            .define("starterCamp", true);
        b.pop();

        b.comment("The Suitcase Handbook, the mod's guide.").push("handbook");
        GIVE_HANDBOOK = b.comment(
                    "Give every player a Suitcase Handbook the first time they join.")
            .define("giveOnFirstJoin", true);
        b.pop();

        b.comment(
                "Backups of the islands, in <world>/dimension_suitcase_backups. A restore ("
                        + "/suitcase island restore) is put back at the next start.")
            .push("backups");
        BACKUP_ON_UPDATE = b.comment(
                    "Back up the whole island dimension as the server starts, whenever this mod's version is not the last start's.")
            .define("backupOnUpdate", true);
        BACKUP_BEFORE_RESET = b.comment(
                    "Back up an island's files before it is reset.")
            .define("backupBeforeReset", true);
        // At least 1 and at most 50 of each kind. At the default of 3, the setting's own text says
        // a fourth backup of a kind pushes out the oldest of that kind.
        BACKUPS_KEPT = b.comment(
                    "How many backups of each kind (whole, and single islands) to keep; older ones are deleted.")
            .defineInRange("backupsKept", 3, 1, 50);
        b.pop();

        b.comment("The house: the Computer Suitcase's moods and what it notices.").push("house");
        HOUSE_WELCOME = b.comment(
                    "Welcome an island's people home after ten minutes away, with a few seconds of regeneration while it is happy enough.")
            .define("welcomeHome", true);
        HOUSE_ALERTS = b.comment(
                    "Announce visitors, call out monsters at its door, and warn when its power runs low.")
            .define("alerts", true);
        b.pop();

        b.comment("The suitcase and the tablet.").push("suitcase");
        REISSUE_LOST_SUITCASE = b.comment(
                    "Let an island's owner have a new suitcase made when the old one cannot be found anywhere (call it twice within 10 seconds). The old one crumbles wherever it turns up.")
            .define("reissueLostSuitcase", true);
        // From 1 to 4096 items, 1024 by default; craftRequestMax() returns this bound.
        CRAFT_REQUEST_MAX = b.comment(
                    "The most items one crafting request (/craft in the Suitcase Tablet) may ask for.")
            .defineInRange("craftRequestMax", 1024, 1, 4096);
        b.pop();

        b.comment("The Computer Suitcase's software installs (1.0.4).").push("software");
        // From 0 to 3600 seconds; the default 60 is one minute, and by the setting's text 0
        // finishes at once.
        INSTALL_SECONDS = b.comment(
                    "How long a version takes to install, in seconds (0: at once).")
            .defineInRange("installSeconds", 60, 0, 3600);
        CREATIVE_INSTANT_INSTALL = b.comment(
                    "In creative, an install is done at once.")
            .define("creativeInstantInstall", true);
        b.pop();

        b.comment(
                "The island's edge, the wall at an island's reach (1.0.4).").push("edge");
        EDGE_WALL = b.comment(
                    "The edge is a wall that stops players, shown as they come near. Off: the edge is not kept at all.")
            .define("wall", true);
        EDGE_PULL_BACK = b.comment(
                    "Whoever gets past the edge anyway (a pearl, a glitch) is pulled back to the island's spawn. Off: set back just inside.")
            .define("pullBack", true);
        EDGE_ANGERS_HOUSE = b.comment(
                    "Being pulled back angers the house, which says so.")
            .define("angersHouse", true);
        // A double from 0 to 512 blocks. The default 0 selects the view-distance behaviour
        // described in the text rather than a fixed reach.
        EDGE_SHOW_DISTANCE = b.comment(
                    "(Client) How far from the edge, in blocks, the wall begins to show, faint at first and plain up close. 0: as far as the view distance, as the world border does.")
            .defineInRange("showDistance", 0.0, 0.0, 512.0);
        b.pop();

        b.comment(
                "(Client) Screen effects: for players who want a steadier screen.").push("effects");
        GLITCH_EFFECT = b.comment(
                    "The glitch over the screen when pulled back past the island's edge (flashes and tears).")
            .define("glitch", true);
        STORM_CAMERA = b.comment(
                    "The Storm's slight camera roll and the view breathing in and out.")
            .define("stormCamera", true);
        // Stored as free text with the default "auto". define(name, String) checks only that it is
        // a string, so stormQuality() returns whatever word the file holds.
        STORM_QUALITY = b.comment(
                    "The Storm's visuals: auto (by the graphics setting), low, medium, high or ultra.")
            .define("stormQuality", "auto");
        b.pop();

        // build() fixes the layout, so it must come after every define and after the last pop.
        // SPEC is final and is set exactly once, here.
        SPEC = b.build();
    }

    /**
     * No instances: everything is static and read through the accessors below.
     */
    private SuitcaseConfig() {}

    /**
     * Each accessor like this one calls get() on the stored handle at call time, so callers see
     * the value the handle currently holds rather than a copy taken when the class loaded.
     */
    public static double arriveX() {
        return ARRIVE_X.get();
    }

    public static boolean backupOnUpdate() {
        return BACKUP_ON_UPDATE.get();
    }

    public static boolean backupBeforeReset() {
        return BACKUP_BEFORE_RESET.get();
    }

    /**
     * Within 1 to 50, per the range declared for backupsKept.
     */
    public static int backupsKept() {
        return BACKUPS_KEPT.get();
    }

    public static boolean houseWelcome() {
        return HOUSE_WELCOME.get();
    }

    public static boolean houseAlerts() {
        return HOUSE_ALERTS.get();
    }

    public static boolean reissueLostSuitcase() {
        return REISSUE_LOST_SUITCASE.get();
    }

    /**
     * Within 1 to 4096.
     */
    public static int craftRequestMax() {
        return CRAFT_REQUEST_MAX.get();
    }

    /**
     * Within 0 to 3600; 0 means the install takes no time.
     */
    public static int installSeconds() {
        return INSTALL_SECONDS.get();
    }

    public static boolean creativeInstantInstall() {
        return CREATIVE_INSTANT_INSTALL.get();
    }

    public static boolean edgeWall() {
        return EDGE_WALL.get();
    }

    public static boolean edgePullBack() {
        return EDGE_PULL_BACK.get();
    }

    public static boolean edgeAngersHouse() {
        return EDGE_ANGERS_HOUSE.get();
    }

    /**
     * Within 0 to 512; 0 means the wall may show as far as the view distance.
     */
    public static double edgeShowDistance() {
        return EDGE_SHOW_DISTANCE.get();
    }

    public static boolean glitchEffect() {
        return GLITCH_EFFECT.get();
    }

    public static boolean stormCamera() {
        return STORM_CAMERA.get();
    }

    /**
     * Any string at all, since the definition checks only the type.
     */
    public static String stormQuality() {
        return STORM_QUALITY.get();
    }

    public static double arriveY() {
        return ARRIVE_Y.get();
    }

    public static double arriveZ() {
        return ARRIVE_Z.get();
    }

    public static boolean allowNetherPortals() {
        return ALLOW_NETHER_PORTALS.get();
    }

    public static boolean opsBypassAccess() {
        return OPS_BYPASS_ACCESS.get();
    }

    /**
     * Within 0 to 3600; 0 means the suitcase never shuts by itself.
     */
    public static int autoCloseSeconds() {
        return AUTO_CLOSE_SECONDS.get();
    }

    public static boolean generateCamps() {
        return GENERATE_CAMPS.get();
    }

    public static boolean starterCamp() {
        return STARTER_CAMP.get();
    }

    /** Half the border size, never more than 1952 blocks. */
    public static double islandRadius() {
        // Example: the default 1600 gives 800. A border of 5000 would give 2500, so the cap of
        // 1952 is returned instead. The cap holds however large worldBorderSize is set.
        return Math.min(WORLD_BORDER_SIZE.get() / 2.0, 1952.0);
    }

    public static boolean netherReturnsToIsland() {
        return NETHER_RETURNS_TO_ISLAND.get();
    }

    /**
     * Returns the full width, neither halved nor capped. Use islandRadius() for distances from an
     * island's centre.
     */
    public static double worldBorderSize() {
        return WORLD_BORDER_SIZE.get();
    }

    /**
     * Within -2048 to 255.
     */
    public static double voidExitY() {
        return VOID_EXIT_Y.get();
    }

    public static boolean grantExitDoorToFirstPlayer() {
        return GRANT_EXIT_DOOR_TO_FIRST.get();
    }

    public static boolean allowCarryingCreatures() {
        return ALLOW_CARRY_MOBS.get();
    }

    public static boolean allowCarryingHostiles() {
        return ALLOW_CARRY_HOSTILES.get();
    }

    public static boolean allowCarryingPlayers() {
        return ALLOW_CARRY_PLAYERS.get();
    }

    /**
     * Ticks, from 0 to 12,000, at 20 ticks a second.
     */
    public static int inviteCooldownTicks() {
        return INVITE_COOLDOWN_TICKS.get();
    }

    public static int inviteExpiryTicks() {
        return INVITE_EXPIRY_TICKS.get();
    }

    public static int defaultBoxCap() {
        return DEFAULT_BOX_CAP.get();
    }

    public static int maxBoxCap() {
        return MAX_BOX_CAP.get();
    }

    public static int capPerCard() {
        return CAP_PER_CARD.get();
    }

    /**
     * Returned as stored, including any surrounding spaces.
     */
    public static String customIslandFolder() {
        return CUSTOM_ISLAND_FOLDER.get();
    }

    public static boolean reimportOnStart() {
        return REIMPORT_ON_START.get();
    }

    public static boolean useGeneratedIsland() {
        return USE_GENERATED_ISLAND.get();
    }

    public static boolean pickupWhenShut() {
        return PICKUP_WHEN_SHUT.get();
    }

    public static boolean giveHandbook() {
        return GIVE_HANDBOOK.get();
    }

    /**
     * Whether this creature may come along regardless of {@link #ALLOW_CARRY_HOSTILES}.
     * Accepts a whole entity id ({@code alexsmobs:bunfungus}) or a whole mod
     * ({@code alexsmobs:*}), ignoring case and surrounding spaces; null entries
     * are skipped.
     */
    public static boolean isAlwaysCarryable(EntityType<?> type) {
        // The list is read on every call, so the next check sees whatever the handle currently
        // holds.
        List<? extends String> allowed = CARRY_ALWAYS_ALLOWED.get();
        // An empty or absent list waives nothing, so the method returns false before it touches
        // the registry.
        if (allowed == null || allowed.isEmpty()) {
            return false;
        }
        // A type with no registry key cannot match any entry and is refused.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) {
            return false;
        }
        // exact is the full id string. wholeMod is the result of m_135827_() on the same id with
        // ":*" appended, matching the wildcard form written in the list.
        String exact = id.toString();
        String wholeMod = id.m_135827_() + ":*";
        for (String entry : allowed) {
            // Null elements are skipped instead of failing the whole check.
            if (entry == null) {
                continue;
            }
            // Only the entry is trimmed; the id strings come straight from the registry. Example:
            // " ExampleMod:Crab " trims to "ExampleMod:Crab", which equalsIgnoreCase then matches
            // against the id "examplemod:crab".
            String e = entry.trim();
            // The first entry matching either form ends the loop with true; later entries are not
            // examined.
            if (e.equalsIgnoreCase(exact) || e.equalsIgnoreCase(wholeMod)) {
                return true;
            }
        }
        // Reached when no entry matched, including a list that holds only nulls or strings that
        // match neither form.
        return false;
    }
}
