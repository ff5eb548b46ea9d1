/*
 * A container screen for a handheld tablet that shows a remote storage network as a scrollable
 * grid of items or fluids, runs linked stations in a panel above the player inventory, and keeps
 * terminal settings on an icon strip left of the frame. Contents arrive through the static
 * acceptContents, which swaps in new unmodifiable lists and raises snapshotChanged; the tick
 * handler rebuilds the filtered, sorted copy only while that flag is set, and the search box
 * rebuilds on each edit. relayout works out rows and the frame position from the window height,
 * the size setting, the tab, the fuel page and the station panel, and the geometry helpers derive
 * every hit box and drawn rectangle from that result, so relayout has to run after anything that
 * changes those inputs. Player actions become packets carrying the menu's computer position, and
 * the screen writes its status line and the static LOG at once rather than waiting for the server,
 * except for craftReply, which reports the server's verdict.
 */
package com.dalretia.mod.client;

import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.ModSounds;
import com.dalretia.mod.item.TabletStations;
import com.dalretia.mod.network.CraftPackets;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.StationPackets;
import com.dalretia.mod.network.TerminalActionPacket;
import com.dalretia.mod.network.TerminalCursorPacket;
import com.dalretia.mod.network.TerminalRequestPacket;
import com.dalretia.mod.network.TerminalStowPacket;
import com.dalretia.mod.network.TerminalWithdrawPacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * The tablet's terminal: browses the island network's items and fluids,
 * runs linked stations in a panel above the inventory, and holds the
 * terminal's own settings on an icon strip at its left.
 */
public class SuitcaseTabletScreen extends AbstractContainerScreen<SuitcaseTabletMenu> {

    private static final int W = 194;    // the frame's width
    private static final int COLS = 9;   // grid columns
    /**
     * Height of the inventory area below the list section; the constructor stores it as the
     * screen's height, and relayout and panelBottom measure from the inventory top using it.
     */
    private static final int LOWER_H = 98;
    private static final int ABOVE_GRID = 46; // top bar + tabs + search line
    /**
     * Room left of the frame for the icon strip: relayout centres W + ICONS in the window and then
     * shifts the frame right by ICONS, which leaves the strip its space.
     */
    private static final int ICONS = 30;
    private static final int PANEL_H = 62;    // the station panel's height
    /**
     * Content sits four pixels below the separator drawStations paints at f_97736_ - PANEL_H;
     * station cells, cutter cells, the anvil name box and the OPEN button all hang off this
     * offset.
     */
    private static final int PANEL_Y = -58;   // the station panel's content top, relative to the inventory
    /** Row indices in the icon strip. */
    private static final int I_SORT = 0, I_DIR = 1, I_SEARCH = 2, I_KEEP = 3,
            I_CONTROLS = 4, I_SIZE = 5, I_THEME = 6, I_MAGNET = 7, I_FUEL = 8, I_DEFAULT = 9;
    /** How many icons the strip has. */
    private static final int ICON_COUNT = 10;
    /**
     * Compared against ticks - fuelPress in the tick handler, and drawIcons grows the hold bar by
     * 16 / HOLD pixels per tick while the press lasts.
     */
    private static final int HOLD = 10;       // ticks to hold the fuel icon to open its page
    /**
     * Fifteen recipe cells show at once; cutScroll moves by whole rows of five, so a cell's recipe
     * index is (cutScroll + row) * 5 + column.
     */
    private static final int CUT_COLS = 5;    // the cutter's recipe grid
    private static final int CUT_ROWS = 3;
    private static final int PAD = 5;  // space between the border and the content
    private static final int PLATE_H = 13;    // the name plate's height below the frame
    /**
     * Indexed by the T_ constants below, so the order here must match them; drawing and click
     * handling both loop over all four entries.
     */
    private static final String[] TABS = {"ITEMS", "FLUIDS", "SYSTEM", "LOG"};
    private static final int T_ITEMS = 0, T_FLUIDS = 1, T_SYSTEM = 2, T_LOG = 3;

    /** What the network has, sent down by the server. */
    private record Entry(ItemStack stack, int count) {}
    /**
     * Static so contents outlive a closed screen and a reopened tablet shows them at once;
     * volatile so a write from acceptContents is visible on the next read, and each update
     * replaces the whole list instead of changing it, so a loop over an older list is never
     * disturbed.
     */
    private static volatile List<Entry> network = List.of();
    /** The network's fluids. */
    private static volatile List<net.minecraftforge.fluids.FluidStack> fluids = List.of();
    /**
     * Linked box count and capacity from the last update; drawSystem shows them as a fraction and
     * a bar, and drawList uses a count of 0 to pick its empty-network hint.
     */
    private static volatile int netBoxCount, netBoxCap;
    /** True when new contents arrived since the last rebuild, so idle ticks skip the rebuild. */
    private static volatile boolean snapshotChanged;

    /** Replaces the client's copy of the network contents. */
    public static void acceptContents(List<ItemStack> reps, List<Integer> counts,
                                      List<net.minecraftforge.fluids.FluidStack> fluidList, int boxCount, int boxCap) {
        // Pairs representative stacks with counts by position and stops at the shorter list, so a
        // mismatched pair of lists drops the extra tail instead of throwing.
        List<Entry> built = new ArrayList<>(reps.size());
        for (int i = 0; i < reps.size() && i < counts.size(); i++) built.add(new Entry(reps.get(i), counts.get(i)));
        network = List.copyOf(built);
        fluids = List.copyOf(fluidList);
        netBoxCount = boxCount;
        netBoxCap = boxCap;
        // Raised after the lists and box figures are stored; rebuildFilter clears it, so the tick
        // handler rebuilds once per update.
        snapshotChanged = true;
    }
    /** Items only: no fluids. */
    public static void acceptContents(List<ItemStack> reps, List<Integer> counts, int boxCount, int boxCap) {
        acceptContents(reps, counts, List.of(), boxCount, boxCap);
    }

    /** How many of this item the network holds. */
    public static int networkCount(ItemStack stack) {
        // Linear search over the snapshot that returns the first matching entry's count; it gives
        // 0 both when nothing matches and before any contents have arrived, since the list starts
        // empty.
        for (Entry e : network) if (ItemStack.m_150942_(e.stack(), stack)) return e.count();
        return 0;
    }

    /** The LOG tab: one line per action, newest first, at most 40. */
    private static final List<String> LOG = new ArrayList<>();

    // The tab to reopen on.
    private static int lastTab = T_ITEMS;

    /**
     * The grid's current rows: network entries that pass the search, in sort order. entryAt
     * indexes into it, so an index it returns is valid only until the next rebuild.
     */
    private final List<Entry> filtered = new ArrayList<>();
    private final List<net.minecraftforge.fluids.FluidStack> filteredFluids = new ArrayList<>();
    /**
     * search filters the grid or holds a slash command, hex takes the custom accent on the SYSTEM
     * tab, and anvilName sends a rename for the anvil station; all three are rebuilt in m_7856_
     * and repositioned by relayout.
     */
    private EditBox search, hex, anvilName;
    /**
     * Starts from the static lastTab, which m_7861_ writes, so the tablet reopens on the tab it
     * was closed on.
     */
    private int tab = lastTab;
    /** Rows shown (resolved from TerminalSettings.Size and the window). */
    private int rows = 5;
    /**
     * Held within 0..maxScrollRow(): relayout, rebuildFilter, scrollFromY and the wheel handler
     * all clamp it after rows or the list size change.
     */
    private int scrollRow;          // first visible row
    /**
     * Counts toward the once-a-second contents request in the tick handler and goes back to 0 at
     * 20.
     */
    private int refreshTimer;
    /** Ticks since the screen opened: drives the power-on sequence. */
    private int ticks;
    /** Ticks left on the status message. */
    private int statusTicks;
    /**
     * Set by a press on the scroll track and cleared by any mouse release; while it is set, mouse
     * movement keeps repositioning the list.
     */
    private boolean scrollDrag;
    /** The auto refueling page, replacing the grid while it's open. */
    private boolean fuelPage;
    /** Tick the fuel icon was pressed, or -1; holding it opens the page. */
    private int fuelPress = -1;
    /** Whether the player asked for the station panel; relayout decides if it shows. */
    private boolean stationsWanted;
    private int stationScroll;        // first visible station
    private int cutScroll;            // first visible recipe row
    /**
     * -1 means no recipe is highlighted; refreshCutter resets it whenever the cutter's input item
     * changes.
     */
    private int cutSelected = -1;     // which output is chosen
    /**
     * Recipes for the current cutter input, fetched by refreshCutter; cutAt, cutResult and the
     * draw loop all index into this same list.
     */
    private List<StonecutterRecipe> cutRecipes = List.of();
    /**
     * The last cutter input seen, so refreshCutter refetches recipes only when the item type
     * changes.
     */
    private net.minecraft.world.item.ItemStack cutInput = net.minecraft.world.item.ItemStack.f_41583_;
    /**
     * The last anvil input seen; refreshAnvil rewrites the name box only when a different stack
     * turns up.
     */
    private net.minecraft.world.item.ItemStack anvilInput = net.minecraft.world.item.ItemStack.f_41583_;
    private String status = "";
    /** The boot report still typing itself out, and how far it has got. */
    private final List<String> boot = new ArrayList<>();
    /**
     * Characters revealed so far across all boot lines together; drawBoot spends this budget line
     * by line.
     */
    private float bootTyped;
    /** The boot report plays once per session. */
    private boolean booted = bootedThisSession;
    /**
     * Static, so once a report finishes, every later screen object in the same run starts with
     * booted already true and goes straight to the grid.
     */
    private static boolean bootedThisSession;
    /** The current palette. */
    private TerminalSettings.Palette pal = TerminalSettings.palette();

    // Set before the screen opens, so the station panel shows on the first frame.
    private static boolean showStationsNext;

    /**
     * Fixes the frame width and lower height, and starts wanting the panel if the menu last
     * recorded it shown; relayout later decides whether it actually appears.
     */
    public SuitcaseTabletScreen(SuitcaseTabletMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = W;
        this.f_97727_ = LOWER_H;
        this.stationsWanted = menu.panelShown;
    }

    /** Opens the tablet with the station panel up. */
    public static void showStations() {
        showStationsNext = true;
    }

    @Override
    protected void m_7856_() {
        // Settings load before anything reads them, since the palette, the search mode and
        // keepSearch below all come from TerminalSettings.
        TerminalSettings.load();
        super.m_7856_();
        this.f_97728_ = -999;
        this.f_97731_ = -999;
        this.pal = TerminalSettings.palette();
        // No fluids tab without the software for it.
        if (tab == T_FLUIDS && !f_97732_.fluids()) tab = T_ITEMS;
        // The search field paints no box: the grid's own chrome frames it.
        search = new EditBox(f_96547_, 0, 0, 162, 10, Component.m_237113_("search"));
        search.m_94182_(false);
        search.m_94199_(64);
        search.m_257771_(Component.m_237113_("search, @mod, /help"));
        // It comes back the way you left it, if you asked for that.
        if (TerminalSettings.keepSearch) search.m_94144_(TerminalSettings.lastSearch);
        // Every edit sends the list back to its first row and refilters at once instead of waiting
        // for a tick; with JEI sync on, the same text is also handed to
        // TerminalSettings.jeiSetFilter.
        search.m_94151_(s -> {
            scrollRow = 0;
            rebuildFilter();
            if (TerminalSettings.keepSearch) TerminalSettings.lastSearch = s;
            if (TerminalSettings.search.jei()) TerminalSettings.jeiSetFilter.accept(s);
        });
        m_142416_(search);
        // The custom accent is typed as hex.
        hex = new EditBox(f_96547_, 0, 0, 52, 10, Component.m_237113_("colour"));
        hex.m_94182_(false);
        hex.m_94199_(7);
        hex.m_94144_(String.format("#%06X", TerminalSettings.customAccent));
        // Example: typing "#1A2B3C" strips the hash, parses six digits to 0x1A2B3C and saves it,
        // while shorter text just returns. The mask keeps the value within 24 bits even for text
        // such as "-00001", which parses to -1 and is stored as 0xFFFFFF.
        hex.m_94151_(s -> {
            String v = s.startsWith("#") ? s.substring(1) : s;
            if (v.length() != 6) return; // wait until it can be a colour
            try {
                TerminalSettings.customAccent = Integer.parseInt(v, 16) & 0xFFFFFF;
                // Only repaints while the custom theme is in use; otherwise the value is stored
                // for later.
                if (TerminalSettings.theme == TerminalSettings.Theme.CUSTOM) themeChanged();
                TerminalSettings.save();
            } catch (NumberFormatException ignored) {} // keep typing
        });
        m_142416_(hex);
        // Kept before the replacement box is made so its text can carry over; it is null on the
        // first build, when there is nothing to carry.
        EditBox oldName = anvilName;
        anvilName = new EditBox(f_96547_, 0, 0, 90, 10, Component.m_237113_("name"));
        anvilName.m_94182_(false);
        anvilName.m_94199_(50);
        // On a resize the new box carries the old one's text, since the cached input still matches.
        if (oldName != null) { anvilName.m_94144_(oldName.m_94155_()); anvilName.m_94186_(!anvilInput.m_41619_()); }
        anvilName.m_257771_(Component.m_237113_("name"));
        // Every change, each keystroke included, sends the whole name to the server for the anvil
        // station.
        anvilName.m_94151_(s -> ModNetwork.sendToServer(new StationPackets.Act(
                f_97732_.computerPos(), StationPackets.Op.ANVIL_NAME, 0, s)));
        m_142416_(anvilName);
        // Opened to show the stations: the panel is where you came to look.
        if (showStationsNext) {
            // Consumed here, so only the next opening brings the panel up.
            showStationsNext = false;
            stationsWanted = true;
            if (!listTab()) tab = T_ITEMS; // the panel only shows on a list tab
        }
        // relayout comes first because it fixes rows, and rows decides the maxScrollRow that
        // rebuildFilter clamps scrollRow against.
        relayout();
        rebuildFilter();
        if (TerminalSettings.search.autoFocus() && listTab()) {
            m_7522_(search);
            search.m_93692_(true);
        }
        // Ask for the current contents.
        ModNetwork.sendToServer(new TerminalRequestPacket(f_97732_.computerPos()));
        // ticks only grows in the tick handler, so it is 0 only before the first tick of this
        // screen object.
        if (ticks == 0) SuitcaseFxClient.ui(ModSounds.TABLET_OPEN.get(), 1.0F); // only on first open, not on resize
    }

