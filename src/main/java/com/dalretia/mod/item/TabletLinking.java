package com.dalretia.mod.item;

import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;
import com.dalretia.mod.network.LinkPackets;
import com.dalretia.mod.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The tablet hold-to-link. Right-clicking a Computer Suitcase with a tablet starts a
 *  pending link that the client times; when the hold completes, the server validates it
 *  and binds the tablet. */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TabletLinking {

    /** Length of the hold in ticks. */
    public static final int TICKS = 100;
    /**
     * This is compared against squared distance, so 8 blocks becomes 64.
     */
    private static final double REACH_SQR = 64.0; // 8 blocks

    // Accepted time window for a completed hold; too early or too late fails.
    private static final long MIN_MILLIS = 4500; // half a second short of the hold
    /**
     * A 100-tick hold is 5000 ms at 20 ticks per second. Completing at 4500 ms passes and at 4000
     * ms fails, as does any completion after 60 s.
     */
    private static final long MAX_MILLIS = 60_000; // older holds count as forgotten

    private TabletLinking() {}

    /**
     * started is in the same milliseconds as MIN_MILLIS and MAX_MILLIS.
     */
    private record Pending(BlockPos computer, InteractionHand hand, long started) {}

    // Pending links, keyed by player id.
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    /** The right-click: record the pending link and tell the client to start the hold. */
    public static void begin(ServerPlayer sp, InteractionHand hand, ItemStack tablet,
                             ComputerSuitcaseBlockEntity computer) {
        BlockPos pos = computer.m_58899_();
        BlockPos from = SuitcaseTabletItem.getBoundComputer(tablet);
        // Clicking the bound computer creates no pending link.
        if (pos.equals(from)) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7Already linked to this computer §8("
                + computer.getBoxCount() + "/" + computer.getBoxCap()
                + " boxes)§7. Sneak + right-click it to unlink."));
            return;
        }
        // island may be null here; the start packet then carries id -1.
        IslandRegistry.Island island = IslandRegistry.at(computer.m_58904_(), pos);
        int v = Software.at(computer.m_58904_(), pos);
        if (!Software.tablet(v)) {
            sp.m_213846_(Component.m_237113_("§e[Tablet] §7The tablet needs software §fV2§7; this computer runs §fV"
                + v + "§7. Type §fupdate §7in its console."));
            return;
        }
        // Replaces any earlier pending link, so a player holds at most one. Reach, unlock and
        // permission are checked only in complete, against the state at that moment.
        PENDING.put(sp.m_20148_(), new Pending(pos, hand, Util.m_137550_()));
        // Empty when the island or its owner name is unknown.
        String owner = island != null && island.ownerName != null ? island.ownerName : "";
        ModNetwork.sendToPlayer(sp, new LinkPackets.Start(pos,
            island == null ? -1 : island.id, owner,
            computer.getBoxCount(), computer.getBoxCap(), from));
        SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.LINKING,
            Vec3.m_82539_(pos).m_82520_(0.0, 0.9, 0.0), 1.0f);
    }

    /** The hold ran its course on the client: validate, then bind. */
    public static void complete(ServerPlayer sp) {
        // Removed first, so every failure below also clears the pending link, and a repeated
        // completion finds nothing.
        Pending p = PENDING.remove(sp.m_20148_());
        if (p == null) {
            return;
        }
        long waited = Util.m_137550_() - p.started();
        if (waited < MIN_MILLIS || waited > MAX_MILLIS) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7The link did not take. Right-click the computer again."));
            return;
        }
        // Any tablet in the starting hand passes, not necessarily the stack that began the hold.
        ItemStack tablet = sp.m_21120_(p.hand());
        if (!(tablet.m_41720_() instanceof SuitcaseTabletItem)) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7The tablet left your hand: the link was dropped."));
            return;
        }
        // The stored position is looked up in the player's current level.
        if (!(sp.m_9236_().m_7702_(p.computer()) instanceof ComputerSuitcaseBlockEntity computer)
                || !computer.isUnlocked()) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7The computer is gone: the link was dropped."));
            return;
        }
        // Squared distance to the block's centre.
        if (sp.m_20238_(Vec3.m_82512_(p.computer())) > REACH_SQR) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7Too far from the computer: the link was dropped."));
            return;
        }
        IslandRegistry.Island island = IslandRegistry.at(sp.m_9236_(), p.computer());
        if (!IslandAccess.can(sp, island, IslandRegistry.Perm.NETWORK)) {
            IslandAccess.deny(sp, island, IslandRegistry.Perm.NETWORK);
            return;
        }
        // link repeats the same-computer check and clears the install flags.
        SuitcaseTabletItem.link(tablet, computer, sp);
    }

    /** Drops a pending link and tells the player. */
    public static void cancel(ServerPlayer sp) {
        if (PENDING.remove(sp.m_20148_()) != null) {
            sp.m_213846_(Component.m_237113_("§b[Tablet] §7Link cancelled."));
        }
    }

    /** Whether a link is pending for this player. */
    public static boolean pending(ServerPlayer sp) {
        return PENDING.containsKey(sp.m_20148_());
    }

    // Moves a pending link's start five seconds back so it can complete right away.
    public static void backdate(ServerPlayer sp) {
        // The start is moved 5000 ms back, which clears the 4500 ms minimum at once. The 60 s
        // limit then trips 5 s sooner.
        Pending p = PENDING.get(sp.m_20148_());
        if (p != null) {
            PENDING.put(sp.m_20148_(),
                new Pending(p.computer(), p.hand(), p.started() - 5000L));
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the entry on logout, so a pending hold never survives a relog.
        PENDING.remove(event.getEntity().m_20148_());
    }
}
