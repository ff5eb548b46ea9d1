package com.dalretia.mod;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.item.SuitcaseTabletItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * Server-side operations on a suitcase item network: authorising a request
 * against the equipped Dimension Tablet, enumerating the networked containers,
 * and moving items and fluids between the network and a player.
 */
public final class SuitcaseNetworkOps {
    private SuitcaseNetworkOps() {}

    /** @return the bound computer for a request, or null if not authorised. */
    @Nullable
    public static ComputerSuitcaseBlockEntity authorise(ServerPlayer player, BlockPos computerPos) {
        // The tablet check runs before the permission check. Both failures return the same null,
        // so a caller cannot tell an unbound tablet from a denied plot.
        if (tabletFor(player, computerPos).m_41619_()) return null;
        if (!mayUse(player, computerPos)) return null;

        // The computer is always looked up in the island dimension, not in the player's current
        // level. A missing server or dimension yields null.
        ServerLevel island = player.m_20194_() == null ? null
            : player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        // The pattern match also rejects a position that now holds some other block entity.
        return island != null && island.m_7702_(computerPos) instanceof ComputerSuitcaseBlockEntity be ? be : null;
    }

    /**
     * Whether the player holds the NETWORK permission on the island plot
     * containing the computer.
     */
    public static boolean mayUse(ServerPlayer player, BlockPos computerPos) {
        // If the island level cannot be resolved, permission is denied.
        ServerLevel island = player.m_20194_() == null ? null
            : player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        return island != null && com.dalretia.mod.island.IslandAccess.can(
            player, com.dalretia.mod.island.IslandRegistry.at(island, computerPos),
            com.dalretia.mod.island.IslandRegistry.Perm.NETWORK);
    }

    /** The equipped Dimension Tablet bound to this computer, or empty. */
    public static ItemStack tabletFor(ServerPlayer player, BlockPos computerPos) {
        // Vanilla slots plus any Curios slot the tablet may be worn in.
        java.util.List<ItemStack> candidates = new java.util.ArrayList<>(player.m_150109_().f_35974_);
        // The main inventory is copied into a new list, so adding the offhand and Curios stacks
        // here never changes the player's inventory. Order matters because the first match wins.
        candidates.add(player.m_21206_());
        candidates.add(com.dalretia.mod.compat.CuriosTablet.equipped(player));
        for (ItemStack s : candidates) {
            // A tablet bound to a different computer does not count. Both the item and the bound
            // position must match.
            if (s.m_150930_(DalreTiaMod.SUITCASE_TABLET.get())
                    && computerPos.equals(SuitcaseTabletItem.getBoundComputer(s))) {
                return s;
            }
        }
        // This returns the empty stack rather than null, so callers test for emptiness.
        return ItemStack.f_41583_;
    }

    // --- network enumeration -----------------------------------------------