    /** Works out the rows and positions from the window size, the tab and the station panel. */
    private void relayout() {
        // The station panel shows only on a list tab, and not over the fuel page.
        f_97732_.panelShown = stationsWanted && listTab() && !fuelPage;
        // The size setting's row count; a value of 0 stands for as many rows as fit, which is
        // resolved below.
        int wanted = TerminalSettings.size.rows;
        // SYSTEM and LOG get at least five rows.
        if (tab >= T_SYSTEM) wanted = Math.max(wanted, 5);
        // With the panel up the floor drops to 1 row on windows under 270 px tall, else 2, so the
        // panel can squeeze in; without the panel the grid keeps at least 3 rows.
        int least = f_97732_.panelShown
                ? (f_96544_ < 270 ? 1 : 2)
                : 3;
        // Example: a 300 px tall window with the panel hidden gives (300 - 98 - 46 - 0 - 12 - 5 -
        // 13) / 18 = 7. fit never drops below least, even when the frame then overflows a very
        // short window.
        int fit = Math.max(least, (f_96544_ - LOWER_H - ABOVE_GRID - panelH() - 12 - PAD - PLATE_H) / 18);
        // Clamps wanted into least..fit, so a wanted 7 on a window that fits 4 gives 4, and a
        // wanted 0 takes fit itself.
        rows = Mth.m_14045_(wanted == 0 ? fit : wanted, least, fit);
        int upper = ABOVE_GRID + rows * 18 + 4 + panelH();
        // Example: a 400 px wide window gives (400 - 224) / 2 + 30 = 118, so the strip and the
        // frame together are centred.
        this.f_97735_ = (this.f_96543_ - (W + ICONS)) / 2 + ICONS; // room on the left for the icon strip
        // Centres the upper part, the inventory and 8 px of margin vertically. With rows 5 and no
        // panel, upper = 46 + 90 + 4 = 140, and a 300 px window puts the inventory top at (300 -
        // 140 - 98 - 8) / 2 + 140 = 167.
        this.f_97736_ = (this.f_96544_ - upper - LOWER_H - 8) / 2 + upper;
        // Rows may have grown, so the old scroll position could now lie past the last row.
        scrollRow = Math.min(scrollRow, maxScrollRow());
        search.m_252865_(this.f_97735_ + 18);
        // 33 px under the frame top, inside the search line that drawList paints from 31 to 43.
        search.m_253211_(panelTop() + 33);
        // Hidden off the list tabs and on the fuel page; the visibility checks in m_7933_ and
        // m_5534_ then also stop keys reaching it.
        search.f_93624_ = listTab() && !fuelPage;
        search.m_94202_(pal.hi());
        // Down on its own line, right-aligned.
        hex.m_252865_(this.f_97735_ + W - 66);
        // Inside the well drawSystem paints from gridTop + 54 to + 65, beside the COLOUR label and
        // left of the swatch.
        hex.m_253211_(gridTop() + 1 + 55);
        // Shown only on SYSTEM with the custom theme, and editable only with the custom theme, so
        // keys cannot change an accent that is not in use.
        hex.f_93624_ = tab == T_SYSTEM && TerminalSettings.theme == TerminalSettings.Theme.CUSTOM;
        hex.m_94186_(TerminalSettings.theme == TerminalSettings.Theme.CUSTOM);
        hex.m_94202_(pal.hi());
        anvilName.m_252865_(this.f_97735_ + 11);
        // On the anvil's name well.
        anvilName.m_253211_(f_97736_ + PANEL_Y + 2);
        anvilName.m_94202_(pal.hi());
        anvilName.f_93624_ = f_97732_.panelShown
                && f_97732_.kind() == TabletStations.Kind.ANVIL;
        if (!anvilName.f_93624_) anvilName.m_93692_(false); // a hidden box keeps no focus
    }

    private int panelH() {
        // The 62 px panel adds to the frame height only while it shows; panelTop and relayout both
        // add this value.
        return f_97732_.panelShown ? PANEL_H : 0;
    }

    /** Whether the current tab is one the grid serves (items or fluids). */
    private boolean listTab() {
        return tab == T_ITEMS || tab == T_FLUIDS;
    }

    // Top of the frame, measured up from the inventory.
    private int panelTop() {
        // The frame top is measured upward from the inventory top f_97736_, so the tabs, search
        // line and grid all move when rows or the panel change; with rows 5 and no panel it sits
        // 140 px above.
        return f_97736_ - (ABOVE_GRID + rows * 18 + 4 + panelH());
    }

    /** Bottom of the frame: the bottom of the inventory. */
    private int panelBottom() {
        return f_97736_ + LOWER_H;
    }

    /** The accent changed: repaint the boxes' text too. */
    private void themeChanged() {
        pal = TerminalSettings.palette();
        search.m_94202_(pal.hi());
        hex.m_94202_(pal.hi());
        anvilName.m_94202_(pal.hi());
    }

    /** Areas JEI must keep clear: the icon strip and the whole frame. */
    public List<Rect2i> extraAreas() {
        // The strip's rectangle runs from the first icon's top to the last icon's bottom, group
        // gaps included; the frame's rectangle takes in the PAD border and the name plate below.
        List<Rect2i> out = new ArrayList<>();
        int[] first = iconButton(0);
        int[] last = iconButton(ICON_COUNT - 1);
        // With the group gaps, the first icon sits 15 px and the last 192 px below the frame top,
        // so the strip is 192 + 16 - 15 = 193 px tall.
        out.add(new Rect2i(first[0], first[1], 16, last[1] + 16 - first[1]));
        out.add(new Rect2i(f_97735_ - PAD, panelTop() - PAD,
                W + 2 * PAD, panelBottom() + PLATE_H - panelTop() + PAD));
        return out;
    }

    /** Clicks outside the frame and the icon strip count as outside the screen. */
    protected boolean m_7467_(double mx, double my, int left, int top, int button) {
        // The same bounds as the frame rectangle in extraAreas, so clicks on the border and the
        // name plate stay inside the screen.
        boolean inMain = mx >= f_97735_ - PAD && mx < f_97735_ + W + PAD
                && my >= panelTop() - PAD && my < panelBottom() + PLATE_H;
        int[] first = iconButton(0);
        int[] last = iconButton(ICON_COUNT - 1);
        boolean inIcons = mx >= first[0] && mx < first[0] + 16 && my >= first[1] && my < last[1] + 16;
        // True only when the point is in neither region; the gaps between icon groups count as
        // inside because the strip is tested as one rectangle.
        return !inMain && !inIcons;
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // ticks counts from 0 for each new screen object; the boot delay, the fuel hold and the
        // power-on overlay all measure against it.
        ticks++;
        if (statusTicks > 0) statusTicks--;
        // Type out the boot report.
        if (!booted && ticks >= 6) {
            if (boot.isEmpty()) bootReport();
            bootTyped += 6;
            int total = 0;
            for (String l : boot) total += l.length();
            if (bootTyped >= total + 24) endBoot();
        }
        // Only rebuild when new contents arrived; typing in the search rebuilds on its own.
        if (snapshotChanged) rebuildFilter();
        // Ask again every second.
        if (++refreshTimer >= 20) {
            refreshTimer = 0;
            ModNetwork.sendToServer(new TerminalRequestPacket(
                    f_97732_.computerPos()));
        }
        // Fluids no longer allowed while their tab is up
        if (tab == T_FLUIDS && !f_97732_.fluids()) switchTab(T_ITEMS);
        // The anvil's name box exists exactly while an anvil is in view.
        boolean anvil = f_97732_.panelShown
                && f_97732_.kind() == TabletStations.Kind.ANVIL;
        // relayout decides whether the name box shows, so it reruns when the selected station
        // turns into an anvil or stops being one.
        if (anvil != anvilName.f_93624_) relayout();
        // The cutter's recipes follow whatever is in its input.
        refreshCutter();
        // Both compare the station's input slot with a cached stack and return early when nothing
        // has changed, so running them every tick does little work.
        refreshAnvil();
        // Holding the fuel icon opens its page.
        if (fuelPress >= 0 && ticks - fuelPress >= HOLD) {
            // Cleared before the page opens, so the later release in m_6348_ finds no press and
            // does not also toggle auto fuel.
            fuelPress = -1;
            openFuelPage();
        }
    }

    @Override
    public void m_7861_() {
        // Saved in a static, so the next screen object starts on this tab.
        lastTab = tab;
        if (TerminalSettings.keepSearch && search != null) TerminalSettings.lastSearch = search.m_94155_();
        TerminalSettings.save(); // sort/dir/mode survive leaving
        super.m_7861_();
    }

    /** What powering on reports: the link, the software, the network, the stations. One dot leader each. */
    private void bootReport() {
        // Dot leaders span the frame width less 12 px on each side.
        int w = W - 24;
        BlockPos c = f_97732_.computerPos();
        boot.add("SUITCASE TABLET ST-2000  //  NETWORK");
        // Each dots line puts the label and value at the two ends of w pixels; the link line shows
        // the computer's block coordinates.
        boot.add(TerminalChrome.dots(f_96547_, "link", c.m_123341_() + " " + c.m_123342_() + " " + c.m_123343_(), w));
        boot.add(TerminalChrome.dots(f_96547_, "software", "V" + f_97732_.software, w));
        boot.add(TerminalChrome.dots(f_96547_, "network", netBoxCount + "/" + netBoxCap + " boxes", w));
        boot.add(TerminalChrome.dots(f_96547_, "stations",
                f_97732_.stations.size() + " linked", w));
        boot.add("ready.");
    }

    private void endBoot() {
        booted = true;
        bootedThisSession = true;
    }

    /** The report over the grid, typing itself out. A key or a click ends it early. */
    private void drawBoot(GuiGraphics g) {
        // The report covers exactly the grid's area, hiding the list until it ends.
        int x0 = f_97735_ + 8, y0 = gridTop() - 1, x1 = f_97735_ + W - 8, y1 = gridTop() + rows * 18 - 1;
        g.m_280509_(x0, y0, x1, y1, pal.bg());
        // left is the budget of characters still to show; each line takes what it needs, so an
        // earlier line fills completely before a later one starts.
        int left = (int) bootTyped;
        int y = y0 + 3;
        for (String l : boot) {
            // Stops once the budget runs out or the next line would cross the grid's bottom, so
            // with few rows the later lines never appear.
            if (left <= 0) break;
            if (y + 9 > y1) break;
            String shown = l.substring(0, Math.min(l.length(), left));
            boolean typing = left < l.length();
            TerminalChrome.glow(g, f_96547_, shown, x0 + 4, y,
                    typing ? pal.max() : l.startsWith("SUITCASE") ? pal.hi() : pal.mid());
            // A blinking cursor, on for 3 ticks and off for 3, sits just after the partial text of
            // the line being typed.
            if (typing && ticks / 3 % 2 == 0)
                g.m_280509_(x0 + 4 + f_96547_.m_92895_(shown), y, x0 + 9 + f_96547_.m_92895_(shown), y + 8, pal.hi());
            left -= l.length();
            y += 10;
        }
    }

    // -------- the terminal's commands --------

    /** A search line starting with "/" runs as a command on ENTER. */
    private void runCommand(String raw) {
        // Example: "/Sort  Count" becomes ["sort", "count"]; a bare "/" leaves [""], which falls
        // to the default help line.
        String[] w = raw.substring(1).trim().toLowerCase(java.util.Locale.ROOT).split("\\s+");
        switch (w[0]) {
            case "sort" -> {
                TerminalSettings.Sort to = switch (w.length > 1 ? w[1] : "") {
                    case "name" -> TerminalSettings.Sort.NAME;
                    case "count", "qty", "quantity" -> TerminalSettings.Sort.QTY;
                    case "mod" -> TerminalSettings.Sort.MOD;
                    case "id" -> TerminalSettings.Sort.ID;
                    default -> null;
                };
                // The usage replies return from runCommand, so they skip the confirming click at
                // the end.
                if (to == null) { say("SORT NAME|COUNT|MOD|ID"); return; }
                TerminalSettings.sort = to;
                rebuildFilter();
                say("SORTED BY " + to.name());
            }
            case "asc", "desc" -> {
                TerminalSettings.descending = w[0].equals("desc");
                rebuildFilter();
                say(TerminalSettings.descending ? "DESCENDING" : "ASCENDING");
            }
            case "tab" -> {
                // A named tab goes through clickTab, which presses the tab's button and so meets
                // the same fluids lock as a mouse click.
                int target = w.length < 2 ? -1 : switch (w[1]) {
                    case "items" -> T_ITEMS; case "fluids" -> T_FLUIDS;
                    case "system" -> T_SYSTEM; case "log" -> T_LOG;
                    default -> -1;
                };
                if (target < 0) { say("TAB ITEMS|FLUIDS|SYSTEM|LOG"); return; }
                clickTab(target);
            }
            case "stow" -> {
                ModNetwork.sendToServer(new TerminalStowPacket(f_97732_.computerPos()));
                say("STOWED THE BACKPACK");
                log("STOWED the backpack rows");
            }
            // Only reports; m_7933_ empties the search line after any command runs.
            case "clear" -> { say("CLEARED"); }
            case "craft", "make" -> craftCommand(w);
            default -> say("/SORT /ASC /DESC /TAB /STOW /CRAFT /CLEAR");
        }
        click(1.2F);
    }

    /** /craft <item> [count]: the count may come last or first. */
    private void craftCommand(String[] w) {
        // Words after the command name; a count is looked for at the end first, then at the start,
        // and only while another word would remain.
        List<String> words = new ArrayList<>(java.util.Arrays.asList(w).subList(1, w.length));
        int count = 1;
        // Example: "/craft oak planks 32" gives count 32 and query "oak planks"; "/craft 16 torch"
        // gives 16 and "torch"; "/craft 64" keeps "64" as the query because it is the only word.
        // At most five digits keeps parseInt in range.
        if (words.size() > 1 && words.get(words.size() - 1).matches("[0-9]{1,5}"))
            count = Integer.parseInt(words.remove(words.size() - 1));
        else if (words.size() > 1 && words.get(0).matches("[0-9]{1,5}"))
            count = Integer.parseInt(words.remove(0));
        String query = String.join(" ", words).trim();
        if (query.isEmpty()) { say("/CRAFT <ITEM> [COUNT]"); return; }
        Item item = findItem(query);
        if (item == null) { say("NO ITEM CALLED " + query.toUpperCase(java.util.Locale.ROOT)); return; }
        requestCraft(item, count);
    }

    /**
     * By id or name: an exact match first, else the item with the SHORTEST
     * name that contains the query.
     */
    @Nullable
    private static Item findItem(String query) {
        // Spaces become underscores for the id tests only; display names are compared with the
        // query as given, which runCommand has already lower-cased.
        String id = query.replace(' ', '_');
        Item part = null;
        int best = Integer.MAX_VALUE;
        // One pass over every registered item: an exact id, path or display-name match returns at
        // once in registry order; otherwise the shortest display name among partial matches wins,
        // and the strict less-than keeps the first of equally short ones.
        for (Item it : BuiltInRegistries.f_257033_) {
            if (it == Items.f_41852_) continue;
            net.minecraft.resources.ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(it);
            // A stack is built per item just to read its name, so each lookup walks and names the
            // whole registry.
            String name = new ItemStack(it).m_41786_().getString().toLowerCase(java.util.Locale.ROOT);
            if (key.toString().equals(id) || key.m_135815_().equals(id) || name.equals(query)) return it;
            if ((name.contains(query) || key.m_135815_().contains(id)) && name.length() < best) {
                best = name.length();
                part = it;
            }
        }
        return part;
    }

    /** Asks the server to craft the item, the count clamped to 1..1024. */
    private void requestCraft(net.minecraft.world.item.Item item, int count) {
        // Example: 0 becomes 1 and 5000 becomes 1024; the status line shows the clamped number.
        count = Math.max(1, Math.min(1024, count));
        String name = new ItemStack(item).m_41786_().getString().toUpperCase(java.util.Locale.ROOT);
        // The item travels as its registry id, not as a stack.
        ModNetwork.sendToServer(new CraftPackets.Request(
                f_97732_.computerPos(),
                BuiltInRegistries.f_257033_.m_7981_(item), count));
        say("CRAFTING " + count + " " + name + "...");
    }

    /** The server's verdict: into the log always, and the status line if the tablet is open. */
    public static void craftReply(boolean ok, String text) {
        // Static, so a reply arriving after the tablet closed still lands in the shared log; the
        // status line and the failure click need this screen to be the one currently open.
        log(text);
        if (Minecraft.m_91087_().f_91080_ instanceof SuitcaseTabletScreen s) {
            s.say(text);
            if (!ok) s.click(0.7F);
        }
    }

    private void say(String s) {
        status = s;
        // 60 ticks of display; when the count reaches 0 the footer goes back to the page and count
        // text.
        statusTicks = 60;
    }

    /**
     * Static, so the log outlives any one screen; entries past the 40th are dropped from the
     * oldest end.
     */
    private static void log(String line) {
        LOG.add(0, line); // newest on top
        while (LOG.size() > 40) LOG.remove(LOG.size() - 1);
    }

    private void click(float pitch) {
        SuitcaseFxClient.ui(ModSounds.TABLET_CLICK.get(), pitch);
    }

