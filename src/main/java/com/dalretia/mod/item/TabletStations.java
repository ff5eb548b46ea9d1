package com.dalretia.mod.item;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BrewingStandBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.FletchingTableBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Stations for the tablet's terminal: blocks on the island of the tablet's linked computer that the
 * tablet can drive remotely. Each kind needs a minimum Software version on that computer:
 *
 *   - "CRAFT" (V2): a crafting table
 *   - "SMELT" (V3): any furnace block entity
 *   - "SMITH" (V4): a smithing table
 *   - "ANVIL" (V4): an anvil
 *   - "CUT"   (V4): a stonecutter
 *   - "BREW"  (V3): a brewing stand, opened through its own screen
 *   - "OPEN"  (V5): any block, opened through its own screen
 *
 * Stations are stored on the tablet itself (at most {@link #MAX}), together with the tablet's program
 * toggles and fuel loadout.
 */
public final class TabletStations {

    /**
     * The cap is enforced only when linking in toggle; get, set and read accept longer lists.
     */
    public static final int MAX = 12;

    private TabletStations() {
    }

    /** One control mode: its label and the Software version it needs. */
    public enum Kind {
        /**
         * Constant names are stored in the tablet tag, so renaming one makes get drop stations
         * saved under the old name.
         */
        CRAFTING("CRAFT", 2),
        FURNACE("SMELT", 3),
        SMITHING("SMITH", 4),
        ANVIL("ANVIL", 4),
        STONECUTTER("CUT", 4),
        BREWING("BREW", 3),
        /** Any block with its own screen -- requires Software V5. */
        REMOTE("OPEN", 5);

        public final String label;
        public final int version;

        Kind(String label, int version) {
            this.label = label;
            this.version = version;
        }

        /**
         * E.g. FURNACE needs 3: software 2 refuses it, while 3 or higher allows it.
         */
        public boolean allowed(int software) {
            return software >= version;
        }

        /** True for the modes that open the block's OWN screen rather than using the tablet UI. */
        public boolean ownScreen() {
            // The software message in toggle is worded differently for these modes.
            return this == REMOTE || this == BREWING;
        }
    }

    /** One linked station: where the block stands, how it's driven, and which block it was linked as. */
    public record Station(BlockPos pos, Kind kind, ResourceLocation block) {
        public Block blockType() {
            return BuiltInRegistries.f_256975_.m_7745_(block);
        }

        /** The block as an item, for the picker/terminal row; a crafting table if it has no item form. */
        public ItemStack icon() {
            ItemStack s = new ItemStack(blockType());
            return s.m_41619_() ? new ItemStack(Items.f_42127_) : s;
        }
    }

    private static final String K_STATIONS = "Stations";
    /** Packed pos of the default station. */
    private static final String K_DEFAULT = "DefaultStation";
    /** The MAGNET program toggle, off by default. */
    private static final String K_MAGNET = "Magnet";
    /** The AUTO-FUEL program toggle, off by default. */
    private static final String K_AUTO_FUEL = "AutoFuel";
    /** The AUTO-LAPIS program toggle, off by default. */
    private static final String K_AUTO_LAPIS = "AutoLapis";
    /** The furnace station's fuel loadout as a ListTag of up to {@link #FUEL_CHOICES} item ids in priority
     *  order (empty string = slot disabled). */
    private static final String K_FUELS = "Fuels";
    public static final int FUEL_CHOICES = 6;

    public static List<Station> get(ItemStack tablet) {
        List<Station> out = new ArrayList<>();
        CompoundTag t = tablet.m_41783_();
        // A missing tag or a missing stations list yields an empty list, never null.
        if (t == null || !t.m_128425_(K_STATIONS, 9)) return out;
        ListTag list = t.m_128437_(K_STATIONS, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            Kind kind;
            try {
                kind = Kind.valueOf(e.m_128461_("Kind")); // skips unknown kind names
            } catch (IllegalArgumentException bad) {
                continue;
            }
            // An unparsable block id also drops the entry; dropped entries stay in the tag until
            // the next set.
            ResourceLocation block = ResourceLocation.m_135820_(e.m_128461_("Block"));
            if (block != null) out.add(new Station(BlockPos.m_122022_(e.m_128454_("Pos")), kind, block));
        }
        return out;
    }

    /**
     * Replaces the whole stored list, keeping the given order; the tablet's other keys are left as
     * they are.
     */
    public static void set(ItemStack tablet, List<Station> stations) {
        ListTag list = new ListTag();
        for (Station s : stations) {
            CompoundTag e = new CompoundTag();
            e.m_128356_("Pos", s.pos().m_121878_());
            e.m_128359_("Kind", s.kind().name());
            e.m_128359_("Block", s.block().toString());
            list.add(e);
        }
        tablet.m_41784_().m_128365_(K_STATIONS, list);
    }

    /** The index of the default station, or -1 if none is set / it's no longer in the list. */
    public static int defaultIndex(ItemStack tablet, List<Station> stations) {
        CompoundTag t = tablet.m_41783_();
        if (t == null || !t.m_128441_(K_DEFAULT)) return -1;
        long at = t.m_128454_(K_DEFAULT);
        // Matched by position alone, so a station relinked at the same spot as another kind stays
        // the default.
        for (int i = 0; i < stations.size(); i++) if (stations.get(i).pos().m_121878_() == at) return i;
        return -1;
    }

    public static void setDefault(ItemStack tablet, @Nullable Station st) {
        // Clearing never creates a tag on a tablet that has none.
        if (st == null) {
            if (tablet.m_41783_() != null) tablet.m_41783_().m_128473_(K_DEFAULT);
        } else {
            tablet.m_41784_().m_128356_(K_DEFAULT, st.pos().m_121878_());
        }
    }

    public static boolean magnet(ItemStack tablet) {
        return tablet.m_41783_() != null && tablet.m_41783_().m_128471_(K_MAGNET);
    }

    public static void setMagnet(ItemStack tablet, boolean on) {
        tablet.m_41784_().m_128379_(K_MAGNET, on);
    }

    public static boolean autoFuel(ItemStack tablet) {
        return tablet.m_41783_() != null && tablet.m_41783_().m_128471_(K_AUTO_FUEL);
    }

    public static void setAutoFuel(ItemStack tablet, boolean on) {
        tablet.m_41784_().m_128379_(K_AUTO_FUEL, on);
    }

    public static boolean autoLapis(ItemStack tablet) {
        return tablet.m_41783_() != null && tablet.m_41783_().m_128471_(K_AUTO_LAPIS);
    }

    public static void setAutoLapis(ItemStack tablet, boolean on) {
        tablet.m_41784_().m_128379_(K_AUTO_LAPIS, on);
    }

    /** The fuel loadout as {@link #FUEL_CHOICES} slots (empty stack = choice disabled or unset). */
    public static List<ItemStack> fuels(ItemStack tablet) {
        List<ItemStack> out = new ArrayList<>();
        // Always returns exactly FUEL_CHOICES entries: a missing or short list is padded with
        // empty slots, and extra entries are ignored.
        ListTag list = tablet.m_41783_() == null ? new ListTag() : tablet.m_41783_().m_128437_(K_FUELS, 8);
        for (int i = 0; i < FUEL_CHOICES; i++) {
            var id = i < list.size() ? ResourceLocation.m_135820_(list.m_128778_(i)) : null;
            Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
            // Unparsable ids and ids that resolve to no usable item become empty stacks, which
            // disables that slot.
            out.add(item == null || item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item));
        }
        return out;
    }

    /** Set one fuel-choice slot (empty = disabled). A non-empty stack must have a burn time, otherwise
     *  nothing changes; an out-of-range index is ignored. */
    public static void setFuel(ItemStack tablet, int index, ItemStack fuel) {
        if (index < 0 || index >= FUEL_CHOICES) return;
        // Checked before the tag is touched, so a rejected fuel leaves the stored loadout
        // unchanged.
        if (!fuel.m_41619_() && ForgeHooks.getBurnTime(fuel, null) <= 0) return;
        List<ItemStack> now = fuels(tablet);
        // Only the item type is kept; the count and data of the given stack are dropped.
        now.set(index, fuel.m_41619_() ? ItemStack.f_41583_ : new ItemStack(fuel.m_41720_()));
        // All FUEL_CHOICES slots are rewritten, so a short stored list comes back at full length,
        // with "" for empty slots.
        ListTag list = new ListTag();
        for (ItemStack s : now) {
            list.add(StringTag.m_129297_(
                    s.m_41619_() ? "" : BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString()));
        }
        tablet.m_41784_().m_128365_(K_FUELS, list);
    }

    /** The enabled loadout in priority order, falling back to coal then charcoal when nothing's configured. */
    public static List<ItemStack> fuelOrder(ItemStack tablet) {
        List<ItemStack> chosen = new ArrayList<>();
        // Disabled slots are skipped without leaving gaps; e.g. slots [empty, X, empty, Y] give
        // [X, Y].
        for (ItemStack s : fuels(tablet)) if (!s.m_41619_()) chosen.add(s);
        // The fallback applies only when every slot is empty.
        if (chosen.isEmpty()) {
            chosen.add(new ItemStack(Items.f_42413_));
            chosen.add(new ItemStack(Items.f_42414_));
        }
        return chosen;
    }

    /**
     * Field order here must match read exactly, and the count goes first.
     */
    public static void write(FriendlyByteBuf buf, List<Station> stations) {
        buf.m_130130_(stations.size());
        for (Station s : stations) {
            buf.m_130064_(s.pos());
            buf.m_130068_(s.kind());
            buf.m_130085_(s.block());
        }
    }

    public static List<Station> read(FriendlyByteBuf buf) {
        // The count comes from the buffer and is not capped at MAX.
        int n = buf.m_130242_();
        List<Station> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add(new Station(buf.m_130135_(), buf.m_130066_(Kind.class), buf.m_130281_()));
        }
        return out;
    }

    /** True if both positions lie on the same island plot. */
    public static boolean sameIsland(BlockPos a, BlockPos b) {
        // Only x and z decide the plot; height is ignored.
        return IslandRegistry.plotAt(a.m_123341_(), a.m_123343_()) == IslandRegistry.plotAt(b.m_123341_(), b.m_123343_());
    }

    /** True if the block at a station is still what it was linked as. For REMOTE stations that's the
     *  same non-air block; for the other kinds the block must still offer the same kind. */
    public static boolean stillThere(ServerLevel level, Station st) {
        BlockState state = level.m_8055_(st.pos());
        // REMOTE has no kind to re-check, so the exact block id must still match.
        if (st.kind() == Kind.REMOTE) {
            return !state.m_60795_() && BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).equals(st.block());
        }
        // Other kinds compare only the offered kind, so a replacement block offering the same kind
        // keeps the station.
        return kindOf(state, level.m_7702_(st.pos())) == st.kind();
    }

    /** The control mode a block offers, regardless of software. Furnaces are recognized by their block
     *  entity, the rest by block class; null for blocks that offer none (fletching tables included,
     *  although they are crafting tables). */
    @Nullable
    public static Kind kindOf(BlockState state, @Nullable BlockEntity be) {
        Block b = state.m_60734_();
        // Checked first, so any furnace-type block entity counts whatever its block class.
        if (be instanceof AbstractFurnaceBlockEntity) {
            return Kind.FURNACE;
        }
        if (b instanceof BrewingStandBlock) return Kind.BREWING;
        // Smithing tables are crafting tables too, so this test must precede the crafting-table
        // test.
        if (b instanceof SmithingTableBlock) return Kind.SMITHING;
        // Must also precede the crafting-table test, or fletching tables would be linked as
        // CRAFTING.
        if (b instanceof FletchingTableBlock) return null;
        if (b instanceof CraftingTableBlock) {
            return Kind.CRAFTING;
        }
        if (b instanceof AnvilBlock) return Kind.ANVIL;
        if (b instanceof StonecutterBlock) return Kind.STONECUTTER;
        return null;
    }

    /** Drop the station at a position; false if there was none. */
    public static boolean unlinkAt(ItemStack tablet, BlockPos pos) {
        List<Station> list = get(tablet);
        // Nothing is written when no station matched.
        if (!list.removeIf(s -> s.pos().equals(pos))) return false;
        set(tablet, list);
        return true;
    }

    /** Drop the stations whose block is gone or changed, or that sit on a different island than the
     *  bound computer. Returns how many were removed. */
    public static int prune(ServerLevel island, ItemStack tablet) {
        List<Station> list = get(tablet);
        int before = list.size();
        // With no bound computer, only the block checks apply.
        BlockPos comp = SuitcaseTabletItem.getBoundComputer(tablet);
        list.removeIf(s -> !stillThere(island, s) || (comp != null && !TabletStations.sameIsland(comp, s.pos())));
        // The tag is written back only when something was removed.
        if (list.size() != before) TabletStations.set(tablet, list);
        return before - list.size();
    }

    /**
     * Link or unlink the block at {@code pos} as a station. Needs a linked tablet, the island dimension,
     * an existing bound computer on the same island, and NETWORK permission there. Clicking a linked
     * station again unlinks it; linking needs the kind's Software version and a free slot.
     */
    public static void toggle(ServerPlayer player, ItemStack tablet,
            BlockPos pos, Kind kind) {
        // Checks run in this order: link, dimension, computer present, same plot, then NETWORK
        // permission. Each failure messages the player and changes nothing.
        ServerLevel level = player.m_284548_();
        if (!SuitcaseTabletItem.isLinked(tablet)) {
            player.m_213846_(Component.m_237113_(
                    "§b[Tablet] §7Link it to a §eComputer Suitcase §7first."));
            return;
        }
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            player.m_213846_(Component.m_237113_(
                    "§b[Tablet] §7Stations can only be linked on the island."));
            return;
        }
        BlockPos comp = SuitcaseTabletItem.getBoundComputer(tablet);
        if (comp == null || !(level.m_7702_(comp) instanceof
                ComputerSuitcaseBlockEntity)) {
            player.m_213846_(Component.m_237113_(
                    "§b[Tablet] §7The linked Computer Suitcase is missing. §8Link it to another."));
            return;
        }
        // Cross-island: a station on another plot can neither be added nor removed -- say why, and
        // point at the one thing that works.
        IslandRegistry.Island where = IslandRegistry.at(level, comp);
        // This runs before the permission check, so the cross-island hint shows even without
        // NETWORK rights.
        if (IslandRegistry.plotAt(comp.m_123341_(), comp.m_123343_()) !=
                IslandRegistry.plotAt(pos.m_123341_(), pos.m_123343_())) {
            IslandRegistry.Island here = IslandRegistry.at(level, pos);
            player.m_213846_(Component.m_237113_("§b[Tablet] §7This tablet belongs to the computer at §f"
                    + comp.m_123344_()
                    + (where != null ? " §7(island #" + where.id + ")" : "")
                    + "§7, and this station stands on "
                    + (here != null ? "island #" + here.id : "another island")
                    + ". §8Right-click this island's computer with the tablet to link it here."));
            return;
        }
        // Permission is checked on the computer's island, and it also gates unlinking below.
        if (!IslandAccess.can(player, where, IslandRegistry.Perm.NETWORK)) {
            IslandAccess.deny(player, where, IslandRegistry.Perm.NETWORK);
            return;
        }
        var state = level.m_8055_(pos);
        String name = state.m_60734_().m_49954_().getString();

        // Unlinking comes before the software and capacity checks, so a station can be removed
        // after a downgrade or from a full tablet.
        List<Station> list = get(tablet);
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).pos().equals(pos)) continue;
            list.remove(i);
            set(tablet, list);
            SuitcaseFx.send(level, SuitcaseFx.UNLINK, Vec3.m_82512_(pos), 1f);
            player.m_213846_(Component.m_237113_("§b[Tablet] §cUnlinked §7the " + name + " §8("
                    + list.size() + "/" + TabletStations.MAX + " stations)"));
            return;
        }

        // Linking is gated by the Software version of the bound computer.
        int v = Software.at(level, comp);
        // The kind comes from the caller, not from kindOf. For a non-REMOTE station whose block
        // doesn't offer that kind, stillThere fails later.
        if (!kind.allowed(v)) {
            player.m_213846_(Component.m_237113_("§e[Tablet] §7"
                    + (kind.ownScreen() ? "Opening a block's own screen" : "A " + name)
                    + " as a station needs software §fV" + kind.version
                    + "§7; the computer runs §fV" + v + "§7."));
            return;
        }
        // A full tablet blocks only linking; unlinking above still works.
        if (list.size() >= MAX) {
            player.m_213846_(Component.m_237113_(
                    "§b[Tablet] §7The tablet holds " + MAX + " stations. §8Tap one to unlink it."));
            return;
        }
        // Positions stay unique in the list, because a matching position was unlinked above
        // instead of added again.
        list.add(new Station(pos.m_7949_(), kind,
                BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())));
        set(tablet, list);
        SuitcaseFx.send(level, SuitcaseFx.LINK, Vec3.m_82512_(pos), 1f);
        player.m_213846_(Component.m_237113_("§b[Tablet] §aLinked §7the " + name
                + " as a station" + (kind.ownScreen() ? " §8(opens its own screen)" : "")
                + " §8(" + list.size() + "/" + TabletStations.MAX + ")"));
    }
}
