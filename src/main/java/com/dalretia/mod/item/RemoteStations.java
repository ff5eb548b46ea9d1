package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.StationPackets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Stations on the island opened from afar through a tablet.
 *
 * Enchanting tables can be kept supplied with lapis, and brewing stands with blaze powder, out of
 * the computer's storage when the tablet's switches allow it.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RemoteStations {
    private RemoteStations() {
    }

    /** A station menu opened from a tablet, and the computer it was opened through. */
    private static final class Session {
        final AbstractContainerMenu menu;
        final BlockPos station;
        final BlockPos computer;
        /** True while the player's menu is swapped for their inventory menu within a tick. */
        boolean swapped;
        /** Set when the inventory menu was closed during the swap: the session ends. */
        boolean closed;
        /** Ticks counted since it opened; drives the throttled checks. */
        int ticks;

        Session(final AbstractContainerMenu menu, final BlockPos station, final BlockPos computer) {
            this.menu = menu;
            this.station = station;
            this.computer = computer;
        }
    }

    /** Open sessions by player. */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    /**
     * Whether a block can be linked as a station: not air, a bed or a portal, and either a block
     * entity or a menu provider.
     */
    public static boolean linkable(final Level level, final BlockPos pos, final BlockState state) {
        if (state.m_60795_() || state.m_60734_() instanceof BedBlock
                || state.m_60734_() instanceof DimensionPortalBlock) {
            return false;
        }
        // A block with neither a block entity nor a menu provider has nothing to open from afar.
        return level.m_7702_(pos) != null || state.m_60750_(level, pos) != null;
    }

    /**
     * Whether this block works as a machine with a screen. Plain containers and hoppers do not
     * count.
     */
    public static boolean machine(final Level level, final BlockPos pos, final BlockState state,
            final BlockEntity be) {
        if (be instanceof RandomizableContainerBlockEntity || be instanceof HopperBlockEntity) {
            return false;
        }
        return be instanceof MenuProvider || state.m_60750_(level, pos) != null;
    }

    /**
     * Open the station for this player by running the block's right-click on the island, and keep
     * the resulting menu as a session.
     */
    public static void open(final ServerPlayer sp, final BlockPos computer,
            final TabletStations.Station st) {
        final ServerLevel island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        final String name = st.blockType().m_49954_().getString();

        // Checked before anything about the player changes, so a missing station leaves their
        // screen and hand as they were.
        if (island == null || !TabletStations.stillThere(island, st)
                || !TabletStations.sameIsland(computer, st.pos())) {
            sp.m_5661_(Component.m_237113_("§e[Tablet] §7The " + name + " is gone from its spot."), true);
            return;
        }

        final BlockState state = island.m_8055_(st.pos());
        // Sent before the right-click so the client already knows the screen is remote. It is
        // undone below when no screen opens.
        ModNetwork.sendToPlayer(sp, new StationPackets.Remote(true));
        // This must come first: the check after the right-click tells success by the player being
        // back on their inventory menu.
        sp.m_6915_(); // step back from the screen the player was on

        // The right-click runs with an empty main hand; whatever ends up in it is handed to the
        // player and the held stack is put back.
        final ItemStack held = sp.m_21205_();
        // The right-click runs as if bare-handed, so the held item cannot be used on the station.
        sp.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        try {
            final BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(st.pos()), Direction.UP,
                    st.pos(), false);
            state.m_60664_(island, sp, InteractionHand.MAIN_HAND, hit);
        } catch (RuntimeException e) {
            DalreTiaMod.LOGGER.warn(
                    "[DalreTia] Opening the {} at {} from a tablet failed: {}", name,
                    st.pos().m_123344_(), e.toString());
        } finally {
            // This runs even when the right-click throws, so the held stack always goes back to
            // the main hand.
            final ItemStack now = sp.m_21205_();
            sp.m_21008_(InteractionHand.MAIN_HAND, held);
            if (!now.m_41619_()) ItemHandlerHelper.giveItemToPlayer(sp, now);
        }

        // Still on the inventory menu means the right-click opened nothing, and no session is
        // kept.
        if (sp.f_36096_ == sp.f_36095_) {
            ModNetwork.sendToPlayer(sp, new StationPackets.Remote(false));
            sp.m_5661_(Component.m_237113_(
                    "§e[Tablet] §7The " + name + " has no screen to open from afar."), true);
            return;
        }

        // A second open by the same player replaces the earlier session.
        SESSIONS.put(sp.m_20148_(), new Session(sp.f_36096_, st.pos(), computer));
    }

    /** Close the open station and come back to the tablet. */
    public static void back(final ServerPlayer sp) {
        final Session s = SESSIONS.get(sp.m_20148_());
        // Only acts while the station menu is still the one showing. Otherwise the session ends on
        // its own.
        if (s == null || sp.f_36096_ != s.menu) return;
        SESSIONS.remove(sp.m_20148_());
        // Runs while the station menu still exists, so the lapis in its slot can go back to
        // storage.
        returnLapis(sp, s);
        final ItemStack tablet = SuitcaseNetworkOps.tabletFor(sp, s.computer);
        final ServerLevel island = sp.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (!tablet.m_41619_() && island != null
                && island.m_7702_(s.computer) instanceof ComputerSuitcaseBlockEntity computer) {
            SuitcaseTabletMenu.open(sp, island, computer, tablet);
        } else {
            sp.m_6915_();
        }
    }

    /** Swaps the session menu out at the start of the level's tick and back in at its end. */
    @SubscribeEvent
    public static void onLevelTick(final TickEvent.LevelTickEvent event) {
        // Skips all work while no one has a session open.
        if (event.side != LogicalSide.SERVER || SESSIONS.isEmpty()
                || !(event.level instanceof ServerLevel level)) {
            return;
        }
        for (final ServerPlayer p : level.m_6907_()) {
            swap(p, event.phase == TickEvent.Phase.START);
        }
    }

    /** Swaps the session menu out at the start of the player's tick and back in at its end. */
    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        if (event.side != LogicalSide.SERVER || SESSIONS.isEmpty()
                || !(event.player instanceof ServerPlayer p)) {
            return;
        }
        swap(p, event.phase == TickEvent.Phase.START);
    }

    /**
     * The START phase swaps the station menu for the inventory menu, and the END phase puts it
     * back. Code that runs in between sees the inventory menu instead of a menu whose block is on
     * the island, far from the player.
     */
    private static void swap(final ServerPlayer p, final boolean start) {
        final Session s = SESSIONS.get(p.m_20148_());
        if (s == null) return;

        if (start) {
            if (p.f_36096_ != s.menu) {
                // Another screen replaced the station: the session is over.
                SESSIONS.remove(p.m_20148_());
                return;
            }
            s.swapped = true;
            s.closed = false;
            p.f_36096_ = p.f_36095_;
        } else {
            if (!s.swapped) return;
            s.swapped = false;
            // A close seen during the swap comes in as s.closed, from onClose.
            if (s.closed || p.f_36096_ != p.f_36095_
                    || !p.m_6084_() || p.m_9232_()) {
                // Closed, replaced, dead or removed: end the session and close the station menu.
                SESSIONS.remove(p.m_20148_());
                returnLapis(p, s);
                s.menu.m_6877_(p);
                return;
            }
            p.f_36096_ = s.menu;

            // Top-ups every 10 ticks, validity checks every 40.
            if (s.ticks % 10 == 0) {
                topUpLapis(p, s);
                topUpBlaze(p, s);
            }
            s.menu.m_38946_();

            if (++s.ticks % 40 == 0 && !valid(p, s)) {
                SESSIONS.remove(p.m_20148_());
                returnLapis(p, s);
                // Closing also fires onClose for the station menu, which would find the session
                // already removed.
                p.m_6915_();
            }
        }
    }

    /** Fill the enchanting table's lapis slot up to three from the storage. */
    private static void topUpLapis(final ServerPlayer p, final Session s) {
        if (!(s.menu instanceof EnchantmentMenu em)) return;
        final ItemStack tablet = SuitcaseNetworkOps.tabletFor(p, s.computer);
        // Only works while the player still has this computer's tablet and its lapis switch is on.
        if (tablet.m_41619_() || !TabletStations.autoLapis(tablet)) return;

        final Slot slot = em.m_38853_(1);
        final int have = slot.m_7993_().m_41613_();
        // Three is the most any enchantment costs in lapis, so the table is never filled past
        // that.
        if (have >= 3) return;

        final ServerLevel island = p.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null
                || !(island.m_7702_(s.computer) instanceof ComputerSuitcaseBlockEntity computer)) {
            return;
        }
        // The storage may give back fewer than asked. With have = 1, up to 2 are asked for, and if
        // 1 comes back the slot is set to 2.
        final ItemStack got = SuitcaseNetworkOps.extract(island, computer,
                new ItemStack(Items.f_42534_), 3 - have);
        // The slot is replaced by a fresh stack of the new count rather than grown in place.
        if (!got.m_41619_()) slot.m_5852_(new ItemStack(Items.f_42534_, have + got.m_41613_()));
    }

    /**
     * Fill the brewing stand's fuel slot up to two blaze powder from the storage. A fuel slot
     * holding anything else is left alone.
     */
    private static void topUpBlaze(final ServerPlayer p, final Session s) {
        if (!(s.menu instanceof BrewingStandMenu bm)) return;
        final ItemStack tablet = SuitcaseNetworkOps.tabletFor(p, s.computer);
        if (tablet.m_41619_() || !TabletStations.autoFuel(tablet)) return;

        final Slot slot = bm.m_38853_(4);
        final int have = slot.m_7993_().m_41613_();
        // An empty slot counts 0 and gets filled. A slot holding anything other than blaze powder
        // is never touched, so a player's own item stays.
        if (have >= 2 || (have > 0 && !slot.m_7993_().m_150930_(Items.f_42593_))) return;

        final ServerLevel island = p.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null
                || !(island.m_7702_(s.computer) instanceof ComputerSuitcaseBlockEntity computer)) {
            return;
        }
        final ItemStack got = SuitcaseNetworkOps.extract(island, computer,
                new ItemStack(Items.f_42593_), 2 - have);
        if (!got.m_41619_()) slot.m_5852_(new ItemStack(Items.f_42593_, have + got.m_41613_()));
    }

    /** Put the lapis left in the enchanting table back into the storage. */
    private static void returnLapis(final ServerPlayer p, final Session s) {
        if (!(s.menu instanceof EnchantmentMenu em)) return;
        final ItemStack tablet = SuitcaseNetworkOps.tabletFor(p, s.computer);
        // With the lapis switch off, lapis the player put in by hand stays in the table.
        if (tablet.m_41619_() || !TabletStations.autoLapis(tablet)) return;

        final Slot slot = em.m_38853_(1);
        if (slot.m_7993_().m_41619_()) return;
        final ServerLevel island = p.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null
                || !(island.m_7702_(s.computer) instanceof ComputerSuitcaseBlockEntity computer)) {
            return;
        }
        // A copy goes to storage. Whatever the storage cannot take comes back and stays in the
        // slot.
        final ItemStack left = SuitcaseNetworkOps.deposit(island, computer,
                slot.m_7993_().m_41777_());
        slot.m_5852_(left);
    }

    /**
     * The session stays valid while the station block is still there, the player holds this
     * computer's tablet, and they may still use it.
     */
    private static boolean valid(final ServerPlayer p, final Session s) {
        final ServerLevel island = p.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        return island != null && !island.m_8055_(s.station).m_60795_()
                && !SuitcaseNetworkOps.tabletFor(p, s.computer).m_41619_()
                && SuitcaseNetworkOps.mayUse(p, s.computer);
    }

    @SubscribeEvent
    public static void onClose(final PlayerContainerEvent.Close event) {
        final Session s = SESSIONS.get(event.getEntity().m_20148_());
        if (s == null) return;
        if (event.getContainer() == s.menu) {
            // The station menu itself closed: end the session and return the lapis.
            SESSIONS.remove(event.getEntity().m_20148_());
            if (event.getEntity() instanceof ServerPlayer sp) returnLapis(sp, s);
        } else if (s.swapped && event.getContainer() == event.getEntity().f_36095_) {
            s.closed = true;
        }
    }

    @SubscribeEvent
    public static void onLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
        SESSIONS.remove(event.getEntity().m_20148_());
    }
}
