package com.dalretia.mod;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.item.TabletStations;
import com.dalretia.mod.network.StationPackets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.StonecutterMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The tablet's window: the player's inventory, a workbench grid, and the
 * slots of one linked station at a time.
 *
 * Server-side the station slots pass through to the station's own vanilla
 * menu, so every recipe check and slot rule is vanilla's. This menu only
 * decides which station is being looked at, and moves items between the
 * network, the player and that station.
 */
public class SuitcaseTabletMenu extends AbstractContainerMenu {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dimension_suitcase");
    public static final RegistryObject<MenuType<SuitcaseTabletMenu>> SUITCASE_TABLET =
            MENUS.register("suitcase_tablet", () -> IForgeMenuType.create(SuitcaseTabletMenu::new));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }

    // ── Screen layout ───────────────────────────────────────────────────

    /** Tablet window width. */
    public static final int W = 194;
    public static final int INV_X = 8;
    public static final int INV_Y = 18;
    /** Height of the workspace panel. */
    public static final int PANEL_H = 62;
    /** y of the workspace panel's first slot row. */
    public static final int PANEL_Y = -58;
    /** Result-output column x. */
    public static final int RESULT_X = 106;
    /** x of the station selector column. */
    public static final int STATIONS_X = W - 30;

    // ── Slot indices: player inventory, then the station slots ──────────

    /** Slots 0..PLAYER_END-1 are the player's own hotbar + inventory. */
    public static final int PLAYER_END = 36;
    /**
     * These indices follow the order of the slot-adding calls in the constructor: 36 player slots,
     * 9 grid slots, 1 result, then 3+4+3+2 station slots, which gives 58. Reordering or adding a
     * slot means updating every constant here.
     */
    public static final int CRAFT_START = 36;      // 3×3 workbench grid
    public static final int RESULT = 45;           // workbench output
    public static final int FURNACE_START = 46;    // input, fuel, output
    public static final int SMITH_START = 49;      // template, base, addition, output
    public static final int ANVIL_START = 53;      // two inputs, output
    public static final int CUTTER_START = 56;     // input, output
    public static final int SLOT_COUNT = 58;

    // ── Data slots: selection, then values read from the borrowed menu ──

    private static final int D_SEL = 0;
    private static final int D_COST = 1;
    private static final int D_BURN = 2;
    private static final int D_FLAME = 3;
    private static final int D_LIT = 4;
    private static final int D_COUNT = 5;

    // ── State ───────────────────────────────────────────────────────────

    private final BlockPos computerPos;
    private final Player player;
    private final ItemStack tablet;
    /** The computer's software version when the window was opened. */
    public final int software;
    /** Fixed for the window's lifetime. */
    public final List<TabletStations.Station> stations;

    /** Workbench grid and its result. */
    private final TransientCraftingContainer craftGrid = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer craftResult = new ResultContainer();

    /** The vanilla menu of the selected station; the station slots pass
     *  through to it on the server. */
    @Nullable
    private AbstractContainerMenu hidden;
    /** Server-side selection; the client reads synced[D_SEL]. */
    private int selected = -1;
    private int ticks;

    private final int[] synced = new int[D_COUNT];

    /** Client screen: whether the workspace is open. Server-side the
     *  station slots are always active. */
    public boolean panelShown;
    /** Configured default station index, -1 for none. */
    public int defaultIndex;
    /** The tablet's magnet setting, as sent on open. */
    public boolean magnet;
    /** The tablet's auto-lapis setting, as sent on open. */
    public boolean autoLapis;

    /** The tablet's auto-fuel setting and fuel list, as sent on open. */
    public boolean autoFuel;
    public final List<ItemStack> fuels = new ArrayList<>(Collections.nCopies(TabletStations.FUEL_CHOICES, ItemStack.f_41583_));

    public SuitcaseTabletMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // The read order must match the writer in open(): position, tablet slot, software,
        // stations, default+1, magnet, auto-fuel, auto-lapis, then six fuel stacks. Any field
        // added on one side must be added at the same point on the other, or every later read is
        // shifted.
        this(id, inv, buf.m_130135_(), buf.m_130242_(), buf.m_130242_(),
             TabletStations.read(buf), buf.m_130242_() - 1, buf.readBoolean(), ItemStack.f_41583_);
        // Panel state on the wire, so the client screen matches this menu
        // from its first frame.
        autoFuel = buf.readBoolean();
        autoLapis = buf.readBoolean();
        // Exactly six stacks are read, so the list written in open() must hold six entries.
        for (int i = 0; i < TabletStations.FUEL_CHOICES; i++) fuels.set(i, buf.m_130267_());
    }

    /** A window with no tablet and no stations. */
    public SuitcaseTabletMenu(int id, Inventory inv, BlockPos computerPos) {
        this(id, inv, computerPos, -1, Software.MAX, List.of(), -1, false, ItemStack.f_41583_);
    }

    /**
     * @param tabletSlot the player-inventory index of the tablet, whose slot
     *        is locked; -1 locks none.
     */
    private SuitcaseTabletMenu(int id, Inventory inv, BlockPos computerPos,
                               int tabletSlot, int software, List<TabletStations.Station> stations,
                               int defaultIndex, boolean magnet, ItemStack tablet) {
        super(SUITCASE_TABLET.get(), id);
        this.software = software;
        this.computerPos = computerPos;
        this.player = inv.f_35978_;
        this.tablet = tablet;
        this.stations = List.copyOf(stations);
        this.defaultIndex = defaultIndex;
        this.magnet = magnet;
        this.panelShown = defaultIndex >= 0;

        // Player inventory: main rows then hotbar. The tablet's own slot
        // is locked.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 (main rows) are added first, then 0..8 (hotbar), so menu
                // slots 27..35 are the hotbar. For example, row 2, column 8 gives 8+18+9 = 35.
                this.addPlayerSlot(inv, col + row * 9 + 9,
                        INV_X + col * 18, INV_Y + row * 18, tabletSlot);
            }
        }
        for (int col = 0; col < 9; col++) {
            // Three rows of 18 plus a 4-pixel gap: the hotbar sits at y 18+58 = 76.
            this.addPlayerSlot(inv, col, INV_X + col * 18, INV_Y + 58, tabletSlot);
        }

        // Workbench 3×3 + its output. The result slot refills the grid from
        // the network after each take.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                this.m_38897_(new CraftSlot(this.craftGrid,
                        col + row * 3, INV_X + col * 18, PANEL_Y + row * 18));
            }
        }
        this.m_38897_(new RefillingResultSlot(inv.f_35978_, RESULT_X, PANEL_Y + 18));

        // The station slots: furnace input, fuel, output; smithing template,
        // base, addition, output; anvil two inputs, output; cutter input,
        // output. The client only mirrors them; the server passes through
        // to the borrowed menu.
        boolean client = inv.f_35978_.m_9236_().m_5776_();
        // Several station slots share positions. They never clash because only the selected kind's
        // slots are active.
        station(client, TabletStations.Kind.FURNACE, 0, false, INV_X + 18, PANEL_Y);
        station(client, TabletStations.Kind.FURNACE, 1, false, INV_X + 18, PANEL_Y + 36);
        station(client, TabletStations.Kind.FURNACE, 2, true, RESULT_X, PANEL_Y + 18);
        station(client, TabletStations.Kind.SMITHING, 0, false, INV_X, PANEL_Y + 18);
        station(client, TabletStations.Kind.SMITHING, 1, false, INV_X + 18, PANEL_Y + 18);
        station(client, TabletStations.Kind.SMITHING, 2, false, INV_X + 36, PANEL_Y + 18);
        station(client, TabletStations.Kind.SMITHING, 3, true, RESULT_X, PANEL_Y + 18);
        station(client, TabletStations.Kind.ANVIL, 0, false, INV_X, PANEL_Y + 20);
        station(client, TabletStations.Kind.ANVIL, 1, false, INV_X + 36, PANEL_Y + 20);
        station(client, TabletStations.Kind.ANVIL, 2, true, RESULT_X, PANEL_Y + 20);
        station(client, TabletStations.Kind.STONECUTTER, 0, false, INV_X, PANEL_Y + 18);
        station(client, TabletStations.Kind.STONECUTTER, 1, true, RESULT_X + 26, PANEL_Y + 18);

        // The server reads live values from the borrowed menu; the client
        // keeps what it was sent.
        for (int i = 0; i < D_COUNT; i++) {
            // A per-iteration copy, because the anonymous slot cannot capture the changing loop
            // variable.
            int which = i;
            this.m_38895_(new DataSlot() {
                @Override public int m_6501_() {
                    return player.m_9236_().m_5776_() ? synced[which] : serverValue(which);
                }
                @Override public void m_6422_(int value) { synced[which] = value; }
            });
        }
        // The client shows no selection until the first sync arrives.
        synced[D_SEL] = -1;
    }

    /** Tablet slot locked hard: no pickup, no placing. */
    private void addPlayerSlot(Inventory inv, int index, int x, int y, int tabletSlot) {
        this.m_38897_(index == tabletSlot ? new Slot(inv, index, x, y) {
            @Override public boolean m_8010_(Player p) { return false; }
            @Override public boolean m_5857_(ItemStack s) { return false; }
        } : new Slot(inv, index, x, y));
    }

    /** The client gets a mirror slot, the server one that forwards to the
     *  borrowed menu's slot {@code target}. */
    private void station(boolean client, TabletStations.Kind kind, int target, boolean result,
                         int x, int y) {
        this.m_38897_(client ? new MirrorSlot(kind, result, x, y)
                : new PassSlot(kind, target, result, x, y));
    }

    public BlockPos computerPos() {
        return computerPos;
    }

    public boolean fluids() {
        return Software.fluids(software);
    }

    public boolean magnetAllowed() {
        return Software.magnet(software);
    }

    public int selected() {
        // The server's own field and the client's synced copy can differ until the next sync.
        return player.m_9236_().m_5776_() ? synced[D_SEL] : selected;
    }

    @Nullable
    public TabletStations.Station station() {
        int s = selected();
        return s >= 0 && s < stations.size() ? stations.get(s) : null;
    }

    @Nullable
    public TabletStations.Kind kind() {
        TabletStations.Station st = station();
        return st == null ? null : st.kind();
    }

    /** Anvil repair cost of the current combination, as synced. */
    public int anvilCost() {
        return synced[D_COST];
    }

    public int burnProgress() {
        return synced[D_BURN];
    }

    public int flame() {
        return synced[D_FLAME];
    }

    public boolean lit() {
        return synced[D_LIT] != 0;
    }

    /** Server side: the value sent to the client for each data slot. */
    private int serverValue(int which) {
        return switch (which) {
            case D_SEL -> selected;
            // Kinds whose menu doesn't match report 0, so stale values never show after a switch.
            case D_COST -> hidden instanceof AnvilMenu anvil ? anvil.m_39028_() : 0;
            case D_BURN -> hidden instanceof AbstractFurnaceMenu furnace ? furnace.m_38995_() : 0;
            case D_FLAME -> hidden instanceof AbstractFurnaceMenu furnace ? furnace.m_38996_() : 0;
            case D_LIT -> hidden instanceof AbstractFurnaceMenu furnace && furnace.m_38997_() ? 1 : 0;
            default -> 0;
        };
    }

    // ── Selection: returns the old station's inputs, borrows a new menu ──

    /** Server only: returns the current inputs and borrows the chosen
     *  station's menu. */
    public void select(int index) {
        if (!(player instanceof ServerPlayer sp)) return;
        // This must run before hidden and selected are cleared. returnInputs() finds the old
        // station's kind through kind(), which reads the current selection.
        returnInputs();
        hidden = null;
        selected = -1;
        // Every early exit below leaves nothing selected, because the old selection was cleared
        // above.
        if (index < 0 || index >= stations.size()) { this.m_38946_(); return; }

        TabletStations.Station st = stations.get(index);
        ServerLevel island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        String name = st.blockType().m_49954_().getString();
        if (island == null) return;
        if (!st.kind().allowed(software)) {
            // The station needs newer software than the computer runs.
            sp.m_5661_(Component.m_237113_("§e[Tablet] §7The " + name
                    + " needs software §fV" + st.kind().version + "§7; the computer runs §fV"
                    + software + "§7."), true);
            this.m_38946_();
            return;
        }
        if (!TabletStations.stillThere(island, st)
                || !TabletStations.sameIsland(this.computerPos, st.pos())) {
            // The block is gone or stands on another island.
            sp.m_5661_(Component.m_237113_("§e[Tablet] §7The " + name
                    + " is gone from its spot. §8Link another."), true);
            this.m_38946_();
            return;
        }

        ContainerLevelAccess access = ContainerLevelAccess.m_39289_(island, st.pos());
        Inventory inv = sp.m_150109_();
        switch (st.kind()) {
            case FURNACE -> {
                if (island.m_7702_(st.pos()) instanceof AbstractFurnaceBlockEntity furnace)
                    hidden = furnace.m_7208_(0, inv, sp);
            }
            case SMITHING -> hidden = new SmithingMenu(-1, inv, access);
            case ANVIL -> hidden = new AnvilMenu(-1, inv, access);
            case STONECUTTER -> hidden = new StonecutterMenu(-1, inv, access);
            default -> {
                // Other kinds borrow no menu.
            }
        }
        // Accept when a menu was borrowed or the kind needs none.
        boolean embedded = st.kind() == TabletStations.Kind.CRAFTING
                || st.kind().ownScreen();
        if (hidden == null && !embedded) { this.m_38946_(); return; }
        selected = index;
        keepTicking(island, st);
        this.m_38946_();
    }

    /** Inputs go back to the network before the menu borrows a new block.
     *  The recipe grid is not involved. */
    private void returnInputs() {
        if (hidden == null || player.m_9236_().m_5776_()) return;
        TabletStations.Kind kind = kind();
        // Counts are the leading input slots of each borrowed menu. Output slots come after them
        // and are never returned here.
        int inputs = kind == TabletStations.Kind.SMITHING ? 3
                : kind == TabletStations.Kind.ANVIL ? 2
                : kind == TabletStations.Kind.STONECUTTER ? 1
                : 0; // furnace inputs stay in the furnace
        for (int i = 0; i < inputs; i++) {
            Slot slot = hidden.f_38839_.get(i);
            ItemStack st = slot.m_7993_();
            if (!st.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
                store(st);
            }
        }
    }

    // ── Furnaces: keep the block's chunk ticking ────────────────────────

    private static final TicketType<ChunkPos> STATION_TICKET =
            TicketType.m_9465_("dimension_suitcase_station",
                    Comparator.comparingLong(ChunkPos::m_45588_), 60);

    /** A furnace only cooks while its chunk ticks; a region ticket, renewed
     *  while the furnace is selected, keeps it loaded. */
    private void keepTicking(ServerLevel level, TabletStations.Station st) {
        if (st.kind() != TabletStations.Kind.FURNACE) return;
        ChunkPos at = new ChunkPos(st.pos());
        // Radius 2 around the furnace's chunk. The chunk position is also the ticket's value, and
        // the comparator orders tickets by it.
        level.m_7726_().m_8387_(STATION_TICKET, at, 2, at);
    }

    // ── Filling from the network and the player's inventory ─────────────

    /**
     * Fills the selected station's inputs, one list of accepted stacks per
     * input slot. Server-side only.
     */
    public void fill(int index, List<List<ItemStack>> inputs,
                     boolean max, ItemStack output) {
        if (!(player instanceof ServerPlayer sp)) return;
        // If selecting fails, selected stays -1 and differs from index, so the next line stops the
        // fill.
        if (index != selected) select(index);
        if (selected != index || inputs.isEmpty()) return;

        TabletStations.Kind kind = kind();
        if (kind == TabletStations.Kind.CRAFTING) {
            // Dump the grid first.
            for (int i = 0; i < craftGrid.m_6643_(); i++)
                store(craftGrid.m_8016_(i));
            // At most nine lists are used. Grid slots beyond the given lists stay empty because
            // the grid was just dumped.
            for (int i = 0; i < Math.min(9, inputs.size()); i++)
                craftGrid.m_6836_(i, draw(inputs.get(i), max ? 64 : 1, ItemStack.f_41583_));
            this.m_6199_(craftGrid);
        } else if (kind == TabletStations.Kind.FURNACE && hidden != null) {
            // A matching input is topped up; anything else goes back first.
            Slot in = hidden.f_38839_.get(0);
            // This is a copy, so the stack survives the slot being cleared below and can be grown
            // in place.
            ItemStack have = in.m_7993_().m_41777_();
            boolean same = !have.m_41619_()
                    && inputs.get(0).stream().anyMatch(c -> StationPackets.matches(c, have));
            if (!have.m_41619_() && !same) {
                in.m_5852_(ItemStack.f_41583_);
                store(have);
            }
            // The top-up is limited to what the current stack still holds. For example, 40 in a
            // slot of 64 leaves room for 24, and a single fill (max false) draws just 1.
            int room = same ? have.m_41741_() - have.m_41613_() : 64;
            ItemStack got = draw(inputs.get(0),
                    Math.min(room, max ? 64 : 1), same ? have : ItemStack.f_41583_);
            if (!got.m_41619_()) in.m_5852_(same ? have.m_255036_(have.m_41613_() + got.m_41613_()) : got);

            // Fuel rides along when the tablet says so.
            if (TabletStations.autoFuel(tablet)) refuel();
        } else if ((kind == TabletStations.Kind.SMITHING || kind == TabletStations.Kind.STONECUTTER)
                && hidden != null) {
            // Earlier inputs go back to the network first; each slot is then overwritten with the
            // drawn stack, which may be empty.
            returnInputs();
            int slotsIn = kind == TabletStations.Kind.SMITHING ? 3 : 1;
            for (int i = 0; i < Math.min(slotsIn, inputs.size()); i++) {
                Slot slot = hidden.f_38839_.get(i);
                ItemStack got = draw(inputs.get(i), max ? 64 : 1, ItemStack.f_41583_);
                slot.m_5852_(got);
            }
            // With the input down, select the cutter recipe that makes the
            // requested output.
            if (kind == TabletStations.Kind.STONECUTTER && hidden instanceof StonecutterMenu cutter
                    && !output.m_41619_()) {
                List<StonecutterRecipe> recipes = cutter.m_40339_();
                for (int r = 0; r < recipes.size(); r++) {
                    if (ItemStack.m_41656_(recipes.get(r).m_8043_(sp.m_9236_().m_9598_()), output)) {
                        // The button id of the borrowed cutter is the recipe's index in its list.
                        // Only the first match is picked.
                        cutter.m_6366_(sp, r);
                        break;
                    }
                }
            }
        }
        // Anvils are not filled.
        this.m_38946_();
        // Extraction changed the network, so the client's listing is refreshed.
        network().ifPresent(n -> SuitcaseNetworkOps.sendContents(sp, n.island(), n.computer()));
    }

    /** Tops up the selected furnace's fuel slot from the network, in the
     *  tablet's fuel order, while the furnace has something to smelt. */
    private void refuel() {
        if (!(hidden instanceof AbstractFurnaceMenu) || kind() != TabletStations.Kind.FURNACE) return;
        Slot input = hidden.f_38839_.get(0), fuel = hidden.f_38839_.get(1);
        // No fuel is drawn while the input is empty.
        if (!input.m_6657_()) return;
        Optional<Net> nw = network();
        if (nw.isEmpty()) return;
        // A non-fuel item in the fuel slot goes back to the network first.
        ItemStack have = fuel.m_7993_();
        if (!have.m_41619_() && ForgeHooks.getBurnTime(have, null) <= 0) {
            ItemStack spent = have.m_41777_();
            fuel.m_5852_(ItemStack.f_41583_);
            store(spent);
            have = ItemStack.f_41583_;
        }
        // A slot at least a quarter full is left alone. At a maximum of 64, 16 items stops the
        // top-up (16*4 = 64) and 15 allows it.
        if (!have.m_41619_() && have.m_41613_() * 4 >= have.m_41741_()) return; // still a quarter full
        // A non-empty slot is topped up with its own kind only.
        for (ItemStack choice : have.m_41619_() ? TabletStations.fuelOrder(tablet) : List.of(have)) {
            // For an empty slot, room is a full stack of the candidate fuel. Otherwise it is what
            // the current stack still holds.
            int room = have.m_41619_() ? choice.m_41741_() : have.m_41741_() - have.m_41613_();
            if (room <= 0) return;
            ItemStack got = SuitcaseNetworkOps.extract(nw.get().island(), nw.get().computer(),
                    choice.m_255036_(1), room);
            if (got.m_41619_()) continue;
            fuel.m_5852_(have.m_41619_() ? got : have.m_255036_(have.m_41613_() + got.m_41613_()));
            return; // one top-up per call
        }
    }

    /** Pulls up to {@code want} of the first available choice, from the
     *  network first, then from the player's own inventory. A non-empty
     *  {@code like} is the only choice. */
    private ItemStack draw(List<ItemStack> choices, int want, ItemStack like) {
        if (choices.isEmpty() || want <= 0) return ItemStack.f_41583_;
        Optional<Net> net = network();
        for (ItemStack choice : like.m_41619_() ? choices : List.of(like)) {
            if (choice.m_41619_()) continue;
            // The request is cut to one stack. Asking for 64 of an item that stacks to 16 gives a
            // cap of 16.
            int cap = Math.min(want, choice.m_41741_());
            ItemStack got = ItemStack.f_41583_;
            if (net.isPresent()) {
                got = SuitcaseNetworkOps.extract(net.get().island(), net.get().computer(),
                        choice.m_255036_(1), cap);
                if (got.m_41619_()) got = ItemStack.f_41583_;
            }
            // The tablet is never its own ingredient.
            for (int i = 0; i < player.m_150109_().f_35974_.size() && got.m_41613_() < cap; i++) {
                ItemStack held = player.m_150109_().f_35974_.get(i);
                // Compared by identity, so another stack equal to the tablet may still be used.
                if (held == this.tablet || !StationPackets.matches(choice, held)) continue;
                // Player items are only merged into what was drawn when item and tags are
                // identical.
                if (got.m_41619_() || ItemStack.m_150942_(got, held)) {
                    // Splitting removes the items from the player's stack.
                    ItemStack taken = held.m_41620_(Math.min(held.m_41613_(), cap - got.m_41613_()));
                    if (got.m_41619_()) got = taken;
                    else got.m_41769_(taken.m_41613_());
                }
            }
            // The first choice that yields anything wins, even if it yields less than asked.
            if (!got.m_41619_()) return got;
        }
        return ItemStack.f_41583_;
    }

    public void setAnvilName(String name) {
        if (hidden instanceof AnvilMenu anvil) anvil.m_39020_(name);
        this.m_38946_();
    }

    /** Forwarded to the borrowed stonecutter menu, whose buttons pick a
     *  recipe. */
    @Override
    public boolean m_6366_(Player viewer, int id) {
        if (kind() == TabletStations.Kind.STONECUTTER && hidden != null)
            return hidden.m_6366_(viewer, id);
        return false;
    }

    @Override
    public void m_38946_() {
        // Every 20th call on the server: check the selected station is
        // still there and keep it ticking.
        if (player instanceof ServerPlayer sp && selected >= 0 && ++ticks % 20 == 0) {
            TabletStations.Station st = station();
            ServerLevel island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
            if (st != null && island != null) {
                if (TabletStations.stillThere(island, st)) {
                    keepTicking(island, st);
                    if (st.kind() == TabletStations.Kind.FURNACE && TabletStations.autoFuel(tablet))
                        refuel();
                } else {
                    sp.m_5661_(Component.m_237113_("§e[Tablet] §7The "
                            + st.blockType().m_49954_().getString() + " is gone."), true);
                    // As in select(), inputs go back before the selection is cleared, because
                    // returnInputs() needs the old kind.
                    returnInputs();
                    hidden = null;
                    selected = -1;
                }
            }
        }
        // Runs last, so a selection cleared above is what gets synced.
        super.m_38946_();
    }

    // ── Item transport through the computer's network ───────────────────

    private record Net(ServerLevel island, ComputerSuitcaseBlockEntity computer) {}

    private Optional<Net> network() {
        if (!(player instanceof ServerPlayer sp)) return Optional.empty();
        ComputerSuitcaseBlockEntity be = SuitcaseNetworkOps.authorise(sp, this.computerPos);
        ServerLevel island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        return be != null && island != null ? Optional.of(new Net(island, be)) : Optional.empty();
    }

    /** Deposits into the network; whatever it cannot take goes to the
     *  player. */
    private void store(ItemStack stack) {
        if (stack.m_41619_()) return;
        // Without a network, for example when access is refused, the whole stack goes to the
        // player.
        ItemStack left = network()
                .map(n -> SuitcaseNetworkOps.deposit(n.island(), n.computer(), stack))
                .orElse(stack);
        if (!left.m_41619_()) ItemHandlerHelper.giveItemToPlayer(player, left);
    }

    // ── Workbench grid: never loses an item ─────────────────────────────

    /** Empties the grid back into the network. */
    public void clearGrid() {
        if (player.m_9236_().m_5776_()) return;
        for (int i = 0; i < craftGrid.m_6643_(); i++)
            store(craftGrid.m_8016_(i));
        this.m_6199_(craftGrid);
        network().ifPresent(n -> SuitcaseNetworkOps.sendContents((ServerPlayer) player, n.island(), n.computer()));
    }

    // ── Vanilla crafting, driven by us ──────────────────────────────────

    /** Server side: recomputes the workbench result whenever the grid
     *  changes, but only while the workbench is selected. */
    @Override
    public void m_6199_(Container container) {
        // The result is only computed while the workbench is selected. Otherwise it is cleared.
        if (container == craftGrid && player instanceof ServerPlayer sp) {
            ServerLevel level = sp.m_284548_();
            Optional<CraftingRecipe> recipe = kind() == TabletStations.Kind.CRAFTING
                    ? level.m_7654_().m_129894_().m_44015_(RecipeType.f_44107_, craftGrid, level)
                    : Optional.empty();
            ItemStack out = recipe.map(r -> r.m_5874_(craftGrid, level.m_9598_()))
                    .orElse(ItemStack.f_41583_);
            craftResult.m_6029_(recipe.orElse(null));
            craftResult.m_6836_(0, out);
            this.m_38946_();
        }
        super.m_6199_(container);
    }

    private static boolean isResult(int index) {
        return index == RESULT || index == FURNACE_START + 2 || index == SMITH_START + 3
                || index == ANVIL_START + 2 || index == CUTTER_START + 1;
    }

    /** Shift-click: player inventory goes into the network, the grid goes
     *  back to the network, everything else into the player inventory. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer sp)) return ItemStack.f_41583_;

        // Player slots (0..35) go to the network, grid slots (36..44) go back through store(), and
        // result and station slots go to the player inventory.
        if (!isResult(index) && index < FURNACE_START) {
            if (index >= CRAFT_START) {
                store(slot.m_7993_().m_41777_());
                slot.m_5852_(ItemStack.f_41583_);
                return ItemStack.f_41583_;
            }
            ItemStack stack = slot.m_7993_();
            Optional<Net> net = network();
            if (net.isEmpty()) return ItemStack.f_41583_;
            ItemStack leftover = SuitcaseNetworkOps.deposit(net.get().island(), net.get().computer(), stack);
            // Returning empty ends the shift-click, whether or not anything moved, so a deposit is
            // never repeated.
            if (leftover.m_41613_() == stack.m_41613_()) return ItemStack.f_41583_;
            slot.m_5852_(leftover.m_41619_() ? ItemStack.f_41583_ : leftover);
            slot.m_6654_();
            SuitcaseNetworkOps.sendContents(sp, net.get().island(), net.get().computer());
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // With the reverse flag, filling starts at slot 35, so the hotbar is tried before the main
        // rows.
        if (!this.m_38903_(stack, 0, PLAYER_END, true)) return ItemStack.f_41583_;
        // Only result slots get the quick-craft notice, with the amount moved.
        if (isResult(index)) slot.m_40234_(stack, copy);
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (stack.m_41613_() == copy.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        // Returning the copy lets vanilla repeat the craft.
        return isResult(index) ? copy : ItemStack.f_41583_;
    }

    @Override
    public boolean m_5882_(ItemStack stack, Slot slot) {
        // Double-click gathering only pulls from player and grid slots, never from the workbench
        // result or any station slot.
        return slot.f_40218_ != craftResult && slot.f_40219_ < FURNACE_START && super.m_5882_(stack, slot);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The client always allows it. The server requires both a tablet for this computer and
        // permission to use it.
        return !(player instanceof ServerPlayer sp)
                || !SuitcaseNetworkOps.tabletFor(sp, computerPos).m_41619_()
                && SuitcaseNetworkOps.mayUse(sp, computerPos);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The grid and borrowed inputs go back before the menu is dropped, so closing never loses
        // items.
        clearGrid();
        returnInputs();
        hidden = null;
        network().ifPresent(n -> SuitcaseNetworkOps.sendContents((ServerPlayer) player, n.island(), n.computer()));
    }

    /** Whether the slots of {@code kind} are active: the selected kind, and
     *  on the client only while the panel is shown. */
    private boolean on(TabletStations.Kind kind) {
        return kind() == kind && (!player.m_9236_().m_5776_() || panelShown);
    }

    private class CraftSlot extends Slot {
        CraftSlot(Container c, int i, int x, int y) {
            super(c, i, x, y);
        }

        @Override
        public boolean m_6659_() {
            return on(TabletStations.Kind.CRAFTING);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Items can only be placed in the grid while the workbench is selected.
            return kind() == TabletStations.Kind.CRAFTING;
        }
    }

    /** Workbench output that refills emptied grid slots from the network
     *  after each take. */
    private class RefillingResultSlot extends ResultSlot {
        RefillingResultSlot(Player player, int x, int y) {
            super(player, SuitcaseTabletMenu.this.craftGrid, SuitcaseTabletMenu.this.craftResult, 0, x, y);
        }

        @Override
        public boolean m_6659_() {
            return on(TabletStations.Kind.CRAFTING);
        }

        @Override
        public boolean m_8010_(Player p) {
            // The result can only be taken while the workbench is selected.
            return kind() == TabletStations.Kind.CRAFTING && super.m_8010_(p);
        }

        @Override
        public void m_142406_(Player p, ItemStack taken) {
            // A snapshot is taken before the take consumes ingredients, so emptied cells can be
            // told apart from ones that were already empty.
            ItemStack[] before = new ItemStack[craftGrid.m_6643_()];
            for (int i = 0; i < before.length; i++)
                before[i] = craftGrid.m_8020_(i).m_41777_();
            super.m_142406_(p, taken);
            Optional<Net> net = network();
            if (net.isEmpty()) return;
            boolean drew = false;
            for (int i = 0; i < before.length; i++) {
                // Only cells the craft emptied are refilled, with one of the same item. A cell
                // left holding something, such as a remainder, is not refilled.
                if (!before[i].m_41619_() && craftGrid.m_8020_(i).m_41619_()) {
                    ItemStack got = SuitcaseNetworkOps.extract(net.get().island(), net.get().computer(), before[i], 1);
                    if (!got.m_41619_()) {
                        craftGrid.m_6836_(i, got);
                        drew = true;
                    }
                }
            }
            if (drew) SuitcaseNetworkOps.sendContents((ServerPlayer) p, net.get().island(), net.get().computer());
        }
    }

    /** Client-side stand-in for a station slot; its contents come from the
     *  server's sync. */
    private class MirrorSlot extends Slot {
        private final TabletStations.Kind kind;
        private final boolean result;

        MirrorSlot(TabletStations.Kind kind, boolean result, int x, int y) {
            // The one-slot container only holds what the server syncs.
            super(new SimpleContainer(1), 0, x, y);
            this.kind = kind;
            this.result = result;
        }

        @Override
        public boolean m_6659_() {
            return on(kind);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Output mirrors refuse placement, and nothing is placeable while another kind is
            // selected.
            return !result && kind() == kind;
        }
    }

    /** Server-side station slot: forwards everything to slot {@code target}
     *  of the borrowed menu while its kind is selected. */
    private class PassSlot extends Slot {
        private final TabletStations.Kind kind;
        private final int target;
        private final boolean result;

        PassSlot(TabletStations.Kind kind, int target, boolean result, int x, int y) {
            super(new SimpleContainer(1), 0, x, y);
            this.kind = kind;
            this.target = target;
            this.result = result;
        }

        @Nullable
        private Slot target() {
            // Null when another kind is selected, no menu is borrowed, or the index is beyond that
            // menu's slots. Every override below then acts as an empty slot.
            return kind() == kind && hidden != null && target < hidden.f_38839_.size()
                    ? hidden.f_38839_.get(target) : null;
        }

        @Override
        public ItemStack m_7993_() {
            Slot t = target();
            return t == null ? ItemStack.f_41583_ : t.m_7993_();
        }

        @Override
        public boolean m_6657_() {
            return !m_7993_().m_41619_();
        }

        @Override
        public void m_5852_(ItemStack stack) {
            Slot t = target();
            if (t != null) t.m_5852_(stack);
        }

        @Override
        public void m_269060_(ItemStack stack) {
            Slot t = target();
            if (t != null) t.m_269060_(stack);
        }

        @Override
        public void m_6654_() {
            Slot t = target();
            if (t != null) t.m_6654_();
        }

        @Override
        public int m_6641_() {
            Slot t = target();
            return t == null ? 64 : t.m_6641_();
        }

        @Override
        public int m_5866_(ItemStack stack) {
            Slot t = target();
            return t == null ? 64 : t.m_5866_(stack);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            Slot t = target();
            // Output slots never accept placed items.
            return t != null && !result && t.m_5857_(stack);
        }

        @Override
        public boolean m_8010_(Player p) {
            Slot t = target();
            return t != null && t.m_8010_(p);
        }

        @Override
        public boolean m_150651_(Player p) {
            Slot t = target();
            return t != null && t.m_150651_(p);
        }

        @Override
        public ItemStack m_6201_(int amount) {
            Slot t = target();
            return t == null ? ItemStack.f_41583_ : t.m_6201_(amount);
        }

        @Override
        public void m_142406_(Player p, ItemStack stack) {
            Slot t = target();
            if (t != null) t.m_142406_(p, stack);
        }

        @Override
        public void m_40234_(ItemStack a, ItemStack b) {
            Slot t = target();
            if (t != null) t.m_40234_(a, b);
        }
    }

    // ── Opening ─────────────────────────────────────────────────────────

    /** Opens the tablet window for {@code computer}, selects the tablet's
     *  default station and sends the network contents. */
    public static void open(ServerPlayer player, ServerLevel island, ComputerSuitcaseBlockEntity computer,
                            ItemStack tablet) {
        BlockPos pos = computer.m_58899_();
        // Matched by identity, so the stack passed in must be the one in the inventory. Otherwise
        // no slot is locked.
        int tabletSlot = indexOf(player.m_150109_(), tablet);
        int software = Software.at(island, pos);
        // Pruned before reading, so the menu's fixed station list never holds stations removed
        // here.
        TabletStations.prune(island, tablet);
        List<TabletStations.Station> stations = TabletStations.get(tablet);
        int def = TabletStations.defaultIndex(tablet, stations);
        boolean magnet = TabletStations.magnet(tablet);
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider((id, inv, p) -> new SuitcaseTabletMenu(id, inv, pos, tabletSlot, software,
                        stations, def, magnet, tablet),
                        Component.m_237115_("container.dimension_suitcase.suitcase_tablet")),
                buf -> {
                    buf.m_130064_(pos);
                    buf.m_130130_(tabletSlot);
                    buf.m_130130_(software);
                    TabletStations.write(buf, stations);
                    buf.m_130130_(def + 1);
                    buf.writeBoolean(magnet);
                    buf.writeBoolean(TabletStations.autoFuel(tablet));
                    buf.writeBoolean(TabletStations.autoLapis(tablet));
                    for (ItemStack fuel : TabletStations.fuels(tablet)) buf.m_130055_(fuel);
                });
        // Selection runs after the screen is opened, since only then is this menu the player's
        // open container.
        if (def >= 0 && player.f_36096_ instanceof SuitcaseTabletMenu menu) menu.select(def);
        SuitcaseNetworkOps.sendContents(player, island, computer);
        SuitcaseNetworkOps.sendBoxes(player, computer);
    }

    public ItemStack tablet() {
        return tablet;
    }

    /** Player-inventory index holding exactly this stack, or -1. */
    private static int indexOf(Inventory inv, @Nullable ItemStack stack) {
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            // Identity, not equality: an identical copy elsewhere in the inventory does not count.
            if (inv.f_35974_.get(i) == stack) return i;
        }
        return -1;
    }
}