    private void switchTab(int i) {
        // No work when the tab is already current: no focus reset, relayout or rebuild.
        if (tab == i) return;
        tab = i;
        // Any tab change closes the fuel page.
        fuelPage = false;
        search.m_93692_(false);   // a focused box must not keep eating the keyboard
        hex.m_93692_(false);
        anvilName.m_93692_(false);
        // relayout first so rows suit the new tab (SYSTEM and LOG get at least 5), then the
        // rebuild clamps scrollRow against the list the new tab shows.
        relayout();
        rebuildFilter();
        if (TerminalSettings.search.autoFocus() && listTab()) {
            m_7522_(search);
            search.m_93692_(true);
        }
    }

    private void rebuildFilter() {
        // search is null only if this runs before m_7856_ builds the box; then everything matches.
        String raw = search == null ? "" : search.m_94155_().trim().toLowerCase(java.util.Locale.ROOT);
        // A command is not something to search for
        if (raw.startsWith("/")) raw = "";
        // @mod narrows by namespace; the rest matches the name
        String modQuery = "", nameQuery = raw;
        // Example: "@mine stone" gives modQuery "mine" and nameQuery "stone"; "@mine" alone
        // filters by namespace only.
        if (raw.startsWith("@")) {
            int space = raw.indexOf(' ');
            modQuery = (space < 0 ? raw.substring(1) : raw.substring(1, space)).trim();
            nameQuery = (space < 0 ? "" : raw.substring(space + 1)).trim();
        }
        filtered.clear();
        for (Entry entry : network) {
            // Items pass when their namespace contains the mod text anywhere; fluids below instead
            // need fluidId(f) to start with it.
            if (!modQuery.isEmpty() && !modOf(entry.stack()).contains(modQuery)) continue;
            if (!nameQuery.isEmpty()
                    && !entry.stack().m_41786_().getString().toLowerCase(java.util.Locale.ROOT).contains(nameQuery)) continue;
            filtered.add(entry);
        }
        // The same comparator builder serves fluids; display name, count, namespace and full id
        // feed the four sort modes.
        filtered.sort(order(e -> e.stack().m_41786_().getString(), Entry::count,
                e -> modOf(e.stack()), e -> idOf(e.stack())));
        // Fluids filter by the same search.
        filteredFluids.clear();
        for (net.minecraftforge.fluids.FluidStack f : fluids) {
            String mod = fluidId(f);
            if (!modQuery.isEmpty() && !mod.startsWith(modQuery)) continue;
            if (!nameQuery.isEmpty()
                    && !f.getDisplayName().getString().toLowerCase(java.util.Locale.ROOT).contains(nameQuery)) continue;
            filteredFluids.add(f);
        }
        filteredFluids.sort(order(f -> f.getDisplayName().getString(), net.minecraftforge.fluids.FluidStack::getAmount,
                TerminalScreenUtil::fluidMod, TerminalScreenUtil::fluidId));
        // The list may have shrunk, so the scroll is pulled back within the new last row.
        scrollRow = Math.min(scrollRow, maxScrollRow());
        // Cleared here, so the tick handler stops rebuilding until the next acceptContents.
        snapshotChanged = false;
    }

    /** The grid's order, from the sort setting and direction. */
    private static <T> Comparator<T> order(Function<T, String> name, ToIntFunction<T> qty,
                                           Function<T, String> mod, Function<T, String> id) {
        Comparator<T> byName = Comparator.comparing(name, String.CASE_INSENSITIVE_ORDER); // every mode settles ties here
        Comparator<T> sorted = switch (TerminalSettings.sort) {
            case NAME -> byName;
            case QTY -> Comparator.comparingInt(qty).thenComparing(byName);
            case MOD -> Comparator.comparing(mod).thenComparing(byName);
            case ID -> Comparator.comparing(id).thenComparing(byName);
        };
        // reversed() flips the whole chain, so in descending order the name tie-break runs
        // backwards too. Example: QTY descending puts 500 before 20, and two entries of 20 come
        // out in reverse name order.
        return TerminalSettings.descending ? sorted.reversed() : sorted;
    }

    private static String modOf(ItemStack stack) {
        net.minecraft.resources.ResourceLocation id =
                net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // An item with no registry key gives an empty namespace, which fails any non-empty @mod
        // filter.
        return id == null ? "" : id.m_135827_().toLowerCase(java.util.Locale.ROOT);
    }

    private static String idOf(ItemStack stack) {
        net.minecraft.resources.ResourceLocation id =
                net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // The full "namespace:path" form, used by the ID sort; empty when the item has no key.
        return id == null ? "" : id.toString();
    }

    private static String fluidId(net.minecraftforge.fluids.FluidStack f) {
        return TerminalScreenUtil.fluidId(f);
    }

    /** The size of the list the current tab is showing. */
    private int listSize() {
        // The grid and all scroll maths read this, so on SYSTEM and LOG it reports the item list's
        // size.
        return tab == T_FLUIDS ? filteredFluids.size() : filtered.size();
    }

    // ---------- geometry ----------
    // Buttons and cells are {x, y, width, height}.

    private int[] tabButton(int i) {
        // Four 44 px tabs on a 45 px pitch from x + 8, so the last ends at x + 187, inside the 194
        // px frame.
        return new int[]{f_97735_ + 8 + i * 45, panelTop() + 16, 44, 12};
    }

    private int[] accessButton() {
        return new int[]{f_97735_ + W - 50, panelTop() + 2, 46, 11};
    }

    private int[] stowButton() {
        // STOW ALL and STATIONS share the row at the inventory's top edge; the footer text at x +
        // 9 is clipped to 60 px so it stays clear of them.
        return new int[]{f_97735_ + W - 60, f_97736_ + 2, 52, 12};
    }

    private int[] stationsButton() {
        return new int[]{f_97735_ + W - 114, f_97736_ + 2, 50, 12};
    }

    private int[] clearButton() {
        // Above the inventory under the crafting caption; m_6375_ tests it only while the crafting
        // station is selected.
        return new int[]{f_97735_ + 66, f_97736_ - 17, 34, 11};
    }

    private int[] openButton() {
        // 32 px into the panel's content, for station kinds that show OPEN.
        return new int[]{f_97735_ + 50, f_97736_ + PANEL_Y + 32, 56, 13};
    }

    /** The icon strip left of the frame, in four groups split by small gaps. */
    private int[] iconButton(int i) {
        // Groups are I_SORT to I_KEEP, I_CONTROLS alone, I_SIZE and I_THEME, then I_MAGNET to
        // I_DEFAULT; each group adds 5 px, so icon 9 sits 15 + 162 + 15 = 192 px below the frame
        // top.
        int group = i < I_CONTROLS ? 0 : i < I_SIZE ? 1 : i < I_MAGNET ? 2 : 3;
        // 22 px left of the border, inside the ICONS room relayout leaves.
        return new int[]{f_97735_ - PAD - 22, panelTop() + 15 + i * 18 + group * 5, 16, 16};
    }

    private int[] stationCell(int j) {
        // Three 18 px cells stacked down from the panel's content top at the menu's STATIONS_X
        // column; j is the visible row, not the station index.
        return new int[]{f_97735_ + SuitcaseTabletMenu.STATIONS_X - 1, f_97736_ + PANEL_Y - 1 + j * 18, 18, 18};
    }

    private int[] cutCell(int c, int r) {
        // 16 px wide but 18 tall, so five columns span 80 px right of the cutter's input.
        return new int[]{f_97735_ + 28 + c * 16, f_97736_ + PANEL_Y + r * 18, 16, 18};
    }

    private int[] outlineButton() {
        // Both SYSTEM buttons sit on the grid's last row and move down as rows grow; drawSystem
        // uses this button's top as the floor of the linked list.
        return new int[]{f_97735_ + 10, gridTop() + rows * 18 - 14, 84, 12};
    }

    private int[] refreshButton() {
        return new int[]{f_97735_ + 100, gridTop() + rows * 18 - 14, 84, 12};
    }

    private int gridTop() {
        return panelTop() + ABOVE_GRID;
    }

    private int cellX(int col) {
        // Column 0 starts 9 px in; cells repeat every 18 px, 16 px of item and a 2 px gap.
        return f_97735_ + 9 + col * 18;
    }

    private int cellY(int row) {
        return gridTop() + row * 18;
    }

    private int trackX() {
        return f_97735_ + W - 12;
    }

    private int trackH() {
        // Two pixels short of rows * 18, so the track ends level with the last cell's bottom edge.
        return rows * 18 - 2;
    }

    private int totalRows() {
        // Rounds up and never goes below 1, so thumbH can divide by it with an empty list.
        // Example: 50 entries make 6 rows.
        return Math.max(1, (listSize() + COLS - 1) / COLS);
    }

    private int maxScrollRow() {
        // With 6 total rows and 5 shown this is 1: the scroll moves a row at a time, not a page.
        return Math.max(0, totalRows() - rows);
    }

    private int thumbH() {
        // Proportional to the visible share with a 10 px minimum. Example: trackH 88 with 5 of 6
        // rows shown gives 88 * 5 / 6 = 73.
        return Math.max(10, trackH() * rows / totalRows());
    }

    private int thumbY() {
        // Moves the thumb across the track's free span; max(1, ...) keeps the division valid when
        // nothing scrolls, leaving the thumb at the top.
        return gridTop() + (trackH() - thumbH()) * scrollRow / Math.max(1, maxScrollRow());
    }

    private static boolean in(int[] b, double mx, double my) {
        // Half-open: the left and top edges count and the right and bottom do not, so buttons that
        // touch never both claim one point.
        return mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
    }

    private boolean overTrack(double mx, double my) {
        // The hit area reaches a pixel left of the 4 px track and two right of it, and exists only
        // while the list scrolls.
        return listTab() && maxScrollRow() > 0 && mx >= trackX() - 1 && mx < trackX() + 6
                && my >= gridTop() && my < gridTop() + trackH();
    }

    /** Scrolls so the thumb's middle sits under the pointer. */
    private void scrollFromY(double my) {
        // Example: trackH 88 and thumbH 73 leave a span of 15; a pointer 44 px below the grid top
        // with one scroll row gives round((44 - 36.5) * 1 / 15) = round(0.5) = 1. When the thumb
        // fills the track the span is 0 and the row stays 0.
        int span = trackH() - thumbH();
        int row = span > 0 ? (int) Math.round((my - gridTop() - thumbH() / 2.0) * maxScrollRow() / span) : 0;
        scrollRow = Mth.m_14045_(row, 0, maxScrollRow());
    }

    private boolean overGrid(double mx, double my) {
        // Runs from the first cell's left to the last column's right edge and down to the last
        // visible row; off the list tabs and on the fuel page nothing counts as grid.
        return listTab() && !fuelPage && mx >= cellX(0) && mx < cellX(COLS - 1) + 16
                && my >= cellY(0) && my < cellY(rows - 1) + 16;
    }

    /** The list index under the pointer, or -1 (also in the gaps between cells). */
    private int entryAt(double mx, double my) {
        if (!overGrid(mx, my)) return -1;
        // Example: with cellX(0) at 127, mx 145 is column 1 at offset 0, but mx 143 is column 0 at
        // offset 16 and so falls in the gap.
        int col = (int) ((mx - cellX(0)) / 18.0);
        int row = (int) ((my - cellY(0)) / 18.0);
        if (mx - cellX(col) >= 16.0 || my - cellY(row) >= 16.0) return -1;
        // The visible row plus scrollRow gives the list row; past the list's end the cell is
        // empty.
        int idx = (scrollRow + row) * COLS + col;
        return idx < listSize() ? idx : -1;
    }

    /** Clicks a tab; -2 opens the fuel page, -3 closes it, other negatives click STATIONS. */
    public void clickTab(int i) {
        if (i == -2) {
            openFuelPage();
            return;
        }
        if (i == -3) {
            if (fuelPage) closeFuelPage();
            return;
        }
        // Any other negative presses STATIONS; the press goes through m_6375_ at the button's
        // centre, so sounds, locks and the boot skip behave as for a mouse click there.
        int[] b = i < 0 ? stationsButton() : tabButton(i);
        m_6375_(b[0] + b[2] / 2.0, b[1] + b[3] / 2.0, 0);
    }

    /** The network item under the pointer on the ITEMS tab, or null. */
    @javax.annotation.Nullable
    public net.minecraft.world.item.ItemStack hoveredNetworkStack(double mx, double my) {
        // Limited to ITEMS, so the same pointer over a fluid gives null.
        if (tab != T_ITEMS) return null;
        int idx = entryAt(mx, my);
        return idx >= 0 ? filtered.get(idx).stack() : null;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        renderPowerOn(g, pt);
        // The grid's cells are not slots, so their tooltips are drawn here.
        int idx = entryAt(mx, my);
        if (idx >= 0 && tab == T_ITEMS && f_97732_.m_142621_().m_41619_()) {
            Entry entry = filtered.get(idx);
            List<Component> lines = new ArrayList<>(m_280152_(f_96541_, entry.stack()));
            // Grouped in the ROOT locale, so 12345 shows as 12,345 whatever the player's language.
            lines.add(Component.m_237113_("\u00a7aStored: \u00a7f"
                    + String.format(java.util.Locale.ROOT, "%,d", entry.count())));
            // Matches itemClicked: VANILLA's plain right-click picks one item, the other schemes
            // pick half.
            lines.add(Component.m_237113_("\u00a72Left: a stack \u00b7 Right: "
                    + (TerminalSettings.controls == TerminalSettings.Controls.VANILLA ? "one" : "half")));
            lines.add(Component.m_237113_("\u00a72Shift+Left: a stack to the inventory"));
            lines.add(Component.m_237113_("\u00a72" + TerminalSettings.controls.help));
            g.m_280666_(f_96547_, lines, mx, my);
        } else if (idx >= 0 && tab == T_FLUIDS) {
            var f = filteredFluids.get(idx);
            g.m_280666_(f_96547_, List.of(f.getDisplayName(),
                    Component.m_237113_("\u00a7b" + String.format(java.util.Locale.ROOT, "%,d",
                            f.getAmount()) + " mB"),
                    Component.m_237113_("\u00a73Click with a bucket to fill it"),
                    Component.m_237113_("\u00a73Click with a full one to pour it in")), mx, my);
        } else if (fuelPage && fuelCellAt(mx, my) >= 0) {
            g.m_280666_(f_96547_, fuelCellHelp(fuelCellAt(mx, my)), mx, my);
        } else if (f_97732_.m_142621_().m_41619_() && iconAt(mx, my) >= 0) {
            // An icon names itself and carries its setting's help.
            g.m_280666_(f_96547_, iconHelp(iconAt(mx, my)), mx, my);
        } else if (f_97732_.m_142621_().m_41619_() && cutAt(mx, my) >= 0) {
            g.m_280153_(f_96547_, cutResult(cutAt(mx, my)), mx, my);
        } else if (f_97732_.m_142621_().m_41619_() && stationAt(mx, my) >= 0) {
            g.m_280666_(f_96547_, stationHelp(stationAt(mx, my)), mx, my);
        } else if (f_97734_ != null && !f_97734_.m_6657_() && f_97732_.m_142621_().m_41619_()) {
            // An empty station slot says what goes in it.
            String want = emptySlotHelp(f_97734_.f_40219_);
            if (want != null) g.m_280666_(f_96547_, List.of(Component.m_237113_(want)), mx, my);
            else m_280072_(g, mx, my);
        } else {
            m_280072_(g, mx, my);
        }
    }

