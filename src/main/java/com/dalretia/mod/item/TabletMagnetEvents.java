package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseNetworkOps;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Tablet's MAGNET app. When a player carrying a linked tablet picks up an item, the item
 * goes into the linked computer's network instead of the inventory; pickup animation and
 * pickup stat fire as if collected normally. Sneaking turns the magnet off and lets the
 * normal pickup through.
 *
 * <p>Outside the island dimension this only works when the tablet's software allows use
 * from anywhere.</p>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TabletMagnetEvents {
    private TabletMagnetEvents() {}

    @SubscribeEvent
    public static void onPickup(EntityItemPickupEvent event) {
        // Only ServerPlayer pickups are handled; any other entity goes the normal way.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_6144_()) return; // sneaking — let the item lie

        ItemEntity itemEntity = event.getItem();
        ItemStack stack = itemEntity.m_32055_();
        // An empty stack has nothing to deposit.
        if (stack.m_41619_()) return;
        // Never let the magnet take a dimension portal or another tablet.
        if (stack.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())) return;
        if (stack.m_150930_(DalreTiaMod.SUITCASE_TABLET.get())) return;

        ItemStack tablet = SuitcaseTabletItem.carried(player);
        // Without a carried tablet or a server there is nothing to link to, and the server is
        // needed to read the tablet's software.
        if (tablet.m_41619_() || player.m_20194_() == null) return;
        int sw = Software.ofTablet(player.m_20194_(), tablet);
        // The tablet's own magnet switch and the software's magnet capability must both be on.
        if (!TabletStations.magnet(tablet) || !Software.magnet(sw)) return;

        // Outside the island dimension only software that works anywhere may pull items in.
        if (!player.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)
                && !Software.tabletAnywhere(sw)) return;

        BlockPos compPos = SuitcaseTabletItem.getBoundComputer(tablet);
        if (compPos == null) return;
        ServerLevel srv = player.m_20194_() == null ? null : player.m_20194_().m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (srv == null) return;
        // The bound position is always looked up in the island dimension, whatever dimension the
        // player is in. A missing or replaced computer stops the magnet.
        if (!(srv.m_7702_(compPos) instanceof ComputerSuitcaseBlockEntity computer)) return;
        // Group rights: only members may suck items into the shared network from this island.
        if (!IslandAccess.can(player, IslandRegistry.at(srv, compPos), IslandRegistry.Perm.NETWORK)) return;

        // Deposit to the network bulk; overflow stays on the ground as a dropped item.
        ItemStack remaining = SuitcaseNetworkOps.deposit(srv, computer, stack);
        // Example: 64 picked up and 10 returned by deposit, so 54 are stored, animated and
        // counted.
        int depositedCount = stack.m_41613_() - remaining.m_41613_();
        if (depositedCount <= 0) return; // nothing stored — leave the item to be picked up normally

        // Mimic vanilla pickup feel: animation + tally, then consume the deposited portion.
        player.m_7938_(itemEntity, depositedCount);
        // The stat uses the picked-up item kind and counts only the stored amount.
        player.m_6278_(Stats.f_12984_.m_12902_(stack.m_41720_()), depositedCount);

        if (remaining.m_41619_()) {
            // Removing the entity happens only when the whole stack went in.
            itemEntity.m_146870_();
            event.setCanceled(true); // we consumed it — cancel so the vanilla pickup does not fire too
        } else {
            itemEntity.m_32045_(remaining); // partial deposit — leave the overflow on the ground
            event.setCanceled(true); // the vanilla pickup would still hold the earlier full stack
        }
    }
}
