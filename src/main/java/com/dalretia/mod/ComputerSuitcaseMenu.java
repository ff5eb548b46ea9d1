/*
 * Serves the computer's island-rules panel. On the server, the menu wraps a read-only view that
 * computes each of 44 numbered slots from the block entity, the island registry and the island's
 * IslandControlData. On the client, the menu starts from the block position and a blank set of
 * slots of the same size. Screens read the slots through the getters: 0/1 values become booleans,
 * card levels are cast to short so −1 survives, and counts are masked to 16 bits. Button ids
 * arrive at the click method, which checks the unlocked flag, the RULES permission and any sealing
 * card group before changing the island's control data. Slot numbers in the getters and in
 * createServerData must stay in step.
 */
package com.dalretia.mod;

import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.HouseEvents;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandBiomes;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.LevelledCardItem;
import com.dalretia.mod.item.SoftwareUpdateCardItem;
import com.dalretia.mod.item.SuitcaseRecall;
import com.dalretia.mod.item.TabletReset;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The Computer Suitcase's screen: the island-rules panel. Its state is synced to the client
 * through a {@link ContainerData} read from the island's {@link IslandControlData}; button
 * clicks are applied server-side.
 */
public class ComputerSuitcaseMenu extends AbstractContainerMenu {
    /**
     * Registry of the mod's menu types under the namespace dimension_suitcase; its entries take
     * effect only once register hands it to the mod event bus.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dimension_suitcase");

    /**
     * The menu type is built from the buffer constructor, so the client's copy is created from the
     * block position written when the screen opens.
     */
    public static final RegistryObject<MenuType<ComputerSuitcaseMenu>> COMPUTER_SUITCASE =
            MENUS.register("computer_suitcase", () -> IForgeMenuType.create(ComputerSuitcaseMenu::new));

    /**
     * Button ids are what the client sends and the click handler switches on; renumbering one
     * breaks any screen that sends the old value.
     */
    public static final int BUTTON_TOGGLE_MONSTERS = 0;
    public static final int BUTTON_TOGGLE_PORTAL_LOCK = 1;
    public static final int BUTTON_TOGGLE_KEEP_INVENTORY = 2;
    public static final int BUTTON_TOGGLE_MOB_GRIEFING = 3;
    public static final int BUTTON_TOGGLE_FALL_DAMAGE = 4;
    public static final int BUTTON_TOGGLE_PVP = 5;
    public static final int BUTTON_TOGGLE_DAYLIGHT_CYCLE = 6;
    public static final int BUTTON_TOGGLE_WEATHER_CYCLE = 7;
    public static final int BUTTON_TOGGLE_MOB_SPAWNING = 8;
    public static final int BUTTON_TOGGLE_DISABLE_RAIDS = 9;
    public static final int BUTTON_TOGGLE_FIRE_DAMAGE = 10;
    public static final int BUTTON_TOGGLE_DROWN_DAMAGE = 11;
    public static final int BUTTON_RANDOM_TICK = 12;
    public static final int BUTTON_EXIT_HOME = 13;
    public static final int BUTTON_RESET_ISLAND = 14;
    /**
     * Counts ids 0..14 and shares its value with BUTTON_WEATHER_CLEAR.
     */
    public static final int BUTTON_COUNT = 15;
    /** Set the weather: clear/rain/thunder are ids 15..17, weather id = id - 15 + 1. */
    public static final int BUTTON_WEATHER_CLEAR = 15;
    public static final int BUTTON_WEATHER_RAIN = 16;
    public static final int BUTTON_WEATHER_THUNDER = 17;
    /** Weather lock-in: 18=clear, 19=rain, 20=thunder, 21=off. */
    public static final int BUTTON_LOCK_CLEAR = 18;
    public static final int BUTTON_LOCK_RAIN = 19;
    public static final int BUTTON_LOCK_THUNDER = 20;
    public static final int BUTTON_LOCK_OFF = 21;
    /**
     * Animal and fish switches sit in the Organism group and also need that card at
     * CardPower.FULL.
     */
    public static final int BUTTON_TOGGLE_ANIMALS = 22;
    public static final int BUTTON_TOGGLE_FISH = 23;
    /**
     * Update and install pass the island found at this computer to SoftwareUpdateCardItem.
     */
    public static final int BUTTON_UPDATE = 24;
    public static final int BUTTON_INSTALL = 25;
    /** Put the island to sleep (26) / wake it (27). */
    public static final int BUTTON_SLEEP = 26;
    public static final int BUTTON_WAKE = 27;
    /** Recall the island. */
    public static final int BUTTON_RECALL = 28;
    /** Turn low gravity on (29) / off (30); needs the Gravity Card unsealed. */
    public static final int BUTTON_GRAVITY_ON = 29;
    public static final int BUTTON_GRAVITY_OFF = 30;
    /** Reset the island's biome (99), or pick biome choice id - 100. */
    public static final int BUTTON_BIOME_RESET = 99;
    /**
     * Every id of 100 or more is read as a biome choice, so choice 3 arrives as 103; no other
     * button may use an id from 100 up.
     */
    public static final int BUTTON_BIOME_BASE = 100;
    /** Snow / storm weather (31, 32) and their locks (33, 34). */
    public static final int BUTTON_WEATHER_SNOW = 31;
    public static final int BUTTON_WEATHER_STORM = 32;
    public static final int BUTTON_LOCK_SNOW = 33;
    public static final int BUTTON_LOCK_STORM = 34;
    /** "I've seen the notes" — marks the computer's notes as read. */
    public static final int BUTTON_SEEN_NOTES = 35;
    /** How long a chosen weather lasts, in ticks. */
    public static final int WEATHER_SET_TICKS = 12000;