    /** The power-on: the frame opens out from a bright line, then flashes and settles. */
    private void renderPowerOn(GuiGraphics g, float pt) {
        float t = ticks + pt;
        // The overlay lasts 9 ticks from opening, with the partial tick added for smooth motion.
        if (t >= 9) return;
        int x = f_97735_, y = panelTop(), h = panelBottom() - y;
        float k = Mth.m_14036_(t / 5f, 0, 1);
        // half grows with the square of k, so the opening starts slowly: at t = 2.5 the gap is a
        // quarter of the frame's height, and it is fully open from t = 5.
        int half = (int) ((h / 2f) * k * k);
        int mid = y + h / 2;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 400); // over everything drawn so far
        // Dark bands cover the frame above and below the opening gap.
        g.m_280509_(x, y, x + W, mid - half, 0xFF020604);
        g.m_280509_(x, mid + half, x + W, y + h, 0xFF020604);
        if (t < 5) g.m_280509_(x, mid - 1 - half / 8, x + W, mid + 1 + half / 8, pal.max()); // the hot line
        // Flash alpha holds at 90 until t = 4 and falls to 0 at t = 9; at t = 6.5 it is 45.
        int a = (int) (Mth.m_14036_(1f - (t - 4f) / 5f, 0, 1) * 90);
        // Alpha goes in the top byte, with the palette's highlight in the low 24 bits.
        if (a > 0) g.m_280509_(x, y, x + W, y + h, (a << 24) | (pal.hi() & 0xFFFFFF));
        g.m_280168_().m_85849_();
    }

    // No labels: the frame draws its own.
    protected void m_280003_(GuiGraphics g, int mx, int my) {}

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        // Drawing order sets the layering: frame and content first, then the station panel,
        // footer, buttons and inventory wells, then the boot report, scanlines and tube over them,
        // and the icon strip last.
        int x = f_97735_, y = panelTop(), bottom = panelBottom();
        float now = ticks + pt;
        TerminalChrome.bezel(g, f_96547_, x, y, x + W, bottom, PAD, PLATE_H, "SUITCASE TABLET  ST-2000",
                f_97732_.software >= 2 ? 0x41E070 : 0xFFB347, now);
        g.m_280509_(x, y, x + W, bottom, pal.bg());
        // The status bar across the top of the frame.
        TerminalChrome.statusBar(g, f_96547_, x, y, W, 15,
                "SUITCASE TABLET  V" + f_97732_.software, "",
                pal.mid(), pal.bg(), pal.bg());
        // ACCESS: reversed out while hovered.
        int[] ab = accessButton();
        boolean ah = in(ab, mx, my);
        // ACCESS swaps its background and text colours while hovered.
        g.m_280509_(ab[0], ab[1], ab[0] + ab[2], ab[1] + ab[3], ah ? pal.max() : pal.bg());
        fitted(g, "ACCESS", ab[0] + ab[2] / 2, ab[1] + 2, ab[2] - 4, ah ? pal.bg() : pal.hi());

        // the tabs
        boolean fluidOk = f_97732_.fluids();
        for (int i = 0; i < TABS.length; i++) {
            int[] b = tabButton(i);
            // A locked FLUIDS tab still draws, dimmed; m_6375_ answers its click with a message
            // instead of switching.
            boolean on = tab == i, hover = in(b, mx, my), locked = i == T_FLUIDS && !fluidOk;
            g.m_280509_(b[0], b[1], b[0] + b[2], b[1] + b[3], on ? pal.line() : pal.well());
            g.m_280509_(b[0], b[1] + b[3] - 1, b[0] + b[2], b[1] + b[3],
                    on ? pal.hi() : hover ? pal.mid() : pal.dim());
            int colour = locked ? pal.dim() : on ? pal.max() : hover ? pal.hi() : pal.mid();
            fitted(g, TABS[i], b[0] + b[2] / 2, b[1] + 2, b[2] - 4, colour);
        }

        // the content
        switch (tab) {
            // The fuel page only replaces the ITEMS content; FLUIDS always draws its list.
            case T_ITEMS -> { if (fuelPage) drawFuelPage(g, mx, my); else drawList(g, mx, my, false); }
            case T_FLUIDS -> drawList(g, mx, my, true);
            case T_SYSTEM -> drawSystem(g, mx, my);
            default -> drawLog(g);
        }
        if (f_97732_.panelShown) drawStations(g, mx, my);

        // status: what was just said, else the page and count.
        int footW = 60;
        // Example: scrollRow 1 of a maximum 3 with 40 entries reads "2/4 · 40"; without scrolling
        // it reads "40 TYPES" or "40 FLUIDS", and a live status message overrides both.
        String foot = statusTicks > 0 ? "> " + status
                : maxScrollRow() > 0 && listTab()
                        ? (scrollRow + 1) + "/" + (maxScrollRow() + 1) + " \u00b7 " + listSize()
                        : listSize() + (tab == T_FLUIDS ? " FLUIDS" : " TYPES");
        g.m_280056_(f_96547_, f_96547_.m_92834_(foot, footW), x + 9, f_97736_ + 4,
                statusTicks > 0 ? pal.max() : pal.mid(), false);

        button(g, stationsButton(), stationsWanted ? "HIDE" : "STATIONS", mx, my);
        button(g, stowButton(), "STOW ALL", mx, my);
        // Three backpack rows 18 px apart from + 18, then the hotbar at + 76, 4 px lower than a
        // straight fourth row would sit.
        for (int row = 0; row < 4; row++) for (int col = 0; col < 9; col++)
            well(g, x + 8 + col * 18, f_97736_ + 18 + (row < 3 ? row * 18 : 58));

        // Drawn only once the tick handler has built its lines, which waits 6 ticks.
        if (!booted && !boot.isEmpty()) drawBoot(g);
        scanlines(g, x, y, x + W, bottom);
        TerminalChrome.tube(g, x, y, x + W, bottom, pal.hi(), now);
        // The icons sit outside the frame, over the scanlines.
        drawIcons(g, mx, my);
    }

    private void glass(net.minecraft.client.gui.GuiGraphics g, int x0, int y0, int x1, int y1) {
        // Three nested fills: a dark edge 3 px out, the palette rim 2 px out, then the background
        // over the inner area.
        g.m_280509_(x0 - 3, y0 - 3, x1 + 3, y1 + 3, 0xFF0B0F0C);
        g.m_280509_(x0 - 2, y0 - 2, x1 + 2, y1 + 2, pal.rim());
        g.m_280509_(x0, y0, x1, y1, pal.bg());
    }

    /** 1px scanlines every third row. */
    private void scanlines(net.minecraft.client.gui.GuiGraphics g, int x0, int y0, int x1, int y1) {
        // From the top edge, every third pixel row gets a 1 px line in the palette's scan colour.
        for (int sy = y0; sy < y1; sy += 3) {
            g.m_280509_(x0, sy, x1, sy + 1, pal.scan());
        }
    }

    /** A 16px well with a 1px frame. */
    private void well(net.minecraft.client.gui.GuiGraphics g, int sx, int sy) {
        g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, pal.line());
        g.m_280509_(sx, sy, sx + 16, sy + 16, pal.well());
    }

    /** Centred text, scaled down to fit maxW if it is wider. */
    private void fitted(net.minecraft.client.gui.GuiGraphics g, String text, int cx, int y, int maxW, int colour) {
        int w = f_96547_.m_92895_(text);
        // Example: a 60 px label in 40 px scales by 2/3 and moves down 4/3 px, keeping its
        // vertical middle 4 px below y as at full size; a label that fits keeps scale 1.
        float s = Math.min(1f, maxW / (float) Math.max(1, w));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx - w * s / 2f, y + (1 - s) * 4, 0);
        g.m_280168_().m_85841_(s, s, 1);
        g.m_280056_(f_96547_, text, 0, 0, colour, false);
        g.m_280168_().m_85849_();
    }

    /** The search line, the grid of items or fluids, and its scroll bar. */
    private void drawList(GuiGraphics g, int mx, int my, boolean fluid) {
        int x = f_97735_, y = panelTop();

        // search line
        g.m_280509_(x + 8, y + 31, x + W - 8, y + 43, pal.well());
        g.m_280509_(x + 8, y + 42, x + W - 8, y + 43, pal.dim());
        TerminalChrome.glow(g, f_96547_, ">", x + 11, y + 33,
                search.m_93696_() ? pal.hi() : pal.dim());

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < COLS; col++) {
                int cx = cellX(col), cy = cellY(row);
                well(g, cx, cy);
                // Cells past the list's end keep their empty well and skip hover and contents.
                int idx = (scrollRow + row) * COLS + col;
                if (idx >= listSize()) continue;
                if (mx >= cx && mx < cx + 16 && my >= cy && my < cy + 16) {
                    g.m_280509_(cx, cy, cx + 16, cy + 16, pal.hover());
                }
                // Fluid amounts and item counts are formatted by TerminalScreenUtil and drawn over
                // the icon by drawCount.
                if (fluid) {
                    net.minecraftforge.fluids.FluidStack f = filteredFluids.get(idx);
                    drawFluid(g, f, cx, cy);
                    drawCount(g, TerminalScreenUtil.fluidAmount(f.getAmount()), cx, cy);
                } else {
                    Entry entry = filtered.get(idx);
                    g.m_280480_(entry.stack(), cx, cy);
                    // Decorations with no count text: the durability bar, not the stack size.
                    g.m_280302_(f_96547_, entry.stack(), cx, cy, "");
                    drawCount(g, TerminalScreenUtil.itemCount(entry.count()), cx, cy);
                }
            }
        }

        // the scroll track, then the thumb
        g.m_280509_(trackX(), gridTop(), trackX() + 4, gridTop() + trackH(), pal.well());
        // No thumb when everything fits, leaving just the track.
        if (maxScrollRow() > 0) {
            g.m_280509_(trackX(), thumbY(), trackX() + 4, thumbY() + thumbH(),
                    scrollDrag ? pal.hi() : pal.mid());
        }

        if (listSize() == 0) {
            // The hint tells an empty snapshot from a filter that hid everything: for items no
            // linked boxes, boxes with nothing stored, or no match; for fluids no tanks or no
            // match.
            String empty = fluid ? (fluids.isEmpty() ? "NO TANKS LINKED" : "NO MATCH")
                    : network.isEmpty() ? (netBoxCount == 0 ? "TAP A CHEST ON THE ISLAND" : "NETWORK EMPTY")
                    : "NO MATCH";
            g.m_280137_(f_96547_, empty, x + W / 2 - 4, cellY(rows / 2) + 4, pal.dim());
        }
    }

    /** A fluid's still texture, tinted, at cell size. */
    private void drawFluid(net.minecraft.client.gui.GuiGraphics g, net.minecraftforge.fluids.FluidStack f, int x, int y) {
        // The still texture's name comes from the fluid's client extension and is looked up in the
        // block atlas.
        net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(f.getFluid());
        net.minecraft.client.renderer.texture.TextureAtlasSprite sprite = f_96541_
                .m_91258_(net.minecraft.world.inventory.InventoryMenu.f_39692_)
                .apply(ext.getStillTexture(f));
        int tint = ext.getTintColor(f);
        // The tint's three colour bytes become the shader colour for this one blit, its alpha
        // ignored, and white is restored straight after so later draws are not tinted.
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(
                (tint >> 16 & 255) / 255f, (tint >> 8 & 255) / 255f, (tint & 255) / 255f, 1f);
        g.m_280159_(x, y, 0, 16, 16, sprite);
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    /** The SYSTEM tab: computer, boxes, totals, stations, the custom colour and the linked boxes. */
    private void drawSystem(GuiGraphics g, int mx, int my) {
        // Rows run every 10 px from just under the grid top, with the box bar squeezed in at + 19.
        int x = f_97735_ + 10, y = gridTop() + 1, w = W - 20;
        BlockPos c = f_97732_.computerPos();
        line(g, x, y, "COMPUTER", c.m_123341_() + " " + c.m_123342_() + " " + c.m_123343_(), pal.hi());
        line(g, x, y + 10, "BOXES", netBoxCount + " / " + netBoxCap,
                netBoxCount >= netBoxCap ? pal.warn() : pal.hi());
        g.m_280509_(x, y + 19, x + w, y + 21, pal.well());
        // Proportional fill capped at the full bar; a capacity of 0 or less draws no fill instead
        // of dividing by it. Example: 3 of 8 boxes over 174 px fills 65.
        int fillW = netBoxCap <= 0 ? 0 : Math.min(w, w * netBoxCount / netBoxCap);
        g.m_280509_(x, y + 19, x + fillW, y + 21,
                netBoxCount >= netBoxCap ? pal.warn() : pal.mid());
        // Summed as a long so a large network's total cannot overflow an int.
        long total = 0;
        for (Entry e : network) total += e.count();
        line(g, x, y + 24, "ITEMS", network.size() + " TYPES \u00b7 "
                + String.format(java.util.Locale.ROOT, "%,d", total), pal.hi());
        long mb = 0;
        for (net.minecraftforge.fluids.FluidStack f : fluids) mb += f.getAmount();
        line(g, x, y + 34, "FLUIDS", fluids.size() + " \u00b7 " + TerminalScreenUtil.fluidAmount(mb), pal.hi());

        // Reads V4 when the software forbids the magnet, otherwise its current state.
        line(g, x, y + 44, "STATIONS", f_97732_.stations.size()
                + " \u00b7 MAGNET " + (!f_97732_.magnetAllowed() ? "V4"
                        : f_97732_.magnet ? "ON" : "OFF"),
            f_97732_.stations.isEmpty() ? pal.dim() : pal.hi());

        // The custom colour is typed here, next to a swatch.
        boolean custom = TerminalSettings.theme == TerminalSettings.Theme.CUSTOM;
        if (custom) {
            g.m_280056_(f_96547_, "COLOUR", x, y + 55, pal.dim(), false);
            // the hex box's well, then the swatch
            g.m_280509_(f_97735_ + W - 70, y + 53, f_97735_ + W - 30, y + 64, pal.well());
            g.m_280509_(f_97735_ + W - 26, y + 53, f_97735_ + W - 10, y + 64,
                    0xFF000000 | TerminalSettings.customAccent);
        }

        // The linked boxes, as many as fit above the buttons.
        int listTop = y + (custom ? 68 : 56);
        // The list stops 2 px above the SYSTEM buttons; its top sits 12 px lower while the colour
        // row shows.
        int listBottom = outlineButton()[1] - 2;
        List<BlockPos> boxes = LinkedBoxOutlines.boxes();
        // room counts 9 px lines after the 10 px LINKED heading. Example: room 4 with 6 boxes
        // shows 3 boxes, and the fourth line reads "+ 3 MORE".
        int room = Math.max(0, (listBottom - listTop - 10) / 9);
        if (room > 0) g.m_280056_(f_96547_, "LINKED", x, listTop, pal.dim(), false);
        net.minecraft.client.multiplayer.ClientLevel lvl = f_96541_.f_91073_;
        int shown = Math.min(room, boxes.size());
        if (boxes.size() > room && room > 0) shown = room - 1; // the overflow line takes one
        for (int i = 0; i < shown; i++) {
            BlockPos b = boxes.get(i);
            // The block's name is used only when lvl exists and m_46749_ accepts the position;
            // otherwise the line says "box".
            String name = lvl != null && lvl.m_46749_(b)
                    ? lvl.m_8055_(b).m_60734_().m_49954_().getString() : "box";
            g.m_280056_(f_96547_, f_96547_.m_92834_(name.toUpperCase(java.util.Locale.ROOT), 96),
                    x, listTop + 10 + i * 9, pal.mid(), false);
            String at = b.m_123341_() + " " + b.m_123342_() + " " + b.m_123343_();
            // Coordinates right-aligned to the content's right edge, on the same line as the name.
            g.m_280056_(f_96547_, at, x + w - f_96547_.m_92895_(at), listTop + 10 + i * 9, pal.dim(), false);
        }
        if (boxes.size() > shown && room > 0) {
            g.m_280056_(f_96547_, "+ " + (boxes.size() - shown) + " MORE",
                    x, listTop + 10 + shown * 9, pal.dim(), false);
        }

        button(g, outlineButton(),
                LinkedBoxOutlines.always ? "OUTLINES: ON" : "OUTLINES: SNEAK", mx, my);
        button(g, refreshButton(), "REFRESH", mx, my);
    }

    // The LOG tab: newest line highlighted.
    private void drawLog(GuiGraphics g) {
        int x = f_97735_ + 10, y = gridTop() + 1;
        if (LOG.isEmpty()) {
            g.m_280056_(f_96547_, "NOTHING YET", x, y, pal.dim(), false);
        }
        // Ten pixels a line within the grid's height; 5 rows give (90 - 2) / 10 = 8 lines.
        int lines = (rows * 18 - 2) / 10;
        for (int i = 0; i < Math.min(lines, LOG.size()); i++) {
            g.m_280056_(f_96547_, f_96547_.m_92834_(LOG.get(i), W - 20),
                    x, y + i * 10, i == 0 ? pal.hi() : pal.mid(), false);
        }
    }

    private net.minecraft.world.item.ItemStack cutResult(int idx) {
        // A level is needed to read a recipe's result, and without one the result is empty; idx
        // must lie within cutRecipes.
        return f_96541_ == null || f_96541_.f_91073_ == null ? net.minecraft.world.item.ItemStack.f_41583_
                : cutRecipes.get(idx).m_8043_(f_96541_.f_91073_.m_9598_());
    }

    /** The panel's station name, clipped. */
    private void caption(net.minecraft.client.gui.GuiGraphics g, String text, int x, int y) {
        // Clipped to W - 100 = 94 px so the caption stops short of the panel's right side.
        g.m_280056_(f_96547_, f_96547_.m_92834_(text, W - 100), x, y, pal.dim(), false);
    }

    /** Wrapped help text, 150px wide. */
    private void words(net.minecraft.client.gui.GuiGraphics g, String text, int x, int y) {
        // Wrapped at 150 px, 9 px per line, with no limit on line count.
        for (var line : f_96547_.m_92923_(Component.m_237113_(text), 150)) {
            g.m_280649_(f_96547_, line, x, y, pal.dim(), false);
            y += 9;
        }
    }

    /** A process arrow; progress below 0 draws it plain, 0..1 fills it from the left. */
    private void arrow(net.minecraft.client.gui.GuiGraphics g, int x0, int x1, int y, float progress) {
        int head = 5;
        // Below 0 draws in pal.mid(); from 0 up the base is pal.line(), and exactly 0 returns
        // after the base with no fill.
        int base = progress < 0 ? pal.mid() : pal.line();
        g.m_280509_(x0, y - 1, x1 - head, y + 2, base);
        // Five columns, each 2 px shorter at both ends than the one before (9, 7, 5, 3 and 1 px),
        // form a head pointing right.
        for (int k = 0; k < head; k++)
            g.m_280509_(x1 - head + k, y - 4 + k, x1 - head + k + 1, y + 5 - k, base);
        if (progress <= 0) return;
        // Example: x0 50, x1 100 and progress 0.5 fill the shaft to 75; the head starts at 95, so
        // its columns light only once end passes them, all of them only at 1.
        int end = x0 + Math.round((x1 - x0) * Math.min(1f, progress));
        g.m_280509_(x0, y - 1, Math.min(end, x1 - head), y + 2, pal.hi());
        for (int k = 0; k < head && x1 - head + k < end; k++)
            g.m_280509_(x1 - head + k, y - 4 + k, x1 - head + k + 1, y + 5 - k, pal.hi());
    }

    // -------- input --------

    @Override
    public void m_94757_(double mx, double my) {
        // While dragging, every mouse movement repositions the list, even outside the track.
        if (scrollDrag) scrollFromY(my);
        super.m_94757_(mx, my);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Any release ends a drag, whichever button was let go.
        scrollDrag = false;
        if (fuelPress >= 0 && button == 0) {
            // Released before the hold: a plain click toggles
            fuelPress = -1;
            setAutoFuel(!f_97732_.autoFuel);
            return true;
        }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // signum turns any wheel amount into one step: one row, one station or one recipe row per
        // event.
        int dir = -(int) Math.signum(delta); // wheel up scrolls up
        // Over the station column: scroll the stations.
        if (f_97732_.panelShown
                && mx >= f_97735_ + SuitcaseTabletMenu.STATIONS_X - 1 && mx < f_97735_ + SuitcaseTabletMenu.STATIONS_X + 17
                && my >= f_97736_ - PANEL_H && my < f_97736_) {
            // Three stations show, so the scroll stops with the last three in view: 5 stations
            // allow offsets 0 to 2.
            stationScroll = Mth.m_14045_(stationScroll + dir, 0,
                    Math.max(0, f_97732_.stations.size() - 3));
            return true;
        }
        // Over the cutter's panel: scroll its recipes.
        if (f_97732_.panelShown
                && f_97732_.kind() == TabletStations.Kind.STONECUTTER
                && my >= f_97736_ - PANEL_H && my < f_97736_) {
            // Tested after the station column, which takes priority, and spans the panel's whole
            // width. Example: 17 recipes make (17 + 4) / 5 = 4 rows, so with 3 shown the scroll
            // tops out at 1.
            cutScroll = Mth.m_14045_(cutScroll + dir, 0, Math.max(0, (cutRecipes.size() + 4) / 5 - CUT_ROWS));
            return true;
        }
        if (listTab() && maxScrollRow() > 0) {
            scrollRow = Mth.m_14045_(scrollRow - (int) Math.signum(delta), 0, maxScrollRow());
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    // -------- typing --------

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (!booted && key != 256) endBoot(); // a key ends the boot report early
        if (fuelPage && key == 256) { // ESCAPE backs out of the page, not out of the screen
            closeFuelPage();
            return true;
        }
        // ENTER on a "/" line runs it as a command.
        if (search != null && search.m_93696_()
                && (key == 257 || key == 335) && search.m_94155_().startsWith("/")) {
            // Runs the command and empties the line so the next ENTER doesn't repeat it; ENTER on
            // a plain search line goes on to the boxes below.
            runCommand(search.m_94155_());
            search.m_94144_("");
            return true;
        }
        // A focused, visible box takes the keys first; ESCAPE still closes the screen
        for (EditBox box : new EditBox[]{search, hex, anvilName}) {
            // Only a box that is both focused and visible takes keys, so a hidden box that kept
            // focus can't swallow them. An editable box keeps every key; otherwise unused keys go
            // on to the screen.
            if (box != null && box.m_93696_() && box.f_93624_ && key != 256) return box.m_7933_(key, scan, mods) || box.m_94204_() || super.m_7933_(key, scan, mods);
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        for (EditBox box : new EditBox[]{search, hex, anvilName}) {
            // Characters go only to the first focused, visible box in search, hex, anvilName
            // order; a hidden box that kept focus gets none.
            if (box != null && box.m_93696_() && box.f_93624_) return box.m_5534_(c, mods);
        }
        return super.m_5534_(c, mods);
    }

    // -------- clicks and hovers --------

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!booted) endBoot(); // any click ends the boot report
        // The tab bar comes first.
        for (int i = 0; i < TABS.length; i++) {
            if (in(tabButton(i), mx, my)) {
                // Say what unlocks fluids instead of switching to an empty tab.
                if (i == T_FLUIDS && !f_97732_.fluids()) {
                    say("FLUIDS NEED SOFTWARE V3");
                    return true;
                }
                // Each tab clicks at a slightly higher pitch, from 1.0 for ITEMS up to 1.24 for
                // LOG.
                if (tab != i) { switchTab(i); click(1f + 0.08F * i); }
                return true;
            }
        }
        if (in(accessButton(), mx, my)) {
            // Sends an access request for the computer and then calls m_6915_ on the local player,
            // when there is one.
            ModNetwork.sendToServer(new com.dalretia.mod.network.AccessPackets.Request(
                    f_97732_.computerPos()));
            click(1.15F);
            if (f_96541_ != null && f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
            return true;
        }
        if (in(stowButton(), mx, my)) {
            ModNetwork.sendToServer(new TerminalStowPacket(
                    f_97732_.computerPos()));
            // The message shows at once; the server decides what actually moves.
            say("STOWED THE BACKPACK");
            log("STOWED the backpack rows");
            click(0.9F);
            return true;
        }

        if (in(stationsButton(), mx, my)) {
            // Toggles the wish; turning it on from SYSTEM or LOG brings up ITEMS first, because
            // the panel only shows on a list tab, and relayout then applies it.
            stationsWanted = !stationsWanted;
            if (stationsWanted && !listTab()) switchTab(T_ITEMS); // the panel only shows on a list tab
            relayout();
            click(stationsWanted ? 1.2F : 0.95F);
            return true;
        }
        // The fuel icon: right-click opens its page, a left press is timed by the tick
        int icon = iconAt(mx, my);
        if (icon == I_FUEL) {
            if (button == 1) openFuelPage();
            else if (button == 0) fuelPress = ticks; // a hold opens, a tap toggles on release
            return true;
        }
        // Other icons step their settings backward on a right-click and forward on any other
        // button.
        if (icon >= 0) { iconClicked(icon, button == 1 ? -1 : 1); return true; }
        // The auto-refueling page owns the grid while it's open
        if (fuelPage && fuelPageClicked(mx, my, button)) return true;
        // The station panel takes clicks while it's open.
        if (f_97732_.panelShown && stationClicked(mx, my, button)) return true;
        // The crafting panel's CLEAR
        if (f_97732_.panelShown
                && f_97732_.kind() == TabletStations.Kind.CRAFTING
                && in(clearButton(), mx, my)) {
            com.dalretia.mod.network.ModNetwork.sendToServer(
                    com.dalretia.mod.network.TerminalActionPacket.clearGrid(
                            f_97732_.computerPos()));
            say("GRID CLEARED");
            click(0.9F);
            return true;
        }

        // ---------- list tabs: grid clicks + drag to scroll ----------
        if (listTab()) {
            if (overGrid(mx, my)) {
                // Clicks in the gaps between cells reach these handlers with index -1, and both
                // return true on every path, so any grid click stops here.
                boolean handled = tab == T_ITEMS
                        ? itemClicked(entryAt(mx, my), button)
                        : fluidClicked(entryAt(mx, my), button);
                if (handled) return true;
            }
            // Pressing the track jumps the thumb to the pointer and starts a drag.
            if (overTrack(mx, my)) {
                scrollDrag = true;
                scrollFromY(my);
                return true;
            }
        } else if (tab == T_SYSTEM) {
            // SYSTEM tab actions
            if (in(outlineButton(), mx, my)) {
                // Toggles a static kept in LinkedBoxOutlines; nothing is sent to the server.
                LinkedBoxOutlines.always = !LinkedBoxOutlines.always;
                click(1.1F);
                return true;
            }
            if (in(refreshButton(), mx, my)) {
                ModNetwork.sendToServer(new TerminalRequestPacket(
                        f_97732_.computerPos()));
                click(1.0F);
                return true;
            }
        }
        // The control scheme's "across" click on an inventory slot stores one item.
        if (slotTransferOne(button)) {
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * Reached from m_6375_ only after every frame control has declined the click, just before the
     * base screen's handling.
     */
    private boolean slotTransferOne(int button) {
        // Slots below PLAYER_END count as the player's own; station slots from there on never move
        // one at a time.
        if (f_97734_ == null || f_97734_.f_40219_ >= SuitcaseTabletMenu.PLAYER_END || !f_97734_.m_6657_()) {
            return false;
        }
        if (!f_97732_.m_142621_().m_41619_()) {
            return false; // only with an empty cursor
        }
        if (!across(button)) {
            return false; // not this control scheme's "move one"
        }
        ItemStack s = f_97734_.m_7993_();
        // Asks the server to store one item from that slot index; the status and log assume it
        // worked.
        com.dalretia.mod.network.ModNetwork.sendToServer(
                com.dalretia.mod.network.TerminalActionPacket.storeFromSlot(
                        f_97732_.computerPos(), f_97734_.f_40219_, 1));
        say("STORED 1 " + s.m_41786_().getString().toUpperCase(java.util.Locale.ROOT));
        log("STORED 1 x " + s.m_41786_().getString());
        SuitcaseFxClient.ui(ModSounds.TABLET_STORE.get(), 1.15F);
        return true;
    }

    /** The control scheme's click for moving one item between the inventory and the network. */
    private boolean across(int button) {
        boolean shift = m_96638_(), ctrl = m_96637_();
        // Example: RS moves one item with shift and the middle button, AE with shift, ctrl and
        // right; clicks that fail here fall to the normal handling.
        return switch (TerminalSettings.controls) {
            case VANILLA -> button == 1 && shift;
            case RS -> button == 2 && shift;
            case AE -> button == 1 && shift && ctrl;
        };
    }

    /** The control scheme's click for picking up a single item onto the cursor. */
    private boolean oneToMouse(int button) {
        boolean shift = m_96638_(), ctrl = m_96637_();
        // itemClicked tries across first, so VANILLA's shift-right never reaches here, while AE's
        // shift-right without ctrl picks one.
        return switch (TerminalSettings.controls) {
            case VANILLA -> button == 1 && !shift;
            case RS -> button == 2 && !shift;
            case AE -> button == 1 && shift && !ctrl;
        };
    }

    /** A click on the item grid: stores what the cursor holds, or takes from the network. */
    private boolean itemClicked(int idx, int button) {
        ItemStack carried = f_97732_.m_142621_();
        if (!carried.m_41619_()) {
            // With a stack on the cursor, left stores all of it and right stores one; other
            // buttons are swallowed so they take nothing from the network.
            if (button != 0 && button != 1) return true;
            boolean one = button == 1;
            int n = one ? 1 : carried.m_41613_();
            ModNetwork.sendToServer(TerminalCursorPacket.store(f_97732_.computerPos(), one));
            say("STORED " + n + " " + carried.m_41786_().getString().toUpperCase(Locale.ROOT));
            log("STORED " + n + " x " + carried.m_41786_().getString());
            SuitcaseFxClient.ui(ModSounds.TABLET_STORE.get(), 1.0F);
            return true;
        }
        // A click in a gap with an empty cursor does nothing but is still consumed.
        if (idx < 0) return true;
        Entry entry = filtered.get(idx);
        ItemStack rep = entry.stack();
        // Alt+click crafts a stack of it
        if (m_96639_() && button == 0) {
            requestCraft(rep.m_41720_(), rep.m_41741_());
            return true;
        }
        String name = rep.m_41786_().getString();
        // Example: 10 stored of a 64-stack item: left picks 10 and plain right picks (10 + 1) / 2
        // = 5; with 7 stored, right picks 4. Shift-left asks for a full maximum stack whatever is
        // stored.
        int stack = Math.min(rep.m_41741_(), entry.count());
        // Order matters: the scheme's across and single clicks come before the generic ones, so in
        // VANILLA every right-click is taken by one of them and the half pick is never reached.
        if (across(button)) withdraw(rep, 1, name);
        else if (oneToMouse(button)) pick(rep, 1, name);
        else if (button == 0 && m_96638_()) withdraw(rep, rep.m_41741_(), name);
        else if (button == 0) pick(rep, stack, name);
        else if (button == 1) pick(rep, (stack + 1) / 2, name);
        else return true;
        click(1.25F);
        return true;
    }

    /** Takes items from the network onto the cursor. */
    private void pick(ItemStack rep, int amount, String name) {
        // The message reports the amount asked for, with no clamp to the snapshot, unlike
        // withdraw.
        ModNetwork.sendToServer(TerminalCursorPacket.pick(f_97732_.computerPos(), rep, amount));
        say("PICKED UP " + amount + " " + name.toUpperCase(Locale.ROOT));
        log("PICKED UP " + amount + " x " + name);
    }

    /** Takes items from the network into the inventory. */
    private void withdraw(ItemStack rep, int amount, String name) {
        ModNetwork.sendToServer(new TerminalWithdrawPacket(f_97732_.computerPos(), rep, amount));
        // The message uses the client's snapshot count, so it can differ from what the server
        // hands over.
        int took = Math.min(amount, networkCount(rep));
        say("TOOK " + took + " " + name.toUpperCase(Locale.ROOT));
        log("TOOK " + took + " x " + name);
    }

    /** A click on the fluid grid: a full container pours in, an empty one fills from the clicked fluid. */
    private boolean fluidClicked(int idx, int button) {
        ItemStack carried = f_97732_.m_142621_();
        if (carried.m_41619_()) {
            say("HOLD A BUCKET ON THE MOUSE");
            return true;
        }
        // A container holding a non-empty fluid pours in; an empty bucket, or an item that holds
        // no fluid at all, goes to the fill path.
        boolean full = FluidUtil.getFluidContained(carried).map(f -> !f.isEmpty()).orElse(false);
        if (full) {
            ModNetwork.sendToServer(TerminalActionPacket.empty(f_97732_.computerPos()));
            say("POURED IN " + carried.m_41786_().getString().toUpperCase(Locale.ROOT));
            log("POURED IN " + carried.m_41786_().getString());
        } else {
            if (idx < 0) {
                say("CLICK A FLUID TO FILL IT");
                return true;
            }
            FluidStack kind = filteredFluids.get(idx);
            ModNetwork.sendToServer(TerminalActionPacket.fill(f_97732_.computerPos(), kind));
            say("FILLED WITH " + kind.getDisplayName().getString().toUpperCase(Locale.ROOT));
            log("FILLED with " + kind.getDisplayName().getString());
        }
        SuitcaseFxClient.ui(ModSounds.TABLET_STORE.get(), 0.85F);
        return true;
    }

    /** Shift-clicking an inventory slot stores it; this only reports it. */
    @Override
    protected void m_6597_(Slot slot, int id, int button, ClickType type) {
        // The status and log read the slot's stack before super moves it, so they show what the
        // slot held; slots at or past PLAYER_END are passed on without a report.
        if (type == ClickType.QUICK_MOVE && slot != null && slot.m_6657_() && slot.f_40219_ < SuitcaseTabletMenu.PLAYER_END) {
            ItemStack s = slot.m_7993_();
            SuitcaseFxClient.ui(ModSounds.TABLET_STORE.get(), 1.0F);
            say("STORED " + s.m_41613_() + " " + s.m_41786_().getString().toUpperCase(Locale.ROOT));
            log("STORED " + s.m_41613_() + " x " + s.m_41786_().getString());
        }
        super.m_6597_(slot, id, button, type);
    }

    private static Component lit(String s) {
        return Component.m_237113_(s);
    }

    // -------- the icon strip --------

    private int iconAt(double mx, double my) {
        // Returns the first icon whose box holds the point; the boxes do not overlap, being 16 px
        // on an 18 px or wider pitch.
        for (int i = 0; i < ICON_COUNT; i++) {
            if (in(iconButton(i), mx, my)) return i;
        }
        return -1;
    }

    /** dir is 1 for a left click, -1 for a right click. */
    private void iconClicked(int i, int dir) {
        switch (i) {
            case I_SORT -> {
                // The sort restarts at the top row since the same rows now hold different entries.
                TerminalSettings.sort = cycle(TerminalSettings.Sort.values(), TerminalSettings.sort, dir);
                scrollRow = 0;
                rebuildFilter();
                TerminalSettings.save();
                say("SORTED BY " + TerminalSettings.sort.name());
                click(1.1F);
            }
            case I_DIR -> {
                TerminalSettings.descending = !TerminalSettings.descending;
                rebuildFilter();
                TerminalSettings.save();
                say(TerminalSettings.descending ? "DESCENDING" : "ASCENDING");
                click(1.2F);
            }
            case I_SEARCH -> cycleOption(0, dir);
            case I_KEEP -> cycleOption(1, dir);
            case I_CONTROLS -> cycleOption(2, dir);
            case I_SIZE -> cycleOption(3, dir);
            case I_THEME -> {
                cycleOption(4, dir);
                // relayout shows or hides the hex box, which depends on the theme.
                relayout();
            }
            case I_MAGNET -> {
                // Below software V4 the icon refuses and leaves the setting alone.
                if (!f_97732_.magnetAllowed()) {
                    say("THE MAGNET NEEDS SOFTWARE V4");
                    click(0.8F);
                    return;
                }
                // Flipped locally at once so the icon redraws without waiting; the packet carries
                // 1 for on and 0 for off.
                f_97732_.magnet = !f_97732_.magnet;
                ModNetwork.sendToServer(StationPackets.Act.of(f_97732_.computerPos(),
                        StationPackets.Op.MAGNET, f_97732_.magnet ? 1 : 0));
                say(f_97732_.magnet ? "MAGNET ON: PICKUPS GO TO THE NETWORK" : "MAGNET OFF");
                click(f_97732_.magnet ? 1.2F : 0.9F);
            }
            default -> {
                // The default station cycles through the stations and "none" (-1).
                int n = f_97732_.stations.size();
                if (n == 0) {
                    say("NO STATIONS LINKED YET");
                    click(0.8F);
                    return;
                }
                // Cycles through -1 (none) and 0..n-1. With 3 stations: -1 forward gives
                // floorMod(1, 4) - 1 = 0, 2 forward wraps to -1, and -1 backward gives
                // floorMod(-1, 4) - 1 = 2.
                f_97732_.defaultIndex =
                        Math.floorMod(f_97732_.defaultIndex + 1 + dir, n + 1) - 1;
                ModNetwork.sendToServer(StationPackets.Act.of(f_97732_.computerPos(),
                        StationPackets.Op.DEFAULT, f_97732_.defaultIndex));
                say(f_97732_.defaultIndex < 0 ? "OPENS ON NOTHING"
                        : "OPENS ON THE "
                        + stationName(f_97732_.defaultIndex).toUpperCase(Locale.ROOT));
                click(1.05F);
            }
        }
    }

    /** A help list without its title line. */
    private static List<Component> rest(List<Component> l) {
        // A view from index 1 to the end, so callers get everything after the title line.
        return l.subList(1, l.size());
    }

    /** An icon's tooltip: its current value, its help, and how to change it. */
    private List<Component> iconHelp(int i) {
        List<Component> out = new ArrayList<>();
        // Picks the closing hint: next and back for cycled settings, a plain switch for toggles.
        boolean cycles = true;
        switch (i) {
            case I_SORT -> {
                out.add(lit("Sort: " + TerminalSettings.sort.name()));
                out.add(lit("\u00a77NAME, QTY (how many), MOD or ID"));
            }
            case I_DIR -> {
                out.add(lit("Order: " + (TerminalSettings.descending ? "DESCENDING" : "ASCENDING")));
                cycles = false;
            }
            case I_SEARCH -> {
                out.add(lit("Search: " + TerminalSettings.search.label));
                out.addAll(rest(optionHelp(0)));
            }
            case I_KEEP -> {
                out.add(lit("Keep search: " + (TerminalSettings.keepSearch ? "ON" : "OFF")));
                out.addAll(rest(optionHelp(1)));
                cycles = false;
            }
            case I_CONTROLS -> {
                out.add(lit("Controls: " + TerminalSettings.controls.label));
                out.addAll(rest(optionHelp(2)));
            }
            case I_SIZE -> {
                out.add(lit("Size: " + TerminalSettings.size.label));
                out.addAll(rest(optionHelp(3)));
            }
            case I_THEME -> {
                out.add(lit("Theme: " + TerminalSettings.theme.name()));
                out.addAll(rest(optionHelp(4)));
            }
            case I_MAGNET -> {
                cycles = false;
                out.add(lit("Magnet: " + (!f_97732_.magnetAllowed() ? "LOCKED"
                        : f_97732_.magnet ? "ON" : "OFF")));
                out.add(lit("\u00a77What you pick up goes into the network"));
                out.add(lit("\u00a77Sneak to pick things up as usual"));
                if (!f_97732_.magnetAllowed()) {
                    out.add(lit("\u00a7eNeeds the computer's software V4"));
                }
            }
            case I_FUEL -> {
                out.add(lit("Auto refueling: " + (f_97732_.autoFuel ? "ON" : "OFF")));
                out.add(lit("\u00a77A furnace in use keeps its fuel up from the network"));
                out.add(lit("\u00a77A brewing stand opened from here, its blaze powder"));
                out.add(lit("\u00a77The enchanting table its lapis: "
                        + (f_97732_.autoLapis ? "\u00a7aON" : "\u00a78OFF")));
                out.add(lit("\u00a78Click: on/off \u00b7 Hold or right-click: advanced"));
                // Fuel returns early with its own click hint, skipping the shared closing line.
                return out;
            }
            default -> {
                // Range-checked so a default index beyond the current station list reads as
                // nothing.
                boolean set = f_97732_.defaultIndex >= 0
                        && f_97732_.defaultIndex < f_97732_.stations.size();
                out.add(lit("Opens on: " + (set ? stationName(f_97732_.defaultIndex) : "nothing")));
                out.add(lit("\u00a77The station the panel shows when the tablet opens"));
                if (f_97732_.stations.isEmpty()) {
                    out.add(lit("\u00a78Link one first: sneak + right-click it with the tablet"));
                }
            }
        }
        out.add(lit(cycles ? "\u00a78Click: next \u00b7 Right-click: back" : "\u00a78Click to switch"));
        return out;
    }

    private void drawIcons(GuiGraphics g, int mx, int my) {
        for (int i = 0; i < ICON_COUNT; i++) {
            int[] b = iconButton(i);
            boolean hover = in(b, mx, my);
            boolean locked = i == I_MAGNET && !f_97732_.magnetAllowed();
            // Dim when off: keep search, the magnet and auto fuel; a locked magnet draws in the
            // darker line colour instead.
            boolean off = locked || i == I_KEEP && !TerminalSettings.keepSearch
                    || i == I_MAGNET && !f_97732_.magnet
                    || i == I_FUEL && !f_97732_.autoFuel;
            g.m_280509_(b[0] - 1, b[1] - 1, b[0] + 17, b[1] + 17, 0xFF0B0F0C);
            g.m_280509_(b[0], b[1], b[0] + 16, b[1] + 16, hover ? pal.line() : pal.well());
            g.m_280509_(b[0], b[1] + 15, b[0] + 16, b[1] + 16, hover ? pal.hi() : pal.dim());
            int ink = locked ? pal.line() : off ? pal.dim() : hover ? pal.max() : pal.hi();
            int gx = b[0] + 3, gy = b[1] + 3;
            switch (i) {
                case I_SORT -> glyph(g, switch (TerminalSettings.sort) {
                    case NAME -> G_NAME;
                    case QTY -> G_QTY;
                    case MOD -> G_MOD;
                    case ID -> G_ID;
                }, gx, gy, ink, false);
                case I_DIR -> glyph(g, G_ASC, gx, gy, ink, TerminalSettings.descending);
                case I_SEARCH -> {
                    glyph(g, G_SEARCH, gx, gy, ink, false);
                    // Marks stack on the search glyph: a filled square for auto focus and the
                    // small sync mark for JEI sync.
                    if (TerminalSettings.search.autoFocus()) g.m_280509_(gx + 2, gy + 2, gx + 6, gy + 6, ink);
                    if (TerminalSettings.search.jei()) glyph(g, G_SYNC, gx, gy, ink, false);
                }
                case I_KEEP -> glyph(g, G_PIN, gx, gy, ink, false);
                case I_CONTROLS -> glyph(g, switch (TerminalSettings.controls) {
                    case VANILLA -> G_V;
                    case RS -> G_RS;
                    case AE -> G_AE;
                }, gx, gy, ink, false);
                case I_SIZE -> sizeGlyph(g, gx, gy, ink);
                case I_THEME -> {
                    // The swatch shows the theme's accent, or the typed one for CUSTOM, forced
                    // opaque inside a frame.
                    int accent = TerminalSettings.theme == TerminalSettings.Theme.CUSTOM
                            ? TerminalSettings.customAccent : TerminalSettings.theme.accent;
                    g.m_280509_(gx, gy, gx + 10, gy + 10, hover ? pal.max() : pal.mid());
                    g.m_280509_(gx + 1, gy + 1, gx + 9, gy + 9, 0xFF000000 | accent);
                }
                case I_MAGNET -> glyph(g, G_MAGNET, gx, gy, ink, false);
                case I_FUEL -> {
                    glyph(g, G_FLAME, gx, gy, off ? ink : hover ? pal.max() : pal.warn(), false);
                    // how far the hold has got
                    if (fuelPress >= 0) {
                        // Example: 5 ticks into a 10-tick hold the bar is 8 px wide; it caps at
                        // the full 16.
                        int w = Math.min(16, 16 * (ticks - fuelPress) / HOLD);
                        g.m_280509_(b[0], b[1] + 15, b[0] + w, b[1] + 16, pal.max());
                    }
                }
                default -> {
                    // The default station's own icon, or a dashed box for none.
                    if (f_97732_.defaultIndex >= 0
                            && f_97732_.defaultIndex < f_97732_.stations.size()) {
                        // The default station's own icon fills the button; an index outside the
                        // list shows the none glyph.
                        g.m_280480_(f_97732_.stations
                                .get(f_97732_.defaultIndex).icon(), b[0], b[1]);
                    } else {
                        glyph(g, G_NONE, gx, gy, ink, false);
                    }
                }
            }
        }
    }

    /** A frame with one bar per size step, or an up-down arrow for TALL. */
    private void sizeGlyph(GuiGraphics g, int x, int y, int ink) {
        g.m_280509_(x, y, x + 10, y + 1, ink);
        g.m_280509_(x, y + 9, x + 10, y + 10, ink);
        g.m_280509_(x, y, x + 1, y + 10, ink);
        g.m_280509_(x + 9, y, x + 10, y + 10, ink);
        int bars = switch (TerminalSettings.size) {
            case SMALL -> 1;
            case MEDIUM -> 2;
            case LARGE -> 3;
            case TALL -> 0;
        };
        if (bars == 0) {
            g.m_280509_(x + 4, y + 2, x + 6, y + 8, ink);
            g.m_280509_(x + 3, y + 3, x + 7, y + 4, ink);
            g.m_280509_(x + 3, y + 6, x + 7, y + 7, ink);
            return;
        }
        for (int k = 1; k <= bars; k++) {
            // Bars spread evenly inside the frame: three bars land at y + 2, 5 and 7.
            int by = y + k * 10 / (bars + 1);
            g.m_280509_(x + 2, by, x + 8, by + 1, ink);
        }
    }

    /** Draws a 10x10 pixel picture, '#' being a lit pixel; flip turns it upside down. */
    private static void glyph(GuiGraphics g, String[] rows, int x, int y, int ink, boolean flip) {
        // flip reads rows from the bottom up, so one picture serves both sort directions in
        // drawIcons.
        for (int r = 0; r < rows.length; r++) {
            String row = rows[flip ? rows.length - 1 - r : r];
            int c = 0;
            while (c < row.length()) {
                if (row.charAt(c) != '#') {
                    c++;
                    continue;
                }
                // one rectangle per run of lit pixels
                int start = c;
                while (c < row.length() && row.charAt(c) == '#') c++;
                // Each run of lit pixels becomes one rectangle, so a fully lit row costs one fill
                // instead of ten.
                g.m_280509_(x + start, y + r, x + c, y + r + 1, ink);
            }
        }
    }

    /**
     * Pictures for glyph: each is ten rows of ten characters, and any character other than '#'
     * stays unlit.
     */
    private static final String[] G_NAME = {"..#.......", ".#.#......", "#...#.....", "#####.....", "#...#.....",
            ".....#####", "........#.", ".......#..", "......#...", ".....#####"};
    private static final String[] G_QTY = {"........##", "........##", ".....##.##", ".....##.##", "..##.##.##",
            "..##.##.##", "..##.##.##", "..##.##.##", "..........", "##########"};
    private static final String[] G_MOD = {"..........", "..######..", ".#......#.", "##########", "#...##...#",
            "#...##...#", "#........#", "#........#", "##########", ".........."};
    private static final String[] G_ID = {"..........", "###.####..", ".#..#...#.", ".#..#...#.", ".#..#...#.",
            ".#..#...#.", ".#..#...#.", "###.####..", "..........", ".........."};
    private static final String[] G_ASC = {"....##....", "...####...", "..######..", ".##.##.##.", "....##....",
            "....##....", "....##....", "....##....", "..........", "##########"};
    private static final String[] G_SEARCH = {"..####....", ".#....#...", "#......#..", "#......#..", "#......#..",
            "#......#..", ".#....#...", "..####.#..", ".......##.", "........##"};
    private static final String[] G_SYNC = {"..........", "..........", "..........", "..........", "..........",
            "..........", "..........", ".#........", "###.......", ".#........"};
    private static final String[] G_PIN = {"...####...", "...#..#...", "...#..#...", "..######..", ".########.",
            "....##....", "....##....", "....##....", "....#.....", ".........."};
    private static final String[] G_V = {"..........", ".#......#.", ".#......#.", "..#....#..", "..#....#..",
            "...#..#...", "...#..#...", "....##....", "..........", ".........."};
    private static final String[] G_RS = {"..........", "###...###.", "#..#.#....", "#..#.#....", "###...##..",
            "#.#.....#.", "#..#....#.", "#..#.###..", "..........", ".........."};
    private static final String[] G_AE = {"..........", ".##..####.", "#..#.#....", "#..#.#....", "####.###..",
            "#..#.#....", "#..#.#....", "#..#.####.", "..........", ".........."};
    private static final String[] G_MAGNET = {"..........", ".##....##.", ".##....##.", ".##....##.", ".##....##.",
            ".##....##.", ".##....##.", "..##..##..", "...####...", ".........."};
    private static final String[] G_FLAME = {"....#.....", "....##....", "...###....", "..####.#..", "..#######.",
            ".########.", ".###..###.", ".##....##.", "..##..##..", "...####..."};
    private static final String[] G_NONE = {"..........", ".##.##.##.", ".#......#.", "..........", ".#......#.",
            ".#......#.", "..........", ".#......#.", ".##.##.##.", ".........."};

    // -------- the station panel --------

    private String stationName(int i) {
        // Uses the linked block's own name; i must index the station list.
        return f_97732_.stations.get(i).blockType().m_49954_().getString();
    }

    private int stationAt(double mx, double my) {
        if (!f_97732_.panelShown) return -1;
        // Only the three visible cells are tested, offset by stationScroll.
        for (int j = 0; j < 3; j++) {
            int i = stationScroll + j;
            if (i < f_97732_.stations.size() && in(stationCell(j), mx, my)) return i;
        }
        return -1;
    }

    /** The cutter recipe under the pointer, or -1. */
    private int cutAt(double mx, double my) {
        if (!f_97732_.panelShown
                || f_97732_.kind() != TabletStations.Kind.STONECUTTER) return -1;
        for (int r = 0; r < CUT_ROWS; r++) {
            for (int c = 0; c < CUT_COLS; c++) {
                // Same indexing as the draw loop, so the hovered cell and the chosen recipe agree.
                int idx = (cutScroll + r) * CUT_COLS + c;
                if (idx < cutRecipes.size() && in(cutCell(c, r), mx, my)) return idx;
            }
        }
        return -1;
    }

    private List<Component> stationHelp(int i) {
        TabletStations.Station st = f_97732_.stations.get(i);
        List<Component> out = new ArrayList<>();
        out.add(lit(stationName(i)));
        out.add(lit("\u00a78" + st.pos().m_123341_() + " " + st.pos().m_123342_() + " " + st.pos().m_123343_()
                + " on the island"));
        // Locked comes first: a station the software can't run names the version it needs even
        // when it is selected or the default.
        if (!st.kind().allowed(f_97732_.software)) {
            out.add(lit("\u00a7eNeeds the computer's software V" + st.kind().version));
        } else if (i == f_97732_.selected()) {
            out.add(lit("\u00a7aIn use"));
        } else {
            out.add(lit(st.kind().ownScreen() ? "\u00a77Click, then OPEN: its own screen" : "\u00a77Click to use it"));
        }
        if (i == f_97732_.defaultIndex) {
            out.add(lit("\u00a78The panel opens on it"));
        }
        return out;
    }

    /** What goes in an empty station slot, by menu slot index; null for other slots. */
    @javax.annotation.Nullable
    private static String emptySlotHelp(int index) {
        // These are menu slot indices matching what slots() draws: crafting 36-45, furnace 46-48,
        // smithing 49-52, anvil 53-55 and cutter 56-57, all taken from the menu's constants.
        int furnace = SuitcaseTabletMenu.FURNACE_START, smithing = SuitcaseTabletMenu.SMITH_START, anvil = SuitcaseTabletMenu.ANVIL_START;
        if (index == furnace) return "What to smelt";
        if (index == furnace + 1) return "Fuel";
        if (index == smithing) return "Smithing template";
        if (index == smithing + 1) return "What to upgrade or trim";
        if (index == smithing + 2) return "Material";
        if (index == anvil) return "What to repair, rename or enchant";
        if (index == anvil + 1) return "Its material, or a book or item to add";
        if (index == SuitcaseTabletMenu.CUTTER_START) return "Block to cut";
        return null;
    }

    /** Clicks on the station panel: pick a station, OPEN one with its own screen, or pick a cutter recipe. */
    private boolean stationClicked(double mx, double my, int button) {
        int i = stationAt(mx, my);
        if (i >= 0) {
            TabletStations.Station st = f_97732_.stations.get(i);
            if (!st.kind().allowed(f_97732_.software)) {
                say("THE " + stationName(i).toUpperCase(java.util.Locale.ROOT) + " NEEDS SOFTWARE V"
                        + st.kind().version);
                click(0.8F);
                return true;
            }
            // Only a different station is sent as a selection.
            if (i != f_97732_.selected()) {
                ModNetwork.sendToServer(StationPackets.Act.of(
                        f_97732_.computerPos(), StationPackets.Op.SELECT, i));
            }
            click(1.15F);
            return true;
        }
        // OPEN for a station with its own screen
        TabletStations.Kind kind = f_97732_.kind();
        // OPEN exists only for a kind with its own screen, and sends the selected station's index.
        if (kind != null && kind.ownScreen() && in(openButton(), mx, my)) {
            ModNetwork.sendToServer(StationPackets.Act.of(
                    f_97732_.computerPos(), StationPackets.Op.OPEN_REMOTE,
                    f_97732_.selected()));
            click(1.2F);
            return true;
        }
        // A cutter recipe: picked the way the vanilla stonecutter screen does it.
        int cut = cutAt(mx, my);
        if (cut >= 0 && f_96541_ != null && f_96541_.f_91072_ != null) {
            // The index sent is the position in cutRecipes, the same list the cells draw from;
            // cutSelected only drives the highlight.
            cutSelected = cut;
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, cut);
            click(1.3F);
            return true;
        }
        return false;
    }

    /** Fetch the cutter's recipes for whatever is in its input, and reset the page when that changes. */
    private void refreshCutter() {
        net.minecraft.world.item.ItemStack in = f_97732_.kind() == TabletStations.Kind.STONECUTTER
                ? f_97732_.m_38853_(SuitcaseTabletMenu.CUTTER_START).m_7993_()
                : net.minecraft.world.item.ItemStack.f_41583_;
        // Returns early when both are empty or both hold the same item type; a change of count
        // alone keeps the recipe page and selection.
        if (in.m_41619_() == cutInput.m_41619_() && (in.m_41619_() || in.m_150930_(cutInput.m_41720_()))) return;
        cutInput = in.m_41777_();
        cutSelected = -1;
        cutScroll = 0;
        // No input or no level leaves the list empty, which makes the panel show its hint.
        cutRecipes = in.m_41619_() || f_96541_ == null || f_96541_.f_91073_ == null ? List.of()
                : f_96541_.f_91073_.m_7465_().m_44056_(net.minecraft.world.item.crafting.RecipeType.f_44112_,
                        new net.minecraft.world.SimpleContainer(in), f_96541_.f_91073_);
    }

    /** The anvil's name box pre-fills with the name of what it holds. */
    private void refreshAnvil() {
        net.minecraft.world.item.ItemStack in = f_97732_.kind() == TabletStations.Kind.ANVIL
                ? f_97732_.m_38853_(SuitcaseTabletMenu.ANVIL_START).m_7993_()
                : net.minecraft.world.item.ItemStack.f_41583_;
        // No change when m_150942_ matches the slot against the cached stack, so typed text isn't
        // overwritten on every tick.
        if (net.minecraft.world.item.ItemStack.m_150942_(in, anvilInput)) return;
        anvilInput = in.m_41777_();
        // A different item replaces whatever was typed with that item's current name; an empty
        // slot clears the box.
        anvilName.m_94144_(in.m_41619_() ? "" : in.m_41786_().getString());
        // Editable only while there is something to rename.
        anvilName.m_94186_(!in.m_41619_());
    }

    private void drawStations(GuiGraphics g, int mx, int my) {
        int x = f_97735_, py = f_97736_ + PANEL_Y;
        // A one-pixel separator across the panel's top edge.
        g.m_280509_(x + 6, f_97736_ - PANEL_H, x + W - 6, f_97736_ - PANEL_H + 1, pal.line());

        // The station column: three cells, scrolled.
        int n = f_97732_.stations.size();
        for (int j = 0; j < 3; j++) {
            int[] c = stationCell(j);
            int i = stationScroll + j;
            g.m_280509_(c[0], c[1], c[0] + 18, c[1] + 18, pal.line());
            g.m_280509_(c[0] + 1, c[1] + 1, c[0] + 17, c[1] + 17, pal.well());
            if (i < n) {
                TabletStations.Station st = f_97732_.stations.get(i);
                boolean sel = i == f_97732_.selected();
                boolean hover = in(c, mx, my);
                boolean locked = !st.kind().allowed(f_97732_.software);
                if (sel || hover) {
                    int edge = sel ? pal.hi() : pal.mid();
                    g.m_280509_(c[0], c[1], c[0] + 18, c[1] + 1, edge);
                    g.m_280509_(c[0], c[1] + 17, c[0] + 18, c[1] + 18, edge);
                    g.m_280509_(c[0], c[1], c[0] + 1, c[1] + 18, edge);
                    g.m_280509_(c[0] + 17, c[1], c[0] + 18, c[1] + 18, edge);
                }
                g.m_280480_(st.icon(), c[0] + 1, c[1] + 1);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(0, 0, 200);
                if (locked) { // greyed, with the version that unlocks it
                    // Locked stations are dimmed with a translucent copy of the background and
                    // labelled with the version that allows them.
                    g.m_280509_(c[0] + 1, c[1] + 1, c[0] + 17, c[1] + 17, 0xB0000000 | (pal.bg() & 0xFFFFFF));
                    fitted(g, "V" + st.kind().version, c[0] + 9, c[1] + 5, 16, pal.warn());
                }
                // A dot marks the station the panel opens on.
                if (i == f_97732_.defaultIndex)
                    g.m_280509_(c[0] + 2, c[1] + 2, c[0] + 4, c[1] + 4, pal.max());
                g.m_280168_().m_85849_();
            }
        }
        // Its own thin bar, beside the column
        if (n > 3) {
            int tx = x + SuitcaseTabletMenu.STATIONS_X + 18;
            int th = 3 * 18;
            g.m_280509_(tx, py - 1, tx + 1, py - 1 + th, pal.well());
            // Example: 6 stations make a 54 px track with a 27 px thumb; at offset 3 it sits (54 -
            // 27) * 3 / 3 = 27 px down, at the bottom.
            int h = Math.max(6, th * 3 / n);
            int ty = py - 1 + (th - h) * stationScroll / Math.max(1, n - 3);
            g.m_280509_(tx, ty, tx + 1, ty + h, pal.mid());
        }

        TabletStations.Kind kind = f_97732_.kind();
        // With no stations the panel only explains linking, and the kind-specific drawing below is
        // skipped.
        if (n == 0) {
            TerminalChrome.glow(g, f_96547_, "NO STATIONS LINKED", x + 8, py + 1, pal.hi());
            words(g, "Sneak + right-click a crafting table, furnace, smithing table, anvil or stonecutter on your island with the tablet.",
                    x + 8, py + 13);
            return;
        }
        // Stations exist but none is selected; the panel asks for a pick and skips the
        // kind-specific drawing.
        if (kind == null) { // stations exist, none chosen
            g.m_280056_(f_96547_, "PICK A STATION", x + 8, py + 1, pal.hi(), false);
            words(g, "Click one on the right. The last icon on the left sets which one the panel opens on.",
                    x + 8, py + 13);
            return;
        }

        // Reached only when a kind is set, so the selected index names a real station.
        String label = stationName(f_97732_.selected()).toUpperCase(java.util.Locale.ROOT);
        switch (kind) {
            case CRAFTING -> {
                slots(g, SuitcaseTabletMenu.CRAFT_START, 9, SuitcaseTabletMenu.RESULT);
                caption(g, label, x + 66, py + 1);
                arrow(g, x + 68, x + 100, py + 26, -1);
                button(g, clearButton(), "CLEAR", mx, my);
            }
            case FURNACE -> {
                slots(g, SuitcaseTabletMenu.FURNACE_START, 2, SuitcaseTabletMenu.FURNACE_START + 2);
                caption(g, label, x + 66, py + 1);
                // The fuel gauge, lit from the bottom of its well.
                int fx = x + 28, fy = py + 21;
                g.m_280509_(fx, fy, fx + 12, fy + 12, pal.line());
                g.m_280509_(fx + 1, fy + 1, fx + 11, fy + 11, pal.well());
                // Example: flame 13 fills all 10 px and flame 6 fills 4; while lit at least 1 px
                // shows, so a nearly spent fire stays visible.
                int f = f_97732_.lit()
                        ? Math.max(1, f_97732_.flame() * 10 / 13) : 0;
                if (f > 0) g.m_280509_(fx + 1, fy + 11 - f, fx + 11, fy + 11, pal.warn());
                // Burn progress over 24 drives the fill, so 12 fills half the arrow.
                arrow(g, x + 50, x + 100, py + 26,
                        f_97732_.burnProgress() / 24f);
            }
            case SMITHING -> {
                slots(g, SuitcaseTabletMenu.SMITH_START, 3, SuitcaseTabletMenu.SMITH_START + 3);
                caption(g, label, x + 66, py + 1);
                arrow(g, x + 68, x + 100, py + 26, -1);
            }
            case ANVIL -> {
                // The name box's well sits above the slots.
                g.m_280509_(x + 8, py, x + 102, py + 12, pal.well());
                g.m_280509_(x + 8, py + 11, x + 102, py + 12, anvilName.m_93696_() ? pal.hi() : pal.dim());
                slots(g, SuitcaseTabletMenu.ANVIL_START, 2, SuitcaseTabletMenu.ANVIL_START + 2);
                // the plus between the inputs
                g.m_280509_(x + 31, py + 28, x + 38, py + 29, pal.mid());
                g.m_280509_(x + 34, py + 25, x + 35, py + 32, pal.mid());
                arrow(g, x + 68, x + 100, py + 28, -1);
                // The XP cost, with vanilla's limit of 40 outside creative.
                int cost = f_97732_.anvilCost();
                if (cost > 0 && f_96541_ != null && f_96541_.f_91074_ != null) {
                    boolean creative = f_96541_.f_91074_.m_150110_().f_35937_;
                    // Creative ignores both limits; a cost of 40 or more reads TOO EXPENSIVE, and
                    // a cost the player's levels can't cover is drawn in the warning colour.
                    boolean tooMuch = !creative && cost >= 40;
                    boolean cant = !creative && f_96541_.f_91074_.f_36078_ < cost;
                    String t = tooMuch ? "TOO EXPENSIVE" : "COST " + cost + (cost == 1 ? " LEVEL" : " LEVELS");
                    g.m_280056_(f_96547_, t, x + 8, py + 44, !tooMuch && !cant ? pal.hi() : pal.warn(), false);
                }
            }
            case STONECUTTER -> {
                slots(g, SuitcaseTabletMenu.CUTTER_START, 1, SuitcaseTabletMenu.CUTTER_START + 1);
                for (int r = 0; r < CUT_ROWS; r++) for (int c = 0; c < CUT_COLS; c++) {
                    int[] b = cutCell(c, r);
                    int idx = (cutScroll + r) * CUT_COLS + c;
                    boolean has = idx < cutRecipes.size();
                    boolean hover = has && in(b, mx, my);
                    g.m_280509_(b[0], b[1], b[0] + 16, b[1] + 17,
                            idx == cutSelected && has ? pal.hi() : hover ? pal.line() : pal.well());
                    if (has) g.m_280480_(cutResult(idx), b[0], b[1]);
                }
                // The hint tells a missing input from an input with no recipes.
                if (cutRecipes.isEmpty()) {
                    g.m_280168_().m_85836_();
                    g.m_280168_().m_252880_(0, 0, 200); // over the frame
                    fitted(g, cutInput.m_41619_() ? "PUT A BLOCK IN" : "NOTHING TO CUT",
                            x + 68, py + 22, 78, pal.dim());
                    g.m_280168_().m_85849_();
                }
            }
            case REMOTE, BREWING -> {
                // The station's icon at twice the size, and an OPEN button.
                TabletStations.Station st = f_97732_.station();
                if (st != null) {
                    g.m_280168_().m_85836_();
                    // Scaled twice about the translated corner, so the 16 px icon fills 32 px.
                    g.m_280168_().m_252880_(x + 10, py + 6, 0);
                    g.m_280168_().m_85841_(2f, 2f, 1f);
                    g.m_280480_(st.icon(), 0, 0);
                    g.m_280168_().m_85849_();
                }
                g.m_280056_(f_96547_, f_96547_.m_92834_(label, 108), x + 50, py + 4, pal.hi(), false);
                g.m_280056_(f_96547_, "HAS ITS OWN SCREEN", x + 50, py + 16, pal.dim(), false);
                button(g, openButton(), "OPEN", mx, my);
            }
            default -> {
            }
        }

    }

    /** Wells for a station's input slots, and a lit frame round its result. */
    private void slots(GuiGraphics g, int start, int inputs, int result) {
        for (int k = start; k < start + inputs; k++) {
            // Wells go at each menu slot's own position, so they follow the menu's layout.
            Slot s = f_97732_.f_38839_.get(k);
            well(g, f_97735_ + s.f_40220_, f_97736_ + s.f_40221_);
        }
        Slot r = f_97732_.f_38839_.get(result);
        int rx = f_97735_ + r.f_40220_, ry = f_97736_ + r.f_40221_;
        // The result gets a 2 px highlight frame instead of a plain well.
        g.m_280509_(rx - 2, ry - 2, rx + 18, ry + 18, pal.hi());
        g.m_280509_(rx - 1, ry - 1, rx + 17, ry + 17, pal.well());
    }

    /** Help for the cycled settings: title line first. */
    private List<Component> optionHelp(int i) {
        // Indices match cycleOption's: 0 search mode, 1 keep search, 2 controls, 3 size, anything
        // else theme; iconHelp drops each list's title line.
        return switch (i) {
            case 0 -> List.of(Component.m_237113_("Search mode"),
                Component.m_237113_("\u00a77STANDARD: click the box to type"),
                Component.m_237113_("\u00a77AUTO: type at once when it opens"),
                Component.m_237113_("\u00a77JEI SYNC: JEI searches as you type" + (TerminalSettings.jeiPresent ? "" : " \u00a78(JEI not installed)")));
            case 1 -> List.of(Component.m_237113_("Keep search"),
                Component.m_237113_("\u00a77The search is still there next time"));
            case 2 -> List.of(Component.m_237113_("Controls"),
                Component.m_237113_("\u00a77VANILLA: " + TerminalSettings.Controls.VANILLA.help),
                Component.m_237113_("\u00a77RS: " + TerminalSettings.Controls.RS.help),
                Component.m_237113_("\u00a77AE: " + TerminalSettings.Controls.AE.help),
                Component.m_237113_("\u00a78Across: between the inventory and the network"));
            case 3 -> List.of(Component.m_237113_("Terminal size"),
                Component.m_237113_("\u00a77Rows of items: 3, 5, 7, or as many as fit"));
            default -> List.of(Component.m_237113_("Colour theme"),
                Component.m_237113_("\u00a77CUSTOM: type its colour in the SYSTEM tab"));
        };
    }

    /** A cycled preference: persist, refresh any state it gates, and confirm with a click. */
    private void cycleOption(int i, int dir) {
        switch (i) {
            case 0 -> TerminalSettings.search = cycle(TerminalSettings.SearchMode.values(), TerminalSettings.search, dir);
            case 1 -> TerminalSettings.keepSearch = !TerminalSettings.keepSearch;
            case 2 -> TerminalSettings.controls = cycle(TerminalSettings.Controls.values(), TerminalSettings.controls, dir);
            case 3 -> { TerminalSettings.size = cycle(TerminalSettings.Size.values(), TerminalSettings.size, dir); relayout(); }
            default -> {
                TerminalSettings.theme = cycle(TerminalSettings.Theme.values(), TerminalSettings.theme, dir);
                themeChanged();
                hex.m_94186_(TerminalSettings.theme == TerminalSettings.Theme.CUSTOM);
            }
        }
        // Turning keep search off, or any option change while it is off, wipes the remembered
        // text.
        if (!TerminalSettings.keepSearch) TerminalSettings.lastSearch = "";
        TerminalSettings.save();
        click(1.1F);
    }

    private static <E> E cycle(E[] values, E current, int dir) {
        // Finds current by identity; if it is absent, i ends at the length and the result is
        // values[dir mod length]. With four values, index 3 forward gives 0 and index 0 backward
        // gives 3.
        int i = 0;
        while (i < values.length && values[i] != current) i++;
        return values[Math.floorMod(i + dir, values.length)];
    }

    /** A label on the left, its value right-aligned. */
    private void line(GuiGraphics g, int x, int y, String label, String value, int colour) {
        g.m_280056_(f_96547_, label, x, y, pal.dim(), false);
        // Clipped to 110 px and right-aligned, so with x at the frame's left + 10 the value ends
        // 10 px inside the frame's right edge.
        g.m_280056_(f_96547_, f_96547_.m_92834_(value, 110),
                x + W - 20 - Math.min(f_96547_.m_92895_(value), 110), y, colour, false);
    }

    private void button(GuiGraphics g, int[] b, String label, int mx, int my) {
        boolean hover = in(b, mx, my);
        g.m_280509_(b[0], b[1], b[0] + b[2], b[1] + b[3], hover ? pal.line() : pal.well());
        g.m_280509_(b[0], b[1] + b[3] - 1, b[0] + b[2], b[1] + b[3], hover ? pal.hi() : pal.dim());
        fitted(g, label, b[0] + b[2] / 2, b[1] + 2, b[2] - 4, hover ? pal.max() : pal.hi());
    }

    /** The stored amount at three-quarter scale, in the cell's bottom right. */
    private void drawCount(GuiGraphics g, String text, int x, int y) {
        g.m_280168_().m_85836_();
        // over the item
        g.m_280168_().m_252880_(0, 0, 200);
        g.m_280168_().m_85841_(0.75F, 0.75F, 1.0F);
        float scale = 0.75F;
        // Coordinates are divided by the scale so the text's right edge lands at x + 17 after
        // scaling; x = 100 puts it at 156 in scaled units, which is 117 on screen.
        g.m_280056_(f_96547_, text,
                (int) ((x + 17) / scale) - f_96547_.m_92895_(text),
                (int) ((y + 11) / scale), pal.max(), true);
        g.m_280168_().m_85849_();
    }

    // ---------- the auto-refueling page ----------

    private void openFuelPage() {
        // From SYSTEM or LOG the page brings up ITEMS first.
        if (!listTab()) switchTab(T_ITEMS);
        fuelPage = true;
        // Search focus drops so keys don't filter behind the page; relayout then hides the search
        // box and the station panel.
        search.m_93692_(false);
        relayout();
        click(1.15F);
    }

    private void closeFuelPage() {
        fuelPage = false;
        relayout();
        click(0.95F);
    }

    private void setAutoFuel(boolean on) {
        f_97732_.autoFuel = on;
        ModNetwork.sendToServer(StationPackets.Act.of(f_97732_.computerPos(),
                StationPackets.Op.AUTO_FUEL, on ? 1 : 0));
        say(on ? "AUTO REFUELING ON" : "AUTO REFUELING OFF");
        click(on ? 1.2F : 0.9F);
    }

    private int fuelTop() {
        // The same top as the search line, so the page covers both the search line and the grid.
        return panelTop() + 31;
    }

    private int[] fuelBack() {
        return new int[]{f_97735_ + W - 50, fuelTop() - 1, 42, 12};
    }

    private int[] fuelSwitch() {
        return new int[]{f_97735_ + W - 50, fuelTop() + 13, 42, 12};
    }

    private int[] lapisSwitch() {
        return new int[]{f_97735_ + W - 50, fuelTop() + 48, 42, 12};
    }

    private int[] fuelCell(int i) {
        return new int[]{f_97735_ + 10 + i * 18, fuelTop() + 28, 16, 16};
    }

    private int fuelCellAt(double mx, double my) {
        for (int i = 0; i < 6; i++) {
            if (in(fuelCell(i), mx, my)) return i;
        }
        return -1;
    }

    private void drawFuelPage(GuiGraphics g, int mx, int my) {
        int x = f_97735_ + 10, y = fuelTop();
        // Blanks the search line and grid area before the page draws over them.
        g.m_280509_(f_97735_ + 8, y - 3, f_97735_ + W - 8, gridTop() + rows * 18 - 1, pal.bg());
        TerminalChrome.glow(g, f_96547_, "AUTO REFUELING", x, y + 1, pal.hi());
        button(g, fuelBack(), "BACK", mx, my);
        g.m_280056_(f_96547_, "FUEL", x, y + 15, pal.dim(), false);
        g.m_280056_(f_96547_, "furnaces", x + 28, y + 15, pal.line(), false);
        button(g, fuelSwitch(), f_97732_.autoFuel ? "ON" : "OFF", mx, my);
        // none stays true only when all six choices are empty, which switches the first two cells
        // to shaded defaults.
        boolean none = true;
        for (ItemStack f : f_97732_.fuels) none &= f.m_41619_();
        for (int i = 0; i < 6; i++) {
            int[] c = fuelCell(i);
            well(g, c[0], c[1]);
            ItemStack f = f_97732_.fuels.get(i);
            if (in(c, mx, my)) g.m_280509_(c[0], c[1], c[0] + 16, c[1] + 16, pal.hover());
            if (!f.m_41619_()) {
                g.m_280480_(f, c[0], c[1]);
            } else if (none && i < 2) {
                // Nothing chosen: coal and charcoal, shaded, as the defaults
                g.m_280480_(new ItemStack(i == 0 ? Items.f_42413_ : Items.f_42414_), c[0], c[1]);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(0, 0, 200);
                g.m_280509_(c[0], c[1], c[0] + 16, c[1] + 16, 0x99000000 | (pal.bg() & 0xFFFFFF));
                g.m_280168_().m_85849_();
            } else {
                // an empty choice: a plus
                g.m_280509_(c[0] + 7, c[1] + 4, c[0] + 9, c[1] + 12, pal.line());
                g.m_280509_(c[0] + 4, c[1] + 7, c[0] + 12, c[1] + 9, pal.line());
            }
        }
        g.m_280056_(f_96547_, none ? "coal, charcoal" : "first to last", x + 108 + 4, y + 33, pal.dim(), false);
        // The lapis row only where it fits.
        if (y + 62 <= gridTop() + rows * 18) {
            // Example: fuelTop is 15 px above gridTop and the row needs 62 px, so it fits only
            // when rows * 18 is at least 47, that is 3 rows or more.
            g.m_280056_(f_96547_, "LAPIS", x, y + 50, pal.dim(), false);
            g.m_280056_(f_96547_, "enchanting table", x + 34, y + 50, pal.line(), false);
            button(g, lapisSwitch(), f_97732_.autoLapis ? "ON" : "OFF", mx, my);
        }
    }

    private boolean fuelPageClicked(double mx, double my, int button) {
        if (in(fuelBack(), mx, my)) {
            closeFuelPage();
            return true;
        }
        if (in(fuelSwitch(), mx, my)) {
            setAutoFuel(!f_97732_.autoFuel);
            return true;
        }
        // The same fit test as the drawing, so a lapis switch that isn't drawn can't be clicked.
        if (fuelTop() + 62 <= gridTop() + rows * 18 && in(lapisSwitch(), mx, my)) {
            f_97732_.autoLapis = !f_97732_.autoLapis;
            ModNetwork.sendToServer(StationPackets.Act.of(f_97732_.computerPos(),
                    StationPackets.Op.AUTO_LAPIS, f_97732_.autoLapis ? 1 : 0));
            say(f_97732_.autoLapis ? "LAPIS KEPT UP: ON" : "LAPIS KEPT UP: OFF");
            click(f_97732_.autoLapis ? 1.2F : 0.9F);
            return true;
        }
        int i = fuelCellAt(mx, my);
        if (i < 0) return false;
        ItemStack carried = f_97732_.m_142621_();
        // Right-click clears the choice locally and sends an empty id for it.
        if (button == 1) {
            f_97732_.fuels.set(i, ItemStack.f_41583_);
            ModNetwork.sendToServer(new StationPackets.Act(f_97732_.computerPos(),
                    StationPackets.Op.FUEL_SET, i, ""));
            say("CHOICE " + (i + 1) + " CLEARED");
            click(0.9F);
        } else if (carried.m_41619_()) {
            say("HOLD A FUEL ON THE MOUSE, THEN CLICK");
        } else if (ForgeHooks.getBurnTime(carried, null) <= 0) {
            // Burn time is checked on the client before anything is sent; an item ForgeHooks gives
            // no burn time is refused.
            say("THAT DOES NOT BURN");
            click(0.8F);
        } else {
            // Stores one plain item of the carried type, and sends its registry id, or an empty id
            // when it has no key.
            f_97732_.fuels.set(i, new ItemStack(carried.m_41720_()));
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(carried.m_41720_());
            ModNetwork.sendToServer(new StationPackets.Act(f_97732_.computerPos(),
                    StationPackets.Op.FUEL_SET, i, id == null ? "" : id.toString()));
            say("CHOICE " + (i + 1) + ": " + carried.m_41786_().getString().toUpperCase(Locale.ROOT));
            click(1.2F);
        }
        return true;
    }

    private List<Component> fuelCellHelp(int i) {
        // Each cell has its own tooltip; an empty choice reads none, and the fixed lines repeat
        // the page's rules.
        ItemStack f = f_97732_.fuels.get(i);
        List<Component> out = new ArrayList<>();
        out.add(lit(f.m_41619_() ? "Fuel choice " + (i + 1) + ": none"
                : "Fuel choice " + (i + 1) + ": " + f.m_41786_().getString()));
        out.add(lit("\u00a77Hold an item on the mouse and click: burned in this order"));
        out.add(lit("\u00a77Right-click: clear"));
        out.add(lit("\u00a78None chosen: coal, then charcoal"));
        return out;
    }
}
