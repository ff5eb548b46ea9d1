package com.dalretia.mod.item;

import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.compat.CuriosTablet;
import com.dalretia.mod.island.IslandRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Breaking a block in the island dimension that a computer's network uses (a
 * storage box or a tablet station) unlinks it, and tells the players whose
 * tablet screens show that network.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LinkedBlockEvents {

    private LinkedBlockEvents() {}

    /**
     * Lowest priority, so this runs after the other handlers of the event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Only server levels in the island dimension are handled.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        broken(level, event.getPos(), event.getState(), event.getPlayer() instanceof ServerPlayer sp ? sp : null);
    }

    /** An explosion unlinks every non-air block it destroys, with no breaker to tell. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onExplode(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        for (BlockPos pos : event.getAffectedBlocks()) {
            // Detonate fires before the blocks are removed, so this is the state about to be
            // destroyed. Air is skipped.
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()) broken(level, pos, state, null);
        }
    }

    /** @return whether something stopped pointing at this machine. */
    public static boolean broken(ServerLevel level, BlockPos pos, BlockState state, @Nullable ServerPlayer breaker) {
        ComputerSuitcaseBlockEntity computer = computerFor(level, pos);
        if (computer == null) return false;
        BlockPos comp = computer.m_58899_();
        // The box is removed whether or not the block turns out to be a station.
        boolean box = computer.removeBox(pos);
        // Only blocks that can be stations are looked up in the online players' tablets
        // bound to this computer.
        boolean station = false;
        if (TabletStations.kindOf(state, level.m_7702_(pos)) != null
                || RemoteStations.linkable(level, pos, state)) {
            // Only online players' tablets are checked and unlinked here.
            for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
                for (ItemStack tablet : tablets(p)) {
                    if (comp.equals(SuitcaseTabletItem.getBoundComputer(tablet))
                            && TabletStations.unlinkAt(tablet, pos)) station = true;
                }
            }
        }
        // Nothing pointed at this block, so no one is told.
        if (!box && !station) return false;

        String name = state.m_60734_().m_49954_().getString();
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            // Refresh every open tablet screen showing this computer.
            if (p.f_36096_ instanceof SuitcaseTabletMenu m
                    && m.computerPos().equals(comp)) {
                // A screen that listed the lost station is reopened; otherwise only
                // the contents and boxes are resent.
                if (station && m.stations.stream().anyMatch(s -> s.pos().equals(pos))) {
                    // Reopening rebuilds the station list without the lost entry.
                    SuitcaseTabletMenu.open(p, level, computer, m.tablet());
                } else {
                    SuitcaseNetworkOps.sendContents(p, level, computer);
                    SuitcaseNetworkOps.sendBoxes(p, computer);
                }
                p.m_5661_(Component.m_237113_("§e[Tablet] §7The " + name
                        + " is gone: unlinked."), true);
            }
        }
        // A breaker with a tablet screen open was already told above.
        if (breaker != null && !(breaker.f_36096_ instanceof SuitcaseTabletMenu)) {
            breaker.m_5661_(Component.m_237113_("§e[Tablet] §7The " + name
                    + " is unlinked from the network."), true);
        }
        return true;
    }

    /**
     * The computer of the island the block stands on; failing that, a computer on
     * the same plot that an online player's tablet is bound to.
     */
    @Nullable
    private static ComputerSuitcaseBlockEntity computerFor(ServerLevel level, BlockPos pos) {
        // The island's own computer comes first.
        IslandRegistry.Island island = IslandRegistry.at(level, pos);
        if (island != null && island.computer != null
                && level.m_7702_(island.computer) instanceof ComputerSuitcaseBlockEntity ce) {
            return ce;
        }
        // Failing that, the first bound computer found on the same plot is used.
        int plot = IslandRegistry.plotAt(pos.m_123341_(), pos.m_123343_());
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            for (ItemStack tablet : tablets(p)) {
                BlockPos comp = SuitcaseTabletItem.getBoundComputer(tablet);
                if (comp != null && IslandRegistry.plotAt(comp.m_123341_(), comp.m_123343_()) == plot
                        && level.m_7702_(comp) instanceof ComputerSuitcaseBlockEntity ce) {
                    return ce;
                }
            }
        }
        return null;
    }

    private static List<ItemStack> tablets(ServerPlayer p) {
        List<ItemStack> out = new ArrayList<>();
        // Both inventory lists are scanned, plus the worn tablet.
        for (ItemStack s : p.m_150109_().f_35974_) {
            if (s.m_41720_() instanceof SuitcaseTabletItem) out.add(s);
        }
        for (ItemStack s : p.m_150109_().f_35976_) {
            if (s.m_41720_() instanceof SuitcaseTabletItem) out.add(s);
        }
        ItemStack worn = CuriosTablet.equipped(p);
        // An empty worn slot adds nothing.
        if (!worn.m_41619_()) out.add(worn);
        return out;
    }
}