    /** An IItemHandler for the block at {@code pos}, or null if it has none. */
    @Nullable
    public static IItemHandler handlerAt(Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return null;
        // Prefer the unsided capability, then any side, then a plain Container.
        IItemHandler handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
        if (handler != null) return handler;
        // Only the first face in Direction order that exposes a handler is used. Other faces of
        // the same block are never consulted.
        for (Direction dir : Direction.values()) {
            handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, dir).orElse(null);
            if (handler != null) return handler;
        }
        // This is a fallback for plain containers that expose no item capability.
        if (be instanceof net.minecraft.world.Container container)
            return new InvWrapper(container);
        return null;
    }

    /** The other half of a double chest at {@code pos}, or null if single. */
    @Nullable
    private static BlockPos doubleChestPartner(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof ChestBlock)) return null;
        if (state.m_61143_(ChestBlock.f_51479_) == net.minecraft.world.level.block.state.properties.ChestType.SINGLE) return null;
        // The partner is found from the chest's connected direction, which is derived from its
        // state.
        return pos.m_121945_(ChestBlock.m_51584_(state));
    }

    /**
     * Collects every loaded item handler in the network.
     *
     * <p>Double chests count once (the partner half is skipped). Boxes whose
     * chunk is not loaded are skipped but kept; a box is removed from the
     * network only when it lies on another plot, or when its chunk is loaded
     * and it no longer has a block entity.
     */
    public static List<IItemHandler> collectHandlers(Level level, ComputerSuitcaseBlockEntity computer) {
        List<IItemHandler> result = new ArrayList<>();
        Set<BlockPos> covered = new HashSet<>();
        java.util.List<BlockPos> gone = new java.util.ArrayList<>();
        // Only boxes on the computer's own plot count; references to other
        // plots are pruned, not collected.
        int plot = com.dalretia.mod.island.IslandRegistry.plotAt(
            computer.m_58899_().m_123341_(), computer.m_58899_().m_123343_());
        for (BlockPos box : computer.getNetworkBoxes()) {
            // A box that an earlier double-chest half already covered is skipped. Only later list
            // entries can be skipped this way.
            if (covered.contains(box)) continue;
            // Plots are keyed on x and z only, so a box's height never affects membership.
            if (com.dalretia.mod.island.IslandRegistry.plotAt(box.m_123341_(), box.m_123343_()) != plot) {
                gone.add(box); // foreign ref: never collected here
                continue;
            }
            IItemHandler handler = handlerAt(level, box);
            if (handler == null) {
                // Only boxes provably absent in loaded chunks are forgotten.
                if (level.m_46749_(box) && level.m_7702_(box) == null) gone.add(box);
                continue;
            }
            result.add(handler);
            BlockPos partner = doubleChestPartner(level, box);
            if (partner != null) covered.add(partner);
        }
        // Removal happens after the loop so the box collection is not modified while it is being
        // iterated.
        for (BlockPos box : gone) computer.removeBox(box);
        return result;
    }

    // --- item movement -----------------------------------------------------

    /**
     * Extracts up to {@code amount} items matching {@code rep} from the
     * network. Returns the extracted stack, possibly empty.
     */
    public static ItemStack extract(Level level, ComputerSuitcaseBlockEntity computer,
                                    ItemStack rep, int amount) {
        // If amount is zero or less, the result is an empty stack. Example: amount 64, with one
        // slot yielding 40 and a later slot 24, gives a single stack of 64.
        int remaining = amount;
        ItemStack result = ItemStack.f_41583_;
        for (IItemHandler handler : collectHandlers(level, computer)) {
            if (remaining <= 0) break;
            for (int i = 0; i < handler.getSlots() && remaining > 0; i++) {
                ItemStack in = handler.getStackInSlot(i);
                // Matching compares item and tags. The count of rep is irrelevant.
                if (in.m_41619_() || !ItemStack.m_150942_(in, rep)) continue;
                // The handler may return fewer items than requested, so remaining drops only by
                // what actually came out.
                ItemStack got = handler.extractItem(i, remaining, false);
                if (!got.m_41619_()) {
                    // The first piece is copied to become the result, and later pieces only add to
                    // its count.
                    if (result.m_41619_()) result = got.m_41777_();
                    else result.m_41769_(got.m_41613_());
                    remaining -= got.m_41613_();
                }
            }
        }
        return result;
    }

    /**
     * Attempts to store {@code stack} into the network. Returns whatever
     * did not fit.
     */
    public static ItemStack deposit(Level level, ComputerSuitcaseBlockEntity computer, ItemStack stack) {
        // The copy leaves the caller's stack untouched. Each handler receives whatever the
        // previous one rejected.
        ItemStack remain = stack.m_41777_();
        for (IItemHandler handler : collectHandlers(level, computer)) {
            if (remain.m_41619_()) break;
            remain = ItemHandlerHelper.insertItem(handler, remain, false);
        }
        return remain;
    }

    // --- terminal contents -------------------------------------------------

    // Pending terminal-contents pushes, keyed by player so several pushes in
    // one server tick coalesce into one, sent at the end of that tick.
    private record Pending(ServerPlayer player, ServerLevel level, ComputerSuitcaseBlockEntity computer) {}
    /**
     * Insertion order fixes flush order. Re-putting a player keeps their original position but
     * replaces the level and computer with the latest ones.
     */
    private static final Map<UUID, Pending> PENDING = new LinkedHashMap<>();

    /**
     * Recount the full network inventory and push it to the player's terminal,
     * merged per item across every container.
     *
     * <p>Pushes issued in the same server tick coalesce into one recount per
     * player, delivered at the end of that tick; {@link #sendContentsNow}
     * does the recount inline.
     */
    public static void sendContents(ServerPlayer player, ServerLevel level, ComputerSuitcaseBlockEntity computer) {
        // Only the most recent request per player within a tick is kept.
        PENDING.put(player.m_20148_(), new Pending(player, level, computer));
    }

    @net.minecraftforge.fml.common.Mod.EventBusSubscriber(
        modid = "dimension_suitcase", bus = net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Flush {
        private Flush() {}

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
            // Only the END phase flushes, so every push from the tick's logic is gathered first.
            if (event.phase != net.minecraftforge.event.TickEvent.Phase.END || PENDING.isEmpty()) return;
            // The map is snapshotted and cleared before sending. A sendContents call made during
            // the flush therefore lands in the next tick instead of mutating the map
            // mid-iteration.
            java.util.List<Pending> due = new java.util.ArrayList<>(PENDING.values());
            PENDING.clear();
            for (Pending p : due) {
                // Skip players who logged out and computers that were removed.
                if (p.player().m_9232_() || p.computer().m_58901_()) continue;
                sendContentsNow(p.player(), p.level(), p.computer());
            }
        }
    }

    /** The actual recount-and-push; {@link #sendContents} is its coalescing facade. */
    public static void sendContentsNow(ServerPlayer player, ServerLevel level, ComputerSuitcaseBlockEntity computer) {
        // Merge per item: the terminal gets one row per item type instead of
        // one per slot.
        java.util.Map<ItemType, Aggregate> byItem = new java.util.HashMap<>();
        for (IItemHandler handler : collectHandlers(level, computer)) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack in = handler.getStackInSlot(i);
                if (in.m_41619_()) continue;
                // The lookup key wraps the slot stack itself. This works because key equality
                // ignores count.
                Aggregate agg = byItem.get(new ItemType(in));
                if (agg == null) {
                    // The stored representative is a count-1 copy, so later changes to the slot's
                    // stack cannot alter the row. Example: slots of 64 and 10 of the same item
                    // give one row with count 74.
                    ItemStack rep = in.m_41777_();
                    rep.m_41764_(1);
                    agg = new Aggregate(rep);
                    agg.count = in.m_41613_();
                    byItem.put(new ItemType(rep), agg);
                } else {
                    agg.count += in.m_41613_();
                }
            }
        }
        // These are parallel lists, and index i pairs a rep with its count. HashMap order means
        // row order can differ between pushes.
        java.util.List<ItemStack> reps = new java.util.ArrayList<>(byItem.size());
        java.util.List<Integer> counts = new java.util.ArrayList<>(byItem.size());
        for (Aggregate agg : byItem.values()) {
            reps.add(agg.rep);
            counts.add(agg.count);
        }
        // The same push carries the network's fluids, merged per fluid type,
        // and the box count and cap.
        com.dalretia.mod.network.ModNetwork.sendToPlayer(player,
            new com.dalretia.mod.network.TerminalContentsPacket(
                reps, counts, aggregateFluids(level, computer), computer.getBoxCount(), computer.getBoxCap()));
    }

    /** Map key for an item TYPE: item + NBT, ignoring count. */
    private static final class ItemType {
        final ItemStack rep;

        ItemType(ItemStack rep) { this.rep = rep; }

        @Override
        public boolean equals(Object o) {
            // Equality uses item and tags only, so stacks of different sizes share a key.
            return o instanceof ItemType other && ItemStack.m_150942_(rep, other.rep);
        }

        @Override
        public int hashCode() {
            // Item and tag are both hashed, which keeps hashes consistent with equals. An untagged
            // stack uses the item hash alone.
            int h = rep.m_41720_().hashCode();
            return rep.m_41783_() == null ? h : h * 31 + rep.m_41783_().hashCode();
        }
    }

    /** Running per-item total for {@link #sendContentsNow}. */
    private static final class Aggregate {
        final ItemStack rep;
        int count;

        Aggregate(ItemStack rep) { this.rep = rep; }
    }

    // --- fluids --------------------------------------------------------------

    /** An IFluidHandler for the block at {@code pos}, or null if it has none. */
    @Nullable
    private static IFluidHandler fluidHandlerAt(Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return null;
        IFluidHandler handler = be.getCapability(ForgeCapabilities.FLUID_HANDLER).orElse(null);
        if (handler != null) return handler;
        for (Direction dir : Direction.values()) {
            handler = be.getCapability(ForgeCapabilities.FLUID_HANDLER, dir).orElse(null);
            if (handler != null) return handler;
        }
        return null;
    }

    /** All fluid handlers in the network, in box order. */
    public static java.util.List<IFluidHandler> collectFluidHandlers(Level level, ComputerSuitcaseBlockEntity computer) {
        java.util.List<IFluidHandler> out = new java.util.ArrayList<>();
        // Like collectHandlers, only boxes on the computer's own plot count; unlike it, this
        // neither prunes boxes nor merges double-chest halves.
        int plot = com.dalretia.mod.island.IslandRegistry.plotAt(
            computer.m_58899_().m_123341_(), computer.m_58899_().m_123343_());
        for (BlockPos box : computer.getNetworkBoxes()) {
            if (com.dalretia.mod.island.IslandRegistry.plotAt(box.m_123341_(), box.m_123343_()) != plot) continue;
            IFluidHandler h = fluidHandlerAt(level, box);
            if (h != null) out.add(h);
        }
        return out;
    }

    /**
     * The network's fluid as ONE capability-like tank.
     *
     * <p>Fill spreads fluid across the networked tanks in box order. Drain
     * pulls in box order; with an {@code only} fluid it refuses any other
     * fluid.
     */
    public static IFluidHandler networkFluids(Level level, ComputerSuitcaseBlockEntity computer,
                                              @Nullable net.minecraftforge.fluids.FluidStack only) {
        // The tank list is captured once. Boxes added after this call are not seen by the returned
        // handler.
        java.util.List<IFluidHandler> tanks = collectFluidHandlers(level, computer);
        return new IFluidHandler() {
            // The facade reports a single empty tank with unbounded capacity. Real contents come
            // from aggregateFluids.
            @Override public int getTanks() { return 1; }
            @Override public net.minecraftforge.fluids.FluidStack getFluidInTank(int tank) {
                return net.minecraftforge.fluids.FluidStack.EMPTY;
            }
            @Override public int getTankCapacity(int tank) { return Integer.MAX_VALUE; }
            @Override public boolean isFluidValid(int tank, net.minecraftforge.fluids.FluidStack s) { return true; }

            @Override
            public int fill(net.minecraftforge.fluids.FluidStack resource, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
                // The `only` fluid does not restrict fill. Example: filling 1000 where the first
                // tank accepts 600 and the second 400 returns 1000.
                int left = resource.getAmount();
                for (IFluidHandler h : tanks) {
                    if (left <= 0) break;
                    net.minecraftforge.fluids.FluidStack part = resource.copy();
                    part.setAmount(left);
                    left -= h.fill(part, action);
                }
                return resource.getAmount() - left;
            }

            @Override
            public net.minecraftforge.fluids.FluidStack drain(net.minecraftforge.fluids.FluidStack resource, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
                // A resource of a different fluid than `only` drains nothing.
                if (only != null && !only.isFluidEqual(resource)) return net.minecraftforge.fluids.FluidStack.EMPTY;
                int left = resource.getAmount();
                for (IFluidHandler h : tanks) {
                    if (left <= 0) break;
                    net.minecraftforge.fluids.FluidStack part = resource.copy();
                    part.setAmount(left);
                    left -= h.drain(part, action).getAmount();
                }
                net.minecraftforge.fluids.FluidStack got = resource.copy();
                got.setAmount(resource.getAmount() - left);
                return got.getAmount() > 0 ? got : net.minecraftforge.fluids.FluidStack.EMPTY;
            }

            @Override
            public net.minecraftforge.fluids.FluidStack drain(int maxDrain, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction action) {
                // Without a fixed fluid, drain whichever fluid the first
                // non-empty tank yields.
                net.minecraftforge.fluids.FluidStack kind = only;
                if (kind == null) {
                    for (IFluidHandler h : tanks) {
                        // SIMULATE lets the probe discover the fluid kind without removing any
                        // fluid.
                        net.minecraftforge.fluids.FluidStack peek = h.drain(maxDrain,
                            net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.SIMULATE);
                        if (!peek.isEmpty()) { kind = peek; break; }
                    }
                }
                if (kind == null) return net.minecraftforge.fluids.FluidStack.EMPTY;
                net.minecraftforge.fluids.FluidStack want = kind.copy();
                // Only the kind is kept from the probe. The amount requested is maxDrain, not what
                // the first tank offered.
                want.setAmount(maxDrain);
                // This delegates so the `only` check and the spread across tanks apply here too.
                return drain(want, action);
            }
        };
    }

    /** Every networked fluid merged per fluid type, for the terminal's tank rows. */
    private static java.util.List<net.minecraftforge.fluids.FluidStack> aggregateFluids(
        Level level, ComputerSuitcaseBlockEntity computer) {
        java.util.List<net.minecraftforge.fluids.FluidStack> out = new java.util.ArrayList<>();
        for (IFluidHandler h : collectFluidHandlers(level, computer)) {
            for (int t = 0; t < h.getTanks(); t++) {
                net.minecraftforge.fluids.FluidStack in = h.getFluidInTank(t);
                if (in.isEmpty()) continue;
                net.minecraftforge.fluids.FluidStack match = null;
                for (net.minecraftforge.fluids.FluidStack f : out) {
                    if (f.isFluidEqual(in)) { match = f; break; }
                }
                // The fluid is copied before being stored, so growing the merged entry never
                // changes a tank's own stack.
                if (match == null) out.add(in.copy());
                else match.grow(in.getAmount());
            }
        }
        return out;
    }

    /** Syncs the network box list to the client. */
    public static void sendBoxes(ServerPlayer player, ComputerSuitcaseBlockEntity computer) {
        com.dalretia.mod.network.ModNetwork.sendToPlayer(player,
            new com.dalretia.mod.network.BoxSyncPacket(
                computer.m_58899_(), new java.util.ArrayList<>(computer.getNetworkBoxes())));
    }
}