    /**
     * Size of the synced data: the getters and createServerData's switch use indexes 0..43, so a
     * new slot past 43 needs this raised too.
     */
    private static final int DATA_SLOTS = 44;

    /**
     * Position of the computer block; the island lookups, permission checks and the reach test all
     * use it.
     */
    private final BlockPos pos;
    private final ContainerData data;

    /** Server-side: reads its values from the computer's island. */
    public ComputerSuitcaseMenu(int id, Inventory inv, ComputerSuitcaseBlockEntity be, BlockPos pos) {
        // Server menus get a view that computes each slot on every read, so values follow the
        // island as it changes.
        this(id, inv.f_35978_, pos, createServerData(inv.f_35978_, be));
    }

    /** Client-side, from the block position sent when the screen opens. */
    public ComputerSuitcaseMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The client begins with zeroed slots, so isUnlocked reads false until the server's values
        // arrive; the position read here must match what the server wrote when opening the screen.
        this(id, inv.f_35978_, buf.m_130135_(), new SimpleContainerData(DATA_SLOTS));
    }

    private ComputerSuitcaseMenu(int id, Player player, BlockPos pos, ContainerData data) {
        super(COMPUTER_SUITCASE.get(), id);
        this.pos = pos;
        this.data = data;
        // Hands the data view to the menu with m_38884_; the client getters read these same slots,
        // so they stay at zero without it.
        m_38884_(data);
    }

    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }

    /**
     * Each getter reads one slot; booleans are stored as 1 for true, and any other value reads
     * false.
     */
    public boolean isMonsterSpawningEnabled() { return data.m_6413_(0) == 1; }
    /**
     * Slot 1 is the computer's own unlocked flag; the click handler and both setters stop when it
     * is off.
     */
    public boolean isUnlocked() { return data.m_6413_(1) == 1; }
    public boolean isPortalLocked() { return data.m_6413_(2) == 1; }
    public boolean isKeepInventory() { return data.m_6413_(3) == 1; }
    public boolean isMobGriefing() { return data.m_6413_(4) == 1; }
    public boolean isFallDamage() { return data.m_6413_(5) == 1; }
    public boolean isPvp() { return data.m_6413_(6) == 1; }
    public boolean isDoDaylightCycle() { return data.m_6413_(7) == 1; }
    public boolean isDoWeatherCycle() { return data.m_6413_(8) == 1; }
    public boolean isDoMobSpawning() { return data.m_6413_(9) == 1; }
    public boolean isDisableRaids() { return data.m_6413_(10) == 1; }
    public boolean isFireDamage() { return data.m_6413_(11) == 1; }
    public boolean isDrownDamage() { return data.m_6413_(12) == 1; }
    /**
     * The raw tick speed; the server reports 1 when the island data can't be read.
     */
    public int getRandomTickSpeed() { return data.m_6413_(13); }

    /** Which Levelled-Card families have been unsealed. */
    public boolean isWeatherRulesUnlocked() { return data.m_6413_(14) == 1; }
    public boolean isChronoRulesUnlocked() { return data.m_6413_(15) == 1; }
    public boolean isOrganismRulesUnlocked() { return data.m_6413_(16) == 1; }
    public boolean isUndeadRulesUnlocked() { return data.m_6413_(17) == 1; }

    /** Auto-close timer for this island (seconds). */
    public int getAutoCloseSeconds() { return data.m_6413_(18); }

    /** Level of the installed card in the given group; {@code -1} when the island can't be read. */
    public int power(int cardGroup) { return (short) data.m_6413_(19 + cardGroup); }

    /** The weather lock (0 off · 1 clear · 2 rain · 3 thunder · 4 snow · 5 storm). */
    public int getWeatherLock() { return data.m_6413_(23); }

    /** The animal and fish spawn switches. */
    public boolean isAnimalSpawning() { return data.m_6413_(24) == 1; }
    public boolean isFishSpawning() { return data.m_6413_(25) == 1; }

    /** The island's software version (see {@link Software}). */
    public int software() { return data.m_6413_(26); }

    /** The version this computer is updating TO (0 = no update in progress). */
    public int updateTo() { return data.m_6413_(27); }

    /** Whole seconds left on the update (0 when not updating). */
    public int updateSeconds() { return data.m_6413_(28) & 0xFFFF; }

    /** Whether the weather lock can be used. */
    public boolean canLockWeather() { return data.m_6413_(29) == 1; }

    /** The island's mood. */
    public int mood() { return data.m_6413_(30); }

    /** The island's charge and its maximum. */
    public int power() { return data.m_6413_(31) & 0xFFFF; }
    public int powerCap() { return data.m_6413_(32) & 0xFFFF; }

    /** The island's sleep value. */
    public int sleep() { return data.m_6413_(33); }

    /** Whether low gravity is on. */
    public boolean lowGravity() { return data.m_6413_(34) == 1; }

    /** The Gravity Card's level (−1 when unknown). */
    public int gravityPower() { return (short) data.m_6413_(35); }

    /** The biome card's level (−1 when unknown). */
    public int biomePower() { return (short) data.m_6413_(36); }

    /** Index of the island's chosen biome in the biome choices; −1 when none is chosen. */
    public int biomeIndex() { return data.m_6413_(37) - 1; }

    /** The computer is in the island dimension but belongs to no island. */
    public boolean unclaimed() { return data.m_6413_(38) != 0; }

    /** The weather the island is heading for right now. */
    public int weatherNow() { return data.m_6413_(39); }

    /** The software this computer is installing (0 = none). */
    public int installTo() { return data.m_6413_(40); }

    /** Whole seconds left on the install (0 while not installing). */
    public int installSeconds() { return data.m_6413_(41); }

    /** How many unread notes this computer holds. */
    public int notesUnseen() { return data.m_6413_(42); }

    /** The configured install duration in seconds (at least 1). */
    public int installTotal() { return Math.max(1, data.m_6413_(43)); }

    /** Sets the auto-close timer (server-side authoritative; clamped to 0..3600 s). */
    public void setAutoClose(ServerPlayer player, int seconds) {
        // On the server, the unlocked slot comes straight from the block entity. The permission
        // check uses the island found at the player's level and this position; with no island,
        // nothing changes. Example: 5000 is stored as 3600, and −10 as 0.
        if (!isUnlocked()) return;
        IslandRegistry.Island me = IslandRegistry.at(player.m_9236_(), pos);
        if (me != null && IslandAccess.can(player, me, IslandRegistry.Perm.RULES)) {
            IslandRegistry.get(player.m_20194_()).setAutoClose(me, Math.max(0, Math.min(3600, seconds)));
            m_38946_();
        }
    }

    /** The Levelled Card group that seals a rule button: 0 = none, 1 = Weather, 2 =
     *  Chronokinesis, 3 = Organism, 4 = Undead Control. */
    public static int cardGroupFor(int button) {
        // Example: BUTTON_RANDOM_TICK (12) gives 2, so a click on it checks isChronoRulesUnlocked
        // first. Ids not listed, such as exit, reset, the gravity buttons and biome ids, give 0
        // and skip the seal check.
        return switch (button) {
            case BUTTON_TOGGLE_MONSTERS -> 4;
            case BUTTON_TOGGLE_MOB_GRIEFING, BUTTON_TOGGLE_MOB_SPAWNING,
                    BUTTON_TOGGLE_ANIMALS, BUTTON_TOGGLE_FISH -> 3;
            case BUTTON_TOGGLE_DAYLIGHT_CYCLE, BUTTON_RANDOM_TICK -> 2;
            case BUTTON_TOGGLE_WEATHER_CYCLE, BUTTON_WEATHER_CLEAR, BUTTON_WEATHER_RAIN,
                    BUTTON_WEATHER_THUNDER, BUTTON_WEATHER_SNOW, BUTTON_WEATHER_STORM,
                    BUTTON_LOCK_CLEAR, BUTTON_LOCK_RAIN, BUTTON_LOCK_THUNDER,
                    BUTTON_LOCK_OFF, BUTTON_LOCK_SNOW, BUTTON_LOCK_STORM -> 1;
            default -> 0;
        };
    }

    /** Sets the random-tick speed server-side; the Chronokinesis Card's level caps how high it goes. */
    public void setRandomTickSpeed(ServerPlayer player, int requested) {
        // This resolves the island level from the server rather than the player's level, and
        // checks permission by level and position.
        if (!isUnlocked()) return;
        var s = player.m_20194_();
        ServerLevel level = s == null ? null : s.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (level == null) return;
        if (IslandAccess.can(player, level, pos, IslandRegistry.Perm.RULES)) {
            IslandControlData control = IslandControlData.at(level, pos);
            // A sealed chrono group stops here with a message; unlike a button click, this path
            // never installs a held card.
            if (!control.isChronoRulesUnlocked()) {
                player.m_213846_(Component.m_237113_("§c[Suitcase] §7That rule is sealed — hold a §fChronokinesis Card §7to unseal it."));
                return;
            }
            // The cap follows the installed time card's level. A request above it is lowered to
            // the cap rather than refused, and the message tells the player how far this level
            // reaches.
            int cap = CardPower.maxTickSpeed(control.power(CardPower.TIME));
            if (requested > cap) {
                player.m_213846_(Component.m_237113_("§e[Suitcase] §7This island's Chronokinesis Card is level §f"
                        + control.power(CardPower.TIME) + "§7: tick speed goes up to §f" + cap
                        + "§7. A card of a higher level reaches further (200 at level 50)."));
                requested = cap;
            }
            control.setRandomTickSpeed(requested);
            m_38946_();
        }
    }

    /** Whether the island's card in the given group has at least the needed level; tells the
     *  player what to do otherwise. */
    private static boolean requireCardLevel(ServerPlayer player, IslandControlData c, int group, int needed, String what) {
        // Returns true silently when the level suffices; otherwise it tells the player the needed
        // and current level and returns false, so the caller abandons the click.
        if (c.power(group) >= needed) return true;
        player.m_213846_(Component.m_237113_(
                "§e[Suitcase] §7To " + what + ", the island needs a level §f" + needed
                        + " " + CardPower.cardName(group) + "§7; its card is level §f"
                        + c.power(group) + "§7. Pour experience into a card (sneak + hold right-click) and read it."));
        return false;
    }

    /** The given {@code card} in either hand, or an empty stack. */
    private static ItemStack findCard(ServerPlayer player, Item card) {
        // m_21205_ is checked first, so when both hands hold the card, that stack is the one used.
        if (player.m_21205_().m_150930_(card)) return player.m_21205_();
        if (player.m_21206_().m_150930_(card)) return player.m_21206_();
        return ItemStack.f_41583_;
    }

    /** Applies a panel button server-side. */
    @Override
    public boolean m_6366_(Player player, int id) {
        // Nothing happens unless the code runs on the server, a server exists and the computer is
        // unlocked. Checks then run in this order: notes, island level, RULES permission, gravity,
        // biome, card seal, then the per-button work.
        if (!player.m_9236_().m_5776_() && player.m_20194_() != null && isUnlocked()) {
            if (!(player instanceof ServerPlayer serverPlayer)) return false;
            // The notes are marked read before any island or permission check.
            if (id == BUTTON_SEEN_NOTES) {
                // The unread count can therefore be cleared by a player who lacks RULES, or when
                // no island is registered here.
                SoftwareUpdateCardItem.notesSeen(
                        serverPlayer, IslandRegistry.at(player.m_9236_(), pos));
                return true;
            }
            ServerLevel level = player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (level == null) return false;
            // A player without RULES is told so through IslandAccess.deny, and the click returns
            // false before any island data is touched.
            if (!IslandAccess.can(serverPlayer, level, pos, IslandRegistry.Perm.RULES)) {
                IslandAccess.deny(serverPlayer,
                        IslandRegistry.at(level, pos), IslandRegistry.Perm.RULES);
                return false;
            }
            // The control data at this position in the island level; every later branch reads or
            // changes it.
            IslandControlData c = IslandControlData.at(level, pos);
            // Gravity only needs its card unsealed, not a card level.
            if (id == BUTTON_GRAVITY_ON || id == BUTTON_GRAVITY_OFF) {
                if (!c.isUnsealed(CardPower.GRAVITY)) return false; // still needs the unsealing card
                // Any id other than GRAVITY_ON turns low gravity off; no card level is checked.
                c.setLowGravity(id == BUTTON_GRAVITY_ON);
                m_38946_();
                return true;
            }
            // Example: id 104 asks IslandBiomes.choose for choice 4, and id 99 passes −1 to reset
            // it. The slots are refreshed whatever choose returns, and its result becomes the
            // click's result.
            if (id == BUTTON_BIOME_RESET || id >= BUTTON_BIOME_BASE) {
                boolean keep = IslandBiomes
                        .choose(serverPlayer, level, pos, c, id == BUTTON_BIOME_RESET ? -1 : id - BUTTON_BIOME_BASE);
                m_38946_();
                return keep;
            }
            // Rules sealed behind a card group need that card installed first.
            int group = cardGroupFor(id);
            if (group != 0) {
                // Groups 1..3 pick their flags, and any other nonzero group falls to Undead,
                // matching cardGroupFor's value 4.
                boolean unsealed = switch (group) {
                    case 1 -> c.isWeatherRulesUnlocked();
                    case 2 -> c.isChronoRulesUnlocked();
                    case 3 -> c.isOrganismRulesUnlocked();
                    default -> c.isUndeadRulesUnlocked();
                };
                if (!unsealed) {
                    Item host = switch (group) {
                        case 1 -> DalreTiaMod.WEATHER_CHANGING_CARD.get();
                        case 2 -> DalreTiaMod.CHRONOKINESIS_CARD.get();
                        case 3 -> DalreTiaMod.ORGANISM_CARD.get();
                        default -> DalreTiaMod.UNDEAD_CONTROL_CARD.get();
                    };
                    String cardLabel = switch (group) {
                        case 1 -> "Weather-Changing Card";
                        case 2 -> "Chronokinesis Card";
                        case 3 -> "Organism Card";
                        default -> "Undead Control Card";
                    };
                    // Only the group's own card counts; any other item in hand yields the empty
                    // stack.
                    ItemStack held = findCard(serverPlayer, host);
                    int sw = Software.at(level, pos);
                    // A held card on software without card support is refused before the sealed
                    // message, so the player is told to update rather than to hold the card
                    // already held.
                    if (!held.m_41619_() && !Software.cards(sw)) {
                        serverPlayer.m_213846_(Component.m_237113_("§e[Suitcase] §7Cards need software §fV2§7; this computer runs §fV"
                                + sw + "§7. Type §fupdate§7."));
                        return false;
                    }
                    if (held.m_41619_()) {
                        serverPlayer.m_213846_(Component.m_237113_("§c[Suitcase] §7That rule is sealed — hold a §f"
                                + cardLabel + " §7to unseal it."));
                        return false;
                    }
                    // One held card is taken and installed, unsealing its group.
                    int installedLevel = LevelledCardItem.level(held);
                    // group − 1 maps groups 1..4 to install indexes 0..3, the same indexes that
                    // createServerData reports as card levels in slots 19..22.
                    c.install(group - 1, held.m_41620_(1));
                    Milestones.award(serverPlayer, "unseal_rule");
                    serverPlayer.m_213846_(Component.m_237113_("§b[Suitcase] §7A level §f"
                            + installedLevel + " " + cardLabel + " §7installed in the computer — the rule is yours to change now."));
                    SuitcaseFx.send(serverPlayer.m_284548_(), SuitcaseFx.CARD,
                            serverPlayer.m_20182_().m_82520_(0.0, 0.6, 0.0), 1.0F);
                    m_38946_();
                    // Installing the card does not also toggle the rule; the player clicks again
                    // to change it.
                    return true;
                }
            }
            // Reached only when the group is 0 or already unsealed. Branches that return false
            // skip the refresh at the end, and those that fall out of the switch share it.
            switch (id) {
                case BUTTON_TOGGLE_MONSTERS -> c.toggleMonsterSpawning();
                case BUTTON_TOGGLE_PORTAL_LOCK -> c.toggleDimensionPortalLocked();
                case BUTTON_TOGGLE_KEEP_INVENTORY -> c.toggleKeepInventory();
                case BUTTON_TOGGLE_MOB_GRIEFING -> c.toggleMobGriefing();
                case BUTTON_TOGGLE_FALL_DAMAGE -> {
                    // Fall damage is gated by the gravity card's level through
                    // CardPower.fallDamageSwitch, even though cardGroupFor gives this button no
                    // group.
                    if (!CardPower.fallDamageSwitch(c.power(CardPower.GRAVITY))) {
                        serverPlayer.m_213846_(Component.m_237113_("§e[Suitcase] §7Fall damage is switched with a §fGravity Card §7at level 30, installed in the card reader."));
                        return false;
                    }
                    c.toggleFallDamage();
                }
                case BUTTON_TOGGLE_PVP -> c.togglePvp();
                case BUTTON_TOGGLE_DAYLIGHT_CYCLE -> c.toggleDoDaylightCycle();
                case BUTTON_TOGGLE_WEATHER_CYCLE -> c.toggleDoWeatherCycle();
                case BUTTON_TOGGLE_MOB_SPAWNING -> c.toggleDoMobSpawning();
                case BUTTON_TOGGLE_DISABLE_RAIDS -> c.toggleDisableRaids();
                case BUTTON_TOGGLE_FIRE_DAMAGE -> c.toggleFireDamage();
                case BUTTON_TOGGLE_DROWN_DAMAGE -> c.toggleDrownDamage();
                case BUTTON_EXIT_HOME -> {
                    // Leave the island back to the anchor.
                    SuitcaseFx.send(serverPlayer.m_284548_(), SuitcaseFx.ENTER, serverPlayer.m_20182_(), 1.0F);
                    // The first effect plays at the player's position before the move; the
                    // position is read again after exitIslandToAnchor, so the arrive effect, sent
                    // only to this player, plays where they land. The early return skips the
                    // shared refresh.
                    SuitcaseEvents.exitIslandToAnchor(serverPlayer);
                    SuitcaseFx.sendTo(serverPlayer, SuitcaseFx.ARRIVE, serverPlayer.m_20182_(), 1.0F);
                    return true;
                }
                case BUTTON_RESET_ISLAND -> {
                    // A reset needs a Suitcase Reset Card placed in this computer.
                    IslandRegistry.Island me = IslandRegistry.at(level, pos);
                    if (me == null) return false;
                    // The reset card must be in the computer's block entity, not in the player's
                    // hand; with one present, TabletReset only prompts, and the reset itself is
                    // not done here.
                    if (level.m_7702_(pos) instanceof ComputerSuitcaseBlockEntity cs && cs.hasResetCard()) {
                        TabletReset.promptAtComputer(serverPlayer, me, pos);
                        return true;
                    }
                    serverPlayer.m_213846_(Component.m_237113_("§c[Reset] §7Put a §fSuitcase Reset Card §7in the computer first: right-click it with the card."));
                    return false;
                }
                // Choosing the weather needs a level-30 Weather-Changing Card.
                case BUTTON_WEATHER_CLEAR, BUTTON_WEATHER_RAIN, BUTTON_WEATHER_THUNDER -> {
                    if (!requireCardLevel(serverPlayer, c, CardPower.WEATHER, CardPower.FULL, "choose the weather")) return false;
                    // Example: BUTTON_WEATHER_RAIN (16) gives 16 − 15 + 1 = 2, lasting until 12000
                    // ticks past the island level's current game time.
                    c.setWeather(id - BUTTON_WEATHER_CLEAR + 1, level.m_46467_() + WEATHER_SET_TICKS);
                }
                case BUTTON_LOCK_CLEAR, BUTTON_LOCK_RAIN, BUTTON_LOCK_THUNDER, BUTTON_LOCK_OFF -> {
                    // Whether locking is allowed is decided by the control data itself; this
                    // branch only reports the refusal.
                    if (!c.canLockWeather()) { serverPlayer.m_213846_(Component.m_237113_(
                            "§e[Suitcase] §7The weather lock needs a level §f50 §7Weather-Changing Card and software §fV4§7.")); return false; }
                    // Off stores 0, and the others give 1..3; for example, BUTTON_LOCK_THUNDER
                    // (20) gives 20 − 18 + 1 = 3, matching the codes in getWeatherLock.
                    c.setWeatherLock(id == BUTTON_LOCK_OFF ? 0 : id - BUTTON_LOCK_CLEAR + 1);
                }
                // Switching animals and fish apart needs a level-30 Organism Card.
                case BUTTON_TOGGLE_ANIMALS, BUTTON_TOGGLE_FISH -> {
                    if (!requireCardLevel(serverPlayer, c, CardPower.LIFE, CardPower.FULL, "switch animals and fish apart")) return false;
                    if (id == BUTTON_TOGGLE_ANIMALS) c.toggleAnimalSpawning(); else c.toggleFishSpawning();
                }
                case BUTTON_UPDATE, BUTTON_INSTALL -> {
                    // Update, install, sleep, wake and recall all need an island registered at
                    // this position and return false without one.
                    IslandRegistry.Island me = IslandRegistry.at(level, pos);
                    if (me == null) return false;
                    if (id == BUTTON_UPDATE) SoftwareUpdateCardItem.update(serverPlayer, me);
                    else SoftwareUpdateCardItem.install(serverPlayer, me, pos);
                }
                case BUTTON_SLEEP, BUTTON_WAKE -> {
                    IslandRegistry.Island me = IslandRegistry.at(level, pos);
                    if (me == null) return false;
                    // The same handler serves both buttons; the boolean says which one was
                    // clicked.
                    HouseEvents.setAsleep(serverPlayer.f_8924_, me, id == BUTTON_SLEEP);
                }
                case BUTTON_RECALL -> {
                    IslandRegistry.Island me = IslandRegistry.at(level, pos);
                    if (me == null) return false;
                    SuitcaseRecall.recall(serverPlayer, me);
                }
                case BUTTON_WEATHER_SNOW, BUTTON_WEATHER_STORM -> {
                    if (!requireCardLevel(serverPlayer, c, CardPower.WEATHER, CardPower.FULL, "choose the weather")) return false;
                    // Snow and storm take weather codes 4 and 5, after the 1..3 that clear, rain
                    // and thunder get from the id arithmetic.
                    c.setWeather(id == BUTTON_WEATHER_SNOW ? 4 : 5, level.m_46467_() + WEATHER_SET_TICKS);
                }
                case BUTTON_LOCK_SNOW, BUTTON_LOCK_STORM -> {
                    if (!c.canLockWeather()) { serverPlayer.m_213846_(Component.m_237113_(
                            "§e[Suitcase] §7The weather lock needs a level §f50 §7Weather-Changing Card and software §fV4§7.")); return false; }
                    // Snow and storm locks store 4 and 5, continuing the 1..3 of the other locks.
                    c.setWeatherLock(id == BUTTON_LOCK_SNOW ? 4 : 5);
                }
                // Unknown ids fail without touching the island.
                default -> { return false; }
            }
            // Reached by every branch that completed its change, so a single refresh covers them
            // all.
            m_38946_();
            return true;
        }
        return false;
    }

    /**
     * The menu stays valid while the player is within 8 blocks of the block's centre, since 64 is
     * the squared distance.
     */
    @Override public boolean m_6875_(Player player) { return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0D; }
    /**
     * The menu holds no item slots, so a shift-click moves nothing and returns the empty stack.
     */
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    /** The panel's server-side view of the island's controls; the island data is looked up
     *  again at most once per game tick. */
    private static ContainerData createServerData(Player player, ComputerSuitcaseBlockEntity be) {
        // Answers each slot read by querying the block entity, the island registry and the
        // island's control data; writes are dropped. The control data is cached per game tick, so
        // the many reads in one tick share one lookup, while where() looks the island up again on
        // each call.
        return new ContainerData() {
            // Starting at Long.MIN_VALUE forces a lookup on the first read.
            private long resolvedTick = Long.MIN_VALUE;
            private IslandControlData resolved;

            /** The island THIS computer belongs to — the one its data slots describe. */
            private @Nullable IslandRegistry.Island where() { return IslandRegistry.at(be.m_58904_(), be.m_58899_()); }

            private IslandControlData c() {
                // The tick comes from the player's current level, while the data comes from the
                // island level at the block entity's position.
                long now = player.m_9236_().m_46467_();
                if (now != resolvedTick) {
                    resolvedTick = now;
                    var s = player.m_20194_();
                    ServerLevel island = s == null ? null : s.m_129880_(DimensionPortalBlock.ISLAND_DIM);
                    // A null result, when the island level can't be reached, is cached for that
                    // tick too, and slot reads fall back to their defaults.
                    resolved = island == null ? null : IslandControlData.at(island, be.m_58899_());
                }
                return resolved;
            }

            @Override
            public int m_6413_(int index) {
                var c = c();
                return switch (index) {
                    // With c null, slots for griefing, fall, pvp, daylight, weather cycle, mob
                    // spawning, fire, drowning, animals and fish report 1, and the remaining flags
                    // report 0.
                    case 0 -> c != null && c.isMonsterSpawningEnabled() ? 1 : 0;
                    case 1 -> be.isUnlocked() ? 1 : 0;
                    case 2 -> c != null && c.isDimensionPortalLocked() ? 1 : 0;
                    case 3 -> c != null && c.isKeepInventory() ? 1 : 0;
                    case 4 -> c == null || c.isMobGriefing() ? 1 : 0;
                    case 5 -> c == null || c.isFallDamage() ? 1 : 0;
                    case 6 -> c == null || c.isPvp() ? 1 : 0;
                    case 7 -> c == null || c.isDoDaylightCycle() ? 1 : 0;
                    case 8 -> c == null || c.isDoWeatherCycle() ? 1 : 0;
                    case 9 -> c == null || c.isDoMobSpawning() ? 1 : 0;
                    case 10 -> c != null && c.isDisableRaids() ? 1 : 0;
                    case 11 -> c == null || c.isFireDamage() ? 1 : 0;
                    case 12 -> c == null || c.isDrownDamage() ? 1 : 0;
                    // Tick speed reports 1 when the data is unreadable.
                    case 13 -> c == null ? 1 : c.getRandomTickSpeed();
                    case 14 -> c != null && c.isWeatherRulesUnlocked() ? 1 : 0;
                    case 15 -> c != null && c.isChronoRulesUnlocked() ? 1 : 0;
                    case 16 -> c != null && c.isOrganismRulesUnlocked() ? 1 : 0;
                    case 17 -> c != null && c.isUndeadRulesUnlocked() ? 1 : 0;
                    case 18 -> {
                        var me = IslandRegistry.at(be.m_58904_(), be.m_58899_());
                        // Without an island, the configured default is shown instead of a
                        // per-island value.
                        yield me == null ? SuitcaseConfig.autoCloseSeconds()
                                : me.autoClose();
                    }
                    // Card levels for install indexes 0..3; the −1 for unreadable is restored on
                    // the client by the short cast in power(int).
                    case 19, 20, 21, 22 -> c == null ? -1 : c.power(index - 19);
                    case 23 -> c == null ? 0 : c.getWeatherLock();
                    case 24 -> c == null || c.isAnimalSpawning() ? 1 : 0;
                    case 25 -> c == null || c.isFishSpawning() ? 1 : 0;
                    case 26 -> Software.at(be.m_58904_(), be.m_58899_());
                    case 27 -> where() == null ? 0 : where().updateTo;
                    // Ticks are rounded up to whole seconds at 20 per second and capped at 65535:
                    // 21 ticks left gives (21 + 19) / 20 = 2 seconds.
                    case 28 -> where() == null ? 0 : Math.min(65535, (where().updateLeft + 19) / 20);
                    case 29 -> c != null && c.canLockWeather() ? 1 : 0;
                    // Mood reports 60 when no island is registered here.
                    case 30 -> where() == null ? 60 : where().mood;
                    case 31 -> where() == null ? 0 : (int) where().power;
                    // Without an island, the cap comes from the software version at this position.
                    case 32 -> where() == null
                            ? Software.powerCap(
                                    Software.at(be.m_58904_(), be.m_58899_()))
                            : (int) IslandRegistry.powerCap(where());
                    case 33 -> where() == null ? 0 : where().sleep;
                    case 34 -> c != null && c.isLowGravity() ? 1 : 0;
                    case 35 -> c == null ? -1 : c.power(CardPower.GRAVITY);
                    case 36 -> c == null ? -1 : c.power(CardPower.BIOME);
                    // Stores 1 plus the biome's position in the choices list, or 0 when no biome
                    // is set; for example, the third choice (index 2) is stored as 3.
                    case 37 -> c == null || c.getBiome().isEmpty() ? 0 : 1 + IslandBiomes
                            .choices(be.m_58904_().m_9598_()).indexOf(ResourceLocation.m_135820_(c.getBiome()));
                    // 1 only when the computer stands in the island dimension and no island claims
                    // its position.
                    case 38 -> where() == null && be.m_58904_() != null
                            && be.m_58904_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM) ? 1 : 0;
                    // The weather target is computed from the block entity's level game time.
                    case 39 -> c == null || be.m_58904_() == null ? 0 : c.weatherTarget(be.m_58904_().m_46467_());
                    case 40 -> where() == null ? 0 : where().installTo;
                    // Same round-up to seconds as the update timer, but with no 65535 cap.
                    case 41 -> where() == null ? 0 : (where().installLeft + 19) / 20;
                    case 42 -> SoftwareUpdateCardItem.unseenNotes(player, where());
                    case 43 -> SuitcaseConfig.installSeconds();
                    default -> 0;
                };
            }

            // Writes are dropped, so the client can't change island state through the slots.
            @Override public void m_8050_(int index, int value) { /* read-only; changes go through button clicks */ }

            // Must equal the size of the client's SimpleContainerData so both sides agree on the
            // slots.
            @Override public int m_6499_() { return DATA_SLOTS; }
        };
    }
}
